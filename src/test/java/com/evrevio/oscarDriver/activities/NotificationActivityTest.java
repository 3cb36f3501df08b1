/*
 * Tests the available-task screen against a database seeded with one zone, the driver's position
 * inside it and thirteen tasks, of which only t00 is taken. Rows are found by laying the list out
 * tall and taking the view holder at a position. The tests cover price totals, accepting and
 * disclaiming, and the zone's task limit through the static
 * NotificationActivity.currentOngoingTasks. They also cover call permission, map intents, a
 * missing or whole-number position, a task another driver took first, and a closed screen no
 * longer listening.
 */
package com.evrevio.oscarDriver.activities;

import static com.evrevio.oscarDriver.TestSupport.COMPANY;
import static com.evrevio.oscarDriver.TestSupport.db;
import static com.evrevio.oscarDriver.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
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

import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Available tasks within the zone limit; accept, disclaim, call and the map intents. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    private static final String DRIVERS = "users/" + COMPANY + "/drivers/d1/";
    private static final String TASKS = "users/" + COMPANY + "/tasks/";

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.login("d1", "1");
        TestSupport.context().getSharedPreferences("MyPref", 0).edit().putBoolean("active", true).commit();
        // currentOngoingTasks is static, so it is reset here or accepts from an earlier test would
        // count against the zone limit.
        NotificationActivity.currentOngoingTasks = 0;
        // Zone z1 spans latitude 29.9 to 30.1 and longitude 31.1 to 31.3, with a limit of 2 stored
        // as a string; the driver at 30.0, 31.2 is inside it.
        List<Map<String, Double>> square = List.of(Map.of("lat", 29.9, "lng", 31.1), Map.of("lat", 29.9, "lng", 31.3),
                Map.of("lat", 30.1, "lng", 31.3), Map.of("lat", 30.1, "lng", 31.1));
        db("users/" + COMPANY + "/geoFences/z1").setValue(Map.of("name", "Center", "limit_tasks_number", "2", "cords", square));
        locate(30.0, 31.2);
        db(TASKS + "t00").setValue(task("O0", true));
        // t01 to t12 are untaken. The zero-padded keys keep t02 before t10, so list positions
        // follow O1, O2, O3 as the tests expect.
        for (int i = 1; i <= 12; i++) {
            db(TASKS + "t" + (i < 10 ? "0" : "") + i).setValue(task("O" + i, false));
        }
        TestSupport.idle();
    }

    private static void locate(double lat, double lng) {
        db(DRIVERS + "currantLatitude").setValue(lat);
        db(DRIVERS + "currantLongitude").setValue(lng);
    }

    private static Map<String, Object> stop(String name, String order, double lat) {
        return Map.of("name", name, "phone", "0111", "orderId", order,
                "address", Map.of("name", name + " St", "lat", lat, "lng", 31.25));
    }

    private static Map<String, Object> task(String order, boolean taken) {
        // Items cost 10 + 5.5 = 15.5, fees 20 bring it to 35.5, and the discount of 5 leaves 30.5:
        // the three amounts the first test reads from the row.
        return Map.of("taken", taken, "status", 0, "pickup", stop("Cook", order, 30.05),
                "deliver", stop("Mona", order, 30.06), "fees", "20", "discount_price", "5",
                "orderItems", List.of(Map.of("name", "Tea", "quantity", 1, "price", "10"),
                        Map.of("name", "Cake", "quantity", 1, "price", "5.5")));
    }

    private static NotificationActivity open() {
        Intent intent = new Intent(TestSupport.context(), NotificationActivity.class).putExtra("DRIVER_ID", "d1");
        return TestSupport.start(NotificationActivity.class, intent);
    }

    /** The list laid out tall enough for its rows (shared with the other list screens' tests). */
    static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080 by 20000 specs make the list bind rows down that far, so
        // findViewHolderForAdapterPosition finds rows beyond the first screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) laidOut(list).findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    private static RecyclerView list(NotificationActivity activity) {
        return laidOut(activity.findViewById(R.id.notification_recycler_view));
    }

    private static View row(NotificationActivity activity, int id) {
        return list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private static String text(NotificationActivity activity, int id) {
        return text(list(activity), 0, id);
    }

    @Test
    public void listsUntakenTasksAcceptsAndDisclaims() {
        NotificationActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_spinner).getVisibility());
        // Twelve tasks are untaken, but the list holds ten.
        assertEquals(10, list(activity).getAdapter().getItemCount());
        assertEquals("O1", text(activity, R.id.order_id));
        assertEquals("Cook St", text(activity, R.id.pickup_location));
        assertEquals("Mona", text(activity, R.id.customer_name_textView));
        // The item cost is shown with two decimals, while the subtotal and total show 35.5 and
        // 30.5.
        assertEquals("15.50 EGP", text(activity, R.id.order_cost));
        assertEquals("35.5 EGP", text(activity, R.id.subtotal_cost));
        assertEquals("30.5 EGP", text(activity, R.id.total_price));

        // Accepting marks t01 taken by d1 with status 1 and copies it to d1's ongoing_tasks. The
        // row then leaves while the count stays ten, and O2 comes first.
        row(activity, R.id.accept_btn).performClick();
        TestSupport.idle();
        assertEquals(true, read(TASKS + "t01/taken"));
        assertEquals("d1", read(TASKS + "t01/whoTake"));
        assertEquals("d1", read(TASKS + "t01/driverId"));
        assertEquals(1L, read(TASKS + "t01/status"));
        assertEquals(1L, read("ongoing_tasks/" + COMPANY + "/d1/t01/status"));
        assertEquals("O1", read("ongoing_tasks/" + COMPANY + "/d1/t01/pickup/orderId"));
        assertEquals(10, list(activity).getAdapter().getItemCount());
        assertEquals("O2", text(activity, R.id.order_id));

        // Disclaiming writes taken false for t02 and drops it from this list only, so the count
        // falls to nine.
        row(activity, R.id.disclaim_btn).performClick();
        assertEquals(9, list(activity).getAdapter().getItemCount());
        assertEquals("O3", text(activity, R.id.order_id));
        assertEquals(false, read(TASKS + "t02/taken"));
        // One accept so far, under the limit of 2, so the screen stays open.
        assertFalse(activity.isFinishing());

        // The second accept reaches the zone's limit of 2: back to home.
        row(activity, R.id.accept_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * t02 has no discount and t03 has empty fees: 15.5 + 20 = 35.5 and 15.5 - 5 = 10.5. Under the
     * German locale, whose decimal separator is a comma, the totals must still read with a dot.
     */
    @Test
    public void showsTotalsUnderACommaDecimalLocaleAndWithoutDiscountOrFees() {
        db(TASKS + "t02/discount_price").setValue(null);
        db(TASKS + "t03/fees").setValue("");
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            RecyclerView list = list(open());
            assertEquals("30.5 EGP", text(list, 0, R.id.total_price));
            assertEquals("35.5 EGP", text(list, 1, R.id.total_price));
            assertEquals("10.5 EGP", text(list, 2, R.id.total_price));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Without CALL_PHONE the call button requests it and starts nothing; once granted, it dials
     * the stop's phone. Tapping a stop's name opens a maps URL with that stop's coordinates.
     */
    @Test
    public void callsAfterPermissionAndOpensMaps() {
        NotificationActivity activity = open();
        // Drops activities recorded while opening, so the next check sees only what the call
        // button starts.
        shadowOf(activity).clearNextStartedActivities();
        row(activity, R.id.make_call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(activity, R.id.make_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0111", call.getDataString());

        row(activity, R.id.pickup_name).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?q=loc:30.05,31.25", map.getDataString());
        row(activity, R.id.deliver_name).performClick();
        assertEquals("http://maps.google.com/maps?q=loc:30.06,31.25", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void showsLimitReachedInsteadOfTasks() {
        // Already at the zone's limit of 2, the screen shows the limit message and sets no
        // adapter.
        NotificationActivity.currentOngoingTasks = 2;
        NotificationActivity full = open();
        assertEquals(View.VISIBLE, full.findViewById(R.id.max_order_reached_textView).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.loading_spinner).getVisibility());
        assertNull(list(full).getAdapter());

        // Outside every zone no zone limit applies.
        NotificationActivity.currentOngoingTasks = 0;
        // Latitude 31.0 lies north of the zone's 30.1 edge.
        locate(31.0, 31.2);
        NotificationActivity outside = open();
        assertEquals(View.GONE, outside.findViewById(R.id.max_order_reached_textView).getVisibility());
        assertEquals(10, list(outside).getAdapter().getItemCount());
    }

    @Test
    public void readsAWholeNumberOrMissingPosition() {
        // A Long latitude must still be read as a position inside the zone.
        db(DRIVERS + "currantLatitude").setValue(30L);
        assertEquals(10, list(open()).getAdapter().getItemCount());

        // Without a latitude the screen hides the spinner and sets no adapter.
        db(DRIVERS + "currantLatitude").setValue(null);
        NotificationActivity unknown = open();
        assertEquals(View.GONE, unknown.findViewById(R.id.loading_spinner).getVisibility());
        assertNull(list(unknown).getAdapter());
    }

    /**
     * The claim by driver d2 is written after the list opened. Accepting must keep whoTake as d2,
     * write nothing under d1 and leave the count at 0.
     */
    @Test
    public void acceptLeavesATaskAnotherDriverTookFirst() {
        NotificationActivity activity = open();
        // Another driver claims O1 while this list still shows it.
        db(TASKS + "t01/taken").setValue(true);
        db(TASKS + "t01/whoTake").setValue("d2");
        row(activity, R.id.accept_btn).performClick();
        TestSupport.idle();
        assertEquals("d2", read(TASKS + "t01/whoTake"));
        assertNull(read("ongoing_tasks/" + COMPANY + "/d1"));
        assertEquals(0, NotificationActivity.currentOngoingTasks);
    }

    @Test
    public void stopsListeningOnceClosed() {
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(TestSupport.context(), NotificationActivity.class).putExtra("DRIVER_ID", "d1")).setup();
        TestSupport.idle();
        // A change of the zones lists the tasks again.
        db("users/" + COMPANY + "/geoFences/z1/name").setValue("Centre");
        TestSupport.idle();
        // After destroy, removing every task must not reach the adapter, which keeps its ten rows.
        screen.pause().stop().destroy();
        db(TASKS).setValue(null);
        TestSupport.idle();
        assertEquals(10, ((RecyclerView) screen.get().findViewById(R.id.notification_recycler_view)).getAdapter().getItemCount());
    }
}
