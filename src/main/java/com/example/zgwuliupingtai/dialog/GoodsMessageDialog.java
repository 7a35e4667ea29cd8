/*
 * Collects a goods name, a packaging type and a weight or volume range in a dialog anchored to the
 * bottom of the screen, and returns them through onGoodInFoClickListener. onCreate builds the
 * window and views, initView binds the views and refills the inputs from SpUtil, and initData
 * wires the click handlers. The six packaging rows share the type and Dianji fields: preset rows
 * write type directly, while the qita row only sets Dianji so that confirm reads type from
 * et_qita. A confirm that passes validation saves the inputs to SpUtil, notifies the listener and
 * dismisses.
 */
package com.example.zgwuliupingtai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.utils.SpUtil;

public class GoodsMessageDialog extends Dialog {
    /**
     * Six packaging rows, each an ll_ container with a tv_ label; every row handler restyles all
     * six, so after any click exactly one row shows the selectbiaojuse background and tv_orange
     * text.
     */
    private TextView tv_sanz,tv_daiz,tv_kuangz,tv_kunza,tv_yakuai,tv_qiti;
    private LinearLayout ll_sanz,ll_daiz,ll_kuangz,ll_kunza,ll_yakuai,ll_qita;
    private EditText et_duna, et_dunb, et_fanga, et_fangb, et_qita,et_goodsname;
    private RelativeLayout rl_ok, rl_back,rl_qita,rl_zhongliang,rl_tiji;

    /**
     * Shown and hidden together with rl_qita by the row handlers.
     */
    private View v_qita;

    /**
     * goodsname and data are assigned only in the confirm handler; data holds the formatted range
     * string passed to the listener.
     */
    private String goodsname,data,TAG = "GoodsMessageDialog";
    /**
     * Starts at the first preset's value; clicking the qita row leaves it unchanged, so it keeps
     * the last preset until a confirm copies et_qita into it.
     */
    private String type = "散装";
    /**
     * True from a qita row click until another row is clicked or a custom-type confirm succeeds;
     * while true, confirm requires et_qita and takes the type from it.
     */
    private Boolean Dianji = false;
    /**
     * Receives the goods name, the packaging type and the range string built in the confirm
     * handler, such as "10-20吨".
     */
    public interface onGoodInFoClickListener {
        void onGoodInFoClick(String goodsName,String type_goods, String goodsData);
    }
    private onGoodInFoClickListener onGoodInFoClickListener;

    /**
     * Must be set before confirming: with no listener the confirm click still validates and builds
     * data, but it saves nothing and leaves the dialog open.
     */
    public void setOnGoodInFoClickListener(onGoodInFoClickListener onGoodInFoClickListener) {
        this.onGoodInFoClickListener = onGoodInFoClickListener;
    }

    /**
     * The theme goes to Dialog; views are not built until onCreate runs.
     */
    public GoodsMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, or its findViewById calls find no views;
        // initView must run before initData because the listeners read the view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goodsmessage);
        //点击外部不消失
        setCanceledOnTouchOutside(false);

        Window window = this.getWindow();

        // Bottom gravity with full width and content height pins the dialog along the bottom edge
        // of the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置对话框高度为包裹内容

        window.setAttributes(params);
        window.setWindowAnimations(R.style.main_menu_animStyle);

        initView();
        initData();
    }

    /**
     * Binds every view field and refills the inputs, so a reopened dialog shows the values saved
     * by the last successful confirm.
     */
    private void initView() {
        et_qita = findViewById(R.id.dialog_goodsmessage_et_qita);
        et_duna = findViewById(R.id.dialog_selectcar_et_duna);
        et_dunb = findViewById(R.id.dialog_selectcar_et_dunb);
        et_fanga = findViewById(R.id.dialog_selectcar_et_fanga);
        et_fangb = findViewById(R.id.dialog_selectcar_et_fangb);
        et_goodsname = findViewById(R.id.dialog_selectcar_et_goodsname);
        rl_ok = findViewById(R.id.dialog_goodsmessage_ok);
        rl_back = findViewById(R.id.dialog_goodsmessage_back);
        ll_sanz = findViewById(R.id.goodsmessage_ll_sanz);
        ll_daiz = findViewById(R.id.goodsmessage_ll_daiz);
        ll_kuangz = findViewById(R.id.goodsmessage_ll_kuangz);
        ll_kunza = findViewById(R.id.goodsmessage_ll_kunz);
        ll_yakuai = findViewById(R.id.goodsmessage_ll_yakuai);
        ll_qita = findViewById(R.id.goodsmessage_ll_qita);

        tv_sanz = findViewById(R.id.goodsmessage_tv_sanz);
        tv_daiz = findViewById(R.id.goodsmessage_tv_daiz);
        tv_kuangz = findViewById(R.id.goodsmessage_tv_kuangz);
        tv_kunza = findViewById(R.id.goodsmessage_tv_kunz);
        tv_yakuai = findViewById(R.id.goodsmessage_tv_yakuai);
        tv_qiti = findViewById(R.id.goodsmessage_tv_qita);

        rl_qita = findViewById(R.id.goodsmessage_rl_qita);
        v_qita = findViewById(R.id.goodsmessage_v_qita);

        rl_zhongliang = findViewById(R.id.dialog_goodsmessage_zhongliang);
        rl_tiji = findViewById(R.id.dialog_goodsmessage_tiji);


        // Reads the same SpUtil keys that the confirm handler writes; the package-type selection
        // itself is not restored here.
        et_duna.setText(SpUtil.getInstance(getContext()).getStringValue("good_zhongleft_left"));
        et_dunb.setText(SpUtil.getInstance(getContext()).getStringValue("good_zhongleft_right"));
        et_fanga.setText(SpUtil.getInstance(getContext()).getStringValue("good_tiji_left"));
        et_fangb.setText(SpUtil.getInstance(getContext()).getStringValue("good_tiji_right"));
        et_goodsname.setText(SpUtil.getInstance(getContext()).getStringValue("good_name"));

    }

    /**
     * Wires the back button, the confirm button and the six packaging rows; every handler reads or
     * writes the shared type and Dianji fields.
     */
    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving anything or calling the listener.
                dismiss();
            }
        });
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked first, so an empty name shows its toast even when the sizes
                // are missing as well.
                if (TextUtils.isEmpty(et_goodsname.getText().toString())){
                    ToastUtils.showShort("请输入货物名称");
                }else if  (!TextUtils.isEmpty(et_duna.getText().toString())&&!TextUtils.isEmpty(et_dunb.getText().toString())
                        ||(!TextUtils.isEmpty(et_fanga.getText().toString())&&!TextUtils.isEmpty(et_fangb.getText().toString()))){
                // Reached when both weight fields or both volume fields are non-empty; && binds
                // tighter than ||, so one weight plus one volume field fails. Example: weight "10"
                // with an empty second weight and volume "3","5" passes and yields "3-5方".
                goodsname = et_goodsname.getText().toString();
                // Weight takes priority: both weight fields filled select the weight format. Volume
                // is used only when a weight field is empty. Example: "10" and "20" give
                // "10-20吨"; volume "3" and "5" give "3-5方".
                if (TextUtils.isEmpty(et_duna.getText()) || TextUtils.isEmpty(et_dunb.getText())) {
                    data = et_fanga.getText().toString()+"-"+et_fangb.getText().toString() + "方";
                    Log.e(TAG, "onClick: 2222222222"+data);
                } else {
                    data = et_duna.getText().toString() +"-"+ et_dunb.getText().toString() + "吨";
                    Log.e(TAG, "onClick: 11111111111"+data);
                }

                    // Saving, notifying and dismissing all happen inside this check, so nothing
                    // below runs without a listener.
                    if (onGoodInFoClickListener != null) {
                        // Only a qita selection needs extra input; the early return keeps the
                        // dialog open with Dianji still true, although goodsname and data were
                        // already updated above.
                        if (Dianji) {
                            if (TextUtils.isEmpty(et_qita.getText())) {
                                ToastUtils.showShort("请填写包装方式");
                                return;
                            } else {
                                // Clearing Dianji and copying the text into type makes the saved
                                // and reported type the custom text rather than the last preset.
                                Dianji = false;
                                type = et_qita.getText().toString();
                            }
                        }
                        // Saved before the listener is told, since the listener's freight estimate
                        // reads these values. Only the weight, volume and name keys are read back
                        // in initView; good_type is written here but not restored by this dialog.
                        SpUtil.getInstance(getContext()).setStringValue("good_name",goodsname);
                        SpUtil.getInstance(getContext()).setStringValue("good_type",type);
                        SpUtil.getInstance(getContext()).setStringValue("good_zhongleft_left",et_duna.getText().toString());
                        SpUtil.getInstance(getContext()).setStringValue("good_zhongleft_right",et_dunb.getText().toString());
                        SpUtil.getInstance(getContext()).setStringValue("good_tiji_left",et_fanga.getText().toString());
                        SpUtil.getInstance(getContext()).setStringValue("good_tiji_right",et_fangb.getText().toString());
                        // The listener receives the same name and type just saved, plus the range
                        // string, which is not saved under its own key.
                        onGoodInFoClickListener.onGoodInFoClick(goodsname,type, data);
                        // Dismisses only after the listener call has returned.
                        dismiss();
                    }}else{
                    // Shown when neither the weight pair nor the volume pair is complete.
                    ToastUtils.showShort("请填写重量/体积");
                }
            }
        });
        // Preset row handler: highlights this row, resets the other five, hides the custom input,
        // sets type and clears Dianji so that confirm ignores et_qita.
        ll_sanz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_sanz.setBackgroundResource(R.drawable.drawable_bg_selectbiaojuse);
                ll_daiz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_kuangz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_kunza.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_yakuai.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_qita.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                tv_sanz.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                tv_daiz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_kuangz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_kunza.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_yakuai.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_qiti.setTextColor(ColorUtils.getColor(R.color.tv_black));

                rl_qita.setVisibility(View.GONE);
                v_qita.setVisibility(View.GONE);
                type = "散装";
                Dianji = false;
            }
        });
        // Same pattern as the row above, with this row highlighted and type set to "袋装".
        ll_daiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_sanz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_daiz.setBackgroundResource(R.drawable.drawable_bg_selectbiaojuse);
                ll_kuangz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_kunza.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_yakuai.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_qita.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                tv_sanz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_daiz.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                tv_kuangz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_kunza.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_yakuai.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_qiti.setTextColor(ColorUtils.getColor(R.color.tv_black));

                rl_qita.setVisibility(View.GONE);
                v_qita.setVisibility(View.GONE);
                type = "袋装";
                Dianji = false;
            }
        });
        // Same pattern, selecting "框装".
        ll_kuangz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_sanz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_daiz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_kuangz.setBackgroundResource(R.drawable.drawable_bg_selectbiaojuse);
                ll_kunza.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_yakuai.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_qita.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                tv_sanz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_daiz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_kuangz.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                tv_kunza.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_yakuai.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_qiti.setTextColor(ColorUtils.getColor(R.color.tv_black));

                rl_qita.setVisibility(View.GONE);
                v_qita.setVisibility(View.GONE);
                type = "框装";
                Dianji = false;
            }
        });
        // Same pattern, selecting "捆扎".
        ll_kunza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_sanz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_daiz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_kuangz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_kunza.setBackgroundResource(R.drawable.drawable_bg_selectbiaojuse);
                ll_yakuai.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_qita.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                tv_sanz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_daiz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_kuangz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_kunza.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                tv_yakuai.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_qiti.setTextColor(ColorUtils.getColor(R.color.tv_black));
                rl_qita.setVisibility(View.GONE);
                v_qita.setVisibility(View.GONE);
                type = "捆扎";
                Dianji = false;
            }
        });

        // Same pattern, selecting "压块".
        ll_yakuai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_sanz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_daiz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_kuangz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_kunza.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_yakuai.setBackgroundResource(R.drawable.drawable_bg_selectbiaojuse);
                ll_qita.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                tv_sanz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_daiz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_kuangz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_kunza.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_yakuai.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                tv_qiti.setTextColor(ColorUtils.getColor(R.color.tv_black));
                rl_qita.setVisibility(View.GONE);
                v_qita.setVisibility(View.GONE);
                type = "压块";
                Dianji = false;
            }
        });
        // Custom row handler: it highlights this row and shows rl_qita and v_qita, but it leaves
        // type unchanged, so the value is only taken from et_qita on confirm.
        ll_qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_sanz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_daiz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_kuangz.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_kunza.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_yakuai.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                ll_qita.setBackgroundResource(R.drawable.drawable_bg_selectbiaojuse);
                tv_sanz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_daiz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_kuangz.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_kunza.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_yakuai.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_qiti.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                rl_qita.setVisibility(View.VISIBLE);
                v_qita.setVisibility(View.VISIBLE);
                // Makes the confirm handler require et_qita and use its text as type.
                Dianji = true;
            }
        });
    }

}
