/*
 * Tests the orders board, which lists orders/ with one card per order and a nested list of the
 * order's items. setUp writes two orders, o1 and o2, with the same customer. Accepting copies the
 * order into several driver and customer paths, writes a zero-priced invoice, deletes the order
 * and finishes the screen. A driver already holding three ongoing orders is refused. The call
 * button first needs CALL_PHONE, and dismissing deletes only the card's own order. The last test
 * runs a restart and a destroy to check that the first adapter stops holding items.
 */
package com.evrevio.oscarDriver;

import static com.evrevio.oscarDriver.TestSupport.db;
import static com.evrevio.oscarDriver.TestSupport.idle;
import static com.evrevio.oscarDriver.TestSupport.read;
import static com.evrevio.oscarDriver.TestSupport.start;
import static com.evrevio.oscarDriver.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.models.Driver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The orders board lists orders; dismiss, call, accept (3 at most per driver). */
@RunWith(RobolectricTestRunner.class)
public class NotificationActTest {

    /**
     * Both orders share the customer phone 0111 and have two items each, so every card's nested
     * list holds two rows.
     */
    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        // As the older login (MainActivity) sets it.
        prevelent.currentonlileuser = new Driver("Nile St 1", "sam@acme.example", "Sam", "Adel", "secret", "0100", "samadel");
        for (String id : new String[]{"o1", "o2"}) {
            Map<String, Object> order = new HashMap<>();
            order.put("orderid", id);
            order.put("name", "Mona");
            order.put("phone", "0111");
            order.put("address", "Tahrir Sq");
            order.put("date", "1-5-2024");
            order.put("orders", Arrays.asList("Tea", "Cake"));
            order.put("ordersplace", Arrays.asList("Cafe", "Bakery"));
            db("orders/" + id).setValue(order);
        }
        idle();
    }

    /**
     * Lays the list out in a tall box so that findViewByPosition returns a card instead of null.
     */
    private View card(notification_act screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recforhalls);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptsUpToThreeOngoingOrders() {
        // Two ongoing entries already exist, so the first accept brings the driver to three.
        db("ongoing_orders/0100/a").setValue("x");
        db("ongoing_orders/0100/b").setValue("x");
        notification_act screen = start(notification_act.class);
        View card = card(screen, 0);
        assertEquals("o1", text(card, R.id.orderid));
        assertEquals("Mona", text(card, R.id.client_name));
        assertEquals("0111", text(card, R.id.userphonenum));
        assertEquals("Tahrir Sq", text(card, R.id.client_loc));
        RecyclerView items = card.findViewById(R.id.sub_order);
        assertEquals(2, items.getAdapter().getItemCount());

        // An accept writes the order to ongoing_orders under the driver's phone, to ingoing under
        // the customer's phone and to ingoing_active, then removes it from orders.
        card.findViewById(R.id.accept).performClick();
        idle();
        assertEquals("accepted", toast());
        assertEquals("Sam", read("ongoing_orders/0100/o1/driver_name"));
        assertEquals("true", read("ongoing_orders/0100/o1/active1"));
        assertEquals("0100", read("ingoing/0111/o1/driver_phone"));
        assertEquals("Tahrir Sq", read("ingoing_active/o1/address"));
        Map<String, Object> invoice = new HashMap<>();
        invoice.put("Tea", "0");
        invoice.put("Cake", "0");
        // The invoice lists each item name with the string "0", and the invoice screen later lets
        // the driver edit those prices.
        assertEquals(invoice, read("invoice/o1"));
        assertNull(read("orders/o1"));
        assertTrue(screen.isFinishing());

        // The driver now holds three orders: the next accept is refused.
        screen = start(notification_act.class);
        card(screen, 0).findViewById(R.id.accept).performClick();
        idle();
        assertEquals("الحد الاقصي للتوصيل 3 طلبات", toast());
        assertNotNull(read("orders/o2"));
        assertNull(read("ongoing_orders/0100/o2"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void callsTheCustomerAndDismisses() {
        notification_act screen = start(notification_act.class);
        // Position 1 is o2, and both the call and the dismiss act on that card's order.
        View card = card(screen, 1);
        // Without CALL_PHONE the tap only asks for it.
        card.findViewById(R.id.makecall).performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Drains everything started so far to confirm that no call was placed while the permission
        // was missing.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CALL.equals(i.getAction()));
        }

        // Once both permissions are granted, the same tap starts the call with the customer's
        // phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        card.findViewById(R.id.makecall).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0111", call.getDataString());

        // Dismissing deletes only o2 and leaves o1 in place.
        card.findViewById(R.id.disc).performClick();
        idle();
        assertNull(read("orders/o2"));
        assertNotNull(read("orders/o1"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dismissAfterAnAcceptDeletesThatOrder() {
        notification_act screen = start(notification_act.class);
        card(screen, 0).findViewById(R.id.accept).performClick();
        idle();
        // After o1 is accepted and removed, the still-listening list moves o2 into position 0, and
        // the following dismiss acts on it.
        assertEquals("o2", text(card(screen, 0), R.id.orderid));
        card(screen, 0).findViewById(R.id.disc).performClick();
        idle();
        assertNull(read("orders/o2"));
    }

    @Test
    public void restartAndCloseReleaseTheListeners() {
        // Runs a stop and restart and then a destroy. Removing o1 afterwards must leave the first
        // adapter with no items. The screen is destroyed without being finished.
        ActivityController<notification_act> screen = Robolectric.buildActivity(notification_act.class).setup();
        idle();
        RecyclerView.Adapter<?> first = ((RecyclerView) screen.get().findViewById(R.id.recforhalls)).getAdapter();
        screen.pause().stop().restart().start().resume();
        idle();
        screen.pause().stop().destroy();
        db("orders/o1").setValue(null);
        idle();
        assertEquals(0, first.getItemCount());
        assertFalse(screen.get().isFinishing());
    }
}
