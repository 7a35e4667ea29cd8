/*
 * Robolectric tests of the orders tab on the main screen. openOrdersTab builds MainActivity,
 * clicks the bottom-bar item and waits for the visible fragment tagged getMaskFragment_1. tab
 * selects a tab, finds that page's fragment by its pager tag and waits for its list to reach an
 * exact row count. The tests cover each state tab's order, paging with load-more and refresh, the
 * screen each row of 全部 opens after a cancel, and rebuilding the tab view. rows reaches the
 * adapter's list field by reflection so that a bound row can be changed.
 */
package com.example.zgwuliupingtai.orderform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.zgwuliupingtai.MainActivity;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.orderform.CancellationActivity;
import com.example.zgwuliupingtai.activity.orderform.EvaluateActivity;
import com.example.zgwuliupingtai.activity.orderform.ToBePayActivity;
import com.example.zgwuliupingtai.activity.orderform.ToBedecidedOrderActivity;
import com.example.zgwuliupingtai.activity.orderform.TransportationActivity;
import com.example.zgwuliupingtai.adapter.AllorderFormAdapter;
import com.example.zgwuliupingtai.bean.OrderListBean;
import com.example.zgwuliupingtai.fragment.OrderFormFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The orders tab of the main screen: one list per state, paging, and the screen each row opens. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrdersTestBase {

    /**
     * main and orders are null until openOrdersTab runs, so each test calls it before using them.
     */
    private MainActivity main;
    private OrderFormFragment orders;

    /** Opens the main screen and taps 订单 in the bottom bar. */
    private void openOrdersTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View item = main.findViewById(R.id.orderform);
        item.performClick();
        // The fragment is added after the click has been handled, so the lookup is polled before
        // the cast.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("getMaskFragment_1") != null);
        orders = (OrderFormFragment) main.getSupportFragmentManager().findFragmentByTag("getMaskFragment_1");
        await(() -> orders.getView() != null && orders.isVisible());
    }

    /** Taps tab i and returns that page's list once it holds the expected number of rows. */
    private RecyclerView tab(int i, int rows) {
        TabLayout tabs = orders.getView().findViewById(R.id.order_tab);
        tabs.getTabAt(i).select();
        ViewPager vp = orders.getView().findViewById(R.id.order_vp);
        // Selecting a tab must move the pager to the same index.
        assertEquals(i, vp.getCurrentItem());
        // Pages are found by the tag android:switcher:<pager id>:<position>, so i picks the page
        // behind tab i.
        String tag = "android:switcher:" + R.id.order_vp + ":" + i;
        // Both the page fragment and its view must exist before the list can be read.
        await(() -> orders.getChildFragmentManager().findFragmentByTag(tag) != null
                && orders.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        Fragment page = orders.getChildFragmentManager().findFragmentByTag(tag);
        RecyclerView rv = page.getView().findViewById(R.id.allorderform_recycler);
        // The wait is for an exact count rather than any rows, so a partly loaded list is not
        // accepted.
        await(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    @Test
    public void eachTabListsTheServersOrdersOfItsState() {
        openOrdersTab();
        TabLayout tabs = orders.getView().findViewById(R.id.order_tab);
        // Six tabs: 全部 at index 0, then one per state.
        assertEquals(6, tabs.getTabCount());
        assertEquals("待确认", tabs.getTabAt(1).getText());
        // 全部 holds the five seeded orders that aren't cancelled.
        tab(0, 5);
        // Each pair is an order id and the status it must have. The pair at index i is the only
        // row of tab i+1, so 101 with status 10 is on tab 1, 待确认.
        String[][] byTab = {{"101", "10"}, {"102", "0"}, {"103", "1"}, {"104", "2"}, {"105", "3"}};
        int[] nameIds = {R.id.item_tobedecided_tv_name, R.id.item_tobepay_tv_name, R.id.item_cancell_tv_name,
                R.id.item_transportation_tv_name, R.id.item_evaluate_tv_name};
        // 0 means no code view is checked for that layout, which here is the cancellation row.
        int[] codeIds = {R.id.item_tobedecided_tv_code, R.id.item_tobepay_tv_code, 0,
                R.id.item_transportation_tv_code, R.id.item_evaluate_tv_code};
        for (int i = 0; i < byTab.length; i++) {
            String id = byTab[i][0];
            assertEquals(byTab[i][1], field(id, "status"));
            View row = row(tab(i + 1, 1), 0);
            assertEquals(field(id, "hwxx"), text(row, nameIds[i]));
            if (codeIds[i] != 0) {
                assertEquals(field(id, "ordersn"), text(row, codeIds[i]));
            }
        }
        // Tab 2 lists the order to pay, and its pay-money view must show that order's price.
        assertEquals(field("102", "price"), text(row(tab(2, 1), 0), R.id.item_tobepay_tv_paymoney));
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownStartsAgain() throws Exception {
        // 11 published orders plus the seeded 101 make 12 orders awaiting confirmation.
        for (int i = 1; i <= 11; i++) {
            publishOrder("钢材 " + i + " 吨");
        }
        openOrdersTab();
        // The first page holds 10 of the 12, newest first, so 钢材 11 吨 is on top.
        RecyclerView rv = tab(1, 10);   // 12 orders to confirm, 10 a page
        SmartRefreshLayout srl = (SmartRefreshLayout) rv.getParent();
        assertEquals("钢材 11 吨", text(row(rv, 0), R.id.item_tobedecided_tv_name));
        srl.autoLoadMore();
        // Load-more appends the remaining 2, making 12. The last row is the oldest, 101.
        await(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals(field("101", "ordersn"), text(row(rv, 11), R.id.item_tobedecided_tv_code));
        srl.autoRefresh();
        // Refresh starts again from page one, dropping back to 10 rows with the newest first.
        await(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("钢材 11 吨", text(row(rv, 0), R.id.item_tobedecided_tv_name));
    }

    @Test
    public void afterACancelEachRowOfAllOpensItsOwnOrder() {
        Intent toPay = new Intent(context, ToBePayActivity.class).putExtra("id", "102");
        ToBePayActivity pay = Robolectric.buildActivity(ToBePayActivity.class, toPay).setup().get();
        pay.findViewById(R.id.tobepay_rl_cancelorder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancelorder_tv_confirm).performClick();
        // 102 is cancelled on the server before the tab opens, which leaves 4 rows in 全部.
        await(() -> "-1".equals(field("102", "status")));

        openOrdersTab();
        RecyclerView rv = tab(0, 4);
        // Each state's panel: the screen it opens and the view that shows the goods.
        Object[][] panels = {{R.id.item_tobedecided_ll_all, ToBedecidedOrderActivity.class, R.id.item_tobedecided_tv_name},
                {R.id.item_tobepay_ll_all, ToBePayActivity.class, R.id.item_tobepay_tv_name},
                {R.id.item_cancell_all, CancellationActivity.class, R.id.item_cancell_tv_name},
                {R.id.item_transportation_all, TransportationActivity.class, R.id.item_transportation_tv_name},
                {R.id.item_evaluate_all, EvaluateActivity.class, R.id.item_evaluate_tv_name}};
        // Maps each remaining order id to the screen its row must open. 102 is absent because it
        // is cancelled.
        Map<String, String> expected = new HashMap<>();
        expected.put("101", ToBedecidedOrderActivity.class.getName());
        expected.put("103", CancellationActivity.class.getName());
        expected.put("104", TransportationActivity.class.getName());
        expected.put("105", EvaluateActivity.class.getName());
        Map<String, String> opened = new HashMap<>();
        // Only visible panels are clicked. The final map comparison proves each of the four orders
        // opened its own screen and that no row opened another order.
        for (int p = 0; p < 4; p++) {
            View row = row(rv, p);
            for (Object[] panel : panels) {
                View all = row.findViewById((Integer) panel[0]);
                if (all.getVisibility() == View.VISIBLE) {
                    all.performClick();
                    // Row clicks start their screens through the hosting activity, so the intent
                    // is read from main.
                    Intent intent = shadowOf(main).getNextStartedActivity();
                    String id = intent.getStringExtra("id");
                    assertEquals(((Class<?>) panel[1]).getName(), intent.getComponent().getClassName());
                    assertEquals(field(id, "hwxx"), text(row, (Integer) panel[2]));
                    opened.put(id, intent.getComponent().getClassName());
                }
            }
        }
        assertEquals(expected, opened);
    }

    @SuppressWarnings("unchecked")
    private static List<OrderListBean.ResultBean.ListBean> rows(RecyclerView rv) {
        try {
            Field list = AllorderFormAdapter.class.getDeclaredField("list");
            list.setAccessible(true);
            return (List<OrderListBean.ResultBean.ListBean>) list.get(rv.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tabsShowOnceAfterTheViewIsRebuiltAndAnUnknownStateShowsNoPanel() {
        openOrdersTab();
        tab(0, 5);

        // The tab's view is destroyed and made again: each tab is there once.
        main.getSupportFragmentManager().beginTransaction().detach(orders).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(orders).commitNow();
        assertEquals(6, ((TabLayout) orders.getView().findViewById(R.id.order_tab)).getTabCount());
        RecyclerView all = tab(0, 5);

        // A holder that showed an order to pay, bound again to a state the list doesn't know,
        // keeps nothing of that order.
        List<OrderListBean.ResultBean.ListBean> list = rows(all);
        Gson gson = new Gson();
        int p = 0;
        while (!"0".equals(list.get(p).getStatus())) p++;
        View row = row(all, p);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_tobepay_ll_all).getVisibility());
        // The bean is changed through Gson, by swapping status 0 for 100 in its JSON text and
        // parsing it back into a new bean.
        String json = gson.toJson(list.get(p)).replace("\"status\":\"0\"", "\"status\":\"100\"");
        list.set(p, gson.fromJson(json, OrderListBean.ResultBean.ListBean.class));
        ((RecyclerView.Adapter) all.getAdapter()).bindViewHolder(all.getChildViewHolder(row), p);
        for (int panel : new int[]{R.id.item_tobedecided_ll_all, R.id.item_tobepay_ll_all, R.id.item_cancell_all,
                R.id.item_transportation_all, R.id.item_evaluate_all}) {
            // For an unknown status, every one of the five panels must be GONE.
            assertEquals(View.GONE, row.findViewById(panel).getVisibility());
        }
    }
}
