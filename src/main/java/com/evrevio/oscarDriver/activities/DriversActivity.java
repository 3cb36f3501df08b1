/*
 * Shows the company's drivers in a list. It reads the company id from the JSON stored in "MyPref"
 * preferences and loads users/<companyId>/drivers from the Realtime Database once, without live
 * updates. Each child becomes a Driver whose id is the child key, and the shared list is handed to
 * DriversAdapter. The loading spinner hides when the read succeeds or fails.
 */
package com.evrevio.oscarDriver.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.adapters.DriversAdapter;
import com.evrevio.oscarDriver.databinding.ActivityDriversBinding;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;

import java.util.ArrayList;
import java.util.List;

public class DriversActivity extends AppCompatActivity {
    private ActivityDriversBinding binding;

    private FirebaseDatabase database;
    private DatabaseReference userRef;
    private DriversAdapter driversAdapter;
    private List<Driver> driverList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_drivers);
        Toolbar tool=findViewById(R.id.toolbar);
        setSupportActionBar(tool);
        // add back arrow to toolbar
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }



        // The database path depends on the stored company JSON, so that entry must exist before
        // this screen opens.
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            userRef = database.getReference("users").child(getCompany().getCompanyId()).child("drivers");

        }
        driverList = new ArrayList<>();
        // The adapter holds the same list instance that the listener refills, so
        // notifyDataSetChanged is enough to show new rows.
        driversAdapter = new DriversAdapter(driverList, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(driversAdapter);


        // A single read. Changes in the database after it completes are not shown until the
        // activity is created again.
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                driverList.clear();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    Driver driver = dataSnapshot.getValue(Driver.class);
                    if (driver != null) {
                        // The driver id is not taken from the stored fields but from the child
                        // key, which is the same key used to write the record.
                        driver.setDriverId(dataSnapshot.getKey());
                        driverList.add(driver);
                    }
                }
                // Runs after the list is fully rebuilt. Children that fail to map to a Driver are
                // skipped, so the list can be shorter than the child count.
                driversAdapter.notifyDataSetChanged();
                binding.loadingSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                binding.loadingSpinner.setVisibility(View.GONE);
                Toast.makeText(DriversActivity.this, databaseError.toException().getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen when the toolbar back arrow is tapped.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Same preference read as in the details screen, returning the locally saved driver.
     */
    public Driver getDriver() {
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        String json = pref.getString("driver", "");
        return new Gson().fromJson(json, Driver.class);
    }

    public Company getCompany() {
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        String json = pref.getString("company", "");
        return new Gson().fromJson(json, Company.class);
    }

}
