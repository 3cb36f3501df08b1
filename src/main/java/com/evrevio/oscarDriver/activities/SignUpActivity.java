/*
 * Shows the sign-up layout only, with no input handling or data access attached in this class.
 */
package com.evrevio.oscarDriver.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evrevio.oscarDriver.R;

public class SignUpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }

}
