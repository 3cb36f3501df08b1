/*
 * Robolectric test that starts LocationService with the action "startLocationService" and feeds it
 * positions through ShadowLocationManager. It checks that each position is written to
 * users/<company>/drivers/drv1 as currantLatitude and currantLongitude. It then sends
 * "stopLocationService" and checks that the service stopped itself, left the foreground, and no
 * longer writes positions. The looper is idled after each simulated position, so the write
 * finishes before the read.
 */
package com.evrevio.oscarDriver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.evrevio.oscarDriver.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Map;

/** The location service runs in the foreground and writes the driver's position until stopped. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Builds a position from the given provider, stamped with the current time.
     */
    private static Location at(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void writesEachPositionUntilStopped() {
        TestSupport.freshDatabase();
        TestSupport.login("drv1", "1");
        // Fine location is granted before the service starts, so its location requests are
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Context app = TestSupport.context();
        // resolveService returns null unless the manifest declares the service.
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, LocationService.class), 0));
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class,
                new Intent(app, LocationService.class).setAction("startLocationService")).create().startCommand(0, 1);
        LocationService service = controller.get();
        // The service is expected to have posted a foreground notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        String driver = "users/" + TestSupport.COMPANY + "/drivers/drv1";

        locations.simulateLocation(at(LocationManager.GPS_PROVIDER, 30.05, 31.25));
        TestSupport.idle();
        Map<?, ?> stored = (Map<?, ?>) TestSupport.read(driver);
        // A delta of 0 demands exact equality with the stored double.
        assertEquals(30.05, (Double) stored.get("currantLatitude"), 0);
        assertEquals(31.25, (Double) stored.get("currantLongitude"), 0);
        // A fix from the network provider is also written, not only GPS fixes.
        locations.simulateLocation(at(LocationManager.NETWORK_PROVIDER, 30.1, 31.3));
        TestSupport.idle();
        assertEquals(30.1, (Double) TestSupport.read(driver + "/currantLatitude"), 0);

        // The stop action goes to the same service instance with start id 2.
        controller.withIntent(new Intent(app, LocationService.class).setAction("stopLocationService")).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        locations.simulateLocation(at(LocationManager.GPS_PROVIDER, 29.9, 31.2));
        TestSupport.idle();
        // The value is still 30.1, so the GPS fix sent after stopping was not written.
        assertEquals(30.1, (Double) TestSupport.read(driver + "/currantLatitude"), 0);
    }
}
