/*
 * Pairs a drawable resource id with one banner page and supplies a fixed list of three pages.
 */
package com.example.zgwuliupingtai.bean;

import com.example.zgwuliupingtai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One banner page: a local image.
 */
public class DataBean {
    public int imageRes;

    public DataBean(int imageRes) {
        this.imageRes = imageRes;
    }

    /** The dispatch centre's banner pages. */
    public static List<DataBean> getTestData() {
        // Builds a new list on each call, holding the three banner drawables in order 1 to 3.
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(R.drawable.deliver_banner_1));
        list.add(new DataBean(R.drawable.deliver_banner_2));
        list.add(new DataBean(R.drawable.deliver_banner_3));
        return list;
    }
}
