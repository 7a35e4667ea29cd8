/*
 * Feeds a banner carousel from com.youth.banner with DataBean items. Each page is a full-size,
 * centre-cropped ImageView showing the drawable resource held in the bean's imageRes.
 */
package com.example.zgwuliupingtai.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zgwuliupingtai.bean.DataBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<DataBean, ImageHolder> {
    public ImageAdapter(List<DataBean> list) {
        super(list);
    }

    public void updateData(List<DataBean> list) {
        // Replaces the contents of the base class's data list in place and then redraws every
        // page.
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {

        // The view is built in code with no layout file; ImageHolder casts it straight back to
        // ImageView.
        ImageView imageView = new ImageView(parent.getContext());
        //设置布局参数,imageview的宽高为match_parent
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {
        // imageRes is used as a drawable resource id.
        holder.imageView.setImageResource(data.imageRes);

    }
}
