/*
 * Runs the login screens against the server TestSupport.server starts. SMS codes are read back
 * through TestSupport.smsCode, and answers arrive asynchronously, so the tests poll for toasts and
 * stored values. RegisterActivity needs a number, a code and the consent span ticked before it
 * signs in. Success stores the token, the user id and the phone number in the zgwuliupingtai
 * preferences, sets the push alias and opens MainActivity. With an expired token, the My tab leads
 * to SendCodeActivity, which sends a code when opened and signs in the same way. Each agreement
 * link opens AgreementDetailActivity on its own page.
 */
package com.example.zgwuliupingtai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zgwuliupingtai.MainActivity;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.TestSupport;
import com.example.zgwuliupingtai.activity.login.AgreementDetailActivity;
import com.example.zgwuliupingtai.activity.login.RegisterActivity;
import com.example.zgwuliupingtai.activity.login.SendCodeActivity;
import com.example.zgwuliupingtai.utils.SpUtils;
import com.example.zgwuliupingtai.view.UrAgreementTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/**
 * RegisterActivity: asking for an SMS code, signing in with it, and the agreement links; signing in
 * again on SendCodeActivity after the login expired.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        // A fresh screen for each test, built after the server is started.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper so work posted by the click runs before the test goes on. Server
     * answers still need waitToast or waitFor.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the latest toast; ToastUtils puts its text in the toast's own view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Falls back to ShadowToast's text when there is no toast, no custom view, or no TextView
        // with android.R.id.message inside it.
        View message = t == null || t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls until the latest toast shows exactly this text, because the toasts that follow server
     * answers come later.
     */
    private void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(toast()));
    }

    /**
     * Types the number, asks for a code, waits for the sent toast, then reads the code the server
     * issued for that number. It fails if none was issued.
     */
    private String requestCode(String mobile) {
        type(R.id.registwe_et_phonecode, mobile);
        click(R.id.registwe_rl_getcodenumder);
        waitToast("验证码已发送");
        String code = TestSupport.smsCode(mobile);
        assertNotNull(code);
        return code;
    }

    /** Ticks the consent box at the start of the agreement line. */
    private void agree() {
        // The consent box is the clickable span at offset 0 of the agreement text.
        UrAgreementTextView tv = activity.findViewById(R.id.tv_agreement);
        ((Spanned) tv.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(tv);
    }

    @Test
    public void emptyFieldsAreRefused() {
        // With no number, the code request is refused. With a number but no code, sign-in is
        // refused and nothing is started.
        click(R.id.registwe_rl_getcodenumder);
        waitToast("请输入手机号");
        type(R.id.registwe_et_phonecode, TestSupport.VERIFIED);
        click(R.id.register_rl_go);
        waitToast("请输入验证码");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signInWithPrintedCodeStoresLoginAndOpensMain() {
        String code = requestCode(TestSupport.VERIFIED);
        type(R.id.registwe_et_a, code);
        click(R.id.register_rl_go);
        // Without consent, sign-in is refused and no token is stored.
        waitToast("请先阅读并同意协议");
        assertEquals("", SpUtils.getToken(activity));
        agree();
        click(R.id.register_rl_go);
        // The token is stored only after the server answers, so the test polls for it.
        TestSupport.waitFor(() -> !SpUtils.getToken(activity).isEmpty());

        assertEquals("1", SpUtils.getId(activity));
        SharedPreferences prefs = activity.getSharedPreferences("zgwuliupingtai", 0);
        // The phone number is looked for among the stored values, whatever its key.
        assertTrue(prefs.getAll().containsValue(TestSupport.VERIFIED));
        // The push alias is set to the user id, with sequence 3600.
        assertEquals("1", JPushInterface.getAlias());
        assertEquals(3600, JPushInterface.getAliasSequence());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefusedByServer() {
        String code = requestCode(TestSupport.UNVERIFIED);
        // Chooses a code that differs from the issued one: 111111 if the issued code was 000000,
        // otherwise 000000.
        type(R.id.registwe_et_a, code.equals("000000") ? "111111" : "000000");
        agree();
        click(R.id.register_rl_go);
        waitToast("验证码错误或已过期");

        assertEquals("", SpUtils.getToken(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void expiredLoginSignsInAgainOnTheCodeScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Signs in with the server, then replaces the token with a value the server did not issue.
        TestSupport.signIn(app, TestSupport.VERIFIED);
        SpUtils.saveToken(app, "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The My tab's request with the stale token leads MainActivity to start SendCodeActivity,
        // which the test waits for.
        main.findViewById(R.id.my).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SendCodeActivity.class.getName(), next.getComponent().getClassName());

        SendCodeActivity codeScreen = Robolectric.buildActivity(SendCodeActivity.class, next).setup().get();
        // Opening the code screen sends a code on its own, so no request button is pressed.
        waitToast("验证码已发送");
        String code = TestSupport.smsCode(TestSupport.VERIFIED);
        codeScreen.findViewById(R.id.sendcode_bt_login).performClick();
        // An empty code field is refused.
        waitToast("请输入验证码");
        EditText field = codeScreen.findViewById(R.id.sendcode_et_a);
        field.setText(code.equals("000000") ? "111111" : "000000");
        codeScreen.findViewById(R.id.sendcode_bt_login).performClick();
        waitToast("验证码错误或已过期");
        // A wrong code leaves the stale token in place.
        assertEquals("expired", SpUtils.getToken(app));

        field.setText(code);
        codeScreen.findViewById(R.id.sendcode_bt_login).performClick();
        // The right code replaces the stale token with a new one and opens MainActivity.
        TestSupport.waitFor(() -> !"expired".equals(SpUtils.getToken(app)));
        assertEquals("1", SpUtils.getId(app));
        Intent home = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity again = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        again.findViewById(R.id.my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The My fragment is found by its tag. Its number field fills after the profile request,
        // showing the name and the phone number.
        TextView name = again.getSupportFragmentManager().findFragmentByTag("getMaskFragment_2").getView()
                .findViewById(R.id.my_tv_number);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("张三 13800000001", name.getText().toString());
        // The back control finishes the code screen.
        codeScreen.findViewById(R.id.sendcode_rl_back).performClick();
        assertTrue(codeScreen.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheirDetail() {
        UrAgreementTextView tv = activity.findViewById(R.id.tv_agreement);
        Spanned text = (Spanned) tv.getText();
        String[] names = activity.getResources().getStringArray(R.array.login_agreement_names);
        // The expected page ids, in the order of login_agreement_names. agreementType is the
        // link's index as a string, from "0" up.
        String[] pageIds = {"22", "20", "19", "21"};
        for (int i = 0; i < names.length; i++) {
            // Each link is found at the first occurrence of its name in the text, and the span at
            // that offset is clicked.
            int at = text.toString().indexOf(names[i]);
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tv);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(AgreementDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(i), next.getStringExtra("agreementType"));

            AgreementDetailActivity detail = Robolectric.buildActivity(AgreementDetailActivity.class, next)
                    .setup().get();
            String url = shadowOf((WebView) detail.findViewById(R.id.wv_agreement)).getLastLoadedUrl();
            assertTrue(url, url.endsWith("r=diypage&id=" + pageIds[i]));
        }
        // The consent checkbox only toggles; it opens nothing.
        text.getSpans(0, 1, ClickableSpan.class)[0].onClick(tv);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
