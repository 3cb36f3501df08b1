/*
 * Runs a foreground service that streams the logged-in driver's device position into the realtime
 * database. onStartCommand routes the two intent actions. Starting posts the ongoing notification,
 * builds driverRef from the company and driver JSON kept in the "MyPref" preferences, and
 * registers the single listener with both providers. The listener writes through driverRef, so
 * updates must only be requested after that field is set, as startLocationService does. Stopping
 * unregisters the listener and ends the service.
 */
package com.evrevio.oscarDriver.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;

/**
 * Foreground service started by HomeActivity with the actions "startLocationService" and
 * "stopLocationService". While running it writes every GPS and network position of the stored
 * driver to users/<company>/drivers/<driver>/currantLatitude and currantLongitude, where
 * NotificationActivity reads them.
 */
public class LocationService extends Service {
    /**
     * Channel id shared by the channel created on API 26+ and by the notification builder; the two
     * must match for the notification to post there.
     */
    private static final String CHANNEL_ID = "location_service";
    private static final int NOTIFICATION_ID = 175;
    private LocationManager locationManager;
    private DatabaseReference driverRef;

    /**
     * One listener instance serves both providers, and removeUpdates needs this same instance to
     * unregister both registrations at once.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Latitude and longitude go out as two separate writes, so a reader can briefly see a
            // new latitude beside the previous longitude.
            driverRef.child("currantLatitude").setValue(location.getLatitude());
            driverRef.child("currantLongitude").setValue(location.getLongitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * With START_STICKY the system may restart the service with a null intent; then neither action
     * runs, so no notification is posted and no updates are requested until the start action
     * arrives again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("startLocationService".equals(intent.getAction())) {
                startLocationService();
            } else if ("stopLocationService".equals(intent.getAction())) {
                stopLocationService();
            }
        }
        return START_STICKY;
    }

    /**
     * No permission check happens here, so the caller must already hold location permission before
     * sending the start action.
     */
    @SuppressLint("MissingPermission")
    private void startLocationService() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older releases skip creation and the
        // builder's channel id has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Location Service", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("Location Service")
                .setContentText("Sharing your location while you are online")
                .setOngoing(true);
        startForeground(NOTIFICATION_ID, builder.build());

        // Both preference entries must hold JSON saved at login; a missing entry reads as "",
        // which Gson decodes to null, and the chained id lookup then fails.
        driverRef = FirebaseDatabase.getInstance().getReference("users").child(getCompany().getCompanyId())
                .child("drivers").child(getDriver().getDriverId());
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // A 4000 ms minimum interval and a 0 m minimum distance mean fixes keep arriving about
        // every four seconds even when the driver is standing still. Because GPS and network both
        // feed the same listener, the two sources may overwrite each other alternately.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 4000, 0, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 4000, 0, locationListener);
    }

    /**
     * The null guard covers a stop action that arrives before any start. stopForeground(true) also
     * removes the notification before the service ends itself.
     */
    private void stopLocationService() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        stopForeground(true);
        stopSelf();
    }

    /**
     * Reads and decodes the preference on every call, so the result follows whatever login last
     * stored.
     */
    public Driver getDriver() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        return new Gson().fromJson(sharedPreferences.getString("driver", ""), Driver.class);
    }

    public Company getCompany() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        return new Gson().fromJson(sharedPreferences.getString("company", ""), Company.class);
    }
}
