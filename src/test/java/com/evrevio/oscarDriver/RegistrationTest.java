/*
 * Drives the registration screen under Robolectric by typing into its EditText views and clicking
 * its buttons, then checks field errors, toasts, which layout is visible and what ends up in
 * MyPref. setUp seeds driver d1 with phone 0100 in the database, so signing up with that number
 * reaches the already-registered check. The phone-code test takes the code from the last
 * PhoneAuthProvider log line, which must end with the six-digit code. Each click idles the main
 * looper, so database callbacks and toasts have run before any assertion.
 */
package com.evrevio.oscarDriver;

import static com.evrevio.oscarDriver.TestSupport.COMPANY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.evrevio.oscarDriver.activities.DriverDetailsActivity;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Registration's form checks, the phone-already-registered check, the phone code, then driver details. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private registration screen;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.login("d1", "1");
        // MyPref is cleared after login() fills it, so the driver and company read back in the
        // first test were written by the registration, while the seeded d1 stays in the database.
        TestSupport.context().getSharedPreferences("MyPref", 0).edit().clear().commit();
        screen = TestSupport.start(registration.class);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Every field gets a valid value and only username, phone and confirmation vary, so each check
     * can be reached by changing a single argument.
     */
    private void fill(String username, String phone, String confirm) {
        type(R.id.first_name, "Nour");
        type(R.id.last_name, "Hany");
        type(R.id.user_address, "Nile St 9");
        type(R.id.email, "nour@acme.example");
        type(R.id.usernameee, username);
        type(R.id.contact_number, phone);
        type(R.id.password, "pass1");
        type(R.id.confirm_password, confirm);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idling after the click lets the database reads and writes the click starts finish before
        // the test looks at the screen.
        TestSupport.idle();
    }

    private boolean codeShown() {
        return screen.findViewById(R.id.codelay).getVisibility() == View.VISIBLE;
    }

    @Test
    public void newDriverVerifiesPhoneCodeAndOpensDriverDetails() {
        fill("nourhany", "1012345678", "pass1");
        click(R.id.chief_female);
        click(R.id.sign_up);
        assertTrue(codeShown());
        assertEquals(View.GONE, screen.findViewById(R.id.datas).getVisibility());
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // The code sent is the last six characters of the newest PhoneAuthProvider log message.
        String msg = sms.get(sms.size() - 1).msg;
        String sent = msg.substring(msg.length() - 6);

        // Picks a code that can never equal the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(R.id.code, sent.equals("000000") ? "111111" : "000000");
        click(R.id.doneaaa);
        // A wrong code shows a toast naming FirebaseException and starts no activity, so the
        // screen can take the right code next.
        assertTrue(TestSupport.toast().contains("FirebaseException"));
        assertNull(TestSupport.next(screen));

        type(R.id.code, sent);
        click(R.id.doneaaa);
        assertEquals(DriverDetailsActivity.class.getName(), TestSupport.next(screen));
        SharedPreferences prefs = TestSupport.context().getSharedPreferences("MyPref", 0);
        // The registered driver and company are read back from MyPref as Gson JSON, in the same
        // form that TestSupport.login writes them.
        Driver driver = new Gson().fromJson(prefs.getString("driver", null), Driver.class);
        assertEquals("Nour", driver.getDriverFirstName());
        assertEquals("1012345678", driver.getDriverPhoneNumber());
        assertFalse(driver.getDriverId().isEmpty());
        assertEquals(COMPANY, new Gson().fromJson(prefs.getString("company", null), Company.class).getCompanyId());
    }

    @Test
    public void eachFormCheckGivesItsMessage() {
        // With an empty form, sign-up flags first name and contact number as Required and, with no
        // gender picked, also shows the gender toast.
        click(R.id.sign_up);
        assertEquals("Required", ((EditText) screen.findViewById(R.id.first_name)).getError().toString());
        assertEquals("Required", ((EditText) screen.findViewById(R.id.contact_number)).getError().toString());
        assertTrue(showedToast("Please Select Your Gender"));

        click(R.id.chief_male);
        fill("nour.hany", "1012345678", "pass1");
        click(R.id.sign_up);
        assertTrue(showedToast("Please Enter Your user name without (. - _ / | $ , [ ])"));

        fill("nourhany", "1012345678", "pass2");
        click(R.id.sign_up);
        assertTrue(showedToast("Passwords don't match !"));
        assertFalse(codeShown());

        // 0100 is the phone of the seeded d1, so sign-up stops with a toast that names the number,
        // and nothing is logged under PhoneAuthProvider, so no code was requested.
        fill("nourhany", "0100", "pass1");
        click(R.id.sign_up);
        assertEquals("This 0100 is already Exist", TestSupport.toast());
        assertFalse(codeShown());
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());
    }
}
