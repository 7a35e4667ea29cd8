/*
 * Before each test a verified user is signed in and the feedback screen is built. The tests type
 * into its fields, tap submit, and check both the toasts and the feedback list held by the test
 * server. A full submission must add an entry with the user id and the three typed fields. An
 * empty opinion must show only its field message and leave the server's count unchanged.
 */
package com.example.zgwuliupingtai.my;

import static com.example.zgwuliupingtai.my.MyKit.click;
import static com.example.zgwuliupingtai.my.MyKit.toasts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.TestSupport;
import com.example.zgwuliupingtai.activity.my.OpinionsAndSuggestionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OpinionsAndSuggestionsTest {
    private OpinionsAndSuggestionsActivity screen;

    @Before
    public void open() {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), TestSupport.VERIFIED);
        screen = Robolectric.buildActivity(OpinionsAndSuggestionsActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void feedbackLandsOnServerAndItsMessageIsShown() {
        type(R.id.opinions_et_context, "装货地址希望能保存常用地点");
        type(R.id.opinions_et_name, "张先生");
        type(R.id.opinions_et_numbercode, "13800000001");
        click(screen, R.id.opinions_rl_submit);
        TestSupport.waitFor(() -> toasts().contains("提交成功，感谢您的反馈"));
        List<Map<String, String>> stored = TestSupport.server().feedback();
        // Reading the last entry means feedback stored before this test does not affect the check.
        Map<String, String> last = stored.get(stored.size() - 1);
        assertEquals("1", last.get("uid"));
        assertEquals("装货地址希望能保存常用地点", last.get("text"));
        assertEquals("张先生", last.get("name"));
        assertEquals("13800000001", last.get("mobile"));
    }

    @Test
    public void emptyOpinionShowsItsMessageAndIsNotSent() throws InterruptedException {
        type(R.id.opinions_et_name, "张先生");
        type(R.id.opinions_et_numbercode, "13800000001");
        // The count is taken before the tap, so the later comparison shows that nothing new was
        // stored.
        int stored = TestSupport.server().feedback().size();
        click(screen, R.id.opinions_rl_submit);
        // nothing is sent: no reply follows the field's message, and the server stores nothing
        Thread.sleep(500);
        // The sleep gives any request time to answer, and idling then runs whatever it posted, so
        // a reply toast would appear in the list below.
        shadowOf(Looper.getMainLooper()).idle();
        // The list must match exactly, so any second toast, such as a server reply, fails the
        // test.
        assertEquals(List.of("请填写您的宝贵意见"), toasts());
        assertEquals(stored, TestSupport.server().feedback().size());
    }
}
