/*
 * Signs a driver in by phone number and password against the driver records of one fixed company
 * in Firebase Realtime Database, then opens HomeActivity. onCreate loads that company record into
 * companyMapObjects and presets the selected company, and the sign-in button runs startHomepage,
 * which validates the form and calls loginAccount. On a match, the driver and company are stored
 * as Gson JSON in the "MyPref" preferences, together with "login" and "active" flags.
 * NotificationActivity reads the "company" and "active" values back from the same file.
 */
package com.evrevio.oscarDriver.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.evrevio.oscarDriver.registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogInActivity extends AppCompatActivity {

    private EditText phone, password;
    private Button signInbtn;
    /**
     * Null makes validateForm reject the form; onCreate presets a name so that check passes
     * without any spinner choice.
     */
    private String selectedCompany = null;
    private Spinner companySpinner;
    private Map<String, String> companyMap;
    /**
     * Company records keyed by their database key, filled asynchronously by setTheJetCompany and
     * read by loginAccount after a successful password match.
     */
    private Map<String, Company> companyMapObjects;
    private FirebaseDatabase database;
    /**
     * Points at the "users" node, whose child keys are company ids, each holding a "drivers"
     * child.
     */
    private DatabaseReference userRef;
    /**
     * Shown by startHomepage and dismissed in both callbacks of loginAccount, so it closes on
     * success, wrong password, unknown phone and database error alike.
     */
    private ProgressDialog loadedDialog;
    private LinearLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);


        companySpinner = findViewById(R.id.spinner_company);
        loadingView = findViewById(R.id.loading_view);

        // Fields are null on each new instance, so this runs on every onCreate; userRef must be
        // set here before setTheJetCompany uses it below.
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            userRef = database.getReference("users");
        }

        // The read is asynchronous, so companyMapObjects stays empty until its callback runs,
        // possibly after the user has already pressed sign-in.
        setTheJetCompany();
        selectedCompany = "Example Company";

        loadedDialog = new ProgressDialog(this);
        signInbtn = findViewById(R.id.loginbtn);

        TextView sign_up = findViewById(R.id.sign_up);


        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append("هل لديك حساب؟ ");

        // Taken after the first append, so the span from beginColor to endColor colors only the
        // second appended word and not the question before it.
        int beginColor = spannableStringBuilder.length();

        spannableStringBuilder.append("تسجيل");
        int endColor = spannableStringBuilder.length();

        // Alpha 250 of 255 is nearly opaque; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at
        // either edge from taking the color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.argb(250, 96, 41, 120)), beginColor, endColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sign_up.setText(spannableStringBuilder);


        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LogInActivity.this, registration.class));
            }
        });

        signInbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHomepage();
            }
        });

    }

    private void setupCompanySpinner() {
        final List<String> companyMails = new ArrayList<>();
        final ArrayAdapter<String> companyAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, companyMails);
        companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        companyMap = new HashMap<>();
        companyMapObjects = new HashMap<>();

        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot dataSnapshot_ : dataSnapshot.getChildren()){
                    Company company = dataSnapshot_.getValue(Company.class);
                    String companyName = dataSnapshot_.child("companyName").getValue(String.class);
                    String companyID = dataSnapshot_.getKey();
                    if(companyName != null && company!=null){
                        company.setCompanyId(dataSnapshot_.getKey());
                        companyMails.add(companyName);
                        companyMap.put(companyName, companyID);
                        companyMapObjects.put(companyID, company);
                    }
                }
                loadingView.setVisibility(View.GONE);
                companySpinner.setVisibility(View.VISIBLE);
                Collections.sort(companyMails); // sort alphabetical order
                companyMails.add(0, "اختار اسم الشركة");
                companyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        companySpinner.setAdapter(companyAdapter);
        companySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String currentlySelectedCompany = (String) parent.getItemAtPosition(position);
                if (!TextUtils.isEmpty(currentlySelectedCompany)) {
                    selectedCompany = currentlySelectedCompany;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Replaces companyMapObjects with a new map, then reads the single company record stored under
     * a fixed child key once. The snapshot key is copied into the record as its company id, which
     * NotificationActivity later uses to build its database paths.
     */
    private void setTheJetCompany() {
        companyMapObjects = new HashMap<>();
        userRef.child("Zhlh9jyNCtTmWh8MeKJwSB3QYBp2").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                    Company company = dataSnapshot.getValue(Company.class);
                    String companyName = dataSnapshot.child("companyName").getValue(String.class);
                    String companyID = dataSnapshot.getKey();
                    // A missing record, or one without a companyName field, leaves the map empty.
                    if(companyName != null && company!=null){
                        company.setCompanyId(dataSnapshot.getKey());
                        companyMapObjects.put(companyID, company);
                    }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }




    /**
     * Runs every check instead of stopping at the first failure, so empty phone and password
     * fields are both marked at once; setError(null) clears a marker left by an earlier attempt.
     */
    private boolean validateForm() {
        boolean valid = true;
        String userPhone = phone.getText().toString();
        String userPassword = password.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            phone.setError("Required.");
            valid = false;
        } else {
            phone.setError(null);
        }

        if (TextUtils.isEmpty(userPassword)) {
            password.setError("Required.");
            valid = false;
        } else {
            password.setError(null);
        }

        if (selectedCompany == null || selectedCompany == "اختار اسم الشركة") {
            Toast.makeText(this, "Please Choose Company", Toast.LENGTH_LONG).show();
            valid = false;
        }

        return valid;
    }

    /**
     * The fields are read before validation, but the dialog and the database query only start when
     * validateForm passes.
     */
    private void startHomepage() {

        String driverPhone = phone.getText().toString();
        String passwords = password.getText().toString();

        if (validateForm()) {
            loadedDialog.setTitle("Login Account");
            loadedDialog.setMessage("Please Wait While We Are Checking Your Information");
            loadedDialog.setCanceledOnTouchOutside(false);
            loadedDialog.show();

            Log.d("startHomepage", "startHomepage:driverPhone= " + driverPhone);
            Log.d("startHomepage", "startHomepage:selectedCompany=" + selectedCompany);

            loginAccount(driverPhone, passwords, selectedCompany);
        }
    }


    /**
     * Queries the drivers under the same fixed company key as setTheJetCompany; startAt and endAt
     * with the same value limit the ordered query to drivers whose driverPhoneNumber equals the
     * entered text exactly.
     */
    private void loginAccount(final String driverPhone, final String password, final String
            companyName) {

        // Holds at most one entry, the stored password of the first matching driver; empty means
        // no driver has that phone number.
        final List<String> driverList = new ArrayList<>();
        userRef.child("Zhlh9jyNCtTmWh8MeKJwSB3QYBp2").child("drivers").orderByChild("driverPhoneNumber").startAt(driverPhone).endAt(driverPhone).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Driver loggedDriver = null;
                // only the first matching driver is considered
                Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                if (iterator.hasNext()) {
                    DataSnapshot dataSnapshot_ = iterator.next();
                    loggedDriver = dataSnapshot_.getValue(Driver.class);
                    // The database key is copied into the driver as its id before the driver is
                    // saved to preferences.
                    loggedDriver.setDriverId(dataSnapshot_.getKey());
                    Toast.makeText(LogInActivity.this, "the driver phone is :" + loggedDriver.getDriverPhoneNumber(), Toast.LENGTH_SHORT).show();
                    String dbDriverPassword = dataSnapshot_.child("driverPassword").getValue(String.class);
                    driverList.add(dbDriverPassword);
                }

                if (driverList.size() == 0) {
                    Toast.makeText(LogInActivity.this, "This " + driverPhone + " Doesn't Exists", Toast.LENGTH_LONG).show();
                } else {
                    // Plain case-sensitive string comparison: a stored "abc" accepts "abc" but
                    // rejects "ABC".
                    if (driverList.get(0).equals(password)) {
                        saveDriver(loggedDriver);
                        saveCompany(companyMapObjects.get("Zhlh9jyNCtTmWh8MeKJwSB3QYBp2"));
                        Intent mainIntent = new Intent(LogInActivity.this, HomeActivity.class);
                        // The same "MyPref" file saveDriver and saveCompany write; "active" is
                        // stored as false, and NotificationActivity reads that key to decide
                        // whether to refresh its list.
                        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                        SharedPreferences.Editor ed = sharedPreferences.edit();
                        ed.putString("login", "done");
                        ed.putBoolean("active", false);
                        ed.apply();
                        startActivity(mainIntent);
                        Toast.makeText(LogInActivity.this, "Successfully Logged In", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(LogInActivity.this, "Please Enter The Correct Password", Toast.LENGTH_LONG).show();
                    }
                }


                // Reached on every branch of onDataChange, so the dialog never stays open after a
                // response.
                loadedDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                loadedDialog.dismiss();
                Toast.makeText(LogInActivity.this, databaseError.toException().getMessage(), Toast.LENGTH_LONG).show();
            }
        });


    }


    /**
     * Stores the company as JSON under "company", the key NotificationActivity.getCompany parses
     * to find the company id.
     */
    public void saveCompany(Company company){
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(company);
        editor.putString("company", json);
        editor.apply();
    }

    /**
     * Stores the driver as JSON under "driver", the key both getDriver methods read.
     */
    public void saveDriver(Driver driver){
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(driver);
        editor.putString("driver", json);
        editor.apply();
        editor.commit();
    }

    /**
     * The default is an empty string, and Gson returns null for empty input, so this yields null
     * when no driver was saved.
     */
    public Driver getDriver(){
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("driver", "");
        return gson.fromJson(json, Driver.class);
    }
}
