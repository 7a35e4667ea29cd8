/*
 * Shows one row per list entry, and tapping any row opens EvaluateActivity. The list's contents
 * are never read; only its size sets the row count, so each row shows the static content of
 * item_evaluate.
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

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.EvaluateViewHolder> {
    private Context context;
    private List<String> list;

    public EvaluateAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public EvaluateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate, parent, false);
        return new EvaluateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EvaluateViewHolder holder, int position) {
        // The same listener is set on every bind, so every row opens the same screen whatever its
        // position.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras, so the opened screen cannot tell which row was
                // tapped.
                context.startActivity(new Intent(context, EvaluateActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than failing.
        return list == null ? 0 : list.size();
    }

    class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;

        public EvaluateViewHolder(@NonNull View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_evaluate_all);
        }
    }
}
