/*
 * Lists the company's drivers in DriversActivity for admin d1 and driver d2, who has no phone, and
 * checks that tapping a row starts DriverBalanceActivity with that driver's id and name.
 * DriverBalanceActivityTest also runs seedDrivers and calls openSecondDriver to get the exact
 * intent the list sends. Rows come from NotificationActivityTest.laidOut, so their view holders
 * exist before a click.
 */
package com.evrevio.oscarDriver.activities;

import static com.evrevio.oscarDriver.TestSupport.COMPANY;
import static com.evrevio.oscarDriver.activities.NotificationActivityTest.laidOut;
import static com.evrevio.oscarDriver.activities.NotificationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.TestSupport;
import com.evrevio.oscarDriver.adapters.DriversAdapter;
import com.evrevio.oscarDriver.models.Driver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company's drivers listed; a row opens that driver's wallet. */
@RunWith(RobolectricTestRunner.class)
public class DriversActivityTest {

    /** A fresh database with the logged-in admin d1 and a second driver d2 without a phone. */
    @Before
    public void seedDrivers() {
        TestSupport.freshDatabase();
        // Role "0" is given to d1, the logged-in driver who browses the list as admin.
        TestSupport.login("d1", "0");
        // d2's phone is null, so its row shows "Phone Number Not found".
        Driver other = new Driver("Nile St 2", "sara@acme.example", "Sara", "Nabil", "secret", null, "saran");
        TestSupport.db("users/" + COMPANY + "/drivers/d2").setValue(other);
    }

    /** Opens the drivers list and taps the row of driver d2, as the admin does; returns the started intent. */
    static Intent openSecondDriver() {
        DriversActivity activity = TestSupport.start(DriversActivity.class);
        RecyclerView list = laidOut(activity.findViewById(R.id.recycler_view));
        // Position 1 is d2, since d1 comes first in the list.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsDriversAndOpensTheTappedDriversWallet() {
        DriversActivity activity = TestSupport.start(DriversActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_spinner).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sam Adel", text(list, 0, R.id.friend_name));
        assertEquals("0100", text(list, 0, R.id.driver_message));
        assertEquals("Sara Nabil", text(list, 1, R.id.friend_name));
        assertEquals("Phone Number Not found", text(list, 1, R.id.driver_message));

        Intent wallet = openSecondDriver();
        assertEquals(DriverBalanceActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet intent carries the id as driver_id and first plus last name as driver_name.
        assertEquals("d2", wallet.getStringExtra("driver_id"));
        assertEquals("Sara Nabil", wallet.getStringExtra("driver_name"));
    }

    @Test
    public void searchWithDollarSignShowsTheMatchingUsername() {
        // Only d2's username changes, so exactly one driver has a "$" in it.
        TestSupport.db("users/" + COMPANY + "/drivers/d2/driverUsername").setValue("sara$1");
        DriversActivity activity = TestSupport.start(DriversActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        DriversAdapter adapter = (DriversAdapter) list.getAdapter();
        // After swapData(null), filtering on "$1" still gives exactly one row, d2, so the "$" is
        // matched as a plain character.
        adapter.swapData(null);
        adapter.filter("$1");
        assertEquals(1, adapter.getItemCount());
        // The matching row shows the username sara$1 in friend_name.
        assertEquals("sara$1", text(list, 0, R.id.friend_name));
    }
}
