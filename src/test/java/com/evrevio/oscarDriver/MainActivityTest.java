/*
 * Covers the older login screen, where the driver picks a company email from a spinner and then
 * enters phone and password. setUp seeds the database through TestSupport, adds a second company
 * "zeta", clears the "MyPref" preferences and the static driver, and only then starts the screen,
 * so each test begins logged out. A successful login opens HomeActivity with the company key, sets
 * the static driver and stores "login" as "done". Rejected input leaves all of these untouched.
 * The waiting screen is also tested, to check that it opens the login after one second.
 */
package com.evrevio.oscarDriver;

import static com.evrevio.oscarDriver.TestSupport.COMPANY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrevio.oscarDriver.activities.HomeActivity;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The older login with its company spinner, and the waiting screen that opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Cleared in setUp so that "login" appears only when a test logs in.
     */
    private SharedPreferences prefs;
    private MainActivity login;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.login("d1", "1");
        // A second company with its own email puts two companies into the spinner.
        TestSupport.db("users/zeta/email").setValue("desk@zeta.example");
        prefs = TestSupport.context().getSharedPreferences("MyPref", 0);
        prefs.edit().clear().commit();
        prevelent.currentonlileuser = null;
        login = TestSupport.start(MainActivity.class);
    }

    private void chooseCompany(String email) {
        Spinner spinner = login.findViewById(R.id.spinner_company);
        // Entry 0 is a prompt and the two company emails follow it, with zeta before acme.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("اختار اسم الشركة", spinner.getAdapter().getItem(0));
        assertEquals("desk@zeta.example", spinner.getAdapter().getItem(1));
        assertEquals("support@acme.example", spinner.getAdapter().getItem(2));
        // Selects the entry that matches the email. If none matches, the prompt stays selected,
        // which is the "no company" case.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (email.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        TestSupport.idle();
    }

    private void submit(String phone, String password) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginbtn).performClick();
        TestSupport.idle();
    }

    @Test
    public void companyDriverLogsInAndHomeOpensOnHisData() {
        chooseCompany("support@acme.example");
        submit("0100", "secret");
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The company key handed to HomeActivity must match the company chosen in the spinner.
        assertEquals(COMPANY, home.getStringExtra("company_key"));
        assertEquals("d1", prevelent.currentonlileuser.getDriverId());
        assertEquals("done", prefs.getString("login", null));

        // Registers Picasso's content provider under the app's authority before HomeActivity
        // starts.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evrevio.oscarDriver.com.squareup.picasso");
        HomeActivity screen = TestSupport.start(HomeActivity.class, home);
        NavigationView nav = screen.findViewById(R.id.nav_view);
        assertEquals("Sam", ((TextView) nav.getHeaderView(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("0100", ((TextView) nav.getHeaderView(0).findViewById(R.id.phone_number)).getText().toString());
    }

    @Test
    public void wrongInputGivesItsMessageAndStaysHere() {
        // Empty fields each get a "Required." error before any company or database check happens.
        submit("", "");
        assertEquals("Required.", ((EditText) login.findViewById(R.id.phone)).getError().toString());
        assertEquals("Required.", ((EditText) login.findViewById(R.id.password)).getError().toString());
        // Valid credentials are still refused while only the prompt is selected.
        submit("0100", "secret");
        assertEquals("Please Choose Company", TestSupport.toast());
        chooseCompany("support@acme.example");
        submit("0999", "secret");
        assertEquals("This 0999 Doesn't Exists", TestSupport.toast());
        submit("0100", "wrong");
        assertEquals("Please Enter The Correct Password", TestSupport.toast());
        // None of the failed attempts opens another screen or records a login.
        assertNull(TestSupport.next(login));
        assertFalse(prefs.contains("login"));
    }

    @Test
    public void waitingScreenOpensLoginAfterOneSecond() {
        weiting_order waiting = Robolectric.buildActivity(weiting_order.class).setup().get();
        // At 900 ms nothing has started yet; the next 100 ms reaches one second, and only then
        // does the login open and the waiting screen finish.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(TestSupport.next(waiting));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), TestSupport.next(waiting));
        assertTrue(waiting.isFinishing());
    }
}
