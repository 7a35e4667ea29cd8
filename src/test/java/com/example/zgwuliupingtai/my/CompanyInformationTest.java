/*
 * Before each test a fresh company-information screen is built, and the tests drive its switches
 * and pickers through the MyKit helpers. Choosing licence or card shows that option's row and
 * image area and hides the other's. The two legal-person options show one of two text rows each,
 * and the chosen label is coloured orange while the other turns black. Address and image picks are
 * checked by reading back what the screen displays.
 */
package com.example.zgwuliupingtai.my;

import static com.example.zgwuliupingtai.my.MyKit.click;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.TestSupport;
import com.example.zgwuliupingtai.activity.my.ModIficationCompanyInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyInformationTest {
    private ModIficationCompanyInformationActivity screen;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(ModIficationCompanyInformationActivity.class).setup().get();
    }

    private int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    private int colour(int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void switchesLicenceOrCardAndLegalPerson() {
        int orange = screen.getResources().getColor(R.color.tv_orange);
        int black = screen.getResources().getColor(R.color.tv_black);
        // click() idles the main looper after the tap, so the screen's visibility changes apply
        // before the asserts.
        click(screen, R.id.modinformation_ll_gongsimingpian);
        assertEquals(View.GONE, shown(R.id.modinformation_ll_xuanxiang));
        assertEquals(View.VISIBLE, shown(R.id.modinformation_ll_xuanxiang2));
        assertEquals(View.GONE, shown(R.id.modinformation_rl_img1));
        assertEquals(View.VISIBLE, shown(R.id.modinformation_rl_img2));
        click(screen, R.id.modinformation_ll_yingyezhizhao);
        assertEquals(View.VISIBLE, shown(R.id.modinformation_ll_xuanxiang));
        assertEquals(View.GONE, shown(R.id.modinformation_ll_xuanxiang2));
        assertEquals(View.VISIBLE, shown(R.id.modinformation_rl_img1));
        assertEquals(View.GONE, shown(R.id.modinformation_rl_img2));
        assertEquals(orange, colour(R.id.modinformation_tv_yingyezhizhao));

        click(screen, R.id.modinformation_ll_nofaren);
        assertEquals(View.GONE, shown(R.id.modinformation_rl_xianshitv1));
        assertEquals(View.VISIBLE, shown(R.id.modinformation_rl_xianshitv2));
        assertEquals(orange, colour(R.id.modinformation_tv_nofaren));
        assertEquals(black, colour(R.id.modinformation_tv_faren));
        click(screen, R.id.modinformation_ll_faren);
        assertEquals(View.VISIBLE, shown(R.id.modinformation_rl_xianshitv1));
        assertEquals(View.GONE, shown(R.id.modinformation_rl_xianshitv2));
        assertEquals(orange, colour(R.id.modinformation_tv_faren));
        assertEquals(black, colour(R.id.modinformation_tv_nofaren));
    }

    @Test
    public void picksAddress() {
        click(screen, R.id.modinformation_ll_dizhi);
        // pickFirstPlace taps the first row at each level until the picker dialog closes. It
        // returns the tapped texts joined with no separator, and that string must equal the shown
        // address.
        String picked = MyKit.pickFirstPlace();
        assertEquals(picked, ((TextView) screen.findViewById(R.id.modinformation_tv_text)).getText().toString());
    }

    @Test
    public void pickedImageIsShownInBothImageViews() throws Exception {
        ImageView licence = screen.findViewById(R.id.modinformation_iv_imgyyzz);
        ImageView card = screen.findViewById(R.id.modinformation_iv_imggsmp);
        Drawable before1 = licence.getDrawable();
        Drawable before2 = card.getDrawable();
        // pickImage waits past the library's 800 ms guard and taps the licence image. It checks
        // that the gallery was opened for CHOOSE_REQUEST, then returns one new 8 by 8 PNG as the
        // result.
        MyKit.pickImage(screen, licence);
        // Because the drawables were captured before the pick, the condition holds only once both
        // views show a new, non-null image, so one pick must fill both.
        TestSupport.waitFor(() -> licence.getDrawable() != null && licence.getDrawable() != before1
                && card.getDrawable() != null && card.getDrawable() != before2);
    }
}
