/*
 * Shows the line items of one invoice, picked by the "orderid" intent extra, in a list. A listener
 * on the database root rebuilds both item lists and a new ItemAdapter each time any data changes
 * and invoice/<orderid> exists. The listener is stored so onDestroy can remove it.
 */
package com.evrevio.oscarDriver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class invice_for_user extends AppCompatActivity {
/**
 * Static, so it holds the order id of the most recently created screen.
 */
public static String orderid;
private RecyclerView recyclerView;
RecyclerView.LayoutManager layoutManager;
ArrayList<String> itemNames,itemPrices;
public static TextView invototal;
/**
 * Static reference to the database root; onDestroy uses it to detach the listener.
 */
public static DatabaseReference rootRef;
Intent  intent;
LinearLayout deeeliv;
DatabaseReference dbrefrance,ddddd,dd;
public static int count;

RadioButton offer,search;
    private AppBarConfiguration mAppBarConfiguration;

    static Boolean isTouched = false;


    BottomNavigationView bottomNavigationView;
    DatabaseReference hallrefaaa;
    ValueEventListener invoiceListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invice_for_user);
       
        invototal=findViewById(R.id.invototal);

        orderid=getIntent().getStringExtra("orderid");
        recyclerView=findViewById(R.id.rec);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        intent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        recyclerView.setHasFixedSize(false);
        rootRef= FirebaseDatabase.getInstance().getReference();
        // A listener on the root fires on every change anywhere in the database, not just under
        // this invoice.
        invoiceListener = rootRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // If the invoice node is missing, the list keeps whatever adapter it already had.
                if (snapshot.child("invoice").child(orderid).exists()){

                    itemNames=new ArrayList<>();
                    itemPrices=new ArrayList<>();
                    // Keys and values are collected side by side, so itemNames[i] and itemPrices[i]
                    // always come from the same child, in the order the snapshot returns them.
                    for (DataSnapshot itemsnapshot:snapshot.child("invoice").child(orderid).getChildren()) {

                        itemPrices.add(itemsnapshot.getValue().toString());
                        itemNames.add(itemsnapshot.getKey().toString());

                    }


                    // A new adapter is set on every update instead of changing the old one, which
                    // resets the list view each time.
                    ItemAdapter itemAdapter =new ItemAdapter(invice_for_user.this,itemNames,itemPrices);
                    recyclerView.setAdapter(itemAdapter);

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the root listener so updates stop when the screen is destroyed; without this it
        // would keep firing and refer to this activity.
        rootRef.removeEventListener(invoiceListener);
    }




}
