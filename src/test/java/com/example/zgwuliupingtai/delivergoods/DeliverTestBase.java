package com.example.zgwuliupingtai.delivergoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.example.zgwuliupingtai.OwnServerTest;
import com.example.zgwuliupingtai.MainActivity;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.MapActivity;
import com.example.zgwuliupingtai.activity.delivergoodsfragment.IsSueFreightActivity;
import com.example.zgwuliupingtai.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

public abstract class DeliverTestBase extends OwnServerTest {

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View v) {
        assertNotNull(v);
        v.performClick();
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
        idle();
    }

    /** The last view in the tree showing exactly this text (list rows come after headers). */
    protected static TextView findText(View root, String text) {
        TextView found = null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found = (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) found = t;
            }
        }
        return found;
    }

    /** Text of the latest toast; ToastUtils shows its text in the toast's own view. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View message = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Does the action and returns the text of the toast it shows. */
    protected static String toastOf(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > before);
        return toast();
    }

    protected static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    /** A finger on the text: the click goes to the nearest view that listens for clicks. */
    protected static void clickInDialog(String text) {
        View v = findText(latestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    /** Starts the app's main screen and waits until the dispatch centre has the user's auth flag. */
    protected MainActivity startMain(String isAuth) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> isAuth.equals(SpUtils.getIsAuth(context)) && main.findViewById(R.id.despatchingcenter_bt_despatching) != null);
        return main;
    }

    /** From the app's start: the dispatch centre's ship button opens the freight form. */
    protected IsSueFreightActivity openFreightForm() {
        MainActivity main = startMain("1");
        click(main, R.id.despatchingcenter_bt_despatching);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IsSueFreightActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IsSueFreightActivity.class, next).setup().get();
    }

    /** Picks province, city and district in the area field's city picker. */
    protected static void pickArea(Activity a, int fieldId, String province, String city, String district) {
        click(a, fieldId);
        clickInDialog(province);
        clickInDialog(city);
        clickInDialog(district);
    }

    /** Opens the map picker from a detail-address field, lets the user act on it, hands back its result. */
    protected static MapActivity pickOnMap(Activity form, int fieldId, Consumer<MapActivity> user) {
        click(form, fieldId);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), request.intent.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, request.intent).setup().get();
        idle();
        user.accept(map);
        if (map.isFinishing()) {
            shadowOf(form).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            idle();
        }
        return map;
    }

    /** A finger tap on the map view at (x, y) in its own pixels. */
    protected static void tapMap(MapActivity map, float x, float y) {
        MapView view = map.findViewById(R.id.bmapView);
        long t = System.currentTimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected static void tapMapCentre(MapActivity map) {
        View view = map.findViewById(R.id.bmapView);
        tapMap(map, view.getWidth() / 2f, view.getHeight() / 2f);
    }
}
