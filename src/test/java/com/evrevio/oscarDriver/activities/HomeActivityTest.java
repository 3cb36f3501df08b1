/*
 * Drives the home screen under Robolectric against the test database. Tests write tasks and driver
 * state at fixed paths, idle the main looper, then read the screen and those paths back. Helpers
 * build a task as it sits in ongoing_tasks, open the screen logged in and optionally saved online,
 * and find a list row by its order id after forcing a layout. The tests cover delivering from the
 * ongoing list, the delivered tab's date filter and bill, the online switch with its permission
 * and location checks, the new-task badge, the drawer, and a destroyed screen no longer reacting
 * to database changes.
 */
package com.evrevio.oscarDriver.activities;

import static com.evrevio.oscarDriver.TestSupport.COMPANY;
import static com.evrevio.oscarDriver.TestSupport.db;
import static com.evrevio.oscarDriver.TestSupport.idle;
import static com.evrevio.oscarDriver.TestSupport.next;
import static com.evrevio.oscarDriver.TestSupport.read;
import static com.evrevio.oscarDriver.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.TestSupport;
import com.evrevio.oscarDriver.models.OrderItem;
import com.evrevio.oscarDriver.models.Task;
import com.evrevio.oscarDriver.services.LocationService;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Ongoing list and delivery, online switch, delivered tab, new-task badge, drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String DRIVER = "drv1";
    /**
     * Company id and driver id joined, the key layout the tests use under ongoing_tasks,
     * delivered_tasks and drivers_transaction.
     */
    private static final String MINE = COMPANY + "/" + DRIVER;
    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        // Picasso takes its context from this provider, so it is registered under its authority
        // for screens that load images through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evrevio.oscarDriver.com.squareup.picasso");
        app = RuntimeEnvironment.getApplication();
        // Gives every media source a default MediaInfo, because Robolectric's shadow player needs
        // info for a data source before it can be played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** A task as NotificationTaskAdapter's accept copies it to ongoing_tasks. */
    static Task task(String id, Long deliveredAt) {
        Task task = new Task();
        task.setTaskId(id);
        // A null delivery time gives status 1, an ongoing task; any time gives status 2, the
        // status the deliver button writes.
        task.setStatus(deliveredAt == null ? 1 : 2);
        task.setDeliveredDateInMillis(deliveredAt);
        task.setPickup(stop("Cook " + id, "P-" + id, "Market St"));
        task.setDeliver(stop("Client " + id, "D-" + id, "Garden St"));
        task.getPickup().setPhone("0111");
        // The deliver date is kept as a seconds string, and the ongoing row shows it as d-M-yyyy
        // after scaling to milliseconds.
        task.getDeliver().setDate("1700000000");
        // One priced item, so the delivered row has a bill to open; the delivered-tab test clears
        // the items to get the no-bill case.
        OrderItem item = new OrderItem();
        item.setName("Rice");
        item.setQuantity(2);
        item.setPrice("15");
        task.setOrderItems(Collections.singletonList(item));
        return task;
    }

    /**
     * Builds a stop with a name, order id and address name only; the phone and coordinates stay
     * unset unless the caller adds them.
     */
    private static Task.Stop stop(String name, String orderId, String address) {
        Task.Stop stop = new Task.Stop();
        stop.setName(name);
        stop.setOrderId(orderId);
        stop.setAddress(new Task.Address());
        stop.getAddress().setName(address);
        return stop;
    }

    /** Logs the driver in, optionally saved online with location allowed and on, and opens home. */
    private HomeActivity home(String role, boolean online) {
        TestSupport.login(DRIVER, role);
        if (online) {
            // The saved active flag and the granted fine-location permission are both set before
            // start, because the screen reads them while it opens.
            app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("active", true).commit();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return TestSupport.start(HomeActivity.class);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, String orderId, int idView) {
        // Measure and layout make the RecyclerView bind its children. Only rows that fit in the
        // 1000 by 3000 area are searched, and null comes back when no row shows the order id in
        // the given view.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), idView).equals(orderId)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The driver's driverStatus as the screen writes it: the tests expect 0 when online with no
     * task, -1 while a task is ongoing and 1 after switching offline.
     */
    private Object status() {
        return read("users/" + COMPANY + "/drivers/" + DRIVER + "/driverStatus");
    }

    /**
     * Follows one task from acceptance to delivery. Writing it to ongoing_tasks fills the list and
     * marks the driver busy, and the row's deliver button moves it to the delivered records.
     */
    @Test
    public void acceptedTaskShowsAndIsDeliveredFromItsRow() {
        HomeActivity home = home("1", true);
        RecyclerView ongoing = home.findViewById(R.id.ongoing_tasks);
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, ongoing.getVisibility());
        assertEquals(0L, status());

        // The company copy starts at status 1 so the test can see delivery change it to 2.
        db("users/" + COMPANY + "/tasks/t1/status").setValue(1);
        db("ongoing_tasks/" + MINE + "/t1").setValue(task("t1", null));
        // Database listeners report on the main looper, so the list only shows the new task after
        // idle().
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.empty_view).getVisibility());
        View row = row(ongoing, "P-t1", R.id.order_id);
        assertEquals("Cook t1", text(row, R.id.pickup_name));
        assertEquals("Market St", text(row, R.id.pickup_location));
        assertEquals("Client t1", text(row, R.id.deliver_name));
        assertEquals("Garden St", text(row, R.id.deliver_location));
        // The stored 1700000000 seconds times 1000 gives these millis, so the row must convert
        // seconds before formatting.
        assertEquals(DateFormat.format("d-M-yyyy", 1700000000000L).toString(), text(row, R.id.order_date));
        assertEquals(-1L, status());

        // Granted first, so the call button starts ACTION_CALL on the pickup phone instead of
        // asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.make_call).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0111", call.getDataString());

        // Taken before the click so the written deliveredDateInMillis can be checked as no earlier
        // than the delivery.
        long before = System.currentTimeMillis();
        row.findViewById(R.id.deliver_btn).performClick();
        idle();
        assertEquals(0, ongoing.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());
        assertNull(read("ongoing_tasks/" + MINE));
        assertEquals(0L, status());
        // Delivered tasks are keyed by the delivery day in d-M-yyyy form, so the expected path
        // uses today's key.
        String today = DateFormat.format("d-M-yyyy", new Date()).toString();
        // The day record and the transaction record must each carry status 2 and the delivery
        // time.
        for (String path : new String[]{"delivered_tasks/" + MINE + "/" + today + "/t1", "drivers_transaction/" + MINE + "/t1"}) {
            Map<?, ?> done = (Map<?, ?>) read(path);
            assertEquals(2L, done.get("status"));
            assertTrue((Long) done.get("deliveredDateInMillis") >= before);
        }
        assertEquals(2L, read("users/" + COMPANY + "/tasks/t1/status"));
        // The delivered tab's list picks up the task from its own listener.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.delivered_tasks)).getAdapter().getItemCount());
    }

    /**
     * Seeds one task delivered a second ago and one delivered ten days ago without items. Both are
     * listed until a today-to-today range leaves only the recent one, whose bill opens
     * OrderBillActivity.
     */
    @Test
    public void deliveredTabFiltersByDateRangeAndOpensTheBill() {
        // The picker gives UTC days; the screen moves the end day to the time of day in the default zone.
        TimeZone zone = TimeZone.getDefault();
        // Set before any Calendar or day key is built, and restored in finally so later tests keep
        // their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            long now = System.currentTimeMillis();
            // Ten days back in millis, far enough to fall outside a today-only range.
            long old = now - 10 * 24 * 3600 * 1000L;
            Task withoutBill = task("t2", old);
            // Without order items, this row's bill must open nothing and only show a toast.
            withoutBill.setOrderItems(null);
            db("delivered_tasks/" + MINE + "/" + DateFormat.format("d-M-yyyy", now) + "/t1").setValue(task("t1", now - 1000));
            db("delivered_tasks/" + MINE + "/" + DateFormat.format("d-M-yyyy", old) + "/t2").setValue(withoutBill);
            // Opened offline: the delivered tab lists tasks whether or not the driver is online.
            HomeActivity home = home("1", false);
            home.findViewById(R.id.delivered_btn).performClick();
            assertEquals(View.VISIBLE, home.findViewById(R.id.delivered_tab).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.ongoing_tasks).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.empty_view).getVisibility());
            RecyclerView delivered = home.findViewById(R.id.delivered_tasks);
            // No range is chosen yet, so both days are listed.
            assertEquals(2, delivered.getAdapter().getItemCount());
            View row = row(delivered, "D-t2", R.id.order_number);
            assertEquals("Client t2", text(row, R.id.user_name));
            assertEquals("Garden St", text(row, R.id.address_text));
            row.findViewById(R.id.order_bill).performClick();
            assertNull(next(home));
            assertEquals("الفاتورة غير متوافرة !", toast());

            // Today to today in the picker, through its calendar and Save button.
            home.findViewById(R.id.delivered_date_btn).performClick();
            idle();
            MaterialDatePicker<?> picker = picker(home);
            // Today's midnight in the default zone, now UTC, which equals the Long the picker's
            // day cells hold.
            Calendar day = Calendar.getInstance();
            day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
            day.set(Calendar.MILLISECOND, 0);
            View dialog = picker.requireDialog().getWindow().getDecorView();
            // The first click sets the range start and the second sets the end, both on today.
            assertTrue(clickDay(dialog, day.getTimeInMillis()));
            assertTrue(clickDay(dialog, day.getTimeInMillis()));
            dialog.findViewById(R.id.confirm_button).performClick();
            idle();
            String today = DateFormat.format("d-M-yyyy", now).toString();
            // The button label shows the chosen range, each end as a d-M-yyyy day.
            assertEquals("From " + today + " To " + today, text(home, R.id.delivered_date_btn));
            // The ten-day-old task falls outside the range, leaving only t1.
            assertEquals(1, delivered.getAdapter().getItemCount());
            row(delivered, "D-t1", R.id.order_number).findViewById(R.id.order_bill).performClick();
            Intent bill = shadowOf(home).getNextStartedActivity();
            assertEquals(OrderBillActivity.class.getName(), bill.getComponent().getClassName());
            // The bill screen receives the whole task as the serializable ORDER extra.
            assertEquals("D-t1", ((Task) bill.getSerializableExtra("ORDER")).getDeliver().getOrderId());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Opens the range picker, saves the activity state and restores a new activity from it; the
     * picker's dialog must be showing again after the restore.
     */
    @Test
    public void openRangePickerSurvivesTheSavedState() {
        TestSupport.login(DRIVER, "1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.delivered_date_btn).performClick();
        idle();
        // The saved state goes through a parcel, as when the system keeps it for a later restore.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Building from the unparcelled bundle makes the fragment manager recreate the picker
        // fragment from its saved state.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup(Bundle.CREATOR.createFromParcel(parcel)).get();
        idle();
        assertTrue(picker(home).requireDialog().isShowing());
    }

    /**
     * Returns the last MaterialDatePicker among the added fragments, or null when none is
     * attached.
     */
    private static MaterialDatePicker<?> picker(HomeActivity home) {
        MaterialDatePicker<?> picker = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MaterialDatePicker) {
                picker = (MaterialDatePicker<?>) fragment;
            }
        }
        return picker;
    }

    /** Clicks the picker's calendar cell that holds the given day. */
    private static boolean clickDay(View view, long day) {
        // Walks the view tree depth first. In each GridView the adapter items are compared as Long
        // millis with the day, and the match is clicked through performItemClick so the picker's
        // own listener runs. Returns false when no grid holds that day.
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getCount(); i++) {
                if (Long.valueOf(day).equals(grid.getAdapter().getItem(i))) {
                    return grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickDay(((ViewGroup) view).getChildAt(i), day)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Granted before opening, so the first tap can turn the driver online straight away.
     */
    @Test
    public void onlineSwitchStartsAndStopsTheLocationService() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = home("1", false);
        SwitchCompat online = home.findViewById(R.id.switch1111);
        assertEquals("OFF", text(home, R.id.on_off));
        online.performClick();
        assertTrue(online.isChecked());
        assertEquals("ON", text(home, R.id.on_off));
        assertTrue(app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("active", false));
        // Going online starts LocationService with the startLocationService action.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), start.getComponent().getClassName());
        assertEquals("startLocationService", start.getAction());
        assertEquals(0L, status());

        // Robolectric does not list started services as running, so LocationService is registered
        // by hand as a running foreground service before switching off.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocationService.class);
        running.foreground = true;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        online.performClick();
        assertFalse(online.isChecked());
        assertEquals("OFF", text(home, R.id.on_off));
        assertFalse(app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("active", true));
        assertEquals("stopLocationService", shadowOf(app).getNextStartedService().getAction());
        // Going offline writes 1 to driverStatus.
        assertEquals(1L, status());
    }

    /**
     * Covers three ways the switch stays off: permission missing, both location providers off, and
     * a saved online state whose permission is denied at the next start.
     */
    @Test
    public void onlineSwitchNeedsPermissionAndLocation() {
        HomeActivity home = home("1", false);
        SwitchCompat online = home.findViewById(R.id.switch1111);
        // Without the permission the tap asks for fine location, leaves the switch off and starts
        // no service.
        online.performClick();
        assertFalse(online.isChecked());
        assertEquals("OFF", text(home, R.id.on_off));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS and network are both disabled, so location counts as off and the screen opens the
        // location settings instead.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        online.performClick();
        assertFalse(online.isChecked());
        assertEquals("you have Turn on location to be Active", toast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());

        // Saved online, but the permission is gone by the next start.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fresh screen reads this flag at start; with the permission denied it must still come
        // up off and start nothing.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("active", true).commit();
        home = TestSupport.start(HomeActivity.class);
        assertFalse(((SwitchCompat) home.findViewById(R.id.switch1111)).isChecked());
        assertEquals("Permission Not Granted", toast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Feeds permission results straight into onRequestPermissionsResult. A denial leaves the
     * driver offline, and a grant with no pending tap does nothing. A grant after a tap turns the
     * driver online once the screen resumes.
     */
    @Test
    public void switchOnWaitsForTheLocationPermission() {
        TestSupport.login(DRIVER, "1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        SwitchCompat online = home.findViewById(R.id.switch1111);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        online.performClick();
        // Denied, so the switch stays off and adding a task from the empty view is refused with a
        // toast.
        home.onRequestPermissionsResult(HomeActivity.REQUEST_CODE_LOCATION_PERMISSIONS, location, new int[]{PackageManager.PERMISSION_DENIED});
        findNewTasks(home).performClick();
        assertNull(next(home));
        assertEquals("You cant't add Task while you are offline turn on toggle button", toast());

        // Granted when asked again while offline: nothing tracks the driver.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(HomeActivity.REQUEST_CODE_LOCATION_PERMISSIONS, location, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(app).getNextStartedService());

        // Tapped again and granted this time: back on the screen, the driver is online.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        online.performClick();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(HomeActivity.REQUEST_CODE_LOCATION_PERMISSIONS, location, new int[]{PackageManager.PERMISSION_GRANTED});
        // Pause then resume stands in for the permission dialog closing, before the switch and the
        // service start are checked.
        controller.pause().resume();
        assertTrue(online.isChecked());
        assertEquals("startLocationService", shadowOf(app).getNextStartedService().getAction());
    }

    /**
     * After the full pause, stop and destroy cycle, writes to the driver's status and ongoing
     * tasks must not reach the screen: driverStatus stays null and the list stays empty.
     */
    @Test
    public void closedHomeStopsListening() {
        TestSupport.login(DRIVER, "1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        controller.pause().stop().destroy();
        db("users/" + COMPANY + "/drivers/" + DRIVER + "/driverStatus").setValue(null);
        db("ongoing_tasks/" + MINE + "/t1").setValue(task("t1", null));
        idle();
        assertNull(status());
        assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.ongoing_tasks)).getAdapter().getItemCount());
    }

    @Test
    public void newTaskBadgeCountsUntakenTasksAndOpensThemOnlyOnline() {
        for (int i = 0; i < 3; i++) {
            // Only i == 2 is marked taken, leaving t0 and t1 untaken.
            db("users/" + COMPANY + "/tasks/t" + i + "/taken").setValue(i == 2);
        }
        HomeActivity home = home("1", false);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Offline, the notification menu action is refused with a toast and opens nothing, like
        // the empty view's button after it.
        toolbar.getMenu().performIdentifierAction(R.id.notification_icon, 0);
        assertNull(next(home));
        assertEquals("You cant't add Task while you are offline turn on toggle button", toast());
        findNewTasks(home).performClick();
        assertNull(next(home));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SwitchCompat online = home.findViewById(R.id.switch1111);
        online.performClick();
        idle();
        View badge = toolbar.getMenu().findItem(R.id.notification_icon).getActionView();
        // Two of the three tasks are untaken, so the badge reads 2.
        assertEquals("2", text(badge, R.id.menu_badge));
        badge.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        // NotificationActivity receives the driver id as the DRIVER_ID extra.
        assertEquals(DRIVER, open.getStringExtra("DRIVER_ID"));
        findNewTasks(home).performClick();
        assertEquals(NotificationActivity.class.getName(), next(home));
        online.performClick();
        idle();
        // Going offline removes the badge's action view.
        assertNull(toolbar.getMenu().findItem(R.id.notification_icon).getActionView());
    }

    /** The empty view's button, wired to addNewTask. */
    private static View findNewTasks(HomeActivity home) {
        // Relies on the button being the empty view's second child; reordering that layout changes
        // what this returns.
        return ((ViewGroup) home.findViewById(R.id.empty_view)).getChildAt(1);
    }

    /**
     * With role 0 the header shows the logged-in driver, and each of the four drawer items starts
     * its screen with no extras and closes the drawer. With role 1 the drivers item is hidden.
     */
    @Test
    public void drawerShowsTheDriverAndOpensItsScreens() {
        HomeActivity home = home("0", false);
        assertEquals("Home", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        NavigationView nav = home.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        assertEquals("Sam", text(header, R.id.user_name));
        assertEquals("0100", text(header, R.id.phone_number));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        int[] items = {R.id.nav_profile, R.id.nav_wallet, R.id.nav_contact_us, R.id.nav_drivers};
        Class<?>[] screens = {ProfileActivity.class, DriverBalanceActivity.class, ContactUsActivity.class, DriversActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(nav.getMenu().findItem(items[i]).isVisible());
            // Opened without animation, so each menu action runs on an already open drawer.
            drawer.openDrawer(nav, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertNull(intent.getExtras());
            // The drawer closes with a slide; advancing the looper a second and running the final
            // scroll frame lets it finish, so isDrawerOpen reads false.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            drawer.computeScroll(); // the frame that ends the closing slide
            idle();
            assertFalse(drawer.isDrawerOpen(nav));
        }
        // Logs in again with role 1 and opens a new screen to check the drivers item.
        home = home("1", false);
        assertFalse(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_drivers).isVisible());
    }
}
