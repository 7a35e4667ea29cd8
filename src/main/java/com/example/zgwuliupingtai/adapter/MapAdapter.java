/*
 * Lists map search results (PoiInfo) with name and address. Callers fill the list through
 * getList() and then notify the adapter. One click listener, passed in at construction, is
 * attached to every row. Each bind stores the row's PoiInfo as the R.id.tag_bean tag, so that
 * listener can read which result was tapped.
 */
package com.example.zgwuliupingtai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.example.zgwuliupingtai.R;

import java.util.ArrayList;
import java.util.List;

public class MapAdapter extends RecyclerView.Adapter<MapAdapter.VH> {
    private List<PoiInfo> list = new ArrayList<>();
    private View.OnClickListener onClickListener;
    public MapAdapter(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    /**
     * Returns the adapter's own list, so changes made by the caller are what getItemCount and
     * onBindViewHolder see.
     */
    public List<PoiInfo> getList() {
        return list;
    }
    @NonNull
    @Override
    public MapAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map,parent,false),onClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(list.get(position));
    }


    public static class VH extends RecyclerView.ViewHolder {
        private TextView tv_1;
        private TextView tv_2;
        public VH(@NonNull View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            // Attached once per holder; the tag set in bind tells the shared listener which entry
            // the view currently shows.
            itemView.setOnClickListener(onClickListener);
            tv_1 = itemView.findViewById(R.id.tv_1);
            tv_2 = itemView.findViewById(R.id.tv_2);
        }

        public void bind(PoiInfo poiInfo) {
            // The tag is set before the null check, so a null entry replaces the old tag with null
            // instead of leaving a stale result behind.
            itemView.setTag(R.id.tag_bean,poiInfo);
            if(poiInfo == null) return;
            tv_1.setText(poiInfo.getName());
            tv_2.setText(poiInfo.getAddress());
        }
    }
}
