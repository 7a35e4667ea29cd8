/*
 * A single-choice picker over four rows, a to d, plus a qita row. Each row is drawn with a pair of
 * images: one shown while the row is chosen, the other while it is not. onCreate loads the layout,
 * initView binds every row and image, and initData gives each row a listener that rewrites the
 * visibility of all ten images and of rl_qtEdit. The current choice exists only in which images
 * are visible. No field records it, and nothing here sends it anywhere.
 */
package com.example.zgwuliupingtai.activity.orderform;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zgwuliupingtai.R;

public class BackMoneyActivity extends AppCompatActivity {
    /**
     * These are the row containers: back, the four rows a to d, the qita row, and rl_qtEdit, which
     * is shown only while the qita row is chosen.
     */
    private RelativeLayout rl_back,rl_a,rl_b,rl_c,rl_d,rl_qita,rl_qtEdit;
    /**
     * These are the images for the chosen state. After any row click handled here, exactly one of
     * these five is VISIBLE.
     */
    private ImageView iv_a,iv_b,iv_c,iv_d,iv_qita;
    /**
     * These are the images for the unchosen state. After any row click, each row shows exactly one
     * of its two images, so this set is the complement of the one above.
     */
    private ImageView iv_noa,iv_nob,iv_noc,iv_nod,iv_noqita;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_money);
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.backmoney_rl_back);
        rl_qita = findViewById(R.id.backmoney_rl_qita);
        rl_qtEdit = findViewById(R.id.backmoney_rl_qtEdit);
        rl_a = findViewById(R.id.backmoney_rl_whya);
        rl_b = findViewById(R.id.backmoney_rl_whyb);
        rl_c = findViewById(R.id.backmoney_rl_whyc);
        rl_d = findViewById(R.id.backmoney_rl_whyd);

        iv_a = findViewById(R.id.backmoney_iv_a_img);
        iv_b = findViewById(R.id.backmoney_iv_b_img);
        iv_c = findViewById(R.id.backmoney_iv_c_img);
        iv_d = findViewById(R.id.backmoney_iv_d_img);

        iv_noa = findViewById(R.id.backmoney_iv_a_noimg);
        iv_nob = findViewById(R.id.backmoney_iv_b_noimg);
        iv_noc = findViewById(R.id.backmoney_iv_c_noimg);
        iv_nod = findViewById(R.id.backmoney_iv_d_noimg);
        iv_noqita = findViewById(R.id.backmoney_iv_noqit);

        iv_qita = findViewById(R.id.backmoney_iv_qit);

    }

    private void initData() {
        // The back row only closes the screen, and the current choice is not passed back to the
        // caller.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this handler shows rl_qtEdit, and each of the four handlers for rows a to d
                // hides it again.
                rl_qtEdit.setVisibility(View.VISIBLE);

                iv_a.setVisibility(View.GONE);
                iv_b.setVisibility(View.GONE);
                iv_c.setVisibility(View.GONE);
                iv_d.setVisibility(View.GONE);
                iv_qita.setVisibility(View.VISIBLE);

                iv_noa.setVisibility(View.VISIBLE);
                iv_nob.setVisibility(View.VISIBLE);
                iv_noc.setVisibility(View.VISIBLE);
                iv_nod.setVisibility(View.VISIBLE);
                iv_noqita.setVisibility(View.GONE);
            }
        });
        rl_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handlers a to d follow one pattern: show the row's own chosen image, hide its
                // unchosen one, set every other row to its unchosen image, and hide rl_qtEdit.
                // Clicking an already chosen row rewrites the same state, so repeated clicks
                // change nothing.
                iv_a.setVisibility(View.VISIBLE);
                iv_noa.setVisibility(View.GONE);
                iv_b.setVisibility(View.GONE);
                iv_c.setVisibility(View.GONE);
                iv_d.setVisibility(View.GONE);
                iv_qita.setVisibility(View.GONE);

                iv_nob.setVisibility(View.VISIBLE);
                iv_noc.setVisibility(View.VISIBLE);
                iv_nod.setVisibility(View.VISIBLE);
                iv_noqita.setVisibility(View.VISIBLE);

                rl_qtEdit.setVisibility(View.GONE);
            }
        });
        rl_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_a.setVisibility(View.GONE);
                iv_b.setVisibility(View.VISIBLE);
                iv_c.setVisibility(View.GONE);
                iv_d.setVisibility(View.GONE);
                iv_qita.setVisibility(View.GONE);

                iv_noa.setVisibility(View.VISIBLE);
                iv_nob.setVisibility(View.GONE);
                iv_noc.setVisibility(View.VISIBLE);
                iv_nod.setVisibility(View.VISIBLE);
                iv_noqita.setVisibility(View.VISIBLE);

                rl_qtEdit.setVisibility(View.GONE);
            }
        });
        rl_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_a.setVisibility(View.GONE);
                iv_b.setVisibility(View.GONE);
                iv_c.setVisibility(View.VISIBLE);
                iv_d.setVisibility(View.GONE);
                iv_qita.setVisibility(View.GONE);

                iv_noa.setVisibility(View.VISIBLE);
                iv_nob.setVisibility(View.VISIBLE);
                iv_noc.setVisibility(View.GONE);
                iv_nod.setVisibility(View.VISIBLE);
                iv_noqita.setVisibility(View.VISIBLE);

                rl_qtEdit.setVisibility(View.GONE);
            }
        });
        rl_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_a.setVisibility(View.GONE);
                iv_b.setVisibility(View.GONE);
                iv_c.setVisibility(View.GONE);
                iv_d.setVisibility(View.VISIBLE);
                iv_qita.setVisibility(View.GONE);

                iv_noa.setVisibility(View.VISIBLE);
                iv_nob.setVisibility(View.VISIBLE);
                iv_noc.setVisibility(View.VISIBLE);
                iv_nod.setVisibility(View.GONE);
                iv_noqita.setVisibility(View.VISIBLE);

                rl_qtEdit.setVisibility(View.GONE);
            }
        });
    }
}
