/*
 * Tests of the payment screen and the WeChat result screen under Robolectric. Before each test a
 * verified user is signed in and order id "102" is stored, and then PayActivity is built through
 * setup. The WeChat SDK's log is sent into sdkLog, and counting its lines shows whether an app id
 * reached the SDK and whether a request was refused. WXPayEntryActivity is driven by intents built
 * like WeChat's reply, and an EventBus subscriber records the PayEvent ids that are posted. Each
 * click idles the main looper so that work posted by the click runs before the assertions.
 */
package com.example.zgwuliupingtai.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.TestSupport;
import com.example.zgwuliupingtai.activity.orderform.PayActivity;
import com.example.zgwuliupingtai.event.PayEvent;
import com.example.zgwuliupingtai.utils.SpUtil;
import com.example.zgwuliupingtai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.utils.ILog;
import com.tencent.mm.opensdk.utils.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * PayActivity's choice of method, the prepay order handed to the real WeChat SDK (which finds no
 * WeChat app here and sends nothing), and WXPayEntryActivity's handling of WeChat's PayResp.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /** What the WeChat SDK logs: the app ids it is given and whether a request went out. */
    private final List<String> sdkLog = Collections.synchronizedList(new ArrayList<>());
    /**
     * The controller is kept so tearDown can destroy the activity it built.
     */
    private ActivityController<PayActivity> controller;
    private PayActivity pay;

    @Before
    public void setUp() {
        // The logger is set before the activity is built so SDK lines logged during setup are
        // captured too; every level goes into the same list.
        Log.setLogImpl(new ILog() {
            public void v(String tag, String msg) { sdkLog.add(msg); }
            public void d(String tag, String msg) { sdkLog.add(msg); }
            public void i(String tag, String msg) { sdkLog.add(msg); }
            public void w(String tag, String msg) { sdkLog.add(msg); }
            public void e(String tag, String msg) { sdkLog.add(msg); }
        });
        TestSupport.signIn(RuntimeEnvironment.getApplication(), TestSupport.VERIFIED);
        // The order id is stored before setup, so it is already in place when the activity starts;
        // "102" is the order whose status the WeChat test later checks.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).setStringValue("order_id", "102");
        controller = Robolectric.buildActivity(PayActivity.class).setup();
        pay = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // Detaches this test's logger from the SDK so later tests do not write into this
        // instance's list.
        Log.setLogImpl(null);
    }

    private void click(View view) {
        view.performClick();
        // Runs everything posted to the main looper by the click before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long count(String prefix) {
        // Streaming over a synchronized list needs the list's own lock held, as
        // Collections.synchronizedList requires for iteration.
        synchronized (sdkLog) {
            // Matching is by prefix, so count("createWXAPI") counts calls with any app id.
            return sdkLog.stream().filter(s -> s.startsWith(prefix)).count();
        }
    }

    /** The SDK was handed the platform's app id (seed wx_appid) and refused to send, `times` times. */
    private boolean sdkGotServerOrder(int times) {
        // Uses at least rather than exactly, so extra log lines do not fail the check; with times
        // 1, one matching createWXAPI line and one "sendReq failed" line are enough.
        return count("createWXAPI, appId = wxa1b2c3d4e5f60001") >= times && count("sendReq failed") >= times;
    }

    @Test
    public void alipayOnlyShowsItsToast() {
        // Confirm pressed with no method chosen shows no toast at all.
        click(pay.findViewById(R.id.pay_bt_define));
        assertNull(ShadowToast.getTextOfLatestToast());

        click(pay.findViewById(R.id.pay_rl_wx));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_iv_wx_x).getVisibility());
        click(pay.findViewById(R.id.pay_rl_zfb));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_iv_zfb_x).getVisibility());
        // Choosing one method shows its tick and hides the other method's tick.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_iv_wx_x).getVisibility());
        click(pay.findViewById(R.id.pay_bt_define));
        assertEquals("支付宝支付", ShadowToast.getTextOfLatestToast());
        // The Alipay path never creates a WeChat API.
        assertEquals(0, count("createWXAPI"));
    }

    @Test
    public void weChatPrepayOrderReachesSdkAndStaysUnpaid() {
        click(pay.findViewById(R.id.pay_rl_wx));
        click(pay.findViewById(R.id.pay_bt_define));
        // The SDK condition is polled through waitFor rather than asserted once.
        TestSupport.waitFor(() -> sdkGotServerOrder(1));
        // No WeChat app: the SDK sends nothing and no pay result comes back.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        // Order 102 keeps status "0" on the server because no pay result came back.
        assertEquals("0", TestSupport.server().order("102").get("status"));
    }

    /** An intent as WeChat sends it back to the app's WXPayEntryActivity. */
    private Intent fromWeChat(int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        Bundle bundle = new Bundle();
        // toBundle writes the PayResp fields into the Bundle, which becomes the intent's extras.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=wx";
        int sdkVersion = 0x27000D00;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return intent;
    }

    public static class EventRecorder {
        /**
         * The id of each PayEvent received, in the order the events were posted.
         */
        final List<Integer> ids = new ArrayList<>();

        @Subscribe
        public void on(PayEvent event) {
            ids.add(event.id);
        }
    }

    @Test
    public void freightPaidPostsEventAndOffersInsurance() {
        EventRecorder recorder = new EventRecorder();
        // Registered before the activity is built so an event posted during setup is seen; the
        // finally block unregisters it so a failed assertion cannot leave it on the shared default
        // bus.
        EventBus.getDefault().register(recorder);
        try {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                    fromWeChat(0, "YunFeiPay")).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("运费支付成功", ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
            // Exactly one event is posted, and its id is 0, the errCode of the freight result.
            assertEquals(Collections.singletonList(0), recorder.ids);

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("是否购买保险？",
                    ((TextView) dialog.findViewById(R.id.custom_tv_message)).getText().toString());
            // Pressing yes closes the dialog and starts the insurance payment.
            click(dialog.findViewById(R.id.custom_bt_yes));
            assertFalse(dialog.isShowing());
            // The insurance prepay order (member.wxpaybx) goes to the SDK as well.
            TestSupport.waitFor(() -> sdkGotServerOrder(1));
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }

    @Test
    public void cancelledOrFailedResultsOfferNoInsurance() {
        EventRecorder recorder = new EventRecorder();
        EventBus.getDefault().register(recorder);
        try {
            Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(-2, "YunFeiPay")).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
            Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(-1, "YunFeiPay")).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("运费支付错误", ShadowToast.getTextOfLatestToast());
            // An insurance result posts nothing.
            Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(0, "BaoXianPay")).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("保费支付成功", ShadowToast.getTextOfLatestToast());

            // Only the two freight results post events, and their ids equal the errCodes in order;
            // the insurance result adds nothing.
            assertEquals(Arrays.asList(-2, -1), recorder.ids);
            // No dialog is shown, because none of these results is a successful freight payment.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }
}
