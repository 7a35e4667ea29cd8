/*
 * Splash screen: shows a full-screen layout for one second, then opens RegisterActivity if no
 * token is stored or MainActivity if one is, and finishes itself. The token checked is the one
 * RegisterActivity.signedIn saves after a successful login.
 */
package com.example.zgwuliupingtai.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zgwuliupingtai.MainActivity;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.utils.SpUtils;

public class StartPageActivityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String token = SpUtils.getToken(this);
        // A null or empty token both count as not signed in.
        if(TextUtils.isEmpty(token)){
            //延迟一秒启动RegisterActivity
            new Thread() {
                // The wait runs on a plain background thread, so the UI thread is not blocked.
                // startActivity and finish are then called from that thread.
                public void run() {
                    try {
                        // If sleep is interrupted, the catch only prints the stack trace. No next
                        // screen opens and this activity stays up.
                        sleep(1000);
                        Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }else {
            new Thread() {
                public void run() {
                    try {
                        // Same one-second wait, but with a stored token the user goes straight to
                        // MainActivity with no login step.
                        sleep(1000);
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }
}
