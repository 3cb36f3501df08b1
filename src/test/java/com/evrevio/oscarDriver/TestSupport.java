package com.evrevio.oscarDriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Test helpers: an empty database for each test, seeded data, a logged-in driver, the main looper. */
public final class TestSupport {
    /** The company that the login and registration screens use. */
    public static final String COMPANY = "Zhlh9jyNCtTmWh8MeKJwSB3QYBp2";

    private TestSupport() {
    }

    /** Drops the process's database, so the next FirebaseDatabase.getInstance() starts empty. */
    public static void freshDatabase() {
        try {
            Field instance = FirebaseDatabase.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** The value at a path, read as the app reads it (after the pending callbacks have run). */
    public static Object read(String path) {
        Object[] value = new Object[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Seeds the company and a driver under users/<company>, and stores them in MyPref as the login does. */
    public static Driver login(String driverId, String role) {
        Map<String, Object> company = new HashMap<>();
        company.put("companyName", "Acme Delivery");
        company.put("email", "support@acme.example");
        db("users/" + COMPANY).updateChildren(company);
        Driver driver = new Driver("Nile St 1", "sam@acme.example", "Sam", "Adel", "secret", "0100", "samadel");
        driver.setDriverRole(role);
        db("users/" + COMPANY + "/drivers/" + driverId).setValue(driver);
        driver.setDriverId(driverId);
        Company stored = new Company();
        stored.setCompanyId(COMPANY);
        stored.setCompanyName("Acme Delivery");
        stored.setEmail("support@acme.example");
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("driver", new Gson().toJson(driver))
                .putString("company", new Gson().toJson(stored))
                .putString("login", "done").commit();
        idle();
        return driver;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The class name of the next activity that this one started, or null. */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
