/*
 * Starts the order check service twice against a fresh database. The first time the only ongoing
 * order is filed under another phone, and the second time one is filed under the static driver's
 * phone; only the second start must show the toast.
 */
package com.evrevio.oscarDriver;

import static com.evrevio.oscarDriver.TestSupport.db;
import static com.evrevio.oscarDriver.TestSupport.idle;
import static com.evrevio.oscarDriver.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evrevio.oscarDriver.models.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order check service shows its toast only when the driver has an ongoing order. */
@RunWith(RobolectricTestRunner.class)
public class MyserviceTest {

    @Test
    public void toastsWhenDriverHasOngoingOrder() {
        TestSupport.freshDatabase();
        prevelent.currentonlileuser = new Driver("Nile St 1", "sam@acme.example", "Sam", "Adel", "secret", "0100", "samadel");
        // An order under phone 0999 does not belong to driver 0100, so no toast is expected.
        db("ongoing_orders/0999/o9/name").setValue("Other driver's order");
        // A new service instance is built on each start, and startCommand(0, 1) passes flags 0 and
        // start id 1.
        Robolectric.buildService(myservice.class).create().startCommand(0, 1);
        idle();
        assertNull(toast());

        db("ongoing_orders/0100/o1/name").setValue("Mona");
        Robolectric.buildService(myservice.class).create().startCommand(0, 1);
        idle();
        assertEquals("dda", toast());
    }
}
