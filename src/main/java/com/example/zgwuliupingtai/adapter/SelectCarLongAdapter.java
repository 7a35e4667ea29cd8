/*
 * Lets the user pick up to three labels from a list of strings. Each position's on/off state is
 * kept in hashMap, and a separate counter list, mList, gates the limit by its size. Each tap
 * updates both, rebuilds a comma-joined string of the selected labels in list order, passes it to
 * the listener and redraws all rows. Both structures start from init(), which the constructor runs
 * once, so hashMap covers the positions present at that moment.
 */
package com.example.zgwuliupingtai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarLongAdapter extends RecyclerView.Adapter<SelectCarLongAdapter.SelectCarLongViewHolder> {
    private Context context;
    private List<String> list;
    /**
     * Gets the joined selection after each tap; when it is null, taps still change state.
     */
    private onSelectLengthClickListener onSelectLengthClickListener;
    /**
     * Selection counter that gates the three-item limit. Entries are positions as text, but only the
     * size is ever used.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * True marks a selected position; read both for row backgrounds and for building the joined
     * text.
     */
    private Map<Integer, Boolean> hashMap = new HashMap<>();
    /**
     * Scratch count reset at the start of each tap and filled only in the branch taken once mList
     * holds three entries.
     */
    private int selectedCount = 0;

    public SelectCarLongAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        init();
    }

    public interface onSelectLengthClickListener {
        void onSelectLengethClcik(String seletZi);
    }

    public void setOnSelectLengthClickListener(onSelectLengthClickListener listener) {
        this.onSelectLengthClickListener = listener;
    }

    /**
     * Sets every position to false; called from the constructor and again when the full-limit
     * branch finds nothing selected.
     */
    private void init() {
        for (int i = 0; i < list.size(); i++) {
            //false表示未选中 true表示选中
            hashMap.put(i, false);
        }
    }

    @NonNull
    @Override
    public SelectCarLongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectcarlong, parent, false);
        return new SelectCarLongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCarLongViewHolder holder, final int position) {
        // Set on every bind because a reused holder would otherwise keep another row's selected
        // colour.
        if (hashMap.get(position)) {
            holder.rl.setBackgroundResource(R.drawable.drawable_bg_selectbiaojuse);
        } else {
            holder.rl.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
        }
        holder.textView.setText(list.get(position));
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below three counted selections a tap simply toggles the row; the else branch
                // handles the full case.
                selectedCount = 0;
                //如果集合的长度小于3说明没有选满三项
                if (mList.size() < 3) {
                    //true表示选中 此时要把他变成未选中
                    if (hashMap.get(position)) {
                        hashMap.put(position, false);
                        // Removed on deselect and appended on select, so the counter counts
                        // selections. For example, selecting and then deselecting the same row
                        // gives a size of 0.
                        mList.remove(mList.size() - 1);
                    } else {
                        hashMap.put(position, true);
                        mList.add(String.valueOf(position));
                    }
                } else {
                    // Reached once three selections are counted. A tap on a selected row clears
                    // it, while a tap on an unselected row leaves it unselected, so no fourth row
                    // is added.
                    if (hashMap.get(position)) {
                        hashMap.put(position, false);
                    }
                    // Recounts from hashMap. Example: rows 0, 2 and 4 are selected and row 4 is
                    // tapped; it is cleared, the count is 2, mList is rebuilt with two entries,
                    // and the next tap goes through the under-three branch again.
                    for (int i = 0; i < hashMap.size(); i++) {
                        if (hashMap.get(i)) {
                            selectedCount++;
                        }
                    }
                    // A count of 3 here means the tap hit an unselected row and was refused, so
                    // the limit notice appears.
                    if (selectedCount > 2) {
                        ToastUtils.showShort("最多只能选三项");
                    }
                    mList.clear();
                    // With nothing counted, init() resets every position to false. Otherwise mList
                    // is refilled to the counted size, so its size again matches the selected
                    // rows.
                    if (selectedCount == 0) {
                        init();
                    } else {
                        for (int i = 0; i < selectedCount; i++) {
                            mList.add(String.valueOf(position));
                        }
                    }

                }
                // Walks positions from 0 upward. For labels A, B, C with C and then A selected, it
                // yields "A,C"; with none selected it yields an empty string.
                String str = "";
                for (int i = 0; i < hashMap.size(); i++) {
                    if (hashMap.get(i)) {
                        if (TextUtils.isEmpty(str)) {
                            str = list.get(i);
                        } else {
                            str = str + "," + list.get(i);
                        }
                    }
                }
                if (onSelectLengthClickListener != null) {
                    onSelectLengthClickListener.onSelectLengethClcik(str);
                }

                // Rebinds every row after the listener has the new text, so backgrounds match
                // hashMap.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    class SelectCarLongViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private RelativeLayout rl;

        public SelectCarLongViewHolder(@NonNull View itemView) {
            super(itemView);
            // Shares item_selectcarlong with the other selection adapters, so the view ids are the
            // same.
            textView = itemView.findViewById(R.id.item_dialog_tv_long);
            rl = itemView.findViewById(R.id.item_dialog_rl);
        }
    }
}
