/*
 * Shows incoming delivery tasks as cards with pickup and delivery details, order items, a price
 * breakdown, and accept and disclaim buttons. The constructor reads the driver and company stored
 * in shared preferences to build Firebase references under that company. Accepting a task claims
 * it in users/<company>/tasks through a transaction and, once committed, copies it to the driver's
 * ongoing_tasks node, while keeping NotificationActivity.currentOngoingTasks in step and calling
 * the NotificationListner. Disclaiming only drops the row from the local list. Each card nests a
 * NotificationOrderItemAdapter for its items and works out totals from item prices, fees and
 * discount.
 */
package com.evrevio.oscarDriver.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.activities.NotificationActivity;
import com.evrevio.oscarDriver.interfaces.MakeCallInterface;
import com.evrevio.oscarDriver.interfaces.NotificationListner;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.evrevio.oscarDriver.models.OrderItem;
import com.evrevio.oscarDriver.models.Task;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationTaskAdapter extends RecyclerView.Adapter<NotificationTaskAdapter.MyViewHolder> {


    private Context context;
    private List<Task> list;
    private MakeCallInterface makeCallInterface;
    private final NotificationListner notificationListner;


    public NotificationTaskAdapter(List<Task> list, Context context, MakeCallInterface makeCallInterface, NotificationListner notificationListner) {
        this.context = context;
        this.list = list;
        this.makeCallInterface = makeCallInterface;
        // The reference fields start null on a new adapter, so this block runs during construction
        // and needs the driver and company JSON already saved. It builds the references
        // users/<companyId>/tasks, ongoing_tasks/<companyId>/<driverId> and
        // users/<companyId>/drivers/<driverId>.
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            tasksRef = database.getReference("users").child(getCompany().getCompanyId()).child("tasks");
            ongoingTasksRef = database.getReference("ongoing_tasks").child(getCompany().getCompanyId()).child(getDriver().getDriverId());
            userRef = database.getReference("users").child(getCompany().getCompanyId()).child("drivers").child(getDriver().getDriverId());
        }
        this.notificationListner = notificationListner;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Tasks of the driver's company; accept claims one child of this node.
     */
    private DatabaseReference tasksRef;
    /**
     * The driver's own ongoing tasks, which receive a copy of each claimed task.
     */
    private DatabaseReference ongoingTasksRef;
    private DatabaseReference userRef;

    private FirebaseDatabase database;


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // get  order information from list
        final Task data = list.get(position);


        // The link opens the pickup coordinates and is limited to the Google Maps app rather than
        // any handler of the URL.
        holder.pickupMapLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uriaddress = "http://maps.google.com/maps?q=loc:" + data.getPickup().getAddress().getLat() + "," + data.getPickup().getAddress().getLng();
                final Intent myintent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriaddress));
                myintent.setPackage("com.google.android.apps.maps");
                context.startActivity(myintent);
            }
        });



        // Works like the pickup link, but uses the delivery coordinates.
        holder.deliveryMapLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uriaddress = "http://maps.google.com/maps?q=loc:" + data.getDeliver().getAddress().getLat() + "," + data.getDeliver().getAddress().getLng();
                final Intent myintent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriaddress));
                myintent.setPackage("com.google.android.apps.maps");
                context.startActivity(myintent);
            }
        });



        // call pickup Name phone number
        holder.makeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialling is left to the host through MakeCallInterface, and only the pickup
                // phone is passed.
                makeCallInterface.makePhoneCall(data.getPickup().getPhone());
            }
        });


        holder.acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                data.setStatus(1);
                // The count is raised before the server answers, so onAcceptClicked already sees
                // the new value.
                NotificationActivity.currentOngoingTasks++;
                notificationListner.onAcceptClicked();
                // The four claim writes are one transaction on the task, so a task another driver
                // has taken meanwhile is left to them. The ongoing_tasks copy, already carrying
                // status 1, is written only once the claim is committed; a refused claim takes the
                // ongoing count back.
                tasksRef.child(data.getTaskId()).runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData task) {
                        // Firebase may call this more than once, first against cached data and
                        // then against server data, so it only reads and writes the given node.
                        // Boolean.TRUE.equals treats a missing taken flag as a free task.
                        if (Boolean.TRUE.equals(task.child("taken").getValue(Boolean.class))) {
                            return Transaction.abort();
                        }
                        task.child("whoTake").setValue(getDriver().getDriverId());
                        task.child("driverId").setValue(getDriver().getDriverId());
                        task.child("taken").setValue(true);
                        task.child("status").setValue(1);
                        return Transaction.success(task);
                    }

                    @Override
                    public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
                        // committed is false both when the claim is aborted and when the
                        // transaction ends in an error, and either way the count is lowered.
                        if (committed) {
                            ongoingTasksRef.child(data.getTaskId()).setValue(data);
                        } else {
                            NotificationActivity.currentOngoingTasks--;
                        }
                    }
                });
            }
        });

        holder.disclaimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // the bound position goes stale once earlier items are removed
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                Toast.makeText(context, "position = " + currentPosition, Toast.LENGTH_SHORT).show();

                // The adapter holds the caller's list object, so this removal also shrinks that
                // list. notifyItemRemoved shifts later rows without rebinding them, and no
                // database data changes.
                list.remove(currentPosition);
                notifyItemRemoved(currentPosition);//its for animation
            }
        });


        // set order number
        holder.orderNumber.setText(data.getPickup().getOrderId());

        // set COOK ADDRESS NAME
        holder.pickupAddressName.setText(data.getPickup().getAddress().getName());

        // set DELIVERY ADDRESS NAME
        holder.deliveryAddressName.setText(data.getDeliver().getAddress().getName());


        // set COOK PHONE
        holder.userPhone.setText(data.getPickup().getPhone());

        holder.cookName.setText(data.getPickup().getName());
        holder.customerName.setText(data.getDeliver().getName());


        // set user date
        if (data.getDeliver().getDate() != null && data.getDeliver().getDate().length() > 5) {
            Calendar cal = Calendar.getInstance();
            Date smsTime = new Date();
            // The date must be an all-digit string longer than five characters; other text makes
            // Long.parseLong throw.
            Long timeStamp = Long.parseLong(data.getDeliver().getDate());
            // timestamps below this value are in seconds
            if (timeStamp < 1600000000000L) {
                // For example, "1700000000" is read as seconds and becomes 1700000000000, while a
                // value of 1600000000000 or more is kept as milliseconds.
                timeStamp = timeStamp * 1000;
            }
            smsTime.setTime(timeStamp);
            cal.setTime(smsTime);
            // d-M-yyyy prints day and month without leading zeros and a four-digit year.
            String dateStr = DateFormat.format("d-M-yyyy", cal).toString();
            holder.orderDate.setText(dateStr);
        } else {
            holder.orderDate.setText("22-10-2020");
        }


        if (data.getOrderItems() != null) {


            // A new item adapter and layout manager are set on each bind, replacing those of the
            // task this row showed before.
            NotificationOrderItemAdapter adapter = new NotificationOrderItemAdapter(data.getOrderItems(), context);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.recyclerView.setAdapter(adapter);



            // keep the parent from stealing move events while the inner list scrolls
            RecyclerView.OnItemTouchListener scrollTouchListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                    int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_MOVE:
                                rv.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                        }


                    // Returning false leaves the events to the inner list itself. The listener
                    // only asks ancestors not to intercept, and requestDisallowInterceptTouchEvent
                    // passes that request up the view hierarchy.
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }

            };
            // A rebound row drops the listener its last bind added.
            if (holder.scrollTouchListener != null) {
                holder.recyclerView.removeOnItemTouchListener(holder.scrollTouchListener);
            }
            holder.scrollTouchListener = scrollTouchListener;
            holder.recyclerView.addOnItemTouchListener(scrollTouchListener);


            // For example, item prices "10" and "5.5" sum to 15.50, fees "20" make the subtotal
            // 35.50, and a discount of "5" gives a total of 30.5 EGP. Reparsing the subtotal as a
            // float drops trailing zeros, so 35.50 shows as "35.5 EGP". Without fees, or with empty
            // ones, the delivery line reads "non EGP" and the subtotal equals the items' sum.
            double calculateOrderPrices = calculatePrices(data.getOrderItems());
            // The item sum is formatted in the default locale and shown as is.
            String str_orderItems_prices = String.format("%.2f", calculateOrderPrices);
            String deliveryFees="non";
            String total_net_of_discount="0";
            String subTotal="non";
            if (data.getFees() != null && !data.getFees().isEmpty()) {
                // Fees must parse as a number; non-numeric text makes parseDouble throw.
                Double deliveryPrices = Double.parseDouble(data.getFees());

                double sub_total = deliveryPrices + calculateOrderPrices;
                deliveryFees = String.format("%.2f", deliveryPrices);
                // Locale.US keeps a dot as the decimal separator, which Float.parseFloat and
                // Double.parseDouble below need in order to read the subtotal back.
                subTotal = String.format(Locale.US, "%.2f", sub_total);

            }else {
                subTotal = String.format(Locale.US, "%.2f", calculateOrderPrices);

            }
            // A missing or empty discount counts as 0.
            String discount_Price = data.getDiscount_price();
            if(discount_Price == null || discount_Price.isEmpty()){
                discount_Price="0";
            }
            // The discount string is shown exactly as given and must parse as a number for the
            // total.
            total_net_of_discount=discount_Price;
            holder.discountPrice.setText(total_net_of_discount+" EGP");
            holder.subTotalCost.setText(Float.parseFloat(subTotal)+" EGP");
            holder.deliveryCost.setText(deliveryFees+" EGP");
            holder.orderCost.setText(str_orderItems_prices+" EGP");
            // The total is the subtotal minus the discount, narrowed to float before printing.
            holder.totalCost.setText((float) (Double.parseDouble(subTotal)-Double.parseDouble(total_net_of_discount))+" EGP");


        } else {
            // Without order items, the discount and subtotal views keep whatever text they already
            // had.
            holder.deliveryCost.setText("0 EGP");
            holder.orderCost.setText("0 EGP");
            holder.totalCost.setText("0 EGP");
        }


    }

    /**
     * Sums item prices parsed as doubles. An empty list gives 0, and a null or non-numeric price
     * makes parseDouble throw.
     */
    public double calculatePrices(List<OrderItem> list) {
        double prices = 0;
        for (OrderItem item :
                list) {
            prices += Double.parseDouble(item.getPrice());
        }

        return prices;
    }

    /**
     * Reads the driver saved as JSON under "driver" in the MyPref preferences and parses it with
     * Gson on every call. With nothing saved, the JSON is empty and Gson returns null.
     */
    public Driver getDriver() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String driverJson = sharedPreferences.getString("driver", "");
        Gson gson = new Gson();
        Driver driver = gson.fromJson(driverJson, Driver.class);
        return driver;
    }

    /**
     * Uses the same lookup for the company saved under "company".
     */
    public Company getCompany() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String companyJson = sharedPreferences.getString("company", "");
        Gson gson = new Gson();
        Company company = gson.fromJson(companyJson, Company.class);
        return company;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position gets its own view type, and RecyclerView reuses a holder only for the same
     * type, so a row's views are recycled only into the same position. onCreateViewHolder ignores
     * the type and inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView pickupMapLocation,deliveryMapLocation, orderNumber, orderDate,pickupAddressName,deliveryAddressName, userPhone,
                discountPrice,orderCost,deliveryCost,subTotalCost,  totalCost,cookName,customerName;
        public ImageView makeCall;

        public Button acceptBtn, disclaimBtn;
        public RecyclerView recyclerView;
        /**
         * Holds the listener the last bind added to this row's inner list, so the next bind can
         * remove it.
         */
        public RecyclerView.OnItemTouchListener scrollTouchListener;




        public MyViewHolder(View view) {
            super(view);

            pickupMapLocation = view.findViewById(R.id.pickup_name);
            deliveryMapLocation = view.findViewById(R.id.deliver_name);
            makeCall = view.findViewById(R.id.make_call);
            orderNumber = view.findViewById(R.id.order_id);
            orderDate = view.findViewById(R.id.order_date);
            pickupAddressName = view.findViewById(R.id.pickup_location);
            deliveryAddressName = view.findViewById(R.id.deliver_location);
            userPhone = view.findViewById(R.id.phone_number);
            recyclerView = view.findViewById(R.id.sub_order_recyclerview);
            deliveryCost = view.findViewById(R.id.delivery_cost);
            orderCost = view.findViewById(R.id.order_cost);
            totalCost = view.findViewById(R.id.total_price);
            acceptBtn = view.findViewById(R.id.accept_btn);
            disclaimBtn = view.findViewById(R.id.disclaim_btn);
            subTotalCost = view.findViewById(R.id.subtotal_cost);
            discountPrice = view.findViewById(R.id.discount_price);
            cookName = view.findViewById(R.id.cook_name_textView);
            customerName = view.findViewById(R.id.customer_name_textView);



        }
    }
}
