/*
 * Runs as a started service whose only work is the single read described below. Nothing is kept
 * between starts apart from the db reference, and the service cannot be bound.
 */
package com.evrevio.oscarDriver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * On every start, does one read of the root and shows a toast when ongoing_orders has an entry
 * under the current driver's phone number.
 */
public class myservice extends Service {
    /**
     * Set again on each start command rather than once.
     */
    DatabaseReference db;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        db= FirebaseDatabase.getInstance().getReference();
        db.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.child("ongoing_orders").child(prevelent.currentonlileuser.getDriverPhoneNumber()).exists()){
                    Toast.makeText(myservice.this,"dda",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Returns the base class's default start mode, so how the system restarts the service is
        // not set here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
