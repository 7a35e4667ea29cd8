package com.example.zgwuliupingtai.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What a user of the profile screens does in the tests: tap, read toasts, answer pickers. */
final class MyKit {
    private MyKit() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Class name of the next screen the app started (from any context), or null. */
    static String nextScreen() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    static void dropStartedScreens() {
        while (nextScreen() != null) {
            // what the screen opened on its own before the user's tap
        }
    }

    /** Texts of all toasts shown so far (ToastUtils puts its text in a view of its own). */
    static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null) texts(t.getView(), out);
            else out.add(String.valueOf(ShadowToast.getTextOfLatestToast()));
        }
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Picks the first province, city and district in the open city picker; returns them joined. */
    static String pickFirstPlace() {
        Dialog d = ShadowDialog.getLatestDialog();
        LinearLayout list = (LinearLayout) find(d.getWindow().getDecorView()).getChildAt(0);
        StringBuilder picked = new StringBuilder();
        while (d.isShowing()) {
            TextView row = (TextView) list.getChildAt(0);
            picked.append(row.getText());
            row.performClick();
            idle();
        }
        return picked.toString();
    }

    private static ScrollView find(View v) {
        if (v instanceof ScrollView) return (ScrollView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ScrollView f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Taps a view that opens the gallery, checks that PictureSelector's gallery was asked for a
     * result, and answers as the gallery does (PictureSelector.putIntentResult) with one new image.
     */
    static String pickImage(Activity a, View target) throws Exception {
        Thread.sleep(850); // the library ignores a second open within 800 ms
        target.performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(PictureConfig.CHOOSE_REQUEST, r.requestCode);
        File f = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(m);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        idle();
        return f.getPath();
    }
}
