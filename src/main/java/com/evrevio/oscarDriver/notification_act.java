/*
 * Lists the pending orders kept under the database's "orders" node as cards, each with a nested
 * list of its items, and lets the driver discard an order, phone its customer or accept it. The
 * card adapter is rebuilt and starts listening in onStart and stops in onStop, while a child
 * listener added in onCreate finishes the screen when any order is removed and is detached in
 * onDestroy. Accepting first counts the driver's entries under "ongoing_orders", then runs a chain
 * of writes, each started from the previous one's completion: driver's ongoing entry, customer's
 * "ingoing" entry, "ingoing_active", an "invoice" built from the order's items, and finally
 * deletion of the order. The fields orderKey, myref and acceptRootRef are shared by those nested
 * callbacks.
 */
package com.evrevio.oscarDriver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class notification_act  extends AppCompatActivity {
    /**
     * Permissions that checkPermissions verifies before a call; it holds only READ_PHONE_STATE, so
     * CALL_PHONE is handled separately in makePhoneCall.
     */
    String[] permissions= new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Order id with the characters . - _ $ , [ ] turned into spaces; set during accept and read
     * again by the later "ingoing" write of the same chain.
     */
    String orderKey;
    private AppBarConfiguration mAppBarConfiguration;
    ArrayList<String> orderid_lis;
    ArrayList<String> orderplaace;
    ArrayList<String> usernamelis;
    ArrayList<String> addresslis;
    ArrayList<String> order_datelis;
    ArrayList<String> orderss;
    ArrayList<String> user_phonelis;
    ImageView backButton;
    Button datebtn;
    RelativeLayout l;
    RadioButton offer;
    RadioButton search;
    TextView on_off;
    SwitchCompat switchCompat;
    /**
     * Request code passed when makePhoneCall asks for CALL_PHONE.
     */
    private static final int REQUEST_CALL = 1;
    /**
     * One ACTION_CALL intent built in onCreate and reused; makePhoneCall replaces its data with
     * the number for each call.
     */
    Intent intent;
    /**
     * Request code for the batch asked by checkPermissions; onRequestPermissionsResult acts only
     * on this code.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Chooses what a card bind does: false fills the card and wires its buttons, true finishes the
     * activity instead. It starts false.
     */
    Boolean finishOnBind =false;
    private RecyclerView recyclerView ;
    /**
     * The "orders" node; both the list query and the discard button use it.
     */
    private DatabaseReference ordersRef;
    DatabaseReference myref,acceptRootRef,rootRef,ongoingOrdersRef;
    /**
     * Created anew in each onStart, so onStop must run after onStart for stopListening to have an
     * adapter.
     */
    FirebaseRecyclerAdapter<order, viewholder> adapter;
    /**
     * Handle of the listener added in onCreate, kept so onDestroy can remove exactly that
     * listener.
     */
    ChildEventListener orderRemoved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_act);
        // Root reference; later reassigned to the root again inside the invoice step, so onDestroy
        // still points at the same "orders" path.
        myref= FirebaseDatabase.getInstance().getReference();
        // Only removals matter here: any order leaving "orders", whether discarded or accepted on
        // this screen or removed elsewhere, closes the activity. The other callbacks do nothing.
        orderRemoved = myref.child("orders").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                finish();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        recyclerView=findViewById(R.id.recforhalls);
        backButton=findViewById(R.id.backkk);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Same path as the removal listener, held separately as the source of the card query.
        ordersRef= FirebaseDatabase.getInstance().getReference().child("orders");
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The call intent gets a new-task flag now and its tel: data later in makePhoneCall.
        intent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);



        // Card heights depend on how many items each order has, so the list is not treated as
        // fixed size.
        recyclerView.setHasFixedSize(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The options and adapter are rebuilt on every onStart. The query reads whatever ordersRef
        // points to at that moment.
        FirebaseRecyclerOptions<order> options =
                new FirebaseRecyclerOptions.Builder<order>()
                        .setQuery(ordersRef,order.class)
                        .build();

        // Anonymous adapter that creates one card per order and keeps the list in step with
        // "orders" while listening.
        adapter =
                new FirebaseRecyclerAdapter<order, viewholder>(options) {
                    @Override
                    protected void onBindViewHolder(@NonNull final viewholder holder, int position, @NonNull final order model) {
                        // A new vertical, non-reversed layout manager for the card's inner list on
                        // every bind, since one manager cannot serve two RecyclerViews.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(notification_act.this,RecyclerView.VERTICAL,false);
                        if (finishOnBind == false) {
                            // Prefetch as many inner rows as the order has items; getOrders() must
                            // be non-null here because size() is called on it.
                            layoutManager.setInitialPrefetchItemCount(model.getOrders().size());
                            // Shows the item count as a toast each time a card is bound, e.g. "3"
                            // for a three-item order.
                            Toast.makeText(notification_act.this, String.valueOf(model.getOrders().size()), Toast.LENGTH_LONG).show();
                            holder.subrec.setHasFixedSize(true);
                            // The inner adapter receives the item list and the matching place
                            // list; it is set after the layout manager on the next lines.
                            SubItemAdapter subItemAdapter = new SubItemAdapter(notification_act.this, model.getOrders(), model.getOrdersplace(), 2, 1);
                            holder.subrec.setNestedScrollingEnabled(false);
                            holder.subrec.setLayoutManager(layoutManager);
                            holder.subrec.setAdapter(subItemAdapter);
                            // getName and getPhone return the user_name and user_phone fields of
                            // the order.
                            holder.client_name.setText(model.getName());
                            holder.orderid.setText(model.getOrderid());
                            holder.orderdate.setText(model.getDate());
                            holder.userphonenumber.setText(model.getPhone());
                            holder.client_loc.setText(model.getAddress());

                            // Discard sets the order node to null; the adapter then drops the card
                            // and the removal listener finishes the screen.
                            holder.disc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ordersRef.child(model.getOrderid()).setValue(null);

                                }
                            });

                            // checkPermissions may start a READ_PHONE_STATE request, but
                            // makePhoneCall runs right after without waiting for its result.
                            holder.makecall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkPermissions();
                                    makePhoneCall(model.getPhone());
                                }
                            });

                            // Accept reads the driver's current load once, and only then starts
                            // the write chain.
                            holder.accept.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rootRef = FirebaseDatabase.getInstance().getReference();
                                    // Keyed by the signed-in driver's phone, so
                                    // prevelent.currentonlileuser must be set before a card is
                                    // accepted.
                                    rootRef.child("ongoing_orders").child(prevelent.currentonlileuser.getDriverPhoneNumber()).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            // Limit of three: with 0, 1 or 2 ongoing entries the
                                            // order is accepted; with 3 or more the limit toast is
                                            // shown and nothing is written.
                                            if (snapshot.getChildrenCount() < 3) {
                                                //for my orders
                                                ongoingOrdersRef = FirebaseDatabase.getInstance().getReference().child("ongoing_orders");
                                                // One map carries the order's own fields plus the
                                                // driver's name, image and phone; the same map is
                                                // written to the driver's, the customer's and the
                                                // active nodes.
                                                HashMap<String, Object> ongoingOrder = new HashMap<>();
                                                ongoingOrder.put("orderid", model.getOrderid());
                                                ongoingOrder.put("orders", model.getOrders());
                                                ongoingOrder.put("ordersplace", model.getOrdersplace());
                                                ongoingOrder.put("name", model.getName());
                                                ongoingOrder.put("address", model.getAddress());
                                                ongoingOrder.put("phone", model.getPhone());
                                                ongoingOrder.put("lat", model.getLat());
                                                ongoingOrder.put("lng", model.getLng());
                                                ongoingOrder.put("order_note", model.getOrder_note());
                                                ongoingOrder.put("date", model.getDate());
                                                ongoingOrder.put("driver_name", prevelent.currentonlileuser.getDriverFirstName());
                                                ongoingOrder.put("driver_img", prevelent.currentonlileuser.getDriverProfileImage());
                                                ongoingOrder.put("driver_phone", prevelent.currentonlileuser.getDriverPhoneNumber());
                                                // Four progress flags stored as strings, with only
                                                // the first set to "true" at acceptance.
                                                ongoingOrder.put("active1", "true");
                                                ongoingOrder.put("active2", "false");
                                                ongoingOrder.put("active3", "false");
                                                ongoingOrder.put("active4", "false");
                                                // Firebase keys may not contain . $ [ ]; this key
                                                // also turns - _ and , into spaces, so "ab-12.x"
                                                // becomes "ab 12 x".
                                                orderKey = model.getOrderid().replace('.', ' ');
                                                orderKey = orderKey.replace('-', ' ');
                                                orderKey = orderKey.replace('_', ' ');
                                                orderKey = orderKey.replace('$', ' ');
                                                orderKey = orderKey.replace(',', ' ');
                                                orderKey = orderKey.replace('[', ' ');
                                                orderKey = orderKey.replace(']', ' ');
                                                // orderKey keys the entry under the driver here and
                                                // under ingoing below, while ingoing_active, invoice
                                                // and the order lookup use the raw order id.
                                                // updateChildren merges into any existing entry
                                                // rather than replacing it.
                                                ongoingOrdersRef.child(prevelent.currentonlileuser.getDriverPhoneNumber()).child(orderKey).updateChildren(ongoingOrder).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        //del from orders and set to ingoing

                                                        if (task.isSuccessful()) {
                                                            Toast.makeText(notification_act.this, "accepted", Toast.LENGTH_LONG).show();

                                                            //for ingoing and user change
                                                            acceptRootRef = FirebaseDatabase.getInstance().getReference();
                                                            // Stored under the customer's phone with the same
                                                            // cleaned key; the next step starts on completion
                                                            // without checking whether this write succeeded.
                                                            acceptRootRef.child("ingoing").child(model.getPhone()).child(orderKey).setValue(ongoingOrder).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                @Override
                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                    // Keyed by the raw order id, unlike the two writes
                                                                    // above, so lookups here must use the unchanged id.
                                                                    acceptRootRef.child("ingoing_active").child(model.getOrderid()).setValue(ongoingOrder).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                        @Override
                                                                        public void onComplete(@NonNull Task<Void> task) {
                                                                            // Collects the invoice entries; it is filled in the
                                                                            // read callback below, after the active write
                                                                            // succeeded.
                                                                            HashMap<String, Object> hash = new HashMap<>();

                                                                            if (task.isSuccessful()) {
                                                                                acceptRootRef = FirebaseDatabase.getInstance().getReference();
                                                                                // Reads the order once more from "orders" so the
                                                                                // invoice is built from what is stored at that
                                                                                // moment.
                                                                                acceptRootRef.child("orders").child(model.getOrderid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                    @Override
                                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {


                                                                                        // Each item value under the order's "orders" child
                                                                                        // becomes a key with "0", e.g. items "x","y" give
                                                                                        // {x:"0", y:"0"}; two equal items collapse into one
                                                                                        // key.
                                                                                        for (DataSnapshot data : snapshot.child("orders").getChildren()) {
                                                                                            hash.put(data.getValue().toString(), "0");
                                                                                        }
                                                                                        myref = FirebaseDatabase.getInstance().getReference();
                                                                                        myref.child("invoice").child(model.getOrderid()).setValue(hash).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                            @Override
                                                                                            public void onComplete(@NonNull Task<Void> task) {

                                                                                                // Deleting the stored order is the last step and
                                                                                                // runs whatever the invoice write's outcome; the
                                                                                                // removal also fires the listener that finishes the
                                                                                                // activity.
                                                                                                snapshot.getRef().setValue(null);

                                                                                            }
                                                                                        });


                                                                                    }

                                                                                    @Override
                                                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                                                    }
                                                                                });


                                                                            }
                                                                        }
                                                                    });

                                                                }
                                                            });
                                                        } else {


                                                            // Reached only when the driver-side write fails, so
                                                            // getException() has a value here.
                                                            String message = task.getException().toString();
                                                            Toast.makeText(notification_act.this, "ERROR" + message, Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                });
                                            } else {
                                                // Message shown when the driver already holds the
                                                // maximum of three ongoing orders.
                                                Toast.makeText(notification_act.this, "الحد الاقصي للتوصيل 3 طلبات", Toast.LENGTH_LONG).show();
                                            }

                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                            // A failed read of the driver's load shows the error
                                            // and accepts nothing.
                                            Toast.makeText(notification_act.this, "ERROR" + error.toException().toString(), Toast.LENGTH_LONG).show();
                                        }
                                    });

                                }
                            });
                        }
                        else {
                            // Used when finishOnBind is true: the first card bound closes the
                            // screen.
                            finish();
                        }
                    }

                    @NonNull
                    @Override
                    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        // Each card is inflated from wating_order_card without attaching it, since
                        // the RecyclerView attaches it itself.
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wating_order_card, parent, false);
                        viewholder holder = new viewholder(view);
                        return holder;
                    }
                };
        recyclerView.setAdapter(adapter);
        // Starts loading and watching "orders"; cards appear only after this and stop updating
        // once onStop calls stopListening.
        adapter.startListening();

    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener by its saved handle on the "orders" path it was added to, so a
        // closed screen is not finished again.
        myref.child("orders").removeEventListener(orderRemoved);
    }

    /**
     * Places a call to phoneNumber only when CALL_PHONE is already granted; otherwise it just asks
     * for the permission and returns, so the user must press call again after granting.
     */
    public void makePhoneCall(String phoneNumber) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        } else {
            String dial = "tel:" + phoneNumber;
            intent.setData(Uri.parse(dial));
            // Extras are put on the shared intent at every call; repeated puts replace the same
            // keys rather than adding new ones.
            intent.putExtra("com.android.phone.force.slot", true);
            intent.putExtra("Cdma_Supp", true);

            startActivity(intent);

        }

    }

    /**
     * Collects each entry of permissions that is not yet granted; if any remain it requests them
     * all at once under MULTIPLE_PERMISSIONS and returns false, otherwise it returns true.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The list is converted to an array sized to its count, as requestPermissions expects.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * For the MULTIPLE_PERMISSIONS code with a non-empty result, builds a newline-separated string
     * of permission names, appending a name whenever the first grant result is a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0) {
                String permissionsDenied = "";
                for (String per : permissions) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        permissionsDenied += "\n" + per;

                    }
                }
            }
        }
    }
}
