/*
 * Bottom-sheet dialog for writing an order note. It shows a four-column grid of preset requirement
 * tags from CommentAdapter above a free-text field. A tap on a tag reaches the dialog through the
 * adapter's listener and is stored in sak. A tap on OK reads the text field, passes the text and
 * the last stored tag to the registered onCommentClickListener, and then dismisses. The back
 * button and the back key close the dialog without calling the listener, so nothing is reported.
 */
package com.example.zgwuliupingtai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends Dialog {
    private String TAG = "CommentDialog";
    private RelativeLayout rl_back, rl_ok;
    private RecyclerView recyclerView;
    private CommentAdapter commentAdapter;
    private List<String> list = new ArrayList<>();
    private EditText et_com;
    /**
     * Holds the most recent tag reported by the adapter. It stays null until a tag is tapped, and
     * a later tap overwrites it, so only one tag is ever passed on.
     */
    private String sak;
    /**
     * The default value is never sent. The only path that calls the listener first overwrites it
     * with the field text, which may be an empty string.
     */
    private String comment = "无备注";

    public CommentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    //备注确定框点击监听
    public interface onCommentClickListener {
        void onCommentClick(String comment, String sak);
    }

    private onCommentClickListener onCommentClickListener;

    /**
     * The setter shares its name with the interface. Calling it again replaces the earlier
     * listener, and passing null means OK only closes the dialog.
     */
    public void onCommentClickListener(CommentDialog.onCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        // Only outside touches are blocked. The back key still cancels the dialog without
        // reporting a note.
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        // Bottom gravity combined with full width and wrapped height makes the dialog a full-width
        // panel along the bottom edge.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);//改为底部显示
        window.setWindowAnimations(R.style.main_menu_animStyle);//设置窗口弹出动画
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.dialog_comment_bcak);
        rl_ok = findViewById(R.id.dialog_comment_ok);
        recyclerView = findViewById(R.id.dialog_comment_recycler);
        et_com = findViewById(R.id.dialog_comment_et_com);
    }

    private void initData() {
        // Thirteen preset tags are added to the field list. In a grid with four columns they fill
        // four rows: three full rows and one row holding a single tag.
        list.add("三不超");
        list.add("需雨布");
        list.add("有禁区");
        list.add("需回单");
        list.add("需押车");
        list.add("禁止配货");
        list.add("全程高速");
        list.add("派人跟车");
        list.add("随时装");
        list.add("高价急走");
        list.add("绿通");
        list.add("到付");
        list.add("全部现金");
        commentAdapter = new CommentAdapter(this.getContext(), list);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnSpecialAskClickListener(new CommentAdapter.onSpecialAskClickListener() {
            @Override
            public void onSpecialAskClick(String s) {
                sak = s;
            }
        });
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when OK is tapped, not as the user types, so only the final
                // contents are reported.
                comment = et_com.getText().toString();
                Log.e(TAG, "onClick: " + comment);//获取输入的备注内容
                // Without a registered listener the note is discarded, but the dialog still closes
                // below.
                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(comment, sak);
                }
                dismiss();
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
