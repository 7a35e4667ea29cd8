/*
 * Adapter for a RecyclerView list in which every row inflates the same layout and, when tapped,
 * opens ToBedecidedOrderActivity. The list only sets how many rows there are, because its strings
 * are never read. As a result all rows look alike and open the same screen with no extras. The
 * context passed to the constructor is kept and used to start that activity.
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
import com.example.zgwuliupingtai.activity.orderform.ToBedecidedOrderActivity;

import java.util.List;

public class ToBeDeciDedOrderFromAdapter extends RecyclerView.Adapter<ToBeDeciDedOrderFromAdapter.ToBeDeciDedOrderFromViewHolder> {
    private Context context;
    private List<String> list;

    public ToBeDeciDedOrderFromAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ToBeDeciDedOrderFromViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView attach the row itself, while the parent
        // still supplies the row's layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tobedecidedorderform, parent, false);
        return new ToBeDeciDedOrderFromViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ToBeDeciDedOrderFromViewHolder holder, int position) {
        // Each bind sets a new listener, which replaces the one left on a recycled holder. The
        // position is not read, so every row opens the same screen.
        holder.ll_dingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ToBedecidedOrderActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    class ToBeDeciDedOrderFromViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_dingdan;

        public ToBeDeciDedOrderFromViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root layout of the row is looked up once per holder and serves as the click
            // target for the whole row.
            ll_dingdan = itemView.findViewById(R.id.item_tobedecided_ll_all);
        }
    }
}
