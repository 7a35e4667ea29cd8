/*
 * Lets the user replace their head image. Tapping iv_head opens a single-image gallery picker, and
 * onActivityResult takes the first picked path. It saves that path with SpUtils.saveHead and then
 * shows it in iv_head through Glide. list carries the last result back into the picker as a
 * preselection.
 */
package com.example.zgwuliupingtai.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.utils.GlideEngine;
import com.example.zgwuliupingtai.utils.SpUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PortraitEditorActivity extends AppCompatActivity {

    private RelativeLayout rl_back;
    private ImageView iv_head;
    /**
     * The path of the most recently picked image. It is set only when a non-empty picker result
     * arrives.
     */
    private String path;
    /**
     * The last picker result, passed to selectionMedia so the picker reopens with it checked. It
     * starts empty.
     */
    private List<LocalMedia> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_editor);
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.portraiteditor_rl_back);
        iv_head = findViewById(R.id.portraiteditor_iv_head);

    }

    private void initData() {

        // Tapping the head image opens the picker; its result reaches onActivityResult.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorPicture();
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
     * Opens an image-only, four-column, single-selection gallery. The result returns to
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void selectorPicture() {
        PictureSelector.create(PortraitEditorActivity.this)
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
        if(requestCode == PictureConfig.CHOOSE_REQUEST){
            // 图片选择结果回调

            if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                list = PictureSelector.obtainMultipleResult(data);
                path = list.get(0).getPath();
                SpUtils.saveHead(this,path);//保存头像
                Glide.with(this).load(path).into(iv_head);

            }
        }
    }

}
