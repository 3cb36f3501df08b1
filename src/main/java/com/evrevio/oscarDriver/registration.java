/*
 * Registers a driver in two button presses: sign-up validates the form, checks that the typed
 * phone number is not already stored among the drivers under one fixed node of the "users" tree,
 * and then starts Firebase phone verification. The done button submits the SMS code. The string
 * field checker switches verifyPhone between requesting a code and checking one, and the callbacks
 * in mCallbacks set or clear it while swapping the form for the code layout. Form values captured
 * by validateForm are reused after sign-in to build a Driver, which is saved as JSON in shared
 * preferences together with a Company before the driver details screen opens.
 */
package com.evrevio.oscarDriver;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.evrevio.oscarDriver.activities.DriverDetailsActivity;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class registration extends AppCompatActivity {

    EditText firstNameEditText;
    EditText lastNameEditText;
    Button donee;

    private String userAddress;

    ScrollView datas;
    LinearLayout codelay;
    EditText code;
    private FirebaseAuth mAuth;
    CountryCodePicker ccp;
    ProgressDialog loadd;
    EditText email, password, contact_numberr, confirm_password, username;
    Button sign_up;
    /**
     * Works as a two-state switch: it is empty until onCodeSent sets it to "Code Sent", and it is
     * cleared again on verification failure, so verifyPhone knows whether to send an SMS or to
     * check the typed code.
     */
    String checker = "";
    /**
     * Filled by validateForm on each sign-up press and read later by checkPhone and by the sign-in
     * callback, so the Driver is built from the text as it was when sign-up was pressed, not from
     * the fields at sign-in time.
     */
    String firstName, lastName, emails, passwords, conpasswords, contacts, usernames;
    /**
     * Set by onCodeSent and combined with the typed code in verifyPhone to build the credential.
     */
    String mverificationid;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    PhoneAuthProvider.ForceResendingToken mResendtoken;
    String phonenumber = "";
    private DatabaseReference userRef;
    private FirebaseDatabase database;
    /**
     * Holds a company name, not a database key; it starts null, gets a fixed default in onCreate
     * and is overwritten by any spinner selection.
     */
    private String selectedCompany = null;
    /**
     * Maps each company name to its database key, while companyMapObjects maps that key to the
     * deserialized Company.
     */
    private Map<String, String> companyMap;
    private Map<String, Company> companyMapObjects;
    /**
     * Stays null until one of the two radio buttons is checked, and a null value fails
     * validateForm.
     */
    private String driverGender = null;
    private EditText userAddressEditText;
    private LinearLayout loadingView;
    private Spinner companySpinner;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        loadd = new ProgressDialog(this);

        userAddressEditText = findViewById(R.id.user_address);
        companySpinner = findViewById(R.id.spinner_company);
        loadingView = findViewById(R.id.loading_view);
        // userRef has to exist before setTheJetCompany runs, because that method reads a child of
        // it straight away.
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            userRef = database.getReference("users");
        }
        // Presetting a name lets the company check in validateForm pass even when no spinner
        // selection is ever made.
        selectedCompany = "Acme Delivery";
        // Only starts an asynchronous read; its result reaches companyMapObjects later and is
        // looked up in the sign-in callback.
        setTheJetCompany();
        ccp = findViewById(R.id.ccp);
        mAuth = FirebaseAuth.getInstance();
        firstNameEditText = findViewById(R.id.first_name);
        lastNameEditText = findViewById(R.id.last_name);
        datas = findViewById(R.id.datas);
        codelay = findViewById(R.id.codelay);

        donee = findViewById(R.id.doneaaa);
        code = findViewById(R.id.code);
        email = findViewById(R.id.email);

        contact_numberr = findViewById(R.id.contact_number);
        password = findViewById(R.id.password);
        username = findViewById(R.id.usernameee);
        confirm_password = findViewById(R.id.confirm_password);
        sign_up = findViewById(R.id.sign_up);

        // First step of the flow: validate, then check the phone number, then request the SMS.
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData();
            }
        });


        // The same button serves both phases; before a code is sent it requests one, and
        // afterwards it checks the typed code.
        donee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                verifyPhone();

            }
        });

        ccp = findViewById(R.id.ccp);

        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Fires when Firebase verifies the number without manual entry, so the credential
                // goes straight to sign-in and the code field is skipped.
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Hides the progress dialog, shows the form again and clears checker, so the next
                // press of done requests a fresh code instead of checking a stale one.
                loadd.dismiss();
                Toast.makeText(registration.this, "onVerificationFailed : " + e.getMessage(), Toast.LENGTH_LONG).show();
                datas.setVisibility(View.VISIBLE);
                checker = "";
            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(s, forceResendingToken);
                // The verification id is kept for building the credential in verifyPhone; setting
                // checker afterwards moves the done button into its code-checking phase.
                mverificationid = s;
                mResendtoken = forceResendingToken;
                datas.setVisibility(View.GONE);
                codelay.setVisibility(View.VISIBLE);

                checker = "Code Sent";
                loadd.dismiss();
                Toast.makeText(registration.this, "Code has been send ,please check..", Toast.LENGTH_LONG).show();

            }
        };

    }

    /**
     * Reads the single node at the fixed key under "users" once and, if it has a companyName,
     * stores it as a Company in a freshly created companyMapObjects under that key.
     */
    private void setTheJetCompany() {
        companyMapObjects = new HashMap<>();
        DatabaseReference reference = userRef.child("Zhlh9jyNCtTmWh8MeKJwSB3QYBp2");
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {

                Company company = snapshot.getValue(Company.class);
                String companyName = snapshot.child("companyName") // Node One ref
                        .getValue(String.class); // Value of Node
                String key = snapshot.getKey();

                // A node without companyName or one that fails to deserialize leaves the map
                // empty, and the sign-in callback then passes null to saveCompany.
                if (companyName != null && company != null) {
                    company.setCompanyId(snapshot.getKey());
                    companyMapObjects.put(key, company);
                }
            }

            // A failed read is ignored, so companyMapObjects stays empty.
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        });
    }

    /**
     * Reads every child of "users" once, keeps the ones with a companyName as companies and lists
     * their names in the spinner. The adapter is bound before the data arrives, so the spinner
     * starts empty and fills when the read completes.
     */
    private void setupCompanySpinner() {

        final List<String> companyMails = new ArrayList<>();

        // Initializing an ArrayAdapter
        final ArrayAdapter companyAdapter = new ArrayAdapter(
                this, android.R.layout.simple_spinner_item, companyMails);
        // Specify the layout to use when the list of choices appears
        companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        companyMap = new HashMap<>();
        // Replaces the map that setTheJetCompany may already have filled, dropping its entry.
        companyMapObjects = new HashMap<>();

        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {

                for (DataSnapshot companySnapshot : snapshot.getChildren()) {
                    Company company = companySnapshot.getValue(Company.class);
                    String companyName = companySnapshot.child("companyName") // Node One ref
                            .getValue(String.class); // Value of Node
                    String key = companySnapshot.getKey();

                    if (companyName != null && company != null) {
                        company.setCompanyId(companySnapshot.getKey());
                        companyMails.add(companyName);
                        companyMap.put(companyName, key);
                        companyMapObjects.put(key, company);
                    }
                }

                // Only a successful read swaps the loading view for the spinner; onCancelled
                // leaves the loading view showing.
                companySpinner.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                // Sorting before the insert keeps the placeholder at position 0; for example names
                // "B" and "A" become placeholder, "A", "B".
                Collections.sort(companyMails);
                companyMails.add(0, "اختار اسم الشركة");

                // The list was changed in place after the adapter was bound, so the adapter has to
                // be told to redraw.
                companyAdapter.notifyDataSetChanged();
            }

            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        });
        companySpinner.setAdapter(companyAdapter);

        companySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any non-empty entry is taken, the placeholder included, and validateForm is what
                // rejects the placeholder.
                String selectedCompanyName = (String) parent.getItemAtPosition(position);
                if (!TextUtils.isEmpty(selectedCompanyName)) {
                    selectedCompany = selectedCompanyName;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Copies every field into the member strings, then runs every check without returning early,
     * so all failing fields show their errors at once. It returns true only when no check failed.
     */
    private boolean validateForm() {

        firstName = firstNameEditText.getText().toString();
        lastName = lastNameEditText.getText().toString();
        emails = email.getText().toString();
        // Spaces are stripped before the checks and before storage, so "a b c" becomes "abc".
        usernames = username.getText().toString().replaceAll(" ", "");
        contacts = contact_numberr.getText().toString();
        passwords = password.getText().toString();
        conpasswords = confirm_password.getText().toString();
        userAddress = userAddressEditText.getText().toString();
        boolean valid = true;


        if (TextUtils.isEmpty(firstName)) {
            firstNameEditText.setError("Required");
            valid = false;
        } else {
            // Clearing the error on success removes a message left over from an earlier failed
            // attempt.
            firstNameEditText.setError(null);
        }

        if (TextUtils.isEmpty(lastName)) {
            lastNameEditText.setError("Required");
            valid = false;
        } else {
            lastNameEditText.setError(null);
        }


        if (TextUtils.isEmpty(userAddress)) {
            userAddressEditText.setError("Required");
            valid = false;
        } else {
            userAddressEditText.setError(null);
        }
        if (TextUtils.isEmpty(email.getText().toString())) {
            email.setError("Required");
            valid = false;
        } else {
            email.setError(null);
        }
        if (TextUtils.isEmpty(contact_numberr.getText().toString())) {
            contact_numberr.setError("Required");
            valid = false;
        } else {
            contact_numberr.setError(null);
        }
        if (TextUtils.isEmpty(password.getText().toString())) {
            password.setError("Required");
            valid = false;
        } else {
            password.setError(null);
        }
        if (TextUtils.isEmpty(confirm_password.getText().toString())) {
            confirm_password.setError("Required");
            valid = false;
        } else {
            confirm_password.setError(null);
        }

        if (TextUtils.isEmpty(usernames)) {
            username.setError("Required");
            valid = false;
        } else {
            username.setError(null);
        }
        // Any one of the characters . - _ / | $ , [ ] & % in the username fails the form.
        if (usernames.contains(".") || usernames.contains("-") || usernames.contains("_") || usernames.contains("/")
                || usernames.contains("|") || usernames.contains("$") || usernames.contains(",") || usernames.contains("[")
                || usernames.contains("]") || usernames.contains("&") || usernames.contains("%")) {

            Toast.makeText(this, "Please Enter Your user name without (. - _ / | $ , [ ])", Toast.LENGTH_LONG).show();
            valid = false;
        }
        if (driverGender == null) {
            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_LONG).show();
            valid = false;
        }
        // The comparison is exact, so case and surrounding spaces must match.
        if (!passwords.equals(conpasswords)) {
            Toast.makeText(registration.this, "Passwords don't match !", Toast.LENGTH_LONG).show();
            valid = false;
        }

        // Rejects a missing company and the spinner's placeholder entry at position 0.
        if (selectedCompany == null || selectedCompany == "اختار اسم الشركة") {
            Toast.makeText(registration.this, "Please Choose Company", Toast.LENGTH_LONG).show();
            valid = false;
        }

        return valid;
    }

    /**
     * Shows a blocking progress dialog only after validation passes, then hands the typed number,
     * without its country code, to checkPhone.
     */
    private void checkData () {

            if (validateForm()) {

                loadd.setTitle("Create New Account");
                loadd.setMessage("Please Wait While We Are Checking Your Information");
                loadd.setCanceledOnTouchOutside(false);
                loadd.show();

                checkPhone(contacts, selectedCompany);
            }
        }

        private void verifyPhone () {


            // Closes any dialog left open by checkData or checkPhone before a new one is shown.
            loadd.dismiss();

            if (checker.equals("Code Sent")) {

                String verifycode = code.getText().toString();

                if (verifycode.equals("")) {

                    Toast.makeText(registration.this, "Please write verification code", Toast.LENGTH_LONG).show();
                } else {

                    loadd.setTitle("Code Verification");
                    loadd.setMessage("Please wait, while we are verifying your code");
                    loadd.setCanceledOnTouchOutside(false);
                    loadd.show();
                    // Pairs the id saved in onCodeSent with the typed code; sign-in then reports
                    // whether they match.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mverificationid, verifycode);
                    signInWithPhoneAuthCredential(credential);
                }

            } else {

                // The number is built from the picker's code and the raw text; country code "44"
                // with typed "7700900123" gives "+447700900123", and a leading zero or spaces in
                // the text are kept.
                phonenumber =
                        "+" +
                                ccp.getSelectedCountryCode() +
                                contact_numberr.getText().toString();

                if (!contact_numberr.getText().toString().equals("")) {
                    loadd.setTitle("Phone Number Verification");
                    loadd.setMessage("Please wait, while we are verifying your phone number");
                    loadd.setCanceledOnTouchOutside(false);
                    loadd.show();
                    // Sends the SMS and reports back through mCallbacks. The 60-second value is
                    // how long Firebase waits for automatic code retrieval, and passing the
                    // activity ties the callbacks to its lifecycle.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(phonenumber, 60, TimeUnit.SECONDS, registration.this, mCallbacks);


                } else {
                    loadd.dismiss();

                    Toast.makeText(registration.this, "Enter your phone number", Toast.LENGTH_LONG).show();
                }


            }

    }

    /**
     * Serializes the company with Gson and stores it under the "company" key of the "MyPref"
     * preferences; a null company is stored as Gson's text "null".
     */
    public void saveCompany(Company company) {
        // Create an object of shared preference and specify
        // MODE_PRIVATE here which means to restrict the access of
        // shared preference to only this app, other apps cannot
        // access it
        SharedPreferences appSharedPrefs = getSharedPreferences(
                "MyPref",
                MODE_PRIVATE);

        // Create an object of Editor class which is
        // used to make changes in shared preference
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

        // Now store the individual values to be stored
        // in shared preference with putString or
        // putBoolean and key should be in string format

        Gson gson = new Gson();
        String json = gson.toJson(company);
        prefsEditor.putString("company", json);

        // To make changes persistent use apply()
        // If you need to ensure that it is saved to disk synchronously use commit()
        prefsEditor.apply();
    }

    /**
     * Both paths end here: a typed code from verifyPhone, or an automatic credential from
     * onVerificationCompleted.
     */
    private void signInWithPhoneAuthCredential (PhoneAuthCredential credential){

        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(registration.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (task.isSuccessful()) {
                            loadd.dismiss();
                            // Built from the strings captured by validateForm when sign-up was
                            // pressed.
                            Driver newDriver = new Driver(userAddress, emails, firstName,
                                    lastName, passwords, contacts, usernames);
                            // push().getKey() only generates a new unique, time-ordered key
                            // locally. The driver record is then written to shared preferences by
                            // saveDriver.
                            String driverId = userRef.child("Zhlh9jyNCtTmWh8MeKJwSB3QYBp2").child("drivers").push().getKey();
                            newDriver.setDriverId(driverId);
                            saveDriver(newDriver);
                            // Gets null if the read started by setTheJetCompany has not finished
                            // yet, failed, or found no companyName.
                            saveCompany(companyMapObjects.get("Zhlh9jyNCtTmWh8MeKJwSB3QYBp2"));
                            Intent intent = new Intent(registration.this, DriverDetailsActivity.class);
                            // This activity is not finished, so pressing back from the details
                            // screen returns to it.
                            startActivity(intent);


                        } else {
                            loadd.dismiss();

                            // Shows the full exception text, class name included, to the user.
                            String message = task.getException().toString();
                            Toast.makeText(registration.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }


    /**
     * Stores the driver as Gson JSON under the "driver" key of the same "MyPref" file that
     * saveCompany uses, so the two entries sit side by side.
     */
    public void saveDriver (Driver driver){
        // Create an object of shared preference and specify
        // MODE_PRIVATE here which means to restrict the access of
        // shared preference to only this app, other apps cannot
        // access it
        SharedPreferences appSharedPrefs = getSharedPreferences(
                "MyPref",
                MODE_PRIVATE);

        // Create an object of Editor class which is
        // used to make changes in shared preference
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();


        // Now store the individual values to be stored
        // in shared preference with putString or
        // putBoolean and key should be in string format
        Gson gson = new Gson();
        String json = gson.toJson(driver);
        prefsEditor.putString("driver", json);

        // To make changes persistent use apply()
        // If you need to ensure that it is saved to disk synchronously use commit()
        prefsEditor.apply();
        prefsEditor.commit();
    }

    /**
     * Sets the gender only when the clicked button ends up checked; clicks on any other view id
     * leave driverGender unchanged.
     */
    public void onRadioButtonClicked (View view){
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.chief_male:
                if (checked)
                    driverGender = "male";
                break;
            case R.id.chief_female:
                if (checked)
                    driverGender = "female";
                break;
        }
    }


    /**
     * Looks for an existing driver with exactly this phone text under the fixed node's "drivers"
     * child. It moves on to verifyPhone only when none is found; otherwise it stops with a
     * message.
     */
    private void checkPhone (String str, final String companyId){

        loadd.dismiss();
        loadd.setTitle("Phone Number Verification");
        loadd.setMessage("Please wait, while we are verifying your Phone Number ");
        loadd.setCanceledOnTouchOutside(false);
        loadd.show();


        final List<String> returnList = new ArrayList<>();
        DatabaseReference reference = userRef.child("Zhlh9jyNCtTmWh8MeKJwSB3QYBp2");
        // Using the same value for startAt and endAt limits the ordered query to exact matches, so
        // "555" does not match "5551".
        reference.child("drivers").orderByChild("driverPhoneNumber").startAt(str).endAt(str).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    public void onDataChange(DataSnapshot snapshot) {
                        // Only the first matching driver is looked at
                        Iterator<DataSnapshot> iterator = snapshot.getChildren().iterator();
                        // Only the first match is read, because a single match is enough to refuse
                        // the number.
                        if (iterator.hasNext()) {
                            String phone = iterator.next().child("driverPhoneNumber")
                                    .getValue(String.class);
                            Toast.makeText(registration.this, "the phone is :" + phone, Toast.LENGTH_SHORT).show();
                            returnList.add(phone);
                        }
                        // An empty result means the number is free, so SMS verification starts
                        // with checker still empty.
                        if (returnList.size() == 0) {
                            loadd.dismiss();
                            verifyPhone();
                        } else {
                            loadd.dismiss();
                            Toast.makeText(registration.this, "This " + str + " is already Exist", Toast.LENGTH_LONG).show();
                        }

                    }

                    // A read error closes the dialog and shows the exception, and the flow stops
                    // there.
                    public void onCancelled(DatabaseError error) {
                        // Failed to read value
                        loadd.dismiss();
                        Toast.makeText(registration.this, error.toException().toString(), Toast.LENGTH_LONG).show();
                    }
                });

    }


    }
