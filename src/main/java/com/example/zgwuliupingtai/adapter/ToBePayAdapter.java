/*
 * Adapter for a RecyclerView list in which each row inflates one fixed layout and, when tapped,
 * starts ToBePayActivity with no extras. The strings in the list are never bound to views. Only
 * its size decides the row count, so rows differ in nothing but their position.
 */
package com.example.zgwuliupingtai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.orderform.ToBePayActivity;

import java.util.List;

public class ToBePayAdapter extends RecyclerView.Adapter<ToBePayAdapter.ToBePayViewHolder> {
    private Context context;
    private List<String> list;

    public ToBePayAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ToBePayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot set to false, the row takes the parent's layout params but is left for
        // RecyclerView to attach.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tobepay, parent, false);
        return new ToBePayViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ToBePayViewHolder holder, int position) {
        // The listener is reassigned on every bind, so a recycled holder never keeps a stale one.
        // Position is ignored and every row leads to the same screen.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ToBePayActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than a NullPointerException.
        return list == null ? 0 : list.size();
    }

    class ToBePayViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_all;

        public ToBePayViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder caches the row's outer layout by id so the bind step can attach the click
            // listener without searching the view again.
            ll_all = itemView.findViewById(R.id.item_tobepay_ll_all);
        }
    }
}
