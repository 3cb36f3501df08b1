/*
 * Starts ContactUsActivity for the logged-in driver and checks that its toolbar title is the
 * stored company name followed by " Support". The two cards are found by their position under the
 * content root, so a change to the layout order breaks the test. The home menu item finishes the
 * activity.
 */
package com.evrevio.oscarDriver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contact us titled after the company, opening the message form or the chat. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {
    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.login("d1", "1");
    }

    @Test
    public void titledAfterCompanyAndCardsOpenFormAndChat() {
        ContactUsActivity activity = TestSupport.start(ContactUsActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Acme Delivery Support", toolbar.getTitle().toString());
        // The first child of android.R.id.content is the inflated layout root; its children at
        // positions 1 and 2 are the form and chat cards.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        assertEquals(SendFormActivity.class.getName(), TestSupport.next(activity));
        screen.getChildAt(2).performClick();
        assertEquals(ChatActivity.class.getName(), TestSupport.next(activity));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
