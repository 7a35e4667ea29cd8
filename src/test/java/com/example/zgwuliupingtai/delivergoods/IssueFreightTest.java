/*
 * Drives IsSueFreightActivity, the freight-order form, the way a user would, through helpers that
 * each fill one part. Both places go through the area picker and MapActivity; the people fields
 * are typed; dialogs set goods, vehicle, loading method, time and remark; then the agreement is
 * ticked and the form submitted. The end-to-end test reads the stored order back from the server
 * through newOrder. The other tests submit after each added field to check the validation messages
 * and their order, check when the price estimate is requested, and repeat the choices under a
 * German default locale.
 */
package com.example.zgwuliupingtai.delivergoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zgwuliupingtai.MainActivity;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.delivergoodsfragment.IsSueFreightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IssueFreightTest extends DeliverTestBase {

    /** Loading in Beijing, picked by a tap on the map; unloading in Shanghai, found by typing. */
    private void pickPlaces(IsSueFreightActivity form) {
        // Loading is picked before unloading; the estimate test calls the two halves separately,
        // with other choices in between.
        pickLoading(form);
        pickUnloading(form);
    }

    private void pickLoading(IsSueFreightActivity form) {
        // pickArea chooses province, city and district, and the field shows the three joined by
        // single spaces.
        pickArea(form, R.id.issuefreight_et_zhuangdz, "北京市", "北京市", "朝阳区");
        assertEquals("北京市 北京市 朝阳区", text(form, R.id.issuefreight_et_zhuangdz));
        // The lambda runs on the opened MapActivity, and the place chosen there comes back into
        // the given form field.
        pickOnMap(form, R.id.issuefreight_et_zdizhi, map -> {
            // The map opens on the picked district; a tap on it lists the places nearby.
            await(() -> map.findViewById(R.id.ll_pop) != null && !((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView)).getMap().getMarkers().isEmpty());
            tapMapCentre(map);
            RecyclerView rows = map.findViewById(R.id.recyclerView);
            // Waits until the nearby list has data and laid-out rows, because getChildAt needs an
            // attached view to click.
            await(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
            click(rows.getChildAt(0));
        });
        // The address of the first nearby row is what lands in the loading detail field.
        assertEquals("建国门外大街1号(国贸大厦)", text(form, R.id.issuefreight_et_zdizhi));
    }

    private void pickUnloading(IsSueFreightActivity form) {
        pickArea(form, R.id.issuefreight_et_xiedz, "上海市", "上海市", "浦东新区");
        pickOnMap(form, R.id.issuefreight_et_xdizhi, map -> {
            type(map, R.id.edit_query, "东方明珠");
            // The confirm button turns visible once the typed text has been located; the form then
            // receives the typed text itself as the detail address.
            await(() -> map.findViewById(R.id.tv_right).getVisibility() == android.view.View.VISIBLE);
            click(map, R.id.tv_right);
        });
        assertEquals("东方明珠", text(form, R.id.issuefreight_et_xdizhi));
    }

    private void fillPeople(IsSueFreightActivity form) {
        type(form, R.id.edit_zname, "张三");
        type(form, R.id.edit_zphone, "13800000001");
        type(form, R.id.issuefreight_et_name, "李四");
        type(form, R.id.issuefreight_et_phone, "13900000009");
    }

    private void chooseGoods(IsSueFreightActivity form, String tonsFrom, String cubesFrom) {
        // Same as the four-argument version, with the upper weight fixed at 12 tons; the volume
        // range always ends at 30.
        chooseGoods(form, tonsFrom, "12", cubesFrom);
    }

    /**
     * Fills the goods dialog's five fields, picks bagged packing and confirms. The summary keeps
     * the weight range when both weights are given, so (10, 12, 20) gives 钢材,袋装,10-12吨. With the
     * upper weight left empty, the volume range is shown instead: 钢材,袋装,20-30方.
     */
    private void chooseGoods(IsSueFreightActivity form, String tonsFrom, String tonsTo, String cubesFrom) {
        click(form, R.id.issuefreight_rl_goodsmessage);
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.dialog_selectcar_et_goodsname)).setText("钢材");
        ((EditText) d.findViewById(R.id.dialog_selectcar_et_duna)).setText(tonsFrom);
        ((EditText) d.findViewById(R.id.dialog_selectcar_et_dunb)).setText(tonsTo);
        ((EditText) d.findViewById(R.id.dialog_selectcar_et_fanga)).setText(cubesFrom);
        ((EditText) d.findViewById(R.id.dialog_selectcar_et_fangb)).setText("30");
        click(d.findViewById(R.id.goodsmessage_ll_daiz));
        click(d.findViewById(R.id.dialog_goodsmessage_ok));
    }

    private void chooseCar(IsSueFreightActivity form) {
        click(form, R.id.issuefreight_rl_selectcar);
        Dialog d = latestDialog();
        // Options are chosen by their visible labels: a length of 4.2 m and the box body type.
        clickInDialog("4.2");
        clickInDialog("厢式");
        click(d.findViewById(R.id.dialog_select_ok));
    }

    private void chooseRest(IsSueFreightActivity form) {
        click(form, R.id.issuefreight_rl_jizhuangjx);
        click(latestDialog().findViewById(R.id.dialog_ll_laingzyix));
        click(latestDialog().findViewById(R.id.dialog_jzjx_ok));
        assertEquals("两装一卸", text(form, R.id.issuefreight_tv_datajzjx));

        click(form, R.id.issuefreight_rl_time);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The combined choice is shown as yyyy-MM-dd HH:mm.
        assertTrue(text(form, R.id.issuefreight_tv_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        click(form, R.id.issuefreight_rl_comment);
        Dialog d = latestDialog();
        clickInDialog("需回单");
        ((EditText) d.findViewById(R.id.dialog_comment_et_com)).setText("轻拿轻放");
        click(d.findViewById(R.id.dialog_comment_ok));
        // The typed remark comes first, then the ticked tag, separated by a comma.
        assertEquals("轻拿轻放,需回单", text(form, R.id.issuefreight_tv_comment));
    }

    /**
     * Scans order ids 1 to 999 on the server and returns the first with status 10 and unloading
     * detail 东方明珠, or null when none matches.
     */
    private Map<String, String> newOrder() {
        for (int id = 1; id < 1000; id++) {
            Map<String, String> o = server.order(String.valueOf(id));
            if (o != null && "10".equals(o.get("status")) && "东方明珠".equals(o.get("areasxie"))) return o;
        }
        return null;
    }

    @Test
    public void publishesFreightOrderEndToEnd() {
        IsSueFreightActivity form = openFreightForm();
        pickPlaces(form);
        fillPeople(form);
        chooseGoods(form, "10", "20");
        assertEquals("钢材,袋装,10-12吨", text(form, R.id.issuefreight_tv_goodinfo));
        chooseCar(form);
        assertEquals("整车,车长4.2(米),厢式", text(form, R.id.issuefreight_tv_goodsdata));
        // Driving distance first, then the platform's estimate for it.
        await(() -> text(form, R.id.issuefreight_et_money).matches("\\d+\\.\\d{2}"));
        String price = text(form, R.id.issuefreight_et_money);
        // A Beijing–Shanghai estimate must exceed 1000. The exact text is kept so it can be
        // compared with the stored order.
        assertTrue(Double.parseDouble(price) > 1000);
        chooseRest(form);

        click(form, R.id.issuefreight_rl_xuanze);
        assertEquals("发布成功", toastOf(() -> click(form, R.id.issuefreight_bt_commit)));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The stored order keeps the area strings, the goods summary and the price exactly as the
        // form showed them. The start latitude is that of the tapped place, and the end latitude
        // that of the geocoded one.
        Map<String, String> o = newOrder();
        assertEquals("北京市 北京市 朝阳区", o.get("areas"));
        assertEquals("建国门外大街1号(国贸大厦)", o.get("areaszhuang"));
        assertEquals("上海市 上海市 浦东新区", o.get("areas3"));
        assertEquals("钢材,袋装,10-12吨", o.get("hwxx"));
        assertEquals("两装一卸", o.get("jzjx"));
        assertEquals(price, o.get("price"));
        assertEquals("李四", o.get("realname"));
        assertEquals("13800000001", o.get("z_mobile"));
        assertEquals("39.915149", o.get("start_latitude"));
        assertEquals("31.245105", o.get("end_latitude"));
        // Distance is stored as an integer string, and for this route it is over one million.
        assertTrue(Integer.parseInt(o.get("distance")) > 1_000_000);
    }

    @Test
    public void eachMissingFieldStopsSubmitWithItsMessageInOrder() {
        IsSueFreightActivity form = openFreightForm();
        // Each row pairs the toast expected on submit with the field filled just before it, so
        // every step fixes the previous complaint and exposes the next one. The empty form gives
        // 请选择装货地址; adding the loading area gives 请选择卸货地址; and so on, up to the agreement tick.
        String[][] steps = {
                {"请选择装货地址", null},
                {"请选择卸货地址", "zhuang"},
                {"请填写装货详细地址", "xie"},
                {"请先输入发货人姓名", "zdizhi"},
                {"请先输入发货人手机号码", "zname"},
                {"请填写卸货详细地址", "zphone"},
                {"请先输入收货人姓名", "xdizhi"},
                {"请先输入收货人手机号码", "name"},
                {"请选择货物信息", "phone"},
                {"请选择车型车长", "goods"},
                {"请选择装货时间", "car"},
                {"请勾选我已阅读", "time"},
        };
        for (String[] step : steps) {
            // The first row fills nothing, so it checks the bare form.
            if (step[1] != null) fill(form, step[1]);
            assertEquals(step[0], toastOf(() -> click(form, R.id.issuefreight_bt_commit)));
        }
        // Ticking the agreement twice unticks it again.
        click(form, R.id.issuefreight_rl_xuanze);
        click(form, R.id.issuefreight_rl_xuanze);
        assertEquals("请勾选我已阅读", toastOf(() -> click(form, R.id.issuefreight_bt_commit)));
        assertNull(newOrder());
    }

    /**
     * Maps a step key to the helper that completes that field, using places in Guangzhou and
     * Shenzhen. An unknown key falls through the switch and fills nothing. The time key runs
     * chooseRest, which also sets the loading method and the remark.
     */
    private void fill(IsSueFreightActivity form, String what) {
        switch (what) {
            case "zhuang": pickArea(form, R.id.issuefreight_et_zhuangdz, "广东省", "广州市", "天河区"); break;
            case "xie": pickArea(form, R.id.issuefreight_et_xiedz, "广东省", "深圳市", "南山区"); break;
            case "zdizhi": pickOnMap(form, R.id.issuefreight_et_zdizhi, map -> {
                type(map, R.id.edit_query, "天河城");
                await(() -> map.findViewById(R.id.tv_right).getVisibility() == android.view.View.VISIBLE);
                click(map, R.id.tv_right);
            }); break;
            case "zname": type(form, R.id.edit_zname, "张三"); break;
            case "zphone": type(form, R.id.edit_zphone, "13800000001"); break;
            case "xdizhi": pickOnMap(form, R.id.issuefreight_et_xdizhi, map -> {
                type(map, R.id.edit_query, "海岸城");
                await(() -> map.findViewById(R.id.tv_right).getVisibility() == android.view.View.VISIBLE);
                click(map, R.id.tv_right);
            }); break;
            case "name": type(form, R.id.issuefreight_et_name, "李四"); break;
            case "phone": type(form, R.id.issuefreight_et_phone, "13900000009"); break;
            // Tons 1 to 12 and volume 2 to 30.
            case "goods": chooseGoods(form, "1", "2"); break;
            case "car": chooseCar(form); break;
            case "time": chooseRest(form); break;
        }
    }

    @Test
    public void priceIsEstimatedOnlyOnceEveryInputIsSet() {
        IsSueFreightActivity form = openFreightForm();
        // Goods and loading place alone: no unloading place yet, so no estimate is asked for.
        chooseGoods(form, "10", "20");
        pickLoading(form);
        idleNetwork();
        assertEquals("", text(form, R.id.issuefreight_et_money));
        // Goods without a volume: the unloading place comes, yet still no estimate.
        chooseGoods(form, "10", "");
        pickUnloading(form);
        chooseCar(form);
        idleNetwork();
        assertEquals("", text(form, R.id.issuefreight_et_money));
        // The volume given, the goods choice itself brings the estimate.
        chooseGoods(form, "10", "20");
        await(() -> !text(form, R.id.issuefreight_et_money).isEmpty());
        // The estimate is written with exactly two decimals.
        assertTrue(text(form, R.id.issuefreight_et_money).matches("\\d+\\.\\d{2}"));
    }

    @Test
    public void choicesAreReportedAsPickedAndPricedWhereACommaIsTheDecimalMark() {
        Locale before = Locale.getDefault();
        // German formatting uses a comma as the decimal mark, so any coordinate or price built
        // with the default locale would take a different form here.
        Locale.setDefault(Locale.GERMANY);
        try {
            IsSueFreightActivity form = openFreightForm();
            pickPlaces(form);
            // Only the lower weight is given: the complete volume range is reported.
            chooseGoods(form, "10", "", "20");
            assertEquals("钢材,袋装,20-30方", text(form, R.id.issuefreight_tv_goodinfo));
            // A type picked, unpicked, then two others: the deselect frees its place.
            click(form, R.id.issuefreight_rl_selectcar);
            Dialog car = latestDialog();
            // Clicks in this order: length 4.2, 平板 on, 平板 off, 高栏, 厢式. The summary lists only the
            // two types still picked, in the order they were picked.
            for (String pick : new String[]{"4.2", "平板", "平板", "高栏", "厢式"}) {
                clickInDialog(pick);
            }
            click(car.findViewById(R.id.dialog_select_ok));
            assertEquals("整车,车长4.2(米),高栏,厢式", text(form, R.id.issuefreight_tv_goodsdata));
            // Coordinates go to the route service with dots, so the estimate comes.
            await(() -> text(form, R.id.issuefreight_et_money).matches("\\d+\\.\\d{2}"));
        } finally {
            // Restores the default locale even when an assertion fails, so later tests run with
            // the original locale.
            Locale.setDefault(before);
        }
    }

    /** Gives a request that was (wrongly) sent time to come back. */
    private static void idleNetwork() {
        // Waits for a wall-clock deadline of 1500 ms through await rather than a fixed sleep.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
    }
}
