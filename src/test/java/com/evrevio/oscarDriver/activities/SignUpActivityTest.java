/*
 * Checks that the sign-up screen starts and that its layout's first view is the "Sign up" title.
 */
package com.evrevio.oscarDriver.activities;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.evrevio.oscarDriver.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-up screen opens on its layout. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Test
    public void opensOnItsLayout() {
        SignUpActivity screen = TestSupport.start(SignUpActivity.class);
        // The first child of android.R.id.content is the root of the inflated layout, and the
        // title is that root's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Sign up", ((TextView) root.getChildAt(0)).getText().toString());
    }
}
