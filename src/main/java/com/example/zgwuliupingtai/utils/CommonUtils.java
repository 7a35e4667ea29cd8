/*
 * Holds static helpers: debug logging under one tag, opening the dialer with the service number,
 * and joining liveness actions into one string.
 */
package com.example.zgwuliupingtai.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.example.zgwuliupingtai.R;

import java.util.List;

/**
 * 通用工具：日志、联系客服、活体动作序列
 */
public class CommonUtils {

    private static final String TAG = "zgwuliupingtai";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    //联系客服：打开拨号界面并填入客服电话
    public static void callPhone(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills in the dialer, so the user still places the call and no call
        // permission is needed.
        intent.setData(Uri.parse("tel:" + activity.getString(R.string.login_service_phone)));
        activity.startActivity(intent);
    }

    //动作列表转为以空格分隔的序列，如 "BLINK MOUTH NOD YAW"
    public static String getActionSequence(List<String> list) {
        // Example: ["BLINK", "NOD"] gives "BLINK NOD". An empty list gives "" and a null list
        // throws.
        StringBuilder builder = new StringBuilder();
        for (String action : list) {
            // The separator goes only between entries, so there is no leading or trailing space.
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(action);
        }
        return builder.toString();
    }
}
