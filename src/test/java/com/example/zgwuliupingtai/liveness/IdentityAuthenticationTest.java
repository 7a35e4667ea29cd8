/*
 * Walks one unverified user from MainActivity's My tab into IdentityAuthenticationActivity, then
 * taps btn_import repeatedly and checks each refusal in turn. First come empty fields, then a
 * camera permission request after the name and ID number are saved, then a too-quick repeat, then
 * a storage permission request. Last, a waiting dialog is shown and ended by the SDK's
 * initialisation failure. click() idles the main looper after each tap and clickLater() first
 * sleeps past the one-second guard, so the order of taps and sleeps matters.
 */
package com.example.zgwuliupingtai.liveness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.example.zgwuliupingtai.MainActivity;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.TestSupport;
import com.example.zgwuliupingtai.activity.my.IdentityAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Identity verification as the seeded unverified user does it, from the My tab to the liveness
 * SDK's licence check, which refuses here.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthenticationTest {

    private IdentityAuthenticationActivity screen;

    private void click() {
        screen.findViewById(R.id.btn_import).performClick();
        // Idling runs posted work, so toasts and permission requests exist by the time the next
        // line asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen refuses taps within a second of the last accepted one (wall clock). */
    private void clickLater() throws InterruptedException {
        // 1100 ms leaves a margin over the one-second guard.
        Thread.sleep(1100);
        click();
    }

    private String[] lastPermissionRequest() {
        // Robolectric records the last requestPermissions call, and its array is checked as a
        // whole.
        return shadowOf(screen).getLastRequestedPermission().requestedPermissions;
    }

    @Test
    public void verificationRunsToTheLicenceRefusal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app, TestSupport.UNVERIFIED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my).performClick();
        // The row exists only after the My tab's page is shown, so the wait checks both
        // conditions.
        TestSupport.waitFor(() -> main.findViewById(R.id.my_ll_identity) != null
                && main.findViewById(R.id.my_ll_identity).isShown());
        main.findViewById(R.id.my_ll_identity).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(IdentityAuthenticationActivity.class.getName(), opened.getComponent().getClassName());
        // The screen is built from the intent MainActivity started, so it gets the same extras.
        screen = Robolectric.buildActivity(IdentityAuthenticationActivity.class, opened).setup().get();

        click();
        assertEquals(app.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_name)).setText("李四");
        ((EditText) screen.findViewById(R.id.et_card_no)).setText("11010519491231002X");
        // With both fields set, the tap saves them to the zgwuliupingtai preferences and asks for
        // the camera first.
        clickLater();
        SharedPreferences sp = app.getSharedPreferences("zgwuliupingtai", 0);
        assertEquals("李四", sp.getString("name", null));
        assertEquals("11010519491231002X", sp.getString("bindidnumber", null));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, lastPermissionRequest());

        // There is no sleep here: within a second of the last tap, the screen refuses with a
        // toast.
        click();
        assertEquals("不要重复点击", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        clickLater();
        // With the camera granted, the next missing permission, storage, is requested.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, lastPermissionRequest());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(1100);
        screen.findViewById(R.id.btn_import).performClick(); // the refusal waits on the main looper
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // The licence check may take a while, hence the 20-second limit; the waiting dialog closes
        // once the check fails.
        TestSupport.waitFor(() -> "SDK初始化失败".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertFalse(waiting.isShowing());
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNull("only permission requests", i.getComponent());
        }
    }
}
