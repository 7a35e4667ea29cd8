/*
 * Robolectric tests of the refund-reason screen and four state fragments. The refund test opens
 * BackMoneyActivity from OkOrderformActivity and clicks each of the five reason rows in turn. Each
 * time, only the clicked row may show its picked image, and the free-text box may show only for
 * 其他. show hosts a fragment in a bare FragmentActivity and returns its list after checking that a
 * layout manager is set. The first fragment's row is then checked against order 101.
 */
package com.example.zgwuliupingtai.orderform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.orderform.BackMoneyActivity;
import com.example.zgwuliupingtai.activity.orderform.OkOrderformActivity;
import com.example.zgwuliupingtai.fragment.orderform.ToBeDecidedOrderFormFragment;
import com.example.zgwuliupingtai.fragment.orderform.ToBeEvaluateFragment;
import com.example.zgwuliupingtai.fragment.orderform.ToBePayFragment;
import com.example.zgwuliupingtai.fragment.orderform.TransportationOrderFormFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The finished-order screen with its refund reasons, and the four single-state order fragments. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest extends OrdersTestBase {

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void refundScreenKeepsExactlyOneReasonPicked() {
        OkOrderformActivity ok = Robolectric.buildActivity(OkOrderformActivity.class).setup().get();
        ok.findViewById(R.id.okorder_rl_backmoney).performClick();
        BackMoneyActivity back = next(ok, BackMoneyActivity.class);
        // Each row is the clickable row id, its picked image and its unpicked image. The last row
        // is 其他.
        int[][] rows = {{R.id.backmoney_rl_whya, R.id.backmoney_iv_a_img, R.id.backmoney_iv_a_noimg},
                {R.id.backmoney_rl_whyb, R.id.backmoney_iv_b_img, R.id.backmoney_iv_b_noimg},
                {R.id.backmoney_rl_whyc, R.id.backmoney_iv_c_img, R.id.backmoney_iv_c_noimg},
                {R.id.backmoney_rl_whyd, R.id.backmoney_iv_d_img, R.id.backmoney_iv_d_noimg},
                {R.id.backmoney_rl_qita, R.id.backmoney_iv_qit, R.id.backmoney_iv_noqit}};
        for (int[] picked : rows) {
            back.findViewById(picked[0]).performClick();
            for (int[] row : rows) {
                // Identity comparison works because both loops walk the same rows array.
                boolean isPicked = row == picked;
                assertEquals(isPicked, shown(back.findViewById(row[1])));
                assertEquals(!isPicked, shown(back.findViewById(row[2])));
            }
            // The free-text box belongs to 其他 only.
            assertEquals(picked == rows[4], shown(back.findViewById(R.id.backmoney_rl_qtEdit)));
        }
        back.findViewById(R.id.backmoney_rl_back).performClick();
        assertTrue(back.isFinishing());
        ok.findViewById(R.id.okorder_rl_back).performClick();
        assertTrue(ok.isFinishing());
    }

    private RecyclerView show(Fragment fragment, int listId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView rv = fragment.getView().findViewById(listId);
        // A RecyclerView without a layout manager lays out no rows, so this check catches a
        // fragment that never sets one.
        assertNotNull(rv.getLayoutManager());
        return rv;
    }

    @Test
    public void stateFragmentsShowTheirLists() {
        ToBeDecidedOrderFormFragment fragment = new ToBeDecidedOrderFormFragment();
        RecyclerView pending = show(fragment, R.id.decidedorderform_recycler);
        // Only 101 awaits confirmation in the seeded data, so the list holds one row.
        await(() -> pending.getAdapter().getItemCount() == 1);
        View row = row(pending, 0);
        assertEquals(field("101", "ordersn"), text(row, R.id.item_tobedecided_tv_code));
        row.findViewById(R.id.item_tobedecided_ll_all).performClick();
        // The row click must pass the order's id, 101, in the id extra.
        assertEquals("101", shadowOf(fragment.getActivity()).getNextStartedActivity().getStringExtra("id"));

        // The other three fragments are only checked to build with their list and layout manager
        // in place.
        show(new ToBePayFragment(), R.id.tobepay_recycler);
        show(new TransportationOrderFormFragment(), R.id.transportation_recycler);
        show(new ToBeEvaluateFragment(), R.id.evaluate_recycler);
    }
}
