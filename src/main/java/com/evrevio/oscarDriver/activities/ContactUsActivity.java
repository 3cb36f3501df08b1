/*
 * Support menu screen that titles itself with the stored company's name and opens either the form
 * screen or the chat screen from its cards.
 */
package com.evrevio.oscarDriver.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.models.Company;

public class ContactUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is built from the company record in preferences; a company named North gives
        // "North Support".
        setTitle(getCompany().getCompanyName() + " Support");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public Company getCompany() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        String json = sharedPreferences.getString("company", ""); // "" is the default value in case there's no stored value
        return new Gson().fromJson(json, Company.class);
    }

    /**
     * Both card handlers take a View so they can serve as click handlers; each starts a new screen
     * and leaves this one on the back stack.
     */
    public void onFormCardClicked(View view) {
        startActivity(new Intent(this, SendFormActivity.class));
    }

    public void onChatCardClicked(View view) {
        startActivity(new Intent(this, ChatActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish() has no break after it, so the item is still passed on to the
                // superclass.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
