/*
 * Tests the balance screen, which reads the balance and the transaction list of drivers/<phone>,
 * taking the phone from the static driver. The tests cover filled data, data stored under another
 * phone, and a stop and restart cycle after which updates reach a new adapter instead of the first
 * one.
 */
package com.evrevio.oscarDriver;

import static com.evrevio.oscarDriver.TestSupport.db;
import static com.evrevio.oscarDriver.TestSupport.start;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.models.Driver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The balance screen shows the balance and transactions of drivers/<phone>. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        // The driver's phone "0100" chooses which drivers/ record the screen reads.
        prevelent.currentonlileuser = new Driver("Nile St 1", "sam@acme.example", "Sam", "Adel", "secret", "0100", "samadel");
    }

    @Test
    public void showsBalanceAndTransactions() {
        db("drivers/0100/balance").setValue("150");
        db("drivers/0100/transaction/t1/address").setValue("Paid 50");
        db("drivers/0100/transaction/t2/address").setValue("Paid 100");
        invoice screen = start(invoice.class);
        assertEquals("150", ((TextView) screen.findViewById(R.id.balance)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recforhalls);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Two transactions give two rows, and each row shows its address field.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Paid 50", ((TextView) list.getChildAt(0).findViewById(R.id.location_name)).getText().toString());
        assertEquals("Paid 100", ((TextView) list.getChildAt(1).findViewById(R.id.location_name)).getText().toString());
    }

    @Test
    public void noWalletShowsNothing() {
        // The balance is stored under a different phone, so this driver's screen stays blank and
        // its list stays empty.
        db("drivers/0999/balance").setValue("7");
        invoice screen = start(invoice.class);
        assertEquals("", ((TextView) screen.findViewById(R.id.balance)).getText().toString());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recforhalls)).getAdapter().getItemCount());
    }

    @Test
    public void stoppedScreenReleasesItsList() {
        ActivityController<invoice> screen = Robolectric.buildActivity(invoice.class).setup();
        RecyclerView.Adapter<?> first = ((RecyclerView) screen.get().findViewById(R.id.recforhalls)).getAdapter();
        // After the restart, a new transaction leaves the first adapter at 0 items while the
        // current adapter shows 1. This means the restart installed a new adapter and the old one
        // no longer receives updates.
        screen.pause().stop().restart().start().resume();
        db("drivers/0100/transaction/t1/address").setValue("Paid 50");
        TestSupport.idle();
        assertEquals(0, first.getItemCount());
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.recforhalls)).getAdapter().getItemCount());
    }
}
