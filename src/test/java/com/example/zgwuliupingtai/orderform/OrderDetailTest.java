/*
 * Robolectric tests of the order detail screens, each opened by open with an Intent whose id extra
 * names an order, the way a list row opens it. Helpers from OrdersTestBase read the seeded orders
 * from the server (field) and poll a condition (await). Because of this polling, each check waits
 * for the screen's asynchronous load. The tests cover the fields shown for five states, paying
 * after a failed load, cancelling (including a refused second cancel), changing the shipper phone
 * with an SMS code, and parcel tracking.
 */
package com.example.zgwuliupingtai.orderform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.orderform.CancellationActivity;
import com.example.zgwuliupingtai.activity.orderform.EvaluateActivity;
import com.example.zgwuliupingtai.activity.orderform.LogisticsInFoActivity;
import com.example.zgwuliupingtai.activity.orderform.PayActivity;
import com.example.zgwuliupingtai.activity.orderform.ToBePayActivity;
import com.example.zgwuliupingtai.activity.orderform.ToBedecidedOrderActivity;
import com.example.zgwuliupingtai.activity.orderform.TransportationActivity;
import com.example.zgwuliupingtai.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The detail screen of each state, cancelling, the shipper phone change and tracking. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrdersTestBase {

    /** Opens a detail screen the way a row does: its class with the order id. */
    private <T extends Activity> T open(Class<T> type, String id) {
        // The order is passed under the extra key id, the key these detail screens are opened
        // with.
        Intent intent = new Intent(context, type).putExtra("id", id);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        return activity;
    }

    private void shows(Activity a, int id, String expected) {
        // Reads from the window's decor view and polls until the text equals expected, so views
        // filled after a network reply still pass.
        await(() -> expected.equals(text(a.getWindow().getDecorView(), id)));
    }

    @Test
    public void eachDetailScreenShowsItsOrder() {
        Activity decided = open(ToBedecidedOrderActivity.class, "101");
        shows(decided, R.id.tobedecidedorder_tv_ordercode, field("101", "ordersn"));
        shows(decided, R.id.tobedecidedorder_tv_ordertime, "2020-04-10 08:30:00");
        shows(decided, R.id.cancellorder_tv_goodsinfo, field("101", "hwxx"));
        String zMobile = field("101", "z_mobile");
        // The mask keeps the first three and the last four digits. For 13912345678, substring(0,3)
        // gives 139 and substring(7) gives 5678, so the view shows 139****5678 followed by two
        // spaces and >.
        shows(decided, R.id.tv_z_phone, zMobile.substring(0, 3) + "****" + zMobile.substring(7) + "  >");

        Activity pay = open(ToBePayActivity.class, "102");
        shows(pay, R.id.tobepay_tv_ordercode, field("102", "ordersn"));
        shows(pay, R.id.tobepay_tv_money, field("102", "price"));

        Activity ship = open(CancellationActivity.class, "103");
        shows(ship, R.id.cancellorder_tv_ordercode, field("103", "ordersn"));
        shows(ship, R.id.cancell_tv_money, field("103", "price"));

        Activity moving = open(TransportationActivity.class, "104");
        shows(moving, R.id.tobetran_tv_ordercode, field("104", "ordersn"));

        Activity done = open(EvaluateActivity.class, "105");
        shows(done, R.id.evaluate_tv_ordercode, field("105", "ordersn"));
        shows(done, R.id.evaluate_tv_kdcode, field("105", "expresssn"));
    }

    @Test
    public void payAfterAFailedLoadPaysThisOrder() throws Exception {
        ToBePayActivity earlier = open(ToBePayActivity.class, "101");
        // Order 101 is loaded first, so the later pay has to prove it uses 102 and not the earlier
        // order.
        shows(earlier, R.id.tobepay_tv_ordercode, field("101", "ordersn"));
        // The platform can't be reached while 102 loads.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        ToBePayActivity pay = open(ToBePayActivity.class, "102");
        // Waits 1.5 seconds of wall-clock time so the failing request can end before the code view
        // is read.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        // An empty order code confirms the load of 102 failed. The pay button still has only the
        // intent's id to go on.
        assertEquals("", text(pay.getWindow().getDecorView(), R.id.tobepay_tv_ordercode));
        pay.findViewById(R.id.tobepay_rl_ok).performClick();
        // The click must start PayActivity. The order_id read next must then be 102, the intent's
        // id, not the 101 loaded earlier.
        next(pay, PayActivity.class);
        // what PayActivity sends as the order to pay
        assertEquals("102", SpUtil.getInstance(context).getStringValue("order_id"));
    }

    @Test
    public void cancelMovesTheOrderToCancelledOnTheServer() {
        ToBePayActivity pay = open(ToBePayActivity.class, "102");
        pay.findViewById(R.id.tobepay_rl_cancelorder).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // The cancel button only closes the dialog, so the server still holds status 0 for the
        // order.
        first.findViewById(R.id.dialog_cancelorder_tv_cancel).performClick();
        assertFalse(first.isShowing());
        assertEquals("0", field("102", "status"));

        pay.findViewById(R.id.tobepay_rl_cancelorder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_cancelorder_tv_confirm).performClick();
        // Confirming sends the cancel. The server status and the dialog both change after the
        // reply, so the test polls for status -1 and a closed dialog together.
        await(() -> "-1".equals(field("102", "status")) && !dialog.isShowing());

        // Asked again, the server refuses and the dialog stays open.
        pay.findViewById(R.id.tobepay_rl_cancelorder).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The toast count taken before the click makes the wait end only when this click's reply
        // has shown a new toast.
        int toasts = ShadowToast.shownToastCount();
        again.findViewById(R.id.dialog_cancelorder_tv_confirm).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("当前订单状态不能取消",
                text(ShadowToast.getLatestToast().getView(), android.R.id.message));
        // After the refusal the dialog stays showing and the status is still -1.
        assertTrue(again.isShowing());
        assertEquals("-1", field("102", "status"));
    }

    @Test
    public void shipperPhoneChangesWithThePrintedCode() {
        ToBedecidedOrderActivity decided = open(ToBedecidedOrderActivity.class, "101");
        shows(decided, R.id.tobedecidedorder_tv_ordercode, field("101", "ordersn"));
        decided.findViewById(R.id.tv_z_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same TextView is the request button and, once a code is sent, the countdown label.
        TextView codeButton = dialog.findViewById(R.id.tv_code);
        EditText phone = dialog.findViewById(R.id.edit_phone);

        // No number yet: no code is asked for and the button keeps its text.
        codeButton.performClick();
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(dialog.isShowing());

        String newPhone = "13912345678";
        phone.setText(newPhone);
        codeButton.performClick();
        // Waits until the server holds a code for the new number and the button shows a seconds
        // countdown. While counting, the button is not clickable, so a second code cannot be asked
        // for.
        await(() -> server.lastSmsCode(newPhone) != null && codeButton.getText().toString().endsWith("秒"));
        assertFalse(codeButton.isClickable());

        ((EditText) dialog.findViewById(R.id.edit_code)).setText(server.lastSmsCode(newPhone));
        dialog.findViewById(R.id.tv_summit).performClick();
        // Submit closes the dialog at once. The server update and the toast come later, hence the
        // waits.
        assertFalse(dialog.isShowing());
        await(() -> newPhone.equals(field("101", "z_mobile")));
        await(() -> "发货人电话已修改".equals(text(ShadowToast.getLatestToast().getView(), android.R.id.message)));
        // A freshly opened screen for 101 must show the new number masked: 139, ****, 5678.
        shows(open(ToBedecidedOrderActivity.class, "101"), R.id.tv_z_phone, "139****5678  >");
    }

    @Test
    public void trackingShowsTheOrdersOwnParcel() {
        TransportationActivity moving = open(TransportationActivity.class, "104");
        shows(moving, R.id.tobetran_tv_ordercode, field("104", "ordersn"));
        moving.findViewById(R.id.transition_rl_lookwuliu).performClick();
        // The started intent carries the order's express number in the expresssn extra.
        Intent intent = shadowOf(moving).getNextStartedActivity();
        assertEquals(field("104", "expresssn"), intent.getStringExtra("expresssn"));
        // The tracking screen is built from the same intent, so it gets exactly the extras the
        // click set.
        LogisticsInFoActivity track = Robolectric.buildActivity(LogisticsInFoActivity.class, intent).setup().get();
        RecyclerView rv = track.findViewById(R.id.logistics_recycler);
        // The stand-in tracking service holds three records for yunda4304653601427, newest first.
        await(() -> rv.getAdapter().getItemCount() == 3);
        // Row 0 holds the newest record, so its time must be the latest of the three.
        View newest = row(rv, 0);
        assertEquals("2020-04-10 02:15:32", text(newest, R.id.item_logistics_time));
        assertTrue(text(newest, R.id.item_logistics_logistics).contains("已离开 山东济南分拨中心"));
        assertEquals(View.VISIBLE, rv.getVisibility());

        // Another parcel is asked for by its own number: it is signed for, so the code shows the
        // no-data image and toasts 签收.
        Intent other = new Intent(context, LogisticsInFoActivity.class)
                .putExtra("expresscom", "yunda").putExtra("expresssn", field("105", "expresssn"));
        // This screen gets its own intent, with the express company yunda and order 105's number.
        LogisticsInFoActivity signed = Robolectric.buildActivity(LogisticsInFoActivity.class, other).setup().get();
        await(() -> signed.findViewById(R.id.logistics_iv_nodata).getVisibility() == View.VISIBLE);
        assertEquals("签收", text(ShadowToast.getLatestToast().getView(), android.R.id.message));
        // For a signed-for parcel the list stays empty.
        assertEquals(0, ((RecyclerView) signed.findViewById(R.id.logistics_recycler)).getAdapter().getItemCount());
    }
}
