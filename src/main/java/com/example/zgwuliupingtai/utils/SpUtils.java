/*
 * Static access to one private preferences file. It holds the login values (token, phone, id,
 * head, name, ID number, auth state) and the liveness settings. Every call goes through the
 * application context, and writes use apply, so they persist in the background. Logging out
 * removes only the login values.
 */
package com.example.zgwuliupingtai.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录信息、个人资料和活体检测设置（SharedPreferences）
 */
public class SpUtils {

    /**
     * Name of the preferences file; every key here lives in it.
     */
    private static final String SP_NAME = "zgwuliupingtai";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ID = "id";
    private static final String KEY_HEAD = "head";
    private static final String KEY_NAME = "name";
    private static final String KEY_BINDIDNUMBER = "bindidnumber";
    private static final String KEY_IS_AUTH = "is_auth";
    private static final String KEY_MUSIC_TIP = "music_tip_switch";
    private static final String KEY_HACK = "hack_state";
    private static final String KEY_COMPLEXITY = "complexity";
    private static final String KEY_OUTPUT_TYPE = "output_type";
    private static final String KEY_ACTION_SEQUENCE = "action_sequence";

    private static SharedPreferences sp(Context context) {
        // The application context means a passed Activity is not kept, and every caller reaches
        // the same file.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // apply returns at once and writes to disk later; reads right after still see the value in
        // memory.
        sp(context).edit().putString(key, value).apply();
    }

    //登录令牌
    public static void saveToken(Context context, String token) {
        putString(context, KEY_TOKEN, token);
    }

    public static String getToken(Context context) {
        // Returns "" when no token is stored, as after logout.
        return sp(context).getString(KEY_TOKEN, "");
    }

    //手机号
    public static void savePhoneCode(Context context, String phone) {
        putString(context, KEY_PHONE, phone);
    }

    public static String getPhoneCode(Context context) {
        return sp(context).getString(KEY_PHONE, "");
    }

    //用户id
    public static void saveId(Context context, String id) {
        putString(context, KEY_ID, id);
    }

    public static String getId(Context context) {
        return sp(context).getString(KEY_ID, "");
    }

    //头像
    public static void saveHead(Context context, String head) {
        putString(context, KEY_HEAD, head);
    }

    //真实姓名
    public static void saveName(Context context, String name) {
        putString(context, KEY_NAME, name);
    }

    //身份证号
    public static void saveBindidnumber(Context context, String idNumber) {
        putString(context, KEY_BINDIDNUMBER, idNumber);
    }

    //实名认证状态，"1" 为已认证
    public static void saveIsAuth(Context context, String isAuth) {
        putString(context, KEY_IS_AUTH, isAuth);
    }

    public static String getIsAuth(Context context) {
        // Unlike the other getters, this defaults to "0", so a user never saved reads as not
        // verified.
        return sp(context).getString(KEY_IS_AUTH, "0");
    }

    //活体检测设置
    public static boolean getMusicTipSwitch(Context context) {
        // Voice tips are on until a false value is stored.
        return sp(context).getBoolean(KEY_MUSIC_TIP, true);
    }

    public static boolean getHackState(Context context) {
        // This flag is also true by default.
        return sp(context).getBoolean(KEY_HACK, true);
    }

    public static String getComplexity(Context context, String defValue) {
        // The caller supplies the default, so each call site decides the value when nothing is
        // stored.
        return sp(context).getString(KEY_COMPLEXITY, defValue);
    }

    public static String getOutputType(Context context, String defValue) {
        return sp(context).getString(KEY_OUTPUT_TYPE, defValue);
    }

    public static String getActionSequence(Context context) {
        // Returns "" when no sequence is stored.
        return sp(context).getString(KEY_ACTION_SEQUENCE, "");
    }

    //退出登录：清除登录和个人信息
    public static void clearLoginInfo(Context context) {
        // Removes the seven login keys in one edit; the liveness settings stay for the next user.
        sp(context).edit()
                .remove(KEY_TOKEN)
                .remove(KEY_PHONE)
                .remove(KEY_ID)
                .remove(KEY_HEAD)
                .remove(KEY_NAME)
                .remove(KEY_BINDIDNUMBER)
                .remove(KEY_IS_AUTH)
                .apply();
    }
}
