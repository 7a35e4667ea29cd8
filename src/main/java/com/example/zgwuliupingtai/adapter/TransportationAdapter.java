/*
 * Adapter for a RecyclerView list in which every row inflates one layout and, when tapped, starts
 * EvaluateActivity. Although the list holds strings, only its size is used, so rows show no
 * per-item data and carry no extras. The context from the constructor starts the activity, while
 * inflation uses the parent's own context.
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
import com.example.zgwuliupingtai.activity.orderform.EvaluateActivity;

import java.util.List;

public class TransportationAdapter extends RecyclerView.Adapter<TransportationAdapter.TransportationViewHolder> {
    private Context context;
    private List<String> list;

    public TransportationAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public TransportationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row correct layout params
        // and leaves attaching to RecyclerView.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transportation, parent, false);
        return new TransportationViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TransportationViewHolder holder, int position) {
        // Every bind installs a fresh listener on the holder's layout. Because position is unused,
        // a recycled holder behaves exactly like a new one.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, EvaluateActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treating a null list as empty keeps getItemCount from throwing, so the list simply shows
        // nothing.
        return list == null ? 0 : list.size();
    }

    class TransportationViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;

        public TransportationViewHolder(@NonNull View itemView) {
            super(itemView);
            // The outer layout found here is the only view the adapter touches, as the tap target
            // for the row.
            ll = itemView.findViewById(R.id.item_transportation_all);

        }
    }
}
