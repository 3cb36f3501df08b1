/*
 * Shows a fullscreen waiting screen for one second, then opens MainActivity and closes itself.
 */
package com.evrevio.oscarDriver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class weiting_order extends AppCompatActivity {
    /**
     * The delay is in milliseconds, so 1000 means one second.
     */
    private static int SPLASH_TIME_OUT=1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weiting_order);
        Window window = getWindow();
        // Lets the layout extend under the system bars; the next flag also hides the status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // For add fullscreen
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A Handler created without arguments uses the current thread's looper, here the main
        // thread, so the runnable runs on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent=new Intent(weiting_order.this,MainActivity.class);
                startActivity(mainIntent);
                // Finishing removes this screen from the back stack, so back from MainActivity
                // does not return here.
                finish();
            }
        },SPLASH_TIME_OUT);
    }
    }
