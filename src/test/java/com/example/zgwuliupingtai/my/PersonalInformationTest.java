/*
 * Robolectric tests of the personal-information screen, each built fresh by @Before after signing
 * in with TestSupport.VERIFIED. One test waits for the name and ID number from the server and
 * checks that neither value appears in any ShadowLog message. One drives the date picker and the
 * city chooser. One clicks the rows that start other screens, then the back row. The text helper
 * reads any TextView of the shared screen by id.
 */
package com.example.zgwuliupingtai.my;

import static com.example.zgwuliupingtai.my.MyKit.click;
import static com.example.zgwuliupingtai.my.MyKit.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.TestSupport;
import com.example.zgwuliupingtai.activity.my.AlterPhoneNumberActivity;
import com.example.zgwuliupingtai.activity.my.ModIficationCompanyInformationActivity;
import com.example.zgwuliupingtai.activity.my.PersonalInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {
    private PersonalInformationActivity screen;

    @Before
    public void open() {
        // Sign-in has to happen before the build, because setup() runs onCreate and any load the
        // screen starts there.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), TestSupport.VERIFIED);
        screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void fillsNameAndIdNumberFromServer() {
        // A non-empty ID-number view is taken as the sign that the server reply has been applied;
        // asserting at once would race the load.
        TestSupport.waitFor(() -> text(R.id.personal_tv_idnumber).length() > 0);
        assertEquals("张三", text(R.id.personal_tv_name));
        assertEquals("370102199001011234", text(R.id.personal_tv_idnumber));
        // neither reaches the system log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("370102199001011234") || item.msg.contains("张三"));
        }
    }

    @Test
    public void picksBirthDateAndCity() {
        click(screen, R.id.personal_et_dateofbirth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0, day 31 is January 31, which the field must
        // show as 1990-01-31.
        date.updateDate(1990, 0, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's date callback on the main looper before the field is read.
        MyKit.idle();
        assertEquals("1990-01-31", text(R.id.personal_et_dateofbirth));

        click(screen, R.id.personal_et_city);
        assertEquals(MyKit.pickFirstPlace(), text(R.id.personal_et_city));
    }

    @Test
    public void rowsOpenCompanyAndPhoneScreens() {
        // Drops the screens started so far, so each nextScreen call below returns only the screen
        // opened by the click just before it.
        MyKit.dropStartedScreens();
        click(screen, R.id.personal_rl_businesslicense);
        assertEquals(ModIficationCompanyInformationActivity.class.getName(), nextScreen());
        click(screen, R.id.personal_rl_detailedaddress);
        assertEquals(ModIficationCompanyInformationActivity.class.getName(), nextScreen());
        click(screen, R.id.personal_rl_phonenumber);
        assertEquals(AlterPhoneNumberActivity.class.getName(), nextScreen());
        click(screen, R.id.personal_rl_back);
        assertTrue(screen.isFinishing());
    }
}
