/*
 * Shared drawer behaviour for screens built on this class: the header is filled from the driver
 * saved as JSON under "driver" in the "MyPref" preferences, and picking a drawer item opens its
 * screen and then closes the drawer. Subclasses need nav_view and drawer_layout in their layout.
 * They must also register this class as the NavigationView's item listener, or
 * onNavigationItemSelected never runs.
 */
package com.evrevio.oscarDriver.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.models.Driver;
import com.squareup.picasso.Picasso;

/**
 * Base of the screens with the navigation drawer (nav_view inside drawer_layout) and a toolbar.
 * The drawer's drivers item stays hidden until showMenuItem is called.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * getSupportActionBar returns null until a toolbar or action bar is in place, so call this
     * only after setting one up.
     */
    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void showMenuItem() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.getMenu().findItem(R.id.nav_drivers).setVisible(true);
    }

    /**
     * Shows the stored driver's name, phone and picture in the drawer header.
     */
    public void setUserNavData() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        Driver driver = getDriver();
        ((TextView) header.findViewById(R.id.user_name)).setText(driver.getDriverFirstName());
        ((TextView) header.findViewById(R.id.phone_number)).setText(driver.getDriverPhoneNumber());
        ImageView userImage = header.findViewById(R.id.user_image);
        // A failed image load shows image_not_found, and load_spinner stays in place while the
        // image loads.
        Picasso.get().load(driver.getDriverProfileImage()).error(R.drawable.image_not_found).placeholder(R.drawable.load_spinner).into(userImage);
    }

    public Driver getDriver() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        String json = sharedPreferences.getString("driver", "");
        return new Gson().fromJson(json, Driver.class);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.nav_wallet) {
            startActivity(new Intent(this, DriverBalanceActivity.class));
        } else if (id == R.id.nav_contact_us) {
            startActivity(new Intent(this, ContactUsActivity.class));
        } else if (id == R.id.nav_drivers) {
            startActivity(new Intent(this, DriversActivity.class));
        }
        // Runs for every item, including ids with no matching screen; returning true keeps the
        // tapped item shown as selected.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
