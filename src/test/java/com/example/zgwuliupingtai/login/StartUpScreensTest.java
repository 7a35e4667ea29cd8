/*
 * Robolectric boots the app's own application class, and the three tests check the running app.
 * The first checks that start-up initialised JPush in debug mode and registered a receiver for the
 * WeChat refresh action. The second checks that TestActivity's layout begins with the expected
 * label. The third checks that the agreement screen's back bar starts exactly one status-bar
 * height below the window top once that inset is applied.
 */
package com.example.zgwuliupingtai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zgwuliupingtai.R;
import com.blankj.utilcode.util.BarUtils;
import com.example.zgwuliupingtai.activity.TestActivity;
import com.example.zgwuliupingtai.activity.login.AgreementDetailActivity;
import com.example.zgwuliupingtai.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * MyApplication's start-up, TestActivity's layout and the agreement screen's title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpScreensTest {

    @Test
    public void applicationStartsJPushAndWeChat() {
        // Robolectric creates the application class named in the manifest, so this fails if the
        // manifest names another class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(JPushInterface.isInited());
        assertTrue(JPushInterface.isDebugMode());
        boolean wxReceiver = false;
        // The OR-assignment keeps the flag true once any registered filter carries the action, so
        // the receivers' order does not matter.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            wxReceiver |= w.intentFilter.hasAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        }
        assertTrue(wxReceiver);
    }

    @Test
    public void testActivityShowsItsLayout() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root of the layout passed to
        // setContentView, and the label is expected as that root's first child.
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertEquals("测试页面", ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    public void agreementTitleBarStaysBelowTheStatusBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementDetailActivity.class)
                .putExtra("agreementType", "0");
        AgreementDetailActivity activity = Robolectric.buildActivity(AgreementDetailActivity.class, intent)
                .setup().get();
        // A device hands the window the status bar's height as its top inset.
        int bar = BarUtils.getStatusBarHeight();
        View decor = activity.getWindow().getDecorView();
        // Only the status-bar inset is set, with the bar height on top and zero on the other three
        // sides.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, bar, 0, 0)).build());
        // Exact 1080 by 1920 specs force a full measure and layout pass, so getLocationInWindow
        // reports real positions.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        activity.findViewById(R.id.agreement_rl_back).getLocationInWindow(at);
        // This is checked so that the next assertion cannot pass as 0 equals 0 when the status bar
        // has no height.
        assertTrue(bar > 0);
        assertEquals(bar, at[1]);
    }
}
