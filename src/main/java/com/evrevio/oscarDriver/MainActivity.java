/*
 * Signs a driver in against Firebase: the user picks a company and enters a phone number and
 * password, and on a match the driver and company are saved to SharedPreferences and HomeActivity
 * opens. onCreate must set userRef before setupCompanySpinner, which loads company emails from the
 * users node into the spinner and fills companyMap from email to node key. The login button runs
 * validateForm and then loginAccount, which uses companyMap to find that company's drivers node,
 * queries it by phone number and compares the stored password with the entered one.
 */
package com.evrevio.oscarDriver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.evrevio.oscarDriver.activities.HomeActivity;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.google.gson.Gson;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    ProgressDialog loadd;

    EditText phone,password;
    Button signinbtn;
    TextView sign_up;
     String userphonekey;
    private String selectedCompany  = null;

    private Spinner companySpinner;
    private DatabaseReference userRef;
    private FirebaseDatabase database;

    private Map<String, String> companyMap; // Map to store company emails and their corresponding keys

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Initialize the company spinner and reference to Firebase database
        companySpinner = findViewById(R.id.spinner_company);
        // A new activity instance starts with database unset, so this runs on every create; it
        // must come before setupCompanySpinner, which reads userRef.
        if (database==null){
          database= FirebaseDatabase.getInstance();
          userRef=database.getReference("users");}

        // Set up the company spinner
        setupCompanySpinner();

        loadd=new ProgressDialog(this);
        signinbtn=findViewById(R.id.loginbtn);
        sign_up=findViewById(R.id.sign_up);

        phone=findViewById(R.id.phone) ;
        password=findViewById(R.id.password) ;
        Paper.init(this);


        SpannableStringBuilder st = new SpannableStringBuilder();
        st.append("هل لديك حساب؟ ");
        // boldStart and boldEnd bracket only the second appended word, so the colour span covers
        // that word and not the question before it.
        int boldStart = st.length();
        st.append("تسجيل");
        int boldEnd = st.length();
        // Alpha 250 of 255 makes the colour nearly opaque.
        st.setSpan(new ForegroundColorSpan(Color.argb(250, 96, 41, 120)), boldStart, boldEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        sign_up.setText(st);

        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,registration.class));
            }
        });
        signinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHomepage();
            }

        });
    }
    @Override
    public void onBackPressed() {
        // Back opens the device home screen rather than closing this activity.
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
    }
    private void setupCompanySpinner() {
        // Populate the company spinner with the list of companies from Firebase
        List<String> companyList = new ArrayList<>();
        companyMap = new HashMap<>();
        // The adapter wraps companyList directly, so the callback below only has to change the
        // list and call notifyDataSetChanged; the adapter is attached to the spinner before the
        // data arrives, so the spinner is empty until then.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, companyList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Children without an email are skipped; two companies with the same email both
                // appear in the list, but companyMap keeps only the key read last.
                for (DataSnapshot companySnapshot : dataSnapshot.getChildren()) {
                    String companyName = companySnapshot.child("email").getValue(String.class);
                    String companyKey = companySnapshot.getKey();
                    if (companyName != null) {
                        companyList.add(companyName);
                        companyMap.put(companyName, companyKey);
                    }
                }
                // Sort the list in ascending order
                Collections.sort(companyList);

                // The prompt is inserted after sorting so it stays at position 0, the item the
                // spinner starts on.
                companyList.add(0,"اختار اسم الشركة");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(MainActivity.this, databaseError.toException().toString(), Toast.LENGTH_LONG).show();
            }
        });

        companySpinner.setAdapter(adapter);
        companySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedCompanyItem = (String) parent.getItemAtPosition(position);
                // Any non-empty entry, including the prompt at position 0, is stored; validateForm
                // is where selectedCompany is compared with the prompt text.
                if (!TextUtils.isEmpty(selectedCompanyItem) ) {
                    selectedCompany  = selectedCompanyItem;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    private boolean validateForm() {
        // Every check runs even after one fails, so both fields can show their error at once,
        // along with the company toast.
        boolean valid = true;

        String phones = phone.getText().toString();

        if (TextUtils.isEmpty(phones)) {
            phone.setError("Required.");
            valid = false;
        } else {
            phone.setError(null);
        }

        String passwords = password.getText().toString();

        if (TextUtils.isEmpty(passwords)) {
            password.setError("Required.");
            valid = false;
        } else {
            password.setError(null);
        }

        if (selectedCompany == null || selectedCompany == "اختار اسم الشركة") {
            valid = false;
            Toast.makeText(this, "Please Choose Company", Toast.LENGTH_LONG).show();
        }
        return valid;
    }


    private void startHomepage(){
        final String phones=phone.getText().toString();
        final String passwords=password.getText().toString();

        // The progress dialog is shown only when validation passes, and loginAccount's callbacks
        // are the only place that dismisses it.
        if (validateForm()){
            loadd.setTitle("Login Account");
            loadd.setMessage("Please Wait While We Are Checking Your Information");
            loadd.setCanceledOnTouchOutside(false);
            loadd.show();
            loginAccount(phones, passwords,selectedCompany );
        }
    }

    private void loginAccount(final String phones, final String passwords, String selectedCompany) {
        // companyMap is filled by setupCompanySpinner's callback, so this lookup depends on the
        // company list having loaded.
        String companyKey = companyMap.get(selectedCompany);
        final List<String> dataList= new ArrayList<>();
        DatabaseReference db = userRef.child(companyKey).child("drivers");
        // Query to search for a driver by phone number
        Query query = db.orderByChild("driverPhoneNumber").startAt(phones).endAt(phones);
        // Perform the query
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Data found with matching phone number
                    prevelent.currentonlileuser=snapshot.getValue(Driver.class);
                    prevelent.currentonlileuser.setDriverId(snapshot.getKey());
                    Toast.makeText(MainActivity.this,"the driver phone is :" + prevelent.currentonlileuser.getDriverPhoneNumber(),Toast.LENGTH_SHORT).show();
                    String password = snapshot.child("driverPassword").getValue(String.class);
                    dataList.add(password);
                    break; // Only the first matching driver is used
                }
                // An empty list means no driver under this company has that phone number.
                if (dataList.size()==0)
                {
                    Toast.makeText(MainActivity.this,"This "+phones+" Doesn't Exists", Toast.LENGTH_LONG).show();
                }else {
                    if (dataList.get(0).equals(passwords)) {
                        Company company = new Company();
                        company.setCompanyId(companyKey);
                        // Stores the driver, a Company holding only its key, both as JSON, and
                        // login set to "done" in the private MyPref preferences; apply() writes
                        // asynchronously.
                        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("driver", new Gson().toJson(prevelent.currentonlileuser))
                                .putString("company", new Gson().toJson(company)).putString("login", "done").apply();
                        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                        intent.putExtra("company_key", companyKey);
                        startActivity(intent);
                        Toast.makeText(MainActivity.this, "Successfully Logged In", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MainActivity.this, "Please Enter The Correct Password", Toast.LENGTH_LONG).show();

                    }
                }
                // Reached on every outcome of onDataChange, so the progress dialog closes whether
                // the login succeeded, failed or found no driver.
                loadd.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                loadd.dismiss();
                Toast.makeText(MainActivity.this, databaseError.toException().toString(), Toast.LENGTH_LONG).show();
            }

        });
    }
}
