/*
 * Shows one row per list entry using the item_permanentsupplyof layout. Binding sets nothing, so
 * every row displays only the layout's static content, and the list's size is the only thing read
 * from it.
 */
package com.example.zgwuliupingtai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zgwuliupingtai.R;

import java.util.List;

public class PermanentSupplyofAdapter extends RecyclerView.Adapter<PermanentSupplyofAdapter.PermanentSupplyofViewHolder> {
    private Context context;
    private List<String> list;

    public PermanentSupplyofAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public PermanentSupplyofViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permanentsupplyof, parent, false);
        return new PermanentSupplyofViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Row count comes from the list size; a null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * The holder keeps no view references, since binding fills nothing.
     */
    class PermanentSupplyofViewHolder extends RecyclerView.ViewHolder {

        public PermanentSupplyofViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PermanentSupplyofViewHolder holder, int position) {

    }
}
