/*
 * Drives IdentityAuthenticationActivity under Robolectric and plays the SDK's init callback by
 * hand. Each case types a name and ID number, taps the import button, then calls the
 * InitStateListener that the SdkInit shadow captured from CLLCSDKManager.init with a chosen code.
 * Because init is replaced, no licence request runs, and the listener reaches submit through a
 * static field. submit drains the main looper and returns the activity the screen started, or
 * null. The tests check that result against the latest toast.
 */
package com.example.zgwuliupingtai.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.chuanglan.cllc.CLLCSDKManager;
import com.chuanglan.cllc.listener.InitStateListener;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.my.IdentityAuthenticationActivity;
import com.example.zgwuliupingtai.activity.my.LivenessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * What IdentityAuthenticationActivity does once the SDK reports an init code, as the SDK would call
 * its listener: only 1000 leads on, to the name and ID format checks and then LivenessActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.chuanglan.cllc", shadows = IdentityFormatCheckTest.SdkInit.class)
public class IdentityFormatCheckTest {

    /** Keeps the listener that the screen hands to CLLCSDKManager.init. */
    @Implements(CLLCSDKManager.class)
    public static class SdkInit {
        /**
         * Static because Robolectric creates the shadow instance itself, so submit can reach the
         * listener without a reference to the shadow.
         */
        static InitStateListener listener;

        /**
         * Replaces the manager's init and records only the listener; context, appId and appKey are
         * dropped.
         */
        @Implementation
        protected void init(Context context, String appId, String appKey, InitStateListener stateListener) {
            listener = stateListener;
        }
    }

    /**
     * Each call builds a fresh activity, so successive calls in one test share only the static
     * listener and the toast record.
     */
    private Intent submit(String name, String cardNo, int initCode) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IdentityAuthenticationActivity screen =
                Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_card_no)).setText(cardNo);
        // Cleared before the click so that, if the click never reaches init, the callback below
        // fails on null instead of calling back into an earlier screen.
        SdkInit.listener = null;
        screen.findViewById(R.id.btn_import).performClick();
        // Calls back as the SDK would. The success message is sent only with 1000, and any other
        // code gets the failure message.
        SdkInit.listener.getInitStatus(initCode, initCode == 1000 ? "初始化成功" : "appId与appKey校验失败");
        // Runs whatever the callback posted to the main thread before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void onlyCode1000LeadsOn() throws Exception {
        // A code other than 1000 stops the flow before the format checks, even with a well-formed
        // name and number.
        assertNull(submit("张三", "370102199001011234", 1005));
        assertEquals("SDK初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badNameOrIdNumberIsRefused() throws Exception {
        // A one-character name, and below it a name with Latin letters and a digit, are both
        // refused with the name toast.
        assertNull(submit("张", "370102199001011234", 1000));
        assertEquals("身份证姓名不正确", ShadowToast.getTextOfLatestToast());
        assertNull(submit("Li3", "370102199001011234", 1000));
        assertEquals("身份证姓名不正确", ShadowToast.getTextOfLatestToast());
        // An 18-digit number whose month field is 13 is refused, and so is a 17-digit number one
        // digit short.
        assertNull(submit("张三", "370102199013011234", 1000));
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(submit("张三", "37010219900101123", 1000));
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validIdentityOpensLivenessWithSettings() throws Exception {
        // A name with a middle dot and a 15-digit number both pass, so the checks accept that
        // separator and the shorter number length.
        Intent liveness = submit("欧阳·娜娜", "110105491231002", 1000);
        assertEquals(LivenessActivity.class.getName(), liveness.getComponent().getClassName());
        Bundle extras = liveness.getExtras();
        assertEquals("欧阳·娜娜", extras.getString(LivenessActivity.NAME));
        assertEquals("110105491231002", extras.getString(LivenessActivity.CAR_NO));
        // These extras are fixed settings for LivenessActivity and do not depend on the input. No
        // token extra is passed.
        assertEquals("BLINK MOUTH NOD YAW", extras.getString(LivenessActivity.EXTRA_MOTION_SEQUENCE));
        assertEquals("multiImg", extras.getString(LivenessActivity.OUTTYPE));
        assertEquals("normal", extras.getString(LivenessActivity.COMPLEXITY));
        assertTrue(extras.getBoolean(LivenessActivity.SOUND_NOTICE));
        assertTrue(extras.getBoolean(LivenessActivity.IS_HACK));
        assertFalse(extras.containsKey("token"));
    }
}
