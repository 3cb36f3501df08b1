/*
 * Tests the support message form of the logged-in driver d1. Sending a filled message writes it,
 * with the driver's name, email and phone, under a generated key. It also swaps the form section
 * for a status section and shows a snackbar. Tapping New message clears the text and brings the
 * form back. An empty message shows a field error and writes nothing. The tap helper presses the
 * last button of a section and idles the looper, so the write and the view changes are done before
 * the asserts.
 */
package com.evrevio.oscarDriver.activities;

import static com.evrevio.oscarDriver.TestSupport.COMPANY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The message form, stored under Drivers_messages/<company>/<driver phone>. */
@RunWith(RobolectricTestRunner.class)
public class SendFormActivityTest {
    private SendFormActivity activity;
    private EditText message;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.login("d1", "1");
        activity = TestSupport.start(SendFormActivity.class);
        message = activity.findViewById(R.id.sender_message);
    }

    /** Taps the last button of a section (Send in the form, New message in the status). */
    private void tap(int section) {
        // This relies on Send and New message being the last child of their sections. Adding a
        // view after either one would make tap press the wrong view.
        ViewGroup group = activity.findViewById(section);
        group.getChildAt(group.getChildCount() - 1).performClick();
        TestSupport.idle();
    }

    @Test
    public void sendsMessageShowsStatusAndStartsNewForm() {
        // The action bar title shows the support address.
        assertEquals("support@acme.example", activity.getSupportActionBar().getTitle().toString());
        message.setText("Where is my pay?");
        tap(R.id.form_fields);
        // The message sits under a generated key, so the test takes the only value under the phone
        // node.
        Map<?, ?> sent = (Map<?, ?>) ((Map<?, ?>) TestSupport.read("Drivers_messages/" + COMPANY + "/0100"))
                .values().iterator().next();
        assertEquals("Where is my pay?", sent.get("message"));
        // Name, email and phone come from the logged-in driver's record; the form only supplies
        // the message text.
        assertEquals("Sam", sent.get("name"));
        assertEquals("sam@acme.example", sent.get("email"));
        assertEquals("0100", sent.get("phone"));
        assertEquals(View.GONE, activity.findViewById(R.id.form_fields).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.form_status).getVisibility());
        assertEquals("Message is sent successfully, Thank You ☺️", ((TextView) activity.findViewById(
                com.google.android.material.R.id.snackbar_text)).getText().toString());

        tap(R.id.form_status);
        assertEquals("", message.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.form_fields).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.form_status).getVisibility());
    }

    @Test
    public void emptyMessageIsRequired() {
        tap(R.id.form_fields);
        assertEquals("Required.", message.getError().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.form_fields).getVisibility());
        // A null read means nothing was written under Drivers_messages at all.
        assertNull(TestSupport.read("Drivers_messages"));
    }
}
