/*
 * Shows a driver's ongoing and delivered tasks from Firebase Realtime Database and lets the driver
 * switch between online and offline. The switch state is kept in the "MyPref" preferences as
 * "active". Going online or offline writes driverStatus for this driver, starts or stops
 * LocationService, and controls a badge and a sound driven by the company's untaken tasks. Driver
 * and Company are stored as Gson JSON in the same preferences, and every database path is built
 * from their ids in onCreate, so both must be saved before this activity starts. Listeners added
 * in onCreate are removed in onDestroy, and delivered tasks are narrowed by a date range picked in
 * a MaterialDatePicker.
 */
package com.evrevio.oscarDriver.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.adapters.DeliveredTaskAdapter;
import com.evrevio.oscarDriver.adapters.OngoingTaskAdapter;
import com.evrevio.oscarDriver.interfaces.HelperClass;
import com.evrevio.oscarDriver.interfaces.MakeCallInterface;
import com.evrevio.oscarDriver.models.ChickTask;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.evrevio.oscarDriver.models.Task;
import com.evrevio.oscarDriver.services.LocationService;
import com.mikepenz.actionitembadge.library.ActionItemBadge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * makePhoneCall is the MakeCallInterface method. This activity is passed twice to the ongoing
 * adapter, once as a Context and once as this interface.
 */
public class HomeActivity extends BaseActivity implements MakeCallInterface {
    private final String TAG = "HomeFragment";
    private TextView onOffText;
    private RadioGroup radioGroup;

    private RecyclerView ongoingRecyclerView, deliveredRecyclerView;
    private OngoingTaskAdapter ongoingTaskAdapter;
    private DeliveredTaskAdapter deliveredTaskAdapter;
    /**
     * Both lists are handed to the adapters when they are built. The listeners clear and refill
     * them in place rather than assigning new lists.
     */
    private List<Task> tasksList, deliveredTasksList;
    /**
     * Built once in onCreate under these paths: ongoing_tasks/companyId/driverId,
     * delivered_tasks/companyId/driverId, users/companyId/tasks, users/companyId/drivers/driverId
     * and users/companyId.
     */
    private DatabaseReference tasksRef, deliveredTasksRef, currantDriverRef, currantCompanyRef, notificationRef;
    private RadioButton ongoingBtn, deliveredBtn;
    private FirebaseDatabase database;
    private LinearLayout emptyView, deliveredTab;
    /**
     * True while the delivered tab is showing. It stops the ongoing-task listener from making the
     * ongoing list visible again behind that tab.
     */
    private Boolean inDelivered;
    private SwitchCompat switchCompat;
    private String driverId;
    /**
     * In-memory copy of the "active" preference. The listeners read it to choose driverStatus, to
     * decide whether to redraw the badge or play the sound, and to decide whether the notification
     * screen may open.
     */
    private boolean active;
    private int badgeCount;
    private int untakenTasksCount;
    /**
     * Kept as fields so onDestroy can remove exactly these listeners.
     */
    private ValueEventListener tasksListener, deliveredTasksListener, untakenTasksListener;
    private ChildEventListener newTaskListener;
    private MediaPlayer mediaPlayer;
    /**
     * Request codes let onRequestPermissionsResult tell requests apart. The phone-call request
     * uses 1, location uses 2, and the READ_PHONE_STATE request uses MULTIPLE_PERMISSIONS (10).
     */
    private static final int REQUEST_CALL = 1;
    public static final int REQUEST_CODE_LOCATION_PERMISSIONS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);

        setUpDateRangePickerDialog();

        inDelivered = false;
        // A new activity instance always starts with a null field, so in practice this block runs
        // on every onCreate.
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            // Each getCompany() and getDriver() call parses the stored JSON again. The ids read
            // here fix every reference for the life of this activity.
            tasksRef = database.getReference("ongoing_tasks").child(getCompany().getCompanyId()).child(getDriver().getDriverId());
            deliveredTasksRef = database.getReference("delivered_tasks").child(getCompany().getCompanyId()).child(getDriver().getDriverId());
            notificationRef = database.getReference("users").child(getCompany().getCompanyId()).child("tasks");
            currantDriverRef = database.getReference("users").child(getCompany().getCompanyId()).child("drivers").child(getDriver().getDriverId());
            currantCompanyRef = database.getReference("users").child(getCompany().getCompanyId());


            // The role is compared as a string, and a null role skips the check. showMenuItem is
            // called only for role "0".
            if (getDriver().getDriverRole() != null) {
                if (getDriver().getDriverRole().equals("0")) {
                    showMenuItem();
                }
            }
        }

        // One player is shared by the switch listener and the child listener below. Either one may
        // start it. It is released in onDestroy.
        mediaPlayer = MediaPlayer.create(this,R.raw.soun);

        // The same toolbar is passed later to the drawer toggle, which draws the menu button on
        // it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The badge is drawn only when this is above zero. The count itself stays in
        // untakenTasksCount.
        badgeCount = 0;


        setTitle("");
        setToolbarTitle("Home");

        // Asks only for the missing entries of permissions. The boolean result is not used here.
        checkPermissions();

        ongoingBtn = findViewById(R.id.ongoing_btn);
        deliveredBtn = findViewById(R.id.delivered_btn);
        radioGroup = findViewById(R.id.radio_group);


        emptyView = findViewById(R.id.empty_view);
        switchCompat = findViewById(R.id.switch1111);
        onOffText = findViewById(R.id.on_off);

        tasksList = new ArrayList<>();
        deliveredTasksList = new ArrayList<>();


        // Restores the saved online state. switchStartsOn decides the first checked state of the
        // switch.
        SharedPreferences sharedPreferences1 = getSharedPreferences("MyPref", MODE_PRIVATE);
        active = sharedPreferences1.getBoolean("active", false);
        boolean switchStartsOn = true;
        // Example: active is true, permission is granted and location is off. The settings screen
        // opens, the switch starts off, and active stays true. If location is on on return,
        // onResume sets the switch on through the listener.
        if (active == true) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_LOCATION_PERMISSIONS);
                Toast.makeText(this, "Permission Not Granted", Toast.LENGTH_LONG).show();
                // active stays true here. A later grant in onRequestPermissionsResult then starts
                // the location service.
                switchStartsOn = false;

            }else {
                if (isLocationEnabled()) {
                    startLocationService();
                } else {
                    Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    switchStartsOn = false;
                }
            }
            if (switchStartsOn == true) {
                onOffText.setText("ON");
            }
        } else {
            onOffText.setText("OFF");
            // Sends the stop request only if the service is found running in the foreground.
            stopLocationService();
            switchStartsOn = false;
        }


        // The checked state is set before the listener is attached. This first setChecked
        // therefore does not run the online or offline path, so it writes no driverStatus or
        // preference.
        switchCompat.setChecked(switchStartsOn);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // Going offline writes driverStatus 1 and the "active" preference false, and stops
                // location updates.
                if (!b) {
                    onOffText.setText("OFF");
                    editor.putBoolean("active", false);
                    editor.apply();
                    active = false;
                    // Only the shown count is cleared. untakenTasksCount keeps the real count so it
                    // can be restored when the driver goes online again.
                    badgeCount = 0;
                    invalidateOptionsMenu();
                    stopLocationService();
                    // Across this file driverStatus is written as 1 when offline, 0 when online
                    // with no ongoing tasks, and -1 when online with at least one.
                    currantDriverRef.child("driverStatus").setValue(1);

                } else {
                    // the switch stays off until permission and location checks pass
                    switchCompat.setChecked(false);
                    // setChecked calls made inside this listener do not call it again, because
                    // CompoundButton suppresses nested broadcasts. So the switch is only turned
                    // back on below, after both checks pass. active is set first, so a permission
                    // granted or location turned on meanwhile brings the switch on at the next
                    // resume; a refused permission clears it again.
                    active = true;

                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(HomeActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                REQUEST_CODE_LOCATION_PERMISSIONS);

                    } else {
                        if (isLocationEnabled()) {
                            switchCompat.setChecked(true);
                            onOffText.setText("ON");
                            // b is true on this path, so this saves the driver as online only
                            // after both checks pass.
                            editor.putBoolean("active", b);
                            editor.apply();
                            // Restores the badge from the latest untaken count. The sound and the
                            // menu redraw happen only when that count is above zero.
                            badgeCount = untakenTasksCount;
                            if (badgeCount > 0) {
                                mediaPlayer.start();
                                invalidateOptionsMenu();
                            }
                            startLocationService();
                            // A static field of NotificationActivity shared across screens. It is
                            // also updated whenever the ongoing list changes.
                            NotificationActivity.currentOngoingTasks = tasksList.size();
                            if (tasksList.size() == 0) {
                                currantDriverRef.child("driverStatus").setValue(0);
                            } else {
                                currantDriverRef.child("driverStatus").setValue(-1);
                            }
                        } else {
                            // active stays true, but the preference is not written. The switch can
                            // come on at the next resume if location is then enabled.
                            Toast.makeText(HomeActivity.this, "you have Turn on location to be Active", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        ongoingRecyclerView = findViewById(R.id.ongoing_tasks);
        deliveredRecyclerView = findViewById(R.id.delivered_tasks);
        deliveredTab = findViewById(R.id.delivered_tab);

        // The same list objects that the listeners refill are handed to the adapters here.
        ongoingTaskAdapter = new OngoingTaskAdapter(tasksList, this, this);
        deliveredTaskAdapter = new DeliveredTaskAdapter(deliveredTasksList, this);


        // One read that hides the spinner when the driver's ongoing node has no children.
        tasksRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!snapshot.hasChildren()) {
                    ProgressBar progressBar = findViewById(R.id.loading_spinner);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        // Rebuilds the whole list on every change. Tasks without both a pickup and a deliver part
        // are left out, and the node key becomes the task id. This listener and the three below
        // are removed in onDestroy.
        tasksListener = tasksRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Clearing first means a task removed in the database also leaves the list.
                tasksList.clear();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    Task task = dataSnapshot.getValue(Task.class);
                    // Example: a child with a pickup but no deliver part is skipped, so it counts
                    // toward neither currentOngoingTasks nor driverStatus.
                    if (task != null && task.getDeliver() != null && task.getPickup() != null) {
                        task.setTaskId(dataSnapshot.getKey());
                        tasksList.add(task);
                    }
                }
                NotificationActivity.currentOngoingTasks = tasksList.size();
                // Runs on the first load and on every later change. driverStatus therefore follows
                // the task count for as long as the listener is attached.
                if (active == true) {
                    if (tasksList.size() == 0) {
                        currantDriverRef.child("driverStatus").setValue(0);
                    } else {
                        currantDriverRef.child("driverStatus").setValue(-1);
                    }
                } else {
                    currantDriverRef.child("driverStatus").setValue(1);
                }
                ongoingTaskAdapter.notifyDataSetChanged();
                ProgressBar progressBar = findViewById(R.id.loading_spinner);
                progressBar.setVisibility(View.GONE);

                // The empty view appears only when the list is empty and the ongoing button is
                // checked. Otherwise the list is shown, unless the delivered tab is open.
                if (tasksList.size() == 0 && radioGroup.getCheckedRadioButtonId() == R.id.ongoing_btn) {
                    ongoingRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (!inDelivered) {
                        ongoingRecyclerView.setVisibility(View.VISIBLE);
                    }
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                ProgressBar progressBar = findViewById(R.id.loading_spinner);
                progressBar.setVisibility(View.GONE);
            }
        });

        // Delivered tasks sit two levels down, first under a day node and then under a task node.
        // The loop flattens every day into one list before filtering.
        deliveredTasksListener = deliveredTasksRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                deliveredTasksList.clear();
                for (DataSnapshot daySnapshot : snapshot.getChildren()) {
                    for (DataSnapshot dataSnapshot : daySnapshot.getChildren()) {
                        Task task = dataSnapshot.getValue(Task.class);
                        if (task != null) {
                            deliveredTasksList.add(task);
                        }
                    }
                }
                // The current range is applied again after each reload. startDate and endDate stay
                // null until a range is first confirmed in the picker.
                deliveredTaskAdapter.swapData(deliveredTasksList);
                deliveredTaskAdapter.filter(startDate, endDate);
                deliveredTaskAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


        ongoingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ongoingRecyclerView.setAdapter(ongoingTaskAdapter);
        deliveredRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deliveredRecyclerView.setAdapter(deliveredTaskAdapter);

        // Leaving the delivered tab shows the ongoing list, or the empty view when there are no
        // ongoing tasks.
        ongoingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inDelivered = false;
                deliveredTab.setVisibility(View.GONE);
                if (tasksList.size() == 0 && radioGroup.getCheckedRadioButtonId() == R.id.ongoing_btn) {
                    ongoingRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    ongoingRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        // Only the delivered tab stays visible. The ongoing listener also respects inDelivered, so
        // it does not make the ongoing list visible again.
        deliveredBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inDelivered = true;
                deliveredTab.setVisibility(View.VISIBLE);
                ongoingRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        });

        // Read once and passed as the DRIVER_ID extra whenever NotificationActivity is opened.
        driverId = getDriver().getDriverId();

        // startAt(false) and endAt(false) on the "taken" child select only tasks whose taken value
        // is exactly false.
        Query query = notificationRef.orderByChild("taken").startAt(false).endAt(false);

        untakenTasksListener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // i only numbers the log lines. untakenCount counts non-null children that are not
                // taken, so it skips anything the query lets through otherwise.
                int untakenCount = 0;
                int i = 0;
                for (DataSnapshot dataSnapshot : snapshot.getChildren()){
                    i = i +1;
                    Log.d(TAG, "dada index  is: " + i);
                    ChickTask chickTask = dataSnapshot.getValue(ChickTask.class);

                    if (chickTask != null && !chickTask.isTaken()) {
                        untakenCount++;
                    }
                }
                // untakenTasksCount always holds the latest count. The menu is redrawn with it only
                // while online.
                badgeCount = untakenCount;
                untakenTasksCount = untakenCount;
                if (active == true) {
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


        // Firebase calls onChildAdded once for each existing child when the listener attaches, and
        // then for each new child. While online, the sound can therefore play at start-up as well
        // as for new tasks.
        newTaskListener = notificationRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String prevChildKey) {
                if (active == true) {
                    mediaPlayer.start();
                }
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }

        });


        // The toggle ties the drawer to the toolbar button. syncState draws the button in its
        // current open or closed state.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Item selections go to this activity, through the listener type it inherits.
        navigationView.setNavigationItemSelectedListener(this);
        setUserNavData();

        // Refreshes the stored company and driver from the database. The references above were
        // already built from the stored ids.
        updateDriverData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        tasksRef.removeEventListener(tasksListener);
        deliveredTasksRef.removeEventListener(deliveredTasksListener);
        // Removing from the location also removes the listener from its "taken" query.
        notificationRef.removeEventListener(untakenTasksListener);
        notificationRef.removeEventListener(newTaskListener);
        // Released last, after the sound's two callers are detached.
        mediaPlayer.release();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUserNavData();
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_LOCATION_PERMISSIONS);

        } else {
            if (isLocationEnabled()) {
                if (active == true) {
                    onOffText.setText("ON");
                } else {
                    onOffText.setText("OFF");
                }
                switchCompat.setChecked(active);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        Drawable drawable = getResources().getDrawable(R.drawable.notification);
        MenuItem item = menu.findItem(R.id.notification_icon);
        item.setVisible(true);

        if (badgeCount > 0) {
            ActionItemBadge.update(this, item, drawable, ActionItemBadge.BadgeStyles.GREEN, badgeCount);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notification_icon) {
            if (active == true) {
                Intent intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("DRIVER_ID", driverId);
                startActivity(intent);
            } else {
                Toast.makeText(HomeActivity.this, "You cant't add Task while you are offline turn on toggle button", Toast.LENGTH_LONG).show();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void makePhoneCall(String phoneNumber) {
        if (ContextCompat.checkSelfPermission(HomeActivity.this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);

        } else {
            // ACTION_CALL dials at once rather than opening the dialer. That is why CALL_PHONE is
            // checked first.
            Intent intent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            intent.putExtra("com.android.phone.force.slot", true);
            intent.putExtra("Cdma_Supp", true);
            startActivity(intent);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, this.permissions, grantResults);
        if (requestCode == MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0) {
                String permissionsDenied = "";
                for (String permission : permissions) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        permissionsDenied += "\n" + permission;
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_LOCATION_PERMISSIONS) {
            // A granted location permission starts the service while the driver is online or
            // waits to come online. A denial drops that wait.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (active == true) {
                        startLocationService();
                    }
                } else {
                    // A denial clears only the in-memory flag. The "active" preference keeps its
                    // saved value.
                    active = false;
                    Log.d(TAG, "onRequestPermissionsResult: PERMISSION DENIED!");
                }
            }
        }
    }


    /**
     * Request code used by checkPermissions for the entries of permissions.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * The permissions that checkPermissions verifies on each onCreate.
     */
    String[] permissions = {
            Manifest.permission.READ_PHONE_STATE

    };

    /**
     * Returns true when every entry is already granted. Otherwise it asks only for the missing
     * ones and returns false without waiting for the answer.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * The picker is built once in setUpDateRangePickerDialog and reused on each show. startDate
     * and endDate keep the last confirmed range, which the delivered listener passes to filter.
     */
    private MaterialDatePicker<Pair<Long, Long>> dateRangePicker;
    private MaterialDatePicker.Builder<Pair<Long, Long>> dateRangePickerDialogBuilder;
    private Long startDate = null;
    private Long endDate = null;

    /**
     * Takes a View so it can serve as a click handler. It only shows the prepared range picker.
     */
    public void onBtnDateClicked(View view) {
        showDateRangePickerDialog();
    }

    /**
     * Must run before showDateRangePickerDialog, which uses the built picker. onCreate calls it
     * first for that reason.
     */
    public void setUpDateRangePickerDialog() {
        dateRangePickerDialogBuilder = MaterialDatePicker.Builder.dateRangePicker();


        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.DAY_OF_MONTH, 5);

        CalendarConstraints.Builder constraintsBuilderRange = new CalendarConstraints.Builder();
        // only today and earlier days can be selected
        CalendarConstraints.DateValidator dateValidator = new TodayOrEarlierValidator();
        // The validator limits which days can be chosen. The builder does not change the selection
        // it returns.
        constraintsBuilderRange.setValidator(dateValidator);
        dateRangePickerDialogBuilder.setCalendarConstraints(constraintsBuilderRange.build());

        // Built once with its listener attached. Each confirmation replaces startDate and endDate.
        dateRangePicker = dateRangePickerDialogBuilder.build();
        dateRangePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                // The selection's first and second values are timestamps for the first and last
                // picked days.
                startDate = selection.first;
                endDate = selection.second;


               Calendar todayDate  = Calendar.getInstance();

               Calendar endCalendar = Calendar.getInstance();
               // Moves the end value to the current time of day on the picked end day. Example: if
               // it is 14:30:05.123 now, endDate becomes the picked end day at 14:30:05.123 rather
               // than the start of that day.
               endCalendar.setTimeInMillis(endDate);
               endCalendar.set(Calendar.HOUR_OF_DAY, todayDate.get(Calendar.HOUR_OF_DAY));
               endCalendar.set(Calendar.MINUTE, todayDate.get(Calendar.MINUTE));
               endCalendar.set(Calendar.SECOND,todayDate.get(Calendar.SECOND));
               endCalendar.set(Calendar.MILLISECOND,todayDate.get(Calendar.MILLISECOND));

               endDate = endCalendar.getTimeInMillis();




               Calendar calendar = Calendar.getInstance();
               calendar.set(Calendar.HOUR_OF_DAY,0);
               calendar.set(Calendar.MINUTE,0);
               calendar.set(Calendar.SECOND,0);
               calendar.set(Calendar.MILLISECOND,0);


                Toast.makeText(HomeActivity.this,"startDate : "+String.valueOf(startDate)+"\nendDate :  "+String.valueOf(endDate),Toast.LENGTH_LONG).show();

                Toast.makeText(HomeActivity.this,"date now is : "+calendar.getTimeInMillis(),Toast.LENGTH_LONG).show();





                // The "d-M-yyyy" pattern has no padding, so day 5 of month 3 appears as "5-3-"
                // followed by the four-digit year.
                String str_startDate = DateFormat.format("d-M-yyyy", startDate).toString();
                String str_endDate = DateFormat.format("d-M-yyyy", endDate).toString();
                Button selectDateBtn = findViewById(R.id.delivered_date_btn);
                String selectedText = "From " + str_startDate + " To " + str_endDate;
                selectDateBtn.setText(selectedText);

                // Narrows the delivered list with the new range. The same pair is applied again
                // each time delivered data reloads.
                deliveredTaskAdapter.filter(startDate, endDate);
            }
        });
    }

    /**
     * The range picker's validator. A static class with a CREATOR, so the picker's saved state
     * can be read back; it holds no fields, so its parcel stays empty.
     */
    public static class TodayOrEarlierValidator implements CalendarConstraints.DateValidator {
        /**
         * Rebuilds a validator from a parcel by creating a new one, since writeToParcel writes
         * nothing to read back.
         */
        public static final Parcelable.Creator<TodayOrEarlierValidator> CREATOR = new Parcelable.Creator<TodayOrEarlierValidator>() {
            @Override
            public TodayOrEarlierValidator createFromParcel(Parcel parcel) {
                return new TodayOrEarlierValidator();
            }

            @Override
            public TodayOrEarlierValidator[] newArray(int size) {
                return new TodayOrEarlierValidator[size];
            }
        };

        @Override
        public boolean isValid(long date) {
            Calendar today  = Calendar.getInstance();
            Calendar date2  = Calendar.getInstance();
            date2.setTimeInMillis(date);
            date2.set(Calendar.HOUR_OF_DAY,today.get(Calendar.HOUR_OF_DAY));
            date2.set(Calendar.MINUTE,today.get(Calendar.MINUTE));
            date2.set(Calendar.SECOND,today.get(Calendar.SECOND));
            date2.set(Calendar.MILLISECOND,today.get(Calendar.MILLISECOND));

            long todayMillis  = today.getTimeInMillis();
            long date2Millis  = date2.getTimeInMillis();

          return todayMillis >= date2Millis;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

        }
    }

    public void showDateRangePickerDialog() {
        // The picker's toString serves as the fragment tag.
        dateRangePicker.show(getSupportFragmentManager(), dateRangePicker.toString());
    }

    /**
     * Picks a single day and reads delivered tasks under the child key for that day. Each result
     * replaces the contents of deliveredTasksList.
     */
    public void showDatePickerDialog() {
        Calendar today = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int date = today.get(Calendar.DATE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                selectedDate.set(year, month, dayOfMonth);
                // The month is 0-based in DatePickerDialog, so 1 is added. The key is built as
                // day-month-year without padding, such as "7-2-" followed by the year.
                String selectedDateString = dayOfMonth + "-" + (month + 1) + "-" + year;
                Button selectDateBtn = findViewById(R.id.delivered_date_btn);
                // The button label becomes "Today" or "Yesterday" when the HelperClass checks
                // match, and the date string otherwise.
                if (HelperClass.isToday(selectedDate.getTimeInMillis())) {
                    selectDateBtn.setText("Today");
                } else if (HelperClass.isYesterday(selectedDate.getTimeInMillis())) {
                    selectDateBtn.setText("Yesterday");
                } else {
                    selectDateBtn.setText(selectedDateString);
                }

                deliveredTasksRef.child(selectedDateString).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        deliveredTasksList.clear();
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            Task task = dataSnapshot.getValue(Task.class);
                            deliveredTasksList.add(task);
                        }
                        deliveredTaskAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
            }
        }, year, month, date);
        datePickerDialog.setTitle("Choose Date");
        // No day after the current moment can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();

    }

    @Override
    public Driver getDriver() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        String item_json = sharedPreferences.getString("driver", "");
        return new Gson().fromJson(item_json, Driver.class);
    }

    public Company getCompany() {
        // Same pattern as getDriver, reading the "company" key.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        String item_json = sharedPreferences.getString("company", "");
        return new Gson().fromJson(item_json, Company.class);
    }

    private boolean isLocationServiceRunning() {
        // Counts LocationService as running only when it is found in the foreground. A copy that
        // is not in the foreground makes this return false, so startLocationService would send
        // another start.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationService.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    private void startLocationService() {
        // Sends the start action only if the service is not already found running, so repeated
        // calls do not send a second start.
        if (!isLocationServiceRunning()) {
            Intent intent = new Intent(getApplicationContext(), LocationService.class);
            intent.setAction("startLocationService");
            startService(intent);
            Toast.makeText(this, "Location Service Started", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopLocationService() {
        // The stop is also sent through startService, with a different action string for the
        // service to act on.
        if (isLocationServiceRunning()) {
            Intent intent = new Intent(getApplicationContext(), LocationService.class);
            intent.setAction("stopLocationService");
            startService(intent);
            Toast.makeText(this, "Location Service Stop", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isLocationEnabled() {
        // True when either the GPS or the network provider is enabled. One of them is enough to go
        // online.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    /**
     * Takes a View so it can serve as a click handler. Like the menu icon, it opens
     * NotificationActivity only while online.
     */
    public void addNewTask(View view) {
        if (active == true) {
            Intent intent = new Intent(this, NotificationActivity.class);
            intent.putExtra("DRIVER_ID", driverId);
            startActivity(intent);
        } else {
            Toast.makeText(HomeActivity.this, "You cant't add Task while you are offline turn on toggle button", Toast.LENGTH_LONG).show();
        }
    }

    public void updateDriverData() {
        // Two one-time reads refresh the stored copies. Each sets its id from the node key before
        // saving. The driver read also redraws the navigation header.
        currantCompanyRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Company company = snapshot.getValue(Company.class);
                if (company != null) {
                    company.setCompanyId(snapshot.getKey());
                    saveCompany(company);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        currantDriverRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Driver driver = snapshot.getValue(Driver.class);
                if (driver != null) {
                    driver.setDriverId(snapshot.getKey());
                    saveDriver(driver);
                    setUserNavData();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    public void saveCompany(Company company) {
        // Stores the company as JSON under "company", the key that getCompany reads.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String jsonString = gson.toJson(company);
        editor.putString("company", jsonString);
        editor.apply();
    }


    public void saveDriver(Driver driver) {
        // Stores the driver as JSON under "driver", the key that getDriver reads.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String jsonString = gson.toJson(driver);
        editor.putString("driver", jsonString);
        editor.apply();
        editor.commit();

    }
}
