/*
 * Shows a three-tab delivery screen in which each tab is a RelativeLayout with a TextView label,
 * and each tab switches one child page in a shared container. A tap calls selectedFragment with
 * index 0, 1 or 2, then restyles all three tabs so that only the tapped one looks selected.
 * selectedFragment creates a page on its first selection and afterwards only hides and shows it.
 * As a result, pages keep their state while the user switches between them. The three page fields
 * are shared by the click handlers, selectedFragment and hideFragment.
 */
package com.example.zgwuliupingtai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ColorUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.fragment.delivergoods.DespatchingCenter;
import com.example.zgwuliupingtai.fragment.delivergoods.PermanentSupplyofGoods;
import com.example.zgwuliupingtai.fragment.delivergoods.TheDeliveryHistory;
import com.example.zgwuliupingtai.utils.CommonUtils;

/**
 * 发货列表
 */

public class DeliverGoodsFragment extends Fragment {

    /**
     * Tab containers for indices 2, 1 and 0 are the long-goods, history and deliver-in fields, and
     * the three TextViews below are their labels, recoloured together with them.
     */
    RelativeLayout rl_deliverin;
    RelativeLayout rl_deliverhistory;
    RelativeLayout rl_longgoods;
    TextView tv_deliverin;
    TextView tv_deliverhistory;
    TextView tv_longgoods;

    /**
     * Each page stays null until its tab is first selected and is then kept, so null means it was
     * never added to the container.
     */
    DespatchingCenter despatchingCenter;//发货中心 0
    TheDeliveryHistory theDeliveryHistory;//发货历史 1
    PermanentSupplyofGoods supplyofGoods;//常发货源 2

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_delivergoods, null);
        // initView must run before initData, because the listeners are set on the views that
        // initView looks up.
        initView(view);
        initData();
        CommonUtils.log("MainActivity DeliverGoodsFragment onCreateView");
        return view;
    }

    private void initView(View view) {
        rl_deliverin = view.findViewById(R.id.deliver_rl_fahuoz);
        rl_deliverhistory = view.findViewById(R.id.deliver_rl_fahuols);
        rl_longgoods = view.findViewById(R.id.deliver_rl_changfahy);
        tv_deliverin = view.findViewById(R.id.deliver_tv_fahuoz);
        tv_deliverhistory = view.findViewById(R.id.deliver_tv_fahuols);
        tv_longgoods = view.findViewById(R.id.deliver_tv_changfahy);
        // Shows page 0 every time the view is built; on a rebuilt view the existing page is shown
        // again rather than added a second time.
        selectedFragment(0);
    }

    private void initData() {
        //常发货源
        rl_longgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFragment(2);
                // Each tab has its own pair of filled and outline drawables; the tapped tab gets
                // its filled one and orange text, the other two get outline and white.
                rl_longgoods.setBackgroundResource(R.drawable.drawable_bg_baiseyou);
                tv_longgoods.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                rl_deliverhistory.setBackgroundResource(R.drawable.drawable_bgkuang_baise);
                tv_deliverhistory.setTextColor(ColorUtils.getColor(R.color.tv_white));
                rl_deliverin.setBackgroundResource(R.drawable.drawable_bgkuang_baisezuo);
                tv_deliverin.setTextColor(ColorUtils.getColor(R.color.tv_white));
            }
        });
        //发货历史
        rl_deliverhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFragment(1);
                rl_longgoods.setBackgroundResource(R.drawable.drawable_bgkuang_baiseyou);
                tv_longgoods.setTextColor(ColorUtils.getColor(R.color.tv_white));
                rl_deliverhistory.setBackgroundResource(R.drawable.drawable_bg_baise);
                tv_deliverhistory.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                rl_deliverin.setBackgroundResource(R.drawable.drawable_bgkuang_baisezuo);
                tv_deliverin.setTextColor(ColorUtils.getColor(R.color.tv_white));
            }
        });

        //发货中心
        rl_deliverin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFragment(0);
                rl_longgoods.setBackgroundResource(R.drawable.drawable_bgkuang_baiseyou);
                tv_longgoods.setTextColor(ColorUtils.getColor(R.color.tv_white));
                rl_deliverhistory.setBackgroundResource(R.drawable.drawable_bgkuang_baise);
                tv_deliverhistory.setTextColor(ColorUtils.getColor(R.color.tv_white));
                rl_deliverin.setBackgroundResource(R.drawable.drawable_bg_baisezuo);
                tv_deliverin.setTextColor(ColorUtils.getColor(R.color.tv_orange));
            }
        });

    }

    private void selectedFragment(int position) {
        // Uses the child manager, so the pages live in this fragment and are placed again in
        // R.id.deliver_fl whenever its view is created anew. This only runs while attached.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Hides every page created so far, so after the switch exactly one page is visible for 0,
        // 1 or 2, and none for any other value.
        hideFragment(transaction);
        switch (position) {
            case 0:
                // For example, the first tap on tab 2 while only page 0 exists hides page 0 and
                // adds a new page 2; a later tap on tab 0 hides both and shows page 0 again.
                if (despatchingCenter == null) {
                    despatchingCenter = new DespatchingCenter();
                    transaction.add(R.id.deliver_fl, despatchingCenter);
                } else {
                    transaction.show(despatchingCenter);
                }
                break;
            case 1:
                if (theDeliveryHistory == null) {
                    theDeliveryHistory = new TheDeliveryHistory();
                    transaction.add(R.id.deliver_fl, theDeliveryHistory);
                } else {
                    transaction.show(theDeliveryHistory);
                }
                break;
            case 2:
                if (supplyofGoods == null) {
                    supplyofGoods = new PermanentSupplyofGoods();
                    transaction.add(R.id.deliver_fl, supplyofGoods);
                } else {
                    transaction.show(supplyofGoods);
                }
                break;
            default:
                break;
        }
        // commit schedules the transaction instead of running it at once, while the listeners'
        // colour changes apply immediately.
        transaction.commit();
    }

    //隐藏
    private void hideFragment(FragmentTransaction transaction) {
        // Each page is checked for null, since a page never selected was never added and has
        // nothing to hide.
        if (despatchingCenter != null) {
            transaction.hide(despatchingCenter);
        }
        if (supplyofGoods != null) {
            transaction.hide(supplyofGoods);
        }
        if (theDeliveryHistory != null) {
            transaction.hide(theDeliveryHistory);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.log("MainActivity DeliverGoodsFragment onResume");
    }

    @Override
    public void onDestroyView() {
        // Only the view is torn down here; the page fields survive, so the next onCreateView finds
        // them non-null and shows rather than adds.
        super.onDestroyView();
        CommonUtils.log("MainActivity DeliverGoodsFragment onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.log("MainActivity DeliverGoodsFragment onDestroy");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only logs; the page fields are not written to outState, so they start null in a newly
        // created instance of this fragment.
        super.onSaveInstanceState(outState);
        CommonUtils.log("MainActivity DeliverGoodsFragment onSaveInstanceState");
    }
}
