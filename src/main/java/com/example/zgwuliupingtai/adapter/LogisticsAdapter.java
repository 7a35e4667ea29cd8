/*
 * Lists tracking entries, one row per ExpressageBean.DataBean, showing each entry's context text
 * and time. The first row gets the wuliu icon and every later row the yuanhuise icon, so the entry
 * at index 0 is marked apart from the rest. Icons are loaded with Glide into the row's ImageView.
 */
package com.example.zgwuliupingtai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.bean.ExpressageBean;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.LogisticsViewHolder> {
  private String TAG = "LogisticsAdapter";
    private Context context;
    private List<ExpressageBean.DataBean> list;

    public LogisticsAdapter(Context context, List<ExpressageBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public LogisticsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context instead of the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_logistics,parent,false);
        return new LogisticsViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull LogisticsViewHolder holder, int position) {
        // Both branches load an image because holders are reused: without the else, a row scrolled
        // into a reused first-row holder would keep the wuliu icon. Example: positions 0, 1, 2
        // show wuliu, yuanhuise, yuanhuise.
        if(position==0){
            Glide.with(context).load(R.mipmap.wuliu).into(holder.iv_img);
        }else {
            Glide.with(context).load(R.mipmap.yuanhuise).into(holder.iv_img);
        }
        // getContext() here is the bean's text field, not an Android Context.
        holder.tv_context.setText(list.get(position).getContext());
        holder.tv_time.setText(list.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list==null?0:list.size();
    }

    class LogisticsViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_context;
        private TextView tv_time;
        private ImageView iv_img;
        public LogisticsViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.logistics_iv_wuliu);
            tv_context = itemView.findViewById(R.id.item_logistics_logistics);
            tv_time = itemView.findViewById(R.id.item_logistics_time);
        }
    }
}
