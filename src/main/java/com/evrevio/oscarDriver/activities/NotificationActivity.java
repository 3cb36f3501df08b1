/*
 * Lists open delivery tasks for the driver's company, unless the driver already has as many
 * ongoing tasks as the zone they stand in allows. onCreate builds database paths from the company
 * saved at login, reads the driver's last stored position once, and calculateGeoFences finds the
 * zone containing that point and sets ordersMaxLimit from it. Below the limit, getNotifications
 * keeps a live list of up to ten untaken tasks; at or above it, a message is shown instead. Both
 * persistent listeners are removed in onDestroy, and onAcceptClicked returns the user back once
 * the static task count reaches the limit.
 */
package com.evrevio.oscarDriver.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.GeoFencing.GeoFenceCalculations;
import com.evrevio.oscarDriver.GeoFencing.GeoFenceResponseModel;
import com.evrevio.oscarDriver.GeoFencing.Point;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.adapters.NotificationTaskAdapter;
import com.evrevio.oscarDriver.interfaces.MakeCallInterface;
import com.evrevio.oscarDriver.interfaces.NotificationListner;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.evrevio.oscarDriver.models.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements MakeCallInterface , NotificationListner {

    private FirebaseDatabase database;
    private DatabaseReference tasksRef;
    private DatabaseReference geoFenceRef;
    private DatabaseReference driverLocationRef;
    private List<Task> tasksList;
    private String driverId;
    private NotificationTaskAdapter notificationTaskAdapter;

    private RecyclerView notificationRecyclerView;
    /**
     * Read from the "active" preference, which LogInActivity writes as false at sign-in; only when
     * true does the task listener refresh the adapter.
     */
    private boolean active;

    /**
     * Static, so every instance shares one count; nothing here changes it, yet both
     * calculateGeoFences and onAcceptClicked compare it with ordersMaxLimit.
     */
    public static int currentOngoingTasks = 0;
    // No limit until the driver's zone sets one: outside every zone, or with an empty limit.
    private int ordersMaxLimit  = Integer.MAX_VALUE;

    public static final int MULTIPLE_PERMISSIONS = 10;
    String[] permissions = new String[]{android.Manifest.permission.READ_PHONE_STATE};
    private TextView maxReachedTextView;
    private final String TAG = "NotificationActivity";

    private ProgressBar progressBar;
    /**
     * Kept so getNotifications can drop an earlier task listener and onDestroy can detach both.
     */
    private ValueEventListener geoFenceListener, tasksListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);


        Toolbar toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.loading_spinner);
        maxReachedTextView = findViewById(R.id.max_order_reached_textView);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Requests READ_PHONE_STATE if it is not granted; setup continues without waiting for the
        // answer.
        checkPermissions();

        notificationRecyclerView = findViewById(R.id.notification_recycler_view);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);

        active = sharedPreferences.getBoolean("active", false);

        driverId = getIntent().getStringExtra("DRIVER_ID");

        // All three paths sit under users/<companyId>, so a company must have been saved at login,
        // since getCompany has nothing to parse otherwise.
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            tasksRef = database.getReference("users").child(getCompany().getCompanyId()).child("tasks");
            geoFenceRef = database.getReference("users").child(getCompany().getCompanyId()).child("geoFences");
            driverLocationRef = database.getReference("users").child(getCompany().getCompanyId()).child("drivers");
        }

        // A single read: the zone is worked out from the position stored when the screen opens,
        // and later moves of the driver are not followed.
        driverLocationRef.child(driverId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                HashMap<String, Object> driverLocation = (HashMap<String, Object>) snapshot.getValue();
                // Until the location service writes a position there is no zone to look up.
                if (driverLocation == null || driverLocation.get("currantLatitude") == null || driverLocation.get("currantLongitude") == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }

                // A whole-number coordinate is stored as a Long.
                double driverCurrentLatitude = ((Number) driverLocation.get("currantLatitude")).doubleValue();

                double driverCurrentLongitude = ((Number) driverLocation.get("currantLongitude")).doubleValue();

                calculateGeoFences(new Point(driverCurrentLatitude , driverCurrentLongitude));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Attaches a persistent listener, so any change to the zones reruns the zone lookup with the
     * same driverLocation captured in onCreate.
     */
    private void calculateGeoFences(Point driverLocation) {
        geoFenceListener = geoFenceRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                GeoFenceResponseModel zoneInWhichDriverIsStanding = null;
                // Every zone is tested and a later match overwrites an earlier one, so with
                // overlapping zones the last in snapshot order sets the limit.
                for (DataSnapshot geoFencesSnapshot : snapshot.getChildren()){
                    GeoFenceResponseModel geoFence = geoFencesSnapshot.getValue(GeoFenceResponseModel.class);
                     //Check if the driver Inside this zone
                    //1)convert zone cords to Points
                    List<Point> points = convertCordToPoint(geoFence.getCords());
                    //2)check if the drivers is inside
                    GeoFenceCalculations geoFenceCalculations = new GeoFenceCalculations(points);
                    if(geoFenceCalculations.isPointInsidePolygon(driverLocation)){
                        zoneInWhichDriverIsStanding = geoFence;
                    }
                }

                // Example: limit "3" with currentOngoingTasks 3 shows the message, while 2 loads
                // tasks. An empty limit keeps the previous value, and a non-numeric one makes
                // parseInt throw NumberFormatException.
                if(zoneInWhichDriverIsStanding != null && !zoneInWhichDriverIsStanding.getLimit_tasks_number().isEmpty()){
                    ordersMaxLimit = Integer.parseInt(zoneInWhichDriverIsStanding.getLimit_tasks_number());
                }
                // check if for this current ordersMaxLimit is reached or not
                if(currentOngoingTasks >= ordersMaxLimit){
                    progressBar.setVisibility(View.GONE);
                    maxReachedTextView.setVisibility(View.VISIBLE);
                }
                else{
                    getNotifications();
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps the stored order of the corners, with latitude first in each Point, as the polygon
     * test receives them.
     */
    private List<Point> convertCordToPoint(List<GeoFenceResponseModel.Cord> cords) {
        List<Point> points = new ArrayList<>();
        for(GeoFenceResponseModel.Cord cord: cords){
            points.add(new Point(cord.getLat() , cord.getLng()));
        }
        return points;
    }

    /**
     * Builds a new list and adapter on each call, so a rerun after a zone change starts from an
     * empty list.
     */
    private void getNotifications() {
        tasksList = new ArrayList<>();
        notificationTaskAdapter = new NotificationTaskAdapter(tasksList, this, this, this);

        // A change of the zones runs this again: the listener of the run before is dropped first.
        if (tasksListener != null) {
            tasksRef.removeEventListener(tasksListener);
        }
        // Ordering by "taken" and bounding both ends at false selects only tasks whose taken value
        // is false.
        tasksListener = tasksRef.orderByChild("taken").startAt(false).endAt(false).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared on each snapshot so the list mirrors the current untaken tasks instead
                // of adding to earlier results.
                tasksList.clear();
                int i = 0;
                int orderCount = 0;
                for (DataSnapshot dataSnapshot_ : dataSnapshot.getChildren()) {
                    i++;
                    Log.d("NotificationActivity", "dada2 index  is: " + i);
                    Task task = dataSnapshot_.getValue(Task.class);
                    task.setTaskId(dataSnapshot_.getKey());
                    if (!task.isTaken()) {
                        tasksList.add(task);
                        orderCount++;
                    }
                    // Stops after the tenth untaken task: with 15 matches, only the first 10 in
                    // query order (by taken, then by key) are listed.
                    if (orderCount == 10) {
                        break;
                    }
                }
                // When the preference is false, the list is still filled but the adapter is not
                // told to redraw it.
                if (active) {
                    notificationTaskAdapter.notifyDataSetChanged();
                }
                ProgressBar loaderProgressBar = findViewById(R.id.loading_spinner);
                loaderProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        notificationRecyclerView.setLayoutManager(linearLayoutManager);
        notificationRecyclerView.setAdapter(notificationTaskAdapter);

    }

    public Driver getDriver(){
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("driver", "");
        return gson.fromJson(json, Driver.class);
    }

    /**
     * Parses the JSON LogInActivity.saveCompany stored under "company"; returns null when none was
     * saved, since Gson gives null for empty input.
     */
    public Company getCompany(){
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("company", "");
        return gson.fromJson(json, Company.class);
    }

    /**
     * Only the two persistent listeners need detaching; the one-time driver read removes itself
     * after firing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (geoFenceListener != null) {
            geoFenceRef.removeEventListener(geoFenceListener);
        }
        if (tasksListener != null) {
            tasksRef.removeEventListener(tasksListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private static final int REQUEST_CALL = 1;

    @Override
    public void makePhoneCall(String phoneNumber) {
        // Without CALL_PHONE, this only requests the permission and places no call, so the user
        // must tap again after granting it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + phoneNumber));

            intent.putExtra("com.android.phone.force.slot", true);
            intent.putExtra("Cdma_Supp", true);

            this.startActivity(intent);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {

                if (grantResults.length > 0) {
                    String permissionsDenied = "";
                    for (String per : permissions) {
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            permissionsDenied += "\n" + per;

                        }

                    }

                }
                return;
            }
        }
    }

    /**
     * Requests every missing permission in one batch under MULTIPLE_PERMISSIONS and returns false
     * when a request was sent, true when all were already granted.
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
     * Uses the same comparison as calculateGeoFences, so an accept that leaves the count at or
     * above the zone limit closes this screen.
     */
    @Override
    public void onAcceptClicked() {
        if(currentOngoingTasks >= ordersMaxLimit){
            //back to home
            onBackPressed();
        }
    }
}
