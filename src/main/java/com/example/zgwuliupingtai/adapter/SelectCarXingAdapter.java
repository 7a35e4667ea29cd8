/*
 * Lets the user choose at most three vehicle-type labels from a list of strings. hashMap records
 * each position's selected state, and the size of mList is the count checked against the limit.
 * Each tap changes one row, joins the labels of all selected rows in list order with commas, hands
 * the text to the listener and redraws every row. init() sets all positions to false; the
 * constructor runs it once, and it runs again when the full-limit branch counts no selections.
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

//车型选择类型
public class SelectCarXingAdapter extends RecyclerView.Adapter<SelectCarXingAdapter.SelectCarXingViewHolder> {
    private Context context;
    private List<String> list;
    /**
     * May stay null; taps still change selection state without it.
     */
    private onSelectXingClickListener onSelectXingClickListener;
    //存储选中的状态
    private Map<Integer, Boolean> hashMap = new HashMap<>();
    /**
     * Counter gating the limit; its size is the number of selected rows.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Reset to 0 at each tap and counted only in the full-limit branch.
     */
    private int selectedCount = 0;

    public SelectCarXingAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        // Must run before the first bind, since binding unboxes hashMap.get(position).
        init();
    }

    //接口回调
    public interface onSelectXingClickListener {
        void onSelectXingClick(String selscted);
    }

    //点击事件
    public void setOnSelectXingClickListener(onSelectXingClickListener listener) {
        this.onSelectXingClickListener = listener;
    }

    private void init() {
        for (int i = 0; i < list.size(); i++) {
            // Creates one false entry per position, so later lookups for 0 to list.size()-1 find a
            // value.
            hashMap.put(i, false);
        }
    }

    //定义布局为：item_selectcarlong
    @NonNull
    @Override
    public SelectCarXingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectcarlong, parent, false);
        return new SelectCarXingViewHolder(view);
    }

    //绑定数据
    @Override
    public void onBindViewHolder(@NonNull SelectCarXingViewHolder holder, final int position) {
        // Both branches paint the row because reused holders keep their previous background.
        if (hashMap.get(position)) {
            holder.rl.setBackgroundResource(R.drawable.drawable_bg_selectbiaojuse);
        } else {
            holder.rl.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
        }
        holder.textView.setText(list.get(position));
        // The listener captures this bind's position and replaces the one the reused holder had.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared here so the count below starts fresh on each tap.
                selectedCount = 0;
                if (mList.size() < 3) {
                    // A select adds an entry and a deselect removes one, so the size is the number
                    // of selected rows.
                    if (hashMap.get(position)) {
                        hashMap.put(position, false);
                        mList.remove(mList.size() - 1);
                    } else {
                        hashMap.put(position, true);
                        mList.add(String.valueOf(position));
                    }
                } else {
                    // Full case: tapping a selected row clears it, while tapping an unselected row
                    // leaves it off, which keeps the total at three or fewer.
                    if (hashMap.get(position)) {
                        hashMap.put(position, false);
                    }
                    // Counts selected rows in hashMap. Example: rows 1, 3 and 5 are on and row 1
                    // is tapped; row 1 is cleared, the count is 2, mList is refilled to two
                    // entries, and the next tap takes the toggle branch.
                    for (int i = 0; i < hashMap.size(); i++) {
                        if (hashMap.get(i)) {
                            selectedCount++;
                        }
                    }
                    //大于2表示选中了3项
                    if (selectedCount > 2) {
                        ToastUtils.showShort("最多只能选三项");
                    }
                    // mList is rebuilt from the recount. The entries all repeat the tapped
                    // position, but its size again equals the selected total.
                    mList.clear();
                    if (selectedCount == 0) {
                        init();
                    } else {
                        for (int i = 0; i < selectedCount; i++) {
                            mList.add(String.valueOf(position));
                        }
                    }
                }
                // Joins labels in position order. For labels X, Y, Z with Z tapped first and X
                // second, the text is "X,Z"; with no rows selected it is empty.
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
                if (onSelectXingClickListener != null) {
                    onSelectXingClickListener.onSelectXingClick(str);
                }
                // Rebinds all rows after the callback, so every background reflects hashMap.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    //类继承自ViewHolder
    class SelectCarXingViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private RelativeLayout rl;

        public SelectCarXingViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_dialog_tv_long);
            rl = itemView.findViewById(R.id.item_dialog_rl);

        }
    }
}
