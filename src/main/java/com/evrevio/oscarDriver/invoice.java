/*
 * Shows the current driver's balance and the list of transactions stored under drivers/<phone
 * number>/transaction. The balance is read once from the root in onCreate, while a
 * FirebaseRecyclerAdapter bound to the transaction node keeps the list in sync. The adapter is
 * built and starts listening in onStart, and stops listening in onStop.
 */
package com.evrevio.oscarDriver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class invoice extends AppCompatActivity {
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private DatabaseReference transactionsRef;
   ImageView backButton;
    TextView balance;
    DatabaseReference rootRef;
    FirebaseRecyclerAdapter<order, viewholder> firebaseRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        backButton=findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // Path to the driver's transactions; it is read once per onCreate, so the driver number
        // must already be set before this screen opens.
        transactionsRef= FirebaseDatabase.getInstance().getReference().child("drivers").child(prevelent.currentonlileuser.getDriverPhoneNumber()).child("transaction");
        balance=findViewById(R.id.balance);
        rootRef= FirebaseDatabase.getInstance().getReference();
        // A single read of the whole root, used only for the balance, so later balance changes do
        // not update the text.
        rootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // If there is no balance entry, the text view keeps its layout default.
                if (snapshot.child("drivers").child(prevelent.currentonlileuser.getDriverPhoneNumber()).child("balance").exists()) {


                    String all = snapshot.child("drivers").child(prevelent.currentonlileuser.getDriverPhoneNumber()).child("balance").getValue().toString();
                    balance.setText(all);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        recyclerView=findViewById(R.id.recforhalls);
        // Fixed size suits a list whose row count does not change its dimensions, since the
        // adapter fills it on its own.
        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each child of the transaction node becomes an order object, in the order the query
        // returns them.
        FirebaseRecyclerOptions<order> options = new FirebaseRecyclerOptions.Builder<order>()
                .setQuery(transactionsRef, order.class)
                .build();

        // A new adapter is created on every start, so returning to the screen rebinds the list
        // from fresh data.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<order, viewholder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull viewholder holder, int position, @NonNull order model) {

                // This toast appears once for every row that is bound, including while scrolling.
                Toast.makeText(invoice.this,"iam here",Toast.LENGTH_LONG).show();


                // Only the address of each transaction is shown in the row.
                holder.loc_trans.setText(model.getAddress());
            }

            @NonNull
            @Override
            public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction, parent, false);
                viewholder viewHolder = new viewholder(view);
                return viewHolder;
            }
        };

            recyclerView.setAdapter(firebaseRecyclerAdapter);
            firebaseRecyclerAdapter.startListening();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with startListening in onStart so the database listener is active only while the
        // screen is visible.
        firebaseRecyclerAdapter.stopListening();
    }


}
