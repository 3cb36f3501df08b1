/*
 * Lets the logged-in driver send a free-text message to their company. onCreate builds the target
 * path from the company and driver JSON cached in SharedPreferences, so both must be cached before
 * this screen opens. sendForm validates the text and wraps it with the driver's first name, email
 * and phone in a ContactForm. It appends the form under a new push key and swaps the form for a
 * status view. OnNewForm clears the text and swaps the views back for another message.
 */
package com.evrevio.oscarDriver.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.databinding.ActivitySendFormBinding;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.ContactForm;
import com.evrevio.oscarDriver.models.Driver;

public class SendFormActivity extends AppCompatActivity {

    private ActivitySendFormBinding binding;
    private FirebaseAuth mAuth;
    private FirebaseDatabase database ;
    private DatabaseReference dataRef;
    private String senderMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_form);
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        //add back button to the action bar
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAuth = FirebaseAuth.getInstance();
        if(database==null){
            database = FirebaseDatabase.getInstance();
            //messages are stored in Firebase at the path Drivers_messages/{company id}/{driver phone number}
            Company company = getCompany();
            // The toolbar title shows the company's email, telling the driver who receives the
            // message.
            setTitle(company.getEmail());
            dataRef = database.getReference("Drivers_messages").child(company.getCompanyId()).child(getDriver().getDriverPhoneNumber());

        }
    }

    public void sendForm(View view) {
        // The text is stored in the field before validateForm runs, because validateForm checks
        // the field rather than the view.
        senderMessage = binding.senderMessage.getText().toString();
        Driver currentDriver = getDriver();
        if (validateForm()){
            ContactForm contactForm = new ContactForm(currentDriver.getDriverFirstName(),
                    currentDriver.getDriverEmail(),currentDriver.getDriverPhoneNumber(),senderMessage);
            // push creates a new unique child key, so each message is kept as a separate entry.
            // The status view and snackbar appear without waiting for the write to finish.
            dataRef.push().setValue(contactForm);
            binding.formFields.setVisibility(View.GONE);
            binding.formStatus.setVisibility(View.VISIBLE);

            Snackbar mySnackbar = Snackbar.make(binding.container,
                    "Message is sent successfully, Thank You ☺️", Snackbar.LENGTH_LONG);
            mySnackbar.show();
        }
    }

    public Driver getDriver(){
        SharedPreferences sp = getSharedPreferences("MyPref", MODE_PRIVATE);
        String jsonText = sp.getString("driver", "");
        Gson gson = new Gson();
        Driver driver = gson.fromJson(jsonText, Driver.class);
        return driver;
    }
    public Company getCompany(){
        SharedPreferences sp = getSharedPreferences("MyPref", MODE_PRIVATE);
        String jsonText = sp.getString("company", "");
        Gson gson = new Gson();
        Company company = gson.fromJson(jsonText, Company.class);
        return company;
    }

    /**
     * TextUtils.isEmpty is true only for null or zero length, so a message of just spaces passes.
     * A passing check also clears any earlier error shown on the field.
     */
    private boolean validateForm(){
        boolean valid = true;
        if (TextUtils.isEmpty(senderMessage)) {
            binding.senderMessage.setError("Required.");
            valid = false;
        } else {
            binding.senderMessage.setError(null);
        }
        return valid;
    }

    /**
     * Resets the form for another message. dataRef is reused, so the next message goes under the
     * same driver path.
     */
    public void OnNewForm(View view){
        binding.senderMessage.setText("");

        binding.formFields.setVisibility(View.VISIBLE);
        binding.formStatus.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
