/*
 * Shows the order lists as a tabbed pager with six AllOrderFormFragment pages, each created with
 * its own status string. initData fills two parallel lists, the page fragments and their tab
 * titles, then hands both to MyPageAdapter and binds the TabLayout to the ViewPager. The lists
 * must stay the same length and in the same order, because position i in one pairs with position i
 * in the other.
 */
package com.example.zgwuliupingtai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.adapter.MyPageAdapter;
import com.example.zgwuliupingtai.fragment.orderform.AllOrderFormFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderFormFragment extends Fragment {

    private String TAG = "OrderFormFragment";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles, one per page, index-aligned with fList.
     */
    private List<String> tList = new ArrayList<>();
    /**
     * Pager fragments, index-aligned with tList.
     */
    private List<Fragment> fList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData refills these field lists. They live on the fragment instance, not on the view.
        View view = View.inflate(getActivity(), R.layout.fragment_orderform, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.order_tab);
        viewPager = view.findViewById(R.id.order_vp);
    }

    private void initData() {
        // Emptied first, because a new view of this fragment runs initData again.
        fList.clear();
        tList.clear();
        // The order of these six calls sets page order: the page built with "100" sits at index 0
        // and takes the first title, and so on down to "3" with the last.
        fList.add(AllOrderFormFragment.getInstance("100"));
        fList.add(AllOrderFormFragment.getInstance("10"));
        fList.add(AllOrderFormFragment.getInstance("0"));
        fList.add(AllOrderFormFragment.getInstance("1"));
        fList.add(AllOrderFormFragment.getInstance("2"));
        fList.add(AllOrderFormFragment.getInstance("3"));
        tList.add("全部");
        tList.add("待确认");
        tList.add("待支付");
        tList.add("待发货");
        tList.add("运输中");
        tList.add("已完成");
        // The child fragment manager is used because the pages are nested inside this fragment,
        // not hosted by the activity.
        MyPageAdapter adapter = new MyPageAdapter(getChildFragmentManager(), getContext(), tList, fList);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, since setupWithViewPager builds the tabs from the adapter's page
        // titles and keeps tab selection and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
