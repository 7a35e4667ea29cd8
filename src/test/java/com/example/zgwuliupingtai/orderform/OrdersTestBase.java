/*
 * Helpers for Robolectric tests of the order screens, run against a server fixture reached through
 * the inherited server, token and uid. Views are checked by reading a TextView's text or a
 * RecyclerView row, and row first forces a full layout so the row's holder exists. Screen changes
 * are followed by turning the last intent an activity started into a created, shown activity.
 * publishOrder puts an order on the server over a real HTTP POST, and field reads one value of a
 * stored order back.
 */
package com.example.zgwuliupingtai.orderform;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zgwuliupingtai.OwnServerTest;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public abstract class OrdersTestBase extends OwnServerTest {

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out tall enough for all its rows and returns the view of one. */
    protected static View row(RecyclerView rv, int position) {
        // Both dimensions are EXACTLY 1080 by 20000 so a tall list gets every row bound; before a
        // measure and layout pass, findViewHolderForAdapterPosition gives null for a row that has
        // not been laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // A null holder fails with the message "row N", for example "row 3".
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    protected String field(String orderId, String name) {
        // Reads one named value of the order held by the inherited server fixture, such as
        // "status".
        return server.order(orderId).get(name);
    }

    /** The activity that the given one started last, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started; otherwise the component's class name must equal
        // the expected class, and any mismatch fails with the actual intent in the message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        // setup() runs create, start, post-create, resume and makes the activity visible, so the
        // returned activity is ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Publishes an order (status 10) through the platform route, as the publish screen does. */
    protected void publishOrder(String goods) throws Exception {
        // Every request sends the same fixed addresses, contacts and coordinates; goods is the
        // only value that changes, and token and uid come from the inherited fields.
        String[][] p = {{"areas", "山东省 济南市 历下区"}, {"areaszhuang", "经十路 1 号"}, {"areas3", "安徽省 合肥市 蜀山区"},
                {"areasxie", "长江西路 2 号"}, {"z_realname", "张三"}, {"z_mobile", "13800000001"}, {"realname", "李四"},
                {"mobile", "13900000002"}, {"huoxianxi", goods}, {"chexingval", "4.2米 厢式"}, {"areas5", "2020-05-01 08:00"},
                {"yunfeiqi", "500"}, {"start_latitude", "36.66"}, {"start_longitude", "117.12"},
                {"end_latitude", "31.82"}, {"end_longitude", "117.23"}, {"token", token}, {"uid", uid}};
        StringBuilder q = new StringBuilder("http://app.platform.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=member.huoyuan.submit");
        for (String[] kv : p) {
            // Values are URL-encoded as UTF-8 so the Chinese text and spaces survive in the query;
            // keys are plain ASCII and appended as they are.
            q.append('&').append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(q.toString()).openConnection();
        // The method is POST, but every parameter travels in the query string and no body is
        // written.
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), "UTF-8");
            // Success is judged only by the substring "status":1 in the reply text; any other
            // reply fails with the whole reply as the message.
            if (!reply.contains("\"status\":1")) {
                throw new AssertionError(reply);
            }
        }
    }
}
