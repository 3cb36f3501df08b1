/*
 * Checks DriverBalanceActivity against transactions under drivers_transaction/<company>/<driver>,
 * seeded the same way for d1 and d2 on top of DriversActivityTest's drivers, where d1 is the
 * logged-in admin. Opened directly, the activity shows d1's own wallet with the clear button
 * hidden. Opened with the intent that the drivers list sends for d2, it shows d2's wallet with the
 * clear button visible. Confirming the dialog removes only d2's transactions.
 */
package com.evrevio.oscarDriver.activities;

import static com.evrevio.oscarDriver.TestSupport.COMPANY;
import static com.evrevio.oscarDriver.TestSupport.db;
import static com.evrevio.oscarDriver.activities.NotificationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** The wallet's transactions and totals; clearing another driver's wallet (opened from the drivers list). */
@RunWith(RobolectricTestRunner.class)
public class DriverBalanceActivityTest {

    @Before
    public void setUp() {
        // Reuses seedDrivers: a fresh database, admin d1 and driver d2, Sara Nabil.
        new DriversActivityTest().seedDrivers();
        for (String driver : new String[] {"d1", "d2"}) {
            // Both drivers get the same two transactions, so after d2's wallet is cleared, d1's
            // must still be there.
            String path = "drivers_transaction/" + COMPANY + "/" + driver;
            // Noon UTC on 15-3-2024: the same day in every usual time zone.
            db(path + "/t1").setValue(Map.of("deliveredDateInMillis", 1710504000000L, "fees", "10",
                    "deliver", Map.of("name", "Mona", "orderId", "O1"),
                    "orderItems", List.of(Map.of("name", "Tea", "quantity", 2, "price", "15"))));
            // Empty fees count as none.
            db(path + "/t2").setValue(Map.of("fees", "", "deliver", Map.of("name", "Omar", "orderId", "O2"),
                    "orderItems", List.of(Map.of("name", "Cake", "quantity", 1, "price", "7.5"))));
        }
    }

    private static String shown(DriverBalanceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ownWalletListsTransactionsWithTotals() {
        DriverBalanceActivity activity = TestSupport.start(DriverBalanceActivity.class);
        // Balance is the sum of order totals plus fees: t1 is 2 × 15 + 10 = 40 and t2 is 1 × 7.5
        // with empty fees, which makes 47.50; total delivery counts fees only, so 10.00.
        assertEquals("47.50 \n EGP", shown(activity, R.id.balance));
        assertEquals("10.00 EGP", shown(activity, R.id.total_delivery));
        assertEquals(View.GONE, activity.findViewById(R.id.clear_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_spinner).getVisibility());
        RecyclerView list = activity.findViewById(R.id.transaction_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("O1", text(list, 0, R.id.order_number));
        assertEquals("Mona", text(list, 0, R.id.user_name));
        // The date is written as day-month-year without leading zeros.
        assertEquals("15-3-2024", text(list, 0, R.id.order_date));
        assertEquals("40.00 EGP", text(list, 0, R.id.total_price));
        // t2's empty fees add nothing, leaving the 7.50 price.
        assertEquals("7.50 EGP", text(list, 1, R.id.total_price));
        activity.findViewById(R.id.back_icon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedWalletStopsListening() {
        ActivityController<DriverBalanceActivity> wallet = Robolectric.buildActivity(DriverBalanceActivity.class).setup();
        TestSupport.idle();
        // With the wallet destroyed, deleting d1's transactions must not update the balance, which
        // shows that its listener was removed.
        wallet.pause().stop().destroy();
        db("drivers_transaction/" + COMPANY + "/d1").setValue(null);
        TestSupport.idle();
        assertEquals("47.50 \n EGP", shown(wallet.get(), R.id.balance));
    }

    @Test
    public void otherDriversWalletIsClearedAfterYes() {
        // The intent carries driver_id d2 and driver_name, and the title is that name followed by
        // " Wallet".
        DriverBalanceActivity activity = TestSupport.start(DriverBalanceActivity.class, DriversActivityTest.openSecondDriver());
        assertEquals("Sara Nabil Wallet", shown(activity, R.id.title));
        View clear = activity.findViewById(R.id.clear_btn);
        assertEquals(View.VISIBLE, clear.getVisibility());
        RecyclerView list = activity.findViewById(R.id.transaction_recycler_view);

        clear.performClick();
        // Answering no keeps both transactions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(2, list.getAdapter().getItemCount());

        clear.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you Sure to Clear Transactions", shadowOf(dialog).getMessage().toString());
        // Answering yes empties the list, zeroes both totals and deletes d2's node while d1's
        // remains.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0.00 \n EGP", shown(activity, R.id.balance));
        assertEquals("0.00 EGP", shown(activity, R.id.total_delivery));
        assertNull(TestSupport.read("drivers_transaction/" + COMPANY + "/d2"));
        assertNotNull(TestSupport.read("drivers_transaction/" + COMPANY + "/d1"));
    }
}
