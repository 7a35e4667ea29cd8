package com.example.zgwuliupingtai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.TestActivity;
import com.example.zgwuliupingtai.activity.login.SendCodeActivity;
import com.example.zgwuliupingtai.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** MyApplication's start-up, SendCodeActivity's field check and TestActivity's layout. */
@RunWith(RobolectricTestRunner.class)
public class StartUpScreensTest {

    @Test
    public void applicationStartsJPushAndWeChat() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(JPushInterface.isInited());
        assertTrue(JPushInterface.isDebugMode());
        boolean wxReceiver = false;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            wxReceiver |= w.intentFilter.hasAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        }
        assertTrue(wxReceiver);
    }

    @Test
    public void sendCodeChecksItsField() {
        SendCodeActivity activity = Robolectric.buildActivity(SendCodeActivity.class).setup().get();
        activity.findViewById(R.id.sendcode_bt_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入验证码", RegisterActivityTest.toast());

        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.sendcode_et_a)).setText("123456");
        activity.findViewById(R.id.sendcode_bt_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        activity.findViewById(R.id.sendcode_rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testActivityShowsItsLayout() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertEquals("测试页面", ((TextView) root.getChildAt(0)).getText().toString());
    }
}
