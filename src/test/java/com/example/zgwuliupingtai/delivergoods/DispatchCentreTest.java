/*
 * Robolectric tests for the dispatch area of MainActivity's deliver tab, each started through
 * startMain from DeliverTestBase. The three sub-tab rows swap child pages inside the tab fragment.
 * page() finds those pages by searching the activity's fragments and one level of their child
 * fragments, and shown() and colour() then read each page's visibility and each label's colour.
 * The other tests cover the dispatch centre's banner, its rotating notice lines, the help dialog
 * and the call button, and check that a user the server reports as unverified is sent to identity
 * authentication.
 */
package com.example.zgwuliupingtai.delivergoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zgwuliupingtai.MainActivity;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.TestSupport;
import com.example.zgwuliupingtai.activity.my.IdentityAuthenticationActivity;
import com.example.zgwuliupingtai.fragment.delivergoods.DespatchingCenter;
import com.example.zgwuliupingtai.fragment.delivergoods.PermanentSupplyofGoods;
import com.example.zgwuliupingtai.fragment.delivergoods.TheDeliveryHistory;
import com.example.zgwuliupingtai.utils.SpUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispatchCentreTest extends DeliverTestBase {
    /**
     * Expected label colours as opaque ARGB ints: the selected sub-tab's label is ORANGE and every
     * other label is WHITE, compared against TextView.getCurrentTextColor.
     */
    private static final int ORANGE = 0xFFFF7A1E, WHITE = 0xFFFFFFFF;

    /**
     * Sub-pages live in a tab fragment's child manager, so the search covers the activity's
     * fragments and then the children of each, one level deep. The first instance of type wins,
     * and null comes back when none matches, for example before that sub-tab has ever been opened.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            all.addAll(tab.getChildFragmentManager().getFragments());
        }
        for (Fragment f : all) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static boolean shown(Fragment f) {
        // Accepts null, so an absent page simply counts as not shown. View.isShown also requires
        // every ancestor to be visible, so a page inside a hidden tab is not shown either.
        return f != null && f.isAdded() && !f.isHidden() && f.getView() != null && f.getView().isShown();
    }

    private static int colour(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void subTabsSwitchPagesAndRestyle() {
        MainActivity main = startMain("1");
        assertTrue(shown(page(main, DespatchingCenter.class)));

        click(main, R.id.deliver_rl_fahuols);
        assertTrue(shown(page(main, TheDeliveryHistory.class)));
        assertFalse(shown(page(main, DespatchingCenter.class)));
        assertEquals(ORANGE, colour(main, R.id.deliver_tv_fahuols));
        assertEquals(WHITE, colour(main, R.id.deliver_tv_fahuoz));

        click(main, R.id.deliver_rl_changfahy);
        PermanentSupplyofGoods goods = page(main, PermanentSupplyofGoods.class);
        assertTrue(shown(goods));
        assertFalse(shown(page(main, TheDeliveryHistory.class)));
        assertEquals(ORANGE, colour(main, R.id.deliver_tv_changfahy));
        assertEquals(WHITE, colour(main, R.id.deliver_tv_fahuols));
        RecyclerView list = goods.getView().findViewById(R.id.permanentsupplyof_recycler);
        // The permanent-supply page starts with no rows for this user.
        assertEquals(0, list.getAdapter().getItemCount());

        // Back to the first page: the same instance is shown again, not a new one.
        DespatchingCenter first = page(main, DespatchingCenter.class);
        click(main, R.id.deliver_rl_fahuoz);
        assertTrue(shown(first));
        assertFalse(shown(goods));
        assertEquals(ORANGE, colour(main, R.id.deliver_tv_fahuoz));
        assertEquals(WHITE, colour(main, R.id.deliver_tv_changfahy));

        // The tab's view is destroyed and made again: the same page shows in the new view.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("getMaskFragment_0");
        // commitNow runs each transaction at once: detach destroys the tab's view and attach
        // builds a new one, so the checks below see the rebuilt hierarchy.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        idle();
        // The first page's view must now sit inside the new deliver_fl container; assertSame
        // compares the container instances themselves, not just their ids.
        assertSame(tab.getView().findViewById(R.id.deliver_fl), first.getView().getParent());
        assertTrue(shown(first));
    }

    @Test
    public void dispatchCentreShowsBannerLinesHelpAndCall() {
        MainActivity main = startMain("1");
        Banner banner = main.findViewById(R.id.banner);
        assertEquals(3, banner.getRealCount());
        TextSwitcher lines = main.findViewById(R.id.tvDownUpTextSwitcher);
        assertEquals("王**先生，刚发往了一件至上海的包裹。", ((TextView) lines.getCurrentView()).getText().toString());
        // The first notice line shows at once; await then waits for the switcher to rotate to the
        // second line.
        await(() -> "孙*先生，刚发往了一件至北京的包裹。".equals(((TextView) lines.getCurrentView()).getText().toString()));

        click(main, R.id.btn_2);
        Dialog help = latestDialog();
        assertTrue(help.isShowing());
        assertEquals("提示", ((TextView) help.findViewById(R.id.custom_tv_title)).getText().toString());
        assertTrue(((TextView) help.findViewById(R.id.custom_tv_message)).getText().toString().startsWith("不需要。"));
        clickInDialog("我知道了");
        assertFalse(help.isShowing());

        click(main, R.id.btn_4);
        // getNextStartedActivity removes the intent from the queue. The call button only opens the
        // dialer with a tel: URI; it does not place the call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
    }

    @Test
    public void unverifiedUserIsSentToIdentityCheck() {
        // signIn returns the login reply's fields; index 0 is saved as the token and index 2 as
        // the user id.
        String[] login = server.signIn(TestSupport.UNVERIFIED);
        SpUtils.saveToken(context, login[0]);
        SpUtils.saveId(context, login[2]);
        // A stale "1" from an earlier session is replaced by the server's answer on resume.
        SpUtils.saveIsAuth(context, "1");
        MainActivity main = startMain("0");
        // With the stored flag replaced by the server's unverified answer, the first activity the
        // despatch button starts is identity authentication.
        click(main, R.id.despatchingcenter_bt_despatching);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IdentityAuthenticationActivity.class.getName(), next.getComponent().getClassName());
    }
}
