/*
 * Lets the user fill in company details on one screen. The screen switches between a
 * business-licence panel and a company-card panel, toggles between the ll_faren and ll_nofaren
 * options, picks a province-city-district address and picks one gallery image. onCreate runs
 * initView before initData, because every listener set in initData dereferences a view field found
 * in initView. The gallery picker is opened with PictureConfig.CHOOSE_REQUEST, and its answer
 * returns through onActivityResult, which keeps the picked media in list and loads its path into
 * both image views. Everything chosen stays in views and in list; no code here sends it anywhere.
 */
package com.example.zgwuliupingtai.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.utils.GlideEngine;
import com.example.zgwuliupingtai.bean.JsonBean;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ModIficationCompanyInformationActivity extends AppCompatActivity {

    String TAG = "ModIficationCompanyInformationActivity";

    RelativeLayout rl_back;
    /**
     * ll_xunaxiang and ll_xuanxiang2 are the two option rows whose visibility the panel clicks
     * swap. ll_faren and ll_nofaren form a two-way toggle whose looks are swapped by their own
     * clicks.
     */
    LinearLayout ll_xunaxiang, ll_yingyezhizhao, ll_xuanxiang2, ll_gongsimingpian,
                 ll_faren, ll_nofaren;
    /**
     * Only one of rl_img1 and rl_img2 is shown at a time, following the panel clicks. Only one of
     * rl_xiantv1 and rl_xiantv2 is shown at a time, following the ll_faren / ll_nofaren toggle.
     */
    RelativeLayout rl_img1, rl_img2, rl_xiantv1, rl_xiantv2;
    TextView tv_faren, tv_nofaren, tv_yingyezhizhao;

    LinearLayout ll_yingyezhizhao2, ll_dizhi;
    private TextView mTvAddress;
    ImageView iv_gsmpimg, iv_yyzzimg;
    /**
     * This holds the last non-empty picker result and is handed back to selectionMedia, so the
     * picker reopens with that image preselected. It starts empty and is replaced only when
     * onActivityResult gets at least one item.
     */
    private List<LocalMedia> list = new ArrayList<>();

    //添加地址
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_ification_company_information);
        // setContentView must come first, since findViewById in initView returns null until the
        // layout is inflated.
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.modinformation_rl_back);
        ll_xunaxiang = findViewById(R.id.modinformation_ll_xuanxiang);

        ll_yingyezhizhao = findViewById(R.id.modinformation_ll_yingyezhizhao);
        ll_xuanxiang2 = findViewById(R.id.modinformation_ll_xuanxiang2);
        ll_gongsimingpian = findViewById(R.id.modinformation_ll_gongsimingpian);
        rl_img1 = findViewById(R.id.modinformation_rl_img1);
        rl_img2 = findViewById(R.id.modinformation_rl_img2);

        ll_faren = findViewById(R.id.modinformation_ll_faren);
        ll_nofaren = findViewById(R.id.modinformation_ll_nofaren);
        rl_xiantv1 = findViewById(R.id.modinformation_rl_xianshitv1);
        rl_xiantv2 = findViewById(R.id.modinformation_rl_xianshitv2);
        tv_faren = findViewById(R.id.modinformation_tv_faren);
        tv_nofaren = findViewById(R.id.modinformation_tv_nofaren);

        tv_yingyezhizhao = findViewById(R.id.modinformation_tv_yingyezhizhao);
        ll_yingyezhizhao2 = findViewById(R.id.modinformation_ll_yingyezhizhao2);

        ll_dizhi = findViewById(R.id.modinformation_ll_dizhi);
        mTvAddress = findViewById(R.id.modinformation_tv_text);

        iv_gsmpimg = findViewById(R.id.modinformation_iv_imggsmp);
        iv_yyzzimg = findViewById(R.id.modinformation_iv_imgyyzz);

    }

    private void initData() {

        // Both image views open the same picker, so a pick made from either one lands in
        // onActivityResult and updates both views.
        iv_yyzzimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectorPicture();
            }
        });

        iv_gsmpimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectorPicture();
            }
        });

        ll_dizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择地址
                showPickerView();
            }
        });

        // Shows rl_xiantv1 and marks ll_faren with the orange text and the drawable_bg_fense
        // background, while putting ll_nofaren back to black text and drawable_bg_huise. The
        // ll_nofaren handler is its exact mirror, so a change to one drawable or colour must be
        // made in both.
        ll_faren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_xiantv1.setVisibility(View.VISIBLE);
                rl_xiantv2.setVisibility(View.GONE);
                tv_faren.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                ll_faren.setBackgroundResource(R.drawable.drawable_bg_fense);
                tv_nofaren.setTextColor(ColorUtils.getColor(R.color.tv_black));
                ll_nofaren.setBackgroundResource(R.drawable.drawable_bg_huise);
            }
        });
        ll_nofaren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_xiantv1.setVisibility(View.GONE);
                rl_xiantv2.setVisibility(View.VISIBLE);
                tv_nofaren.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                tv_faren.setTextColor(ColorUtils.getColor(R.color.tv_black));
                ll_faren.setBackgroundResource(R.drawable.drawable_bg_huise);
                ll_nofaren.setBackgroundResource(R.drawable.drawable_bg_fense);
            }
        });

        // Hides the first option row and rl_img1 and shows the second row and rl_img2. It changes
        // no text colours or backgrounds.
        ll_gongsimingpian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_xunaxiang.setVisibility(View.GONE);
                ll_xuanxiang2.setVisibility(View.VISIBLE);
                rl_img1.setVisibility(View.GONE);
                rl_img2.setVisibility(View.VISIBLE);
            }
        });
        // Reverses the panel click above, and also gives tv_yingyezhizhao orange text and
        // ll_yingyezhizhao2 the drawable_bg_fense background.
        ll_yingyezhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_xunaxiang.setVisibility(View.VISIBLE);
                ll_xuanxiang2.setVisibility(View.GONE);
                rl_img2.setVisibility(View.GONE);
                rl_img1.setVisibility(View.VISIBLE);
                tv_yingyezhizhao.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                ll_yingyezhizhao2.setBackgroundResource(R.drawable.drawable_bg_fense);
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds a new picker on every call, and init(this) has to run before showCityPicker.
     * PRO_CITY_DIS asks for three levels, so onSelected gets a province, a city and a district.
     * Their names are joined with no separator, so "A", "B" and "C" become "ABC" in mTvAddress.
     * Cancelling leaves the old text in place.
     */
    private void showPickerView() {// 弹出选择器

        JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);

        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);

        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                //返回结果
                mTvAddress.setText(province.getName() + city.getName() + district.getName());
            }

            @Override
            public void onCancel() {
            }
        });
        cityPicker.showCityPicker();
    }


    /**
     * Opens an image-only gallery in four columns in single-selection mode, preselecting whatever
     * list holds. The result is delivered to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void selectorPicture() {
        PictureSelector.create(ModIficationCompanyInformationActivity.this)
                .openGallery(PictureMimeType.ofImage())//只选图片
                .imageEngine(GlideEngine.createGlideEngine())//本版本的库要求图片加载引擎
                .imageSpanCount(4)//显示多少列
                .selectionMode(PictureConfig.SINGLE)//单选
                .previewImage(true)//可预览图片
                .selectionMedia(list)// 传入已选图片
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
                    // The branch depends only on requestCode and on the size of the result list.
                    // An empty result leaves list and both images as they were.
                    if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                        // 图片选择结果回调

                        if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                            list = PictureSelector.obtainMultipleResult(data);

                            // Single-selection mode makes index 0 the picked image, and the same
                            // path is loaded by Glide into both iv_gsmpimg and iv_yyzzimg.
                            String path = list.get(0).getPath();
                            Glide.with(this).load(path).into(iv_gsmpimg);
                            Glide.with(this).load(path).into(iv_yyzzimg);

                        }

                    }



    }
}
