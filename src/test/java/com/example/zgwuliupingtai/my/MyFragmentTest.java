/*
 * Each test signs in a test user unless passed null, builds MainActivity, taps the My tab and
 * takes the view of the fragment tagged "getMaskFragment_2". The name line is read only after
 * waitFor sees text in it. Verified and unverified users differ in three identity views and in the
 * stored auth flag. Each entry on the tab is mapped to the screen its tap must start. The sign-out
 * dialog either clears the stored token and id and opens RegisterActivity, or leaves everything as
 * it was.
 */
package com.example.zgwuliupingtai.my;

import static com.example.zgwuliupingtai.my.MyKit.idle;
import static com.example.zgwuliupingtai.my.MyKit.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.zgwuliupingtai.MainActivity;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.TestSupport;
import com.example.zgwuliupingtai.activity.login.RegisterActivity;
import com.example.zgwuliupingtai.activity.my.CompleteInformationActivity;
import com.example.zgwuliupingtai.activity.my.DataStatisticsActivity;
import com.example.zgwuliupingtai.activity.my.FeedBaclActivity;
import com.example.zgwuliupingtai.activity.my.IdentityAuthenticationActivity;
import com.example.zgwuliupingtai.activity.my.MileageCalculateActivity;
import com.example.zgwuliupingtai.activity.my.OnlineServiceActivity;
import com.example.zgwuliupingtai.activity.my.OpinionsAndSuggestionsActivity;
import com.example.zgwuliupingtai.activity.my.PersonalInformationActivity;
import com.example.zgwuliupingtai.activity.my.RipeCarActivity;
import com.example.zgwuliupingtai.dialog.QuitLoginDialog;
import com.example.zgwuliupingtai.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The My tab, reached as a user does: the main screen, then the "我的" tab. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private View openMyTab(String mobile) {
        // A null mobile skips sign-in, so the tab opens with whatever login is already stored.
        if (mobile != null) {
            TestSupport.signIn(RuntimeEnvironment.getApplication(), mobile);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my).performClick();
        // Idling lets the work posted by the tab tap run before the fragment is looked up by its
        // tag.
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("getMaskFragment_2").getView();
    }

    private static TextView name(View tab) {
        return tab.findViewById(R.id.my_tv_number);
    }

    @Test
    public void verifiedUserSeesNameAndPhoneAndNoIdentityEntries() {
        View tab = openMyTab(TestSupport.VERIFIED);
        TestSupport.waitFor(() -> name(tab).getText().length() > 0);
        // The expected text is the name and the phone number joined by a single space.
        assertEquals("张三 13800000001", name(tab).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.my_ll_identity).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.my_rl_nomiddle).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.my_iv_renzheng).getVisibility());
        // A verified user is expected to leave "1" as the stored auth flag.
        assertEquals("1", SpUtils.getIsAuth(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void unverifiedUserSeesIdentityEntriesAndBadge() {
        View tab = openMyTab(TestSupport.UNVERIFIED);
        TestSupport.waitFor(() -> name(tab).getText().toString().endsWith("13800000002"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.my_ll_identity).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.my_rl_nomiddle).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.my_iv_renzheng).getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        View tab = openMyTab(TestSupport.UNVERIFIED);
        // Each pair holds a view id and the activity its tap must start, and two ids may lead to
        // the same screen.
        Object[][] entries = {
                {R.id.my_civ_tximg, PersonalInformationActivity.class},
                {R.id.my_ll_mileage, MileageCalculateActivity.class},
                {R.id.my_rl_nomileage, MileageCalculateActivity.class},
                {R.id.my_ll_identity, IdentityAuthenticationActivity.class},
                {R.id.my_rl_nomiddle, IdentityAuthenticationActivity.class},
                {R.id.my_rl_middle, CompleteInformationActivity.class},
                {R.id.my_ll_ripe, RipeCarActivity.class},
                {R.id.my_ll_data, DataStatisticsActivity.class},
                {R.id.my_ll_feedback, FeedBaclActivity.class},
                {R.id.my_ll_opinions, OpinionsAndSuggestionsActivity.class},
                {R.id.my_rl_feedback, OpinionsAndSuggestionsActivity.class},
                {R.id.my_ll_online, OnlineServiceActivity.class},
        };
        // This drains the intents started while the tab opened, so the first nextScreen() below
        // sees only the first tap's intent.
        MyKit.dropStartedScreens();
        for (Object[] e : entries) {
            tab.findViewById((Integer) e[0]).performClick();
            // nextScreen() consumes one intent, so a tap that started two screens would shift
            // every later comparison by one.
            assertEquals(((Class<?>) e[1]).getName(), nextScreen());
        }
    }

    @Test
    public void signOutClearsLoginAndOpensRegister() {
        View tab = openMyTab(TestSupport.VERIFIED);
        tab.findViewById(R.id.my_rl_quitlogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the sign-out dialog and must already be showing before its
        // buttons are tapped.
        assertTrue(dialog instanceof QuitLoginDialog && dialog.isShowing());
        // The queue is drained right before the confirm tap, so the RegisterActivity check sees
        // only what the confirm started.
        MyKit.dropStartedScreens();
        dialog.findViewById(R.id.dialog_quitlogin_tv_confirm).performClick();
        idle();
        // After confirming, both the token and the id are expected to be empty strings.
        assertEquals("", SpUtils.getToken(RuntimeEnvironment.getApplication()));
        assertEquals("", SpUtils.getId(RuntimeEnvironment.getApplication()));
        assertEquals(RegisterActivity.class.getName(), nextScreen());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelInTheSignOutDialogKeepsTheUserSignedIn() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        View tab = openMyTab(TestSupport.VERIFIED);
        String token = SpUtils.getToken(app);
        String id = SpUtils.getId(app);
        tab.findViewById(R.id.my_rl_quitlogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        MyKit.dropStartedScreens();
        dialog.findViewById(R.id.dialog_quitlogin_tv_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Null means the cancel tap started no screen at all.
        assertEquals(null, nextScreen());
        assertEquals(token, SpUtils.getToken(app));
        // The phone is read directly from the "zgwuliupingtai" preferences file in private mode
        // (0), next to the values read through SpUtils.
        assertEquals("13800000001", app.getSharedPreferences("zgwuliupingtai", 0).getString("phone", ""));
        assertEquals(id, SpUtils.getId(app));
        // Opened again with what is stored, the tab still gets the user from the server.
        View again = openMyTab(null);
        // The reopened tab must fill the name line again from the login still stored.
        TestSupport.waitFor(() -> name(again).getText().length() > 0);
        assertEquals("张三 13800000001", name(again).getText().toString());
    }
}
