/*
 * Checks the login screen against driver d1, with MyPref cleared so the screen starts logged out.
 * A correct phone and password open home and store a login flag plus the driver and company as
 * Gson JSON. Bad input shows field errors or toasts and stores nothing.
 */
package com.evrevio.oscarDriver.activities;

import static com.evrevio.oscarDriver.TestSupport.COMPANY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.TestSupport;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.evrevio.oscarDriver.registration;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The driver login against the fixed company's drivers, its error messages and its sign-up link. */
@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {
    private SharedPreferences prefs;
    private LogInActivity login;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.login("d1", "1");
        prefs = TestSupport.context().getSharedPreferences("MyPref", 0);
        // Clearing after login removes any saved session while driver d1 stays available for the
        // screen's lookup.
        prefs.edit().clear().commit();
        login = TestSupport.start(LogInActivity.class);
    }

    private void submit(String phone, String password) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginbtn).performClick();
        // idle() lets the database lookup started by the click report back before the test reads
        // the result.
        TestSupport.idle();
    }

    @Test
    public void seededDriverLogsInAndOpensHome() {
        submit("0100", "secret");
        assertEquals(HomeActivity.class.getName(), TestSupport.next(login));
        // A successful login stores login = done, plus the driver and company as JSON, read back
        // here into the model classes.
        assertEquals("done", prefs.getString("login", null));
        Driver driver = new Gson().fromJson(prefs.getString("driver", null), Driver.class);
        assertEquals("d1", driver.getDriverId());
        assertEquals("Sam", driver.getDriverFirstName());
        Company company = new Gson().fromJson(prefs.getString("company", null), Company.class);
        assertEquals(COMPANY, company.getCompanyId());
        assertEquals("Acme Delivery", company.getCompanyName());
    }

    @Test
    public void wrongInputGivesItsMessageAndStaysHere() {
        // Empty fields are marked Required. on each field before any lookup.
        submit("", "");
        assertEquals("Required.", ((EditText) login.findViewById(R.id.phone)).getError().toString());
        assertEquals("Required.", ((EditText) login.findViewById(R.id.password)).getError().toString());
        submit("0999", "secret");
        // An unknown phone and a wrong password each give their own toast.
        assertEquals("This 0999 Doesn't Exists", TestSupport.toast());
        submit("0100", "wrong");
        assertEquals("Please Enter The Correct Password", TestSupport.toast());
        // None of the failed attempts leaves the screen or stores the login flag.
        assertNull(TestSupport.next(login));
        assertFalse(prefs.contains("login"));

        login.findViewById(R.id.sign_up).performClick();
        assertEquals(registration.class.getName(), TestSupport.next(login));
    }
}
