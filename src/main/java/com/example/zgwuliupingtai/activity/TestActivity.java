/*
 * Displays the activity_test layout when created; it sets no listeners and keeps no state of its
 * own.
 */
package com.example.zgwuliupingtai.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zgwuliupingtai.R;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
