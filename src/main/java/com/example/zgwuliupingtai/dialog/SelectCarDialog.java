/*
 * A bottom panel collects a vehicle length from one grid, a vehicle type from a second grid, a
 * load mode from two buttons (整车 by default, or 零担), and an optional length typed into et_carlong.
 * The two adapters report picks through callbacks into carlength and carxing. Confirm checks that
 * both are set, builds a length description, hands mode, description and type to
 * onGoodsDataClickListener, stores the typed length (or "0") under "car_long" through SpUtil, and
 * closes.
 */
package com.example.zgwuliupingtai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.adapter.SelectCarLongAdapter;
import com.example.zgwuliupingtai.adapter.SelectCarXingAdapter;
import com.example.zgwuliupingtai.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCarDialog extends Dialog {
    private String TAG = "SelectCarDialog";
    private RelativeLayout rl_back,rl_ok,rl_car_a,rl_car_b;
    private TextView tv_car_a,tv_car_b;
    private RecyclerView rlv_long,rlv_xing;
    private SelectCarLongAdapter selectCarLongAdapter;
    private SelectCarXingAdapter selectCarXingAdapter;
    private List<String> lList = new ArrayList<>();
    private List<String> xList = new ArrayList<>();

    /**
     * The default matches the rl_car_a button; only the two mode buttons change this value.
     */
    private String xing = "整车";
    /**
     * Both stay null until an adapter callback fires. TextUtils.isEmpty treats null as empty, so
     * confirm is blocked until both are picked.
     */
    private String carlength,carxing;
    private EditText et_carlong;
    /**
     * Built only inside the confirm handler and passed to the listener as its length argument.
     */
    private String mCarlength;

    public SelectCarDialog(Context context) {
        super(context);
    }

    public SelectCarDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SelectCarDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Confirm reports, stores "car_long" and closes only while this listener is set.
     */
    private onGoodsDataClickListener onGoodsDataClickListener;
    public void setOnGoodsDataClickListener(SelectCarDialog.onGoodsDataClickListener onGoodsDataClickListener) {
        this.onGoodsDataClickListener = onGoodsDataClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectcar);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        initView();
        initData();
    }

    private void initView(){
        rl_back = findViewById(R.id.dialog_select_back);
        rl_ok = findViewById(R.id.dialog_select_ok);
        rl_car_a = findViewById(R.id.dialog_rl_car_a);
        rl_car_b = findViewById(R.id.dialog_rl_car_b);
        tv_car_a = findViewById(R.id.dialog_tv_car_a);
        tv_car_b = findViewById(R.id.dialog_tv_car_b);
        rlv_long = findViewById(R.id.dialog_select_recycler);
        rlv_xing = findViewById(R.id.dialog_select_recycler_xing);

        et_carlong = findViewById(R.id.dialog_selectcar_et_long);
    }

    private void initData(){
        // Lengths in metres are kept as strings and copied verbatim into the description. The 18
        // entries fill four full rows of the 4-column grid plus two cells of a fifth row.
        lList.add("1.8");
        lList.add("2.7");
        lList.add("3.8");
        lList.add("4.2");
        lList.add("5");
        lList.add("6.2");
        lList.add("6.8");
        lList.add("7.7");
        lList.add("8.2");
        lList.add("8.7");
        lList.add("9.6");
        lList.add("11.7");
        lList.add("12.5");
        lList.add("13");
        lList.add("13.7");
        lList.add("15");
        lList.add("16");
        lList.add("17.5");

        // The 12 types fill exactly three rows of the 4-column grid; the chosen string is passed
        // unchanged as carxing.
        xList.add("平板");
        xList.add("高栏");
        xList.add("厢式");
        xList.add("集装箱");
        xList.add("自卸");
        xList.add("冷藏");
        xList.add("保温");
        xList.add("高低板");
        xList.add("面包车");
        xList.add("棉被车");
        xList.add("爬梯车");
        xList.add("飞翼车");

        Log.e(TAG, "initData: "+lList.toString() );

        selectCarLongAdapter = new SelectCarLongAdapter(getContext(),lList);
        // Both grids use 4 columns; the adapters receive the lists in insertion order.
        rlv_long.setLayoutManager(new GridLayoutManager(getContext(),4));
        rlv_long.setAdapter(selectCarLongAdapter);
        // Only the most recently reported length is kept; each callback overwrites the last.
        selectCarLongAdapter.setOnSelectLengthClickListener(new SelectCarLongAdapter.onSelectLengthClickListener() {
            @Override
            public void onSelectLengethClcik(String length) {
                carlength = length;
            }
        });
        selectCarXingAdapter = new SelectCarXingAdapter(getContext(),xList);
        rlv_xing.setLayoutManager(new GridLayoutManager(getContext(),4));
        rlv_xing.setAdapter(selectCarXingAdapter);
        selectCarXingAdapter.setOnSelectXingClickListener(new SelectCarXingAdapter.onSelectXingClickListener() {
            @Override
            public void onSelectXingClick(String selected) {
                carxing = selected;
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is checked before type, so with both missing only the length toast
                // appears. A type is never validated until a length is picked.
                if (TextUtils.isEmpty(carlength)){
                    ToastUtils.showShort("请选择车长");
                }else if (TextUtils.isEmpty(carxing)){
                    ToastUtils.showShort("请选择车型");
                }else {
                    if (onGoodsDataClickListener!=null){
                        // An empty typed value gives a description like "车长4.2(米)" for carlength
                        // "4.2", and "0" is stored. Typed "2" gives "车长4.2(米),占用车长2(米)", and "2"
                        // is stored. The text is not parsed or range-checked.
                        if (TextUtils.isEmpty(et_carlong.getText().toString())){
                            mCarlength = "车长"+carlength+"(米)";
                            // The listener is called before the preference write and dismiss, so
                            // it runs while "car_long" still holds its previous value.
                            onGoodsDataClickListener.onGoodsDataClick(xing,mCarlength,carxing);
                            SpUtil.getInstance(getContext()).setStringValue("car_long","0");
                            dismiss();
                        }else {
                            mCarlength = "车长"+carlength+"(米),占用车长"+et_carlong.getText().toString()+"(米)";
                            onGoodsDataClickListener.onGoodsDataClick(xing,mCarlength,carxing);
                            SpUtil.getInstance(getContext()).setStringValue("car_long",et_carlong.getText().toString());
                            dismiss();
                        }
                    }
                }

            }
        });

        // Each mode handler repaints both buttons, so only one looks selected, and then sets xing
        // to its own mode.
        rl_car_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_car_a.setBackgroundResource(R.drawable.drawable_bg_selectbiaojuse);
                rl_car_b.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                tv_car_a.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                tv_car_b.setTextColor(ColorUtils.getColor(R.color.tv_black));
                xing = "整车";
            }
        });

        rl_car_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_car_a.setBackgroundResource(R.drawable.drawable_bg_selecthuise);
                rl_car_b.setBackgroundResource(R.drawable.drawable_bg_selectbiaojuse);
                tv_car_a.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_car_b.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                xing = "零担";
            }
        });
    }

    /**
     * Arguments arrive in this order: load mode, built length description, vehicle type.
     */
    public interface onGoodsDataClickListener{
        void onGoodsDataClick(String xing, String length,String carxing);
    }
}
