/*
 * Tests the invoice screen of one order, which gets its order id from the "orderid" extra and
 * lists invoice/<orderid> as one row per item. A row's price opens a dialog, and saving it writes
 * the new price as a string back to the database. The expected totals always equal the sum of the
 * row prices plus 10: 0+0 gives 10.0, 25+0 gives 35.0, eleven rows of 5 give 65.0, and with one
 * row changed to 20 the sum is 50+20, giving 80.0. invototal is read as a static field of the
 * screen class.
 */
package com.evrevio.oscarDriver;

import static com.evrevio.oscarDriver.TestSupport.db;
import static com.evrevio.oscarDriver.TestSupport.idle;
import static com.evrevio.oscarDriver.TestSupport.read;
import static com.evrevio.oscarDriver.TestSupport.start;
import static com.evrevio.oscarDriver.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.models.Driver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Invoice lines of an order, the price edit dialog (digits only) and the total. */
@RunWith(RobolectricTestRunner.class)
public class InviceForUserTest {

    /**
     * Each test starts from an empty database and a known static driver.
     */
    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        prevelent.currentonlileuser = new Driver("Nile St 1", "sam@acme.example", "Sam", "Adel", "secret", "0100", "samadel");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Taps a row's price, fills the newest dialog, confirms it, and then idles so the database
     * write and the list refresh both land.
     */
    private static void setPrice(View row, String price) {
        row.findViewById(R.id.item_price).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.deeelivcost)).setText(price);
        dialog.findViewById(R.id.doneeee).performClick();
        idle();
    }

    @Test
    public void editsPricesAndTotal() {
        db("invoice/o1/Tea").setValue("0");
        db("invoice/o1/Cake").setValue("0");
        invice_for_user screen = start(invice_for_user.class,
                new Intent(TestSupport.context(), invice_for_user.class).putExtra("orderid", "o1"));
        RecyclerView list = screen.findViewById(R.id.rec);
        // RecyclerView creates its child views only after measure and layout, and the 1000x2000
        // box is tall enough for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Cake comes before Tea, matching the order of the item names.
        View cake = list.getChildAt(0);
        assertEquals("Cake", text(cake, R.id.item_name));
        assertEquals("0", text(cake, R.id.item_price));
        assertEquals("Tea", text(list.getChildAt(1), R.id.item_name));
        assertEquals("10.0", invice_for_user.invototal.getText().toString());

        // "12a" is rejected by the digits-only check, so a toast appears and the stored value
        // stays "0".
        setPrice(cake, "12a");
        assertEquals("من فضلك ادخل السعر ارقام فقط", toast());
        assertEquals("0", read("invoice/o1/Cake"));

        setPrice(cake, "25");
        assertEquals("25", read("invoice/o1/Cake"));
        assertEquals("0", read("invoice/o1/Tea"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("25", text(list.getChildAt(0), R.id.item_price));
        assertEquals("35.0", invice_for_user.invototal.getText().toString());
    }

    @Test
    public void elevenLinesShowAndTotal() {
        for (int i = 1; i <= 11; i++) {
            // ('a' + i) for i from 1 to 11 gives the keys itemb through iteml, which makes eleven
            // rows.
            db("invoice/o2/item" + (char) ('a' + i)).setValue("5");
        }
        invice_for_user screen = start(invice_for_user.class,
                new Intent(TestSupport.context(), invice_for_user.class).putExtra("orderid", "o2"));
        RecyclerView list = screen.findViewById(R.id.rec);
        list.measure(0, 0);
        // The 20000 px height makes room to lay out all eleven rows, so getChildCount sees each of
        // them.
        list.layout(0, 0, 1000, 20000);
        assertEquals(11, list.getChildCount());
        assertEquals("itemb", text(list.getChildAt(0), R.id.item_name));
        assertEquals("iteml", text(list.getChildAt(10), R.id.item_name));
        assertEquals("65.0", invice_for_user.invototal.getText().toString());

        setPrice(list.getChildAt(10), "20");
        assertEquals("20", read("invoice/o2/iteml"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        assertEquals("20", text(list.getChildAt(10), R.id.item_price));
        assertEquals("80.0", invice_for_user.invototal.getText().toString());
    }

    @Test
    public void closedScreenStopsListening() {
        db("invoice/o3/Tea").setValue("0");
        ActivityController<invice_for_user> screen = Robolectric.buildActivity(invice_for_user.class,
                new Intent(TestSupport.context(), invice_for_user.class).putExtra("orderid", "o3")).setup();
        idle();
        RecyclerView list = screen.get().findViewById(R.id.rec);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // The order is destroyed before the database changes. The adapter staying the same
        // instance shows that no listener rebuilt the list afterwards.
        screen.pause().stop().destroy();
        db("invoice/o3/Tea").setValue("5");
        idle();
        assertSame(shown, list.getAdapter());
    }
}
