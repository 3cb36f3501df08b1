package com.evrevio.oscarDriver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrevio.oscarDriver.R;

public class SplashActivity extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 3000 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //those lines for set full screen for the splash activity
        ConstraintLayout background= findViewById(R.id.containerSplash);
        Window window = getWindow();
        //let the window extend beyond the screen edges
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        //hide the status bar
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //delay before opening the next activity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // check that there are data in shared preferences and then navigate to the Login/Home activity
                boolean loggedIn = getSharedPreferences("MyPref", MODE_PRIVATE)
                        .getString("login", "").length() > 0;
                if(loggedIn){
                    Intent homeIntent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(homeIntent);
                }
                else{
                    Intent LoginIntent = new Intent(SplashActivity.this, LogInActivity.class);
                    startActivity(LoginIntent);
                }
                finish();
            }
        }, SPLASH_TIME_OUT);


        Animation an = AnimationUtils.loadAnimation(this, R.anim.crossfade);
        background.startAnimation(an);
    }

}
