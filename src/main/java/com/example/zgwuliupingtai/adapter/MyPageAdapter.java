/*
 * Supplies ViewPager pages from two lists matched by index: titles from tList and fragments from
 * fList. The page count follows tList alone, so fList needs a fragment at every title position.
 */
package com.example.zgwuliupingtai.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPageAdapter extends FragmentPagerAdapter {
    private List<String> tList = new ArrayList<>();
    private List<Fragment> fList = new ArrayList<>();
    private Context context;

    public MyPageAdapter(@NonNull FragmentManager fm, Context context, List<String> tList, List<Fragment> fList) {
        super(fm);
        this.context = context;
        this.fList = fList;
        this.tList = tList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The same position indexes fList, so the two lists must be in the same order.
        return fList == null ? null : fList.get(position);
    }

    @Override
    public int getCount() {
        // A null title list yields no pages.
        return tList == null ? 0 : tList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tList == null ? null : tList.get(position);
    }
}
