/*
 * Shows a list of strings as tappable rows that can each be turned on or off, with no limit on how
 * many are on at once. Per-position state lives in map, which init() fills with false from the
 * constructor. Each tap flips the tapped position, joins the labels of all selected positions in
 * list order with commas, and hands that text to the registered listener. It then rebinds every
 * row so the backgrounds follow map.
 */
package com.example.zgwuliupingtai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zgwuliupingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//特殊问答点击时子布局适配器类
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    private Context context;
    private List<String> list;
    private String TAG = "CommentAdapter";
    /**
     * Receives the joined selection after each tap; may stay null.
     */
    private onSpecialAskClickListener onSpecialAskClickListener;
    /**
     * Selection state keyed by position, true when selected; it has entries only for the positions
     * present at construction.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private List<String> mList = new ArrayList<>();
    //构造方法
    public CommentAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        // Must run before any bind, since onBindViewHolder unboxes map.get(position) for every
        // row.
        init();
    }
    //回调接口
    public interface onSpecialAskClickListener {
        void onSpecialAskClick(String str);
    }
    //点击事件
    public void setOnSpecialAskClickListener(onSpecialAskClickListener listener) {
        this.onSpecialAskClickListener = listener;
    }
    //初始化map为false
    private void init() {
        //false表示未选中 true表示选中
        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);
        }
    }
    //定义子布局
    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectcarlong, parent, false);
        return new CommentViewHolder(view);
    }
    //绑定子布局数据
    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, final int position) {
        //true表示选中 false表示未选中
        if (map.get(position)) {
            // Both branches set a background because a recycled holder keeps the look of the row
            // it last showed.
            holder.rl.setBackgroundResource(R.drawable.drawable_bg_selectbiaojuse);
        } else {
            holder.rl.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
        }
        holder.textView.setText(list.get(position));
        // The handler captures this bind's position and replaces whatever listener the reused
        // holder carried.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //可以多选
                if (map.get(position)) {
                    //选中状态取消后变未选中 false
                    map.put(position, false);
                } else {
                    //选中 true
                    Log.e(TAG, "onBindViewHolder:" + list.get(position));
                    // The log line fires only when a row turns on.
                    map.put(position, true);
                }
                // Example: labels A, B, C with C tapped and then A; the loop visits 0 to 2 and
                // builds "A,C". Tapping A again gives "C", and clearing every row gives an empty
                // string.
                String str = "";
                //遍历
                for (int i = 0; i < map.size(); i++) {
                    // Keys run from 0 to map.size()-1, so each lookup hits an entry written by
                    // init().
                    if (map.get(i)) {
                        if (TextUtils.isEmpty(str)) {
                            str = list.get(i);
                        } else {
                            str = str + "," + list.get(i);
                        }
                    }
                }
                // Without a listener the tap still toggles state and redraws.
                if (onSpecialAskClickListener != null) {
                    onSpecialAskClickListener.onSpecialAskClick(str);
                }
                // Rebinds every row, so each background matches the updated map.
                notifyDataSetChanged();
            }
        });
    }
    //条目数量
    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }
    //持有子布局控件
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private RelativeLayout rl;
        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_dialog_tv_long);
           rl = itemView.findViewById(R.id.item_dialog_rl);
        }
    }
}
