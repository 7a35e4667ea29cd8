/*
 * Robolectric tests of several small profile screens, each built by open, which runs the full
 * lifecycle through setup() and returns the activity. Main-looper time is advanced with idleFor to
 * drive the code countdown. Toasts are read through MyKit to check the empty-field messages, and
 * started screens are read with nextScreen. Other tests cover the stored head-image path, two
 * option groups that swap visibility, the back row of four plain screens, and the page the mileage
 * screen loads.
 */
package com.example.zgwuliupingtai.my;

import static com.example.zgwuliupingtai.my.MyKit.click;
import static com.example.zgwuliupingtai.my.MyKit.nextScreen;
import static com.example.zgwuliupingtai.my.MyKit.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.TestSupport;
import com.example.zgwuliupingtai.activity.my.AddRipeCarActivity;
import com.example.zgwuliupingtai.activity.my.AlterPhoneNumberActivity;
import com.example.zgwuliupingtai.activity.my.CompleteInformationActivity;
import com.example.zgwuliupingtai.activity.my.DataStatisticsActivity;
import com.example.zgwuliupingtai.activity.my.FeedBaclActivity;
import com.example.zgwuliupingtai.activity.my.MileageCalculateActivity;
import com.example.zgwuliupingtai.activity.my.OnlineServiceActivity;
import com.example.zgwuliupingtai.activity.my.PortraitEditorActivity;
import com.example.zgwuliupingtai.activity.my.RipeCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void alterPhoneCountsDownOnCodeRequest() {
        AlterPhoneNumberActivity a = open(AlterPhoneNumberActivity.class);
        click(a, R.id.alter_rl_getcodenumder);
        // Right after the click the label reads 60 seconds. 30 seconds of idle bring it to 30, and
        // 31 more (61 in all) run past the end, so it shows 重新获取.
        assertEquals("60秒", text(a, R.id.alter_tv_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒", text(a, R.id.alter_tv_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", text(a, R.id.alter_tv_time));
    }

    @Test
    public void alterPhoneChecksEachEmptyField() {
        AlterPhoneNumberActivity a = open(AlterPhoneNumberActivity.class);
        click(a, R.id.alter_bt_confirm);
        // With both fields empty, one click must toast both messages, so each is looked for in the
        // whole toast list.
        assertTrue(toasts().contains("请输入验证码"));
        assertTrue(toasts().contains("请输入要修改的手机号"));
        ((EditText) a.findViewById(R.id.alter_et_codenumder)).setText("123456");
        // Counting the toasts first lets the sublist below hold only the toasts from the second
        // click. With the code filled in, only the phone message may appear there.
        int before = toasts().size();
        click(a, R.id.alter_bt_confirm);
        assertEquals("请输入要修改的手机号", toasts().get(toasts().size() - 1));
        assertFalse(toasts().subList(before, toasts().size()).contains("请输入验证码"));
    }

    @Test
    public void portraitPicksStoresAndShowsHeadImage() throws Exception {
        PortraitEditorActivity a = open(PortraitEditorActivity.class);
        ImageView head = a.findViewById(R.id.portraiteditor_iv_head);
        Drawable before = head.getDrawable();
        String path = MyKit.pickImage(a, head);
        // The picked path must be stored under the key head in the private zgwuliupingtai
        // preferences file.
        assertEquals(path, a.getSharedPreferences("zgwuliupingtai", Context.MODE_PRIVATE).getString("head", null));
        // Comparing against the drawable held before the pick proves the image was replaced, not
        // merely that one exists. The image loads later, so the check is polled.
        TestSupport.waitFor(() -> head.getDrawable() != null && head.getDrawable() != before);
    }

    @Test
    public void ripeCarOpensAddScreenFromBothEntries() {
        RipeCarActivity a = open(RipeCarActivity.class);
        click(a, R.id.ripe_rl_add);
        assertEquals(AddRipeCarActivity.class.getName(), nextScreen());
        click(a, R.id.ripe_bt_add);
        assertEquals(AddRipeCarActivity.class.getName(), nextScreen());
    }

    @Test
    public void completeInformationSwapsOptionGroups() {
        CompleteInformationActivity a = open(CompleteInformationActivity.class);
        // Clicking this entry hides complete_ll_xuanxiang and shows complete_ll_xuanxiang2; the
        // second click reverses this, so the order of the clicks fixes the expected values.
        click(a, R.id.complete_ll_gongsimingpian);
        assertEquals(View.GONE, a.findViewById(R.id.complete_ll_xuanxiang).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.complete_ll_xuanxiang2).getVisibility());
        click(a, R.id.complete_ll_yingyezhizhao);
        assertEquals(View.VISIBLE, a.findViewById(R.id.complete_ll_xuanxiang).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.complete_ll_xuanxiang2).getVisibility());
    }

    @Test
    public void plainScreensOpenAndCloseWithBack() {
        // Each entry pairs a screen class with the id of its back row, and the casts in the loop
        // depend on that order.
        Object[][] screens = {
                {FeedBaclActivity.class, R.id.feedback_rl_back},
                {OnlineServiceActivity.class, R.id.online_rl_back},
                {DataStatisticsActivity.class, R.id.data_rl_back},
                {AddRipeCarActivity.class, R.id.addripe_rl_back},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = open((Class<? extends Activity>) s[0]);
            // isShown needs the view and all its ancestors to be visible, so the back row must be
            // on screen, not merely in the layout.
            assertTrue(a.findViewById((Integer) s[1]).isShown());
            click(a, (Integer) s[1]);
            // The message names the class, so a failure points to the screen that stayed open.
            assertTrue(s[0] + " stays open", a.isFinishing());
        }
    }

    @Test
    public void mileageOpensItsPageTitled() {
        MileageCalculateActivity a = open(MileageCalculateActivity.class);
        assertEquals("里程计算", text(a, R.id.action_tv_title));
        WebView web = a.findViewById(R.id.mileage_wedview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("r=member.licheng"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
