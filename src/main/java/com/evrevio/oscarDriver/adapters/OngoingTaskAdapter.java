/*
 * Binds each of the driver's ongoing tasks to a row and wires two actions per row: the call icon
 * hands the pickup phone to the screen's MakeCallInterface, and the delivered button writes the
 * finished task out. The four database references are built once in the constructor from the
 * company and driver saved in "MyPref", so both must be stored before the adapter is created. The
 * adapter only reads the caller's list. A delivered row disappears when the screen's listener on
 * ongoing_tasks updates that list.
 */
package com.evrevio.oscarDriver.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.interfaces.MakeCallInterface;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.evrevio.oscarDriver.models.Task;

import java.util.Date;
import java.util.List;

/**
 * Lists the driver's ongoing tasks. The delivered button ends a task: it moves it from
 * ongoing_tasks to delivered_tasks (grouped by today's d-M-yyyy key) and drivers_transaction.
 */
public class OngoingTaskAdapter extends RecyclerView.Adapter<OngoingTaskAdapter.MyViewHolder> {

    private Context context;
    private List<Task> list;
    private MakeCallInterface makeCallInterface;
    /**
     * Fixed at construction: tasksRef is per company, and the other three are per company and
     * driver.
     */
    private DatabaseReference tasksRef, ongoingTasksRef, deliveredTasksRef, transactionRef;

    public OngoingTaskAdapter(List<Task> list, Context context, MakeCallInterface makeCallInterface) {
        this.context = context;
        this.list = list;
        this.makeCallInterface = makeCallInterface;
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        String companyId = getCompany().getCompanyId();
        String driverId = getDriver().getDriverId();
        tasksRef = database.getReference("users").child(companyId).child("tasks");
        ongoingTasksRef = database.getReference("ongoing_tasks").child(companyId).child(driverId);
        deliveredTasksRef = database.getReference("delivered_tasks").child(companyId).child(driverId);
        transactionRef = database.getReference("drivers_transaction").child(companyId).child(driverId);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ongoing_task_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the listeners below can capture it; each bind replaces both listeners, so a
        // recycled row always acts on the task it now shows.
        final Task data = list.get(position);

        holder.orderNumber.setText(data.getPickup().getOrderId());
        holder.pickupName.setText(data.getPickup().getName());
        holder.pickupAddressName.setText(data.getPickup().getAddress().getName());
        holder.deliveryName.setText(data.getDeliver().getName());
        holder.deliveryAddressName.setText(data.getDeliver().getAddress().getName());

        // Same date handling as NotificationTaskAdapter: timestamps below 1600000000000 are in seconds.
        if (data.getDeliver().getDate() != null && data.getDeliver().getDate().length() > 5) {
            // Example: "1603000000" is below the threshold and becomes 1603000000000, while
            // "1603000000000" is kept as is. Non-digit text makes parseLong throw.
            long timeStamp = Long.parseLong(data.getDeliver().getDate());
            if (timeStamp < 1600000000000L) {
                timeStamp = timeStamp * 1000;
            }
            holder.orderDate.setText(DateFormat.format("d-M-yyyy", timeStamp).toString());
        } else {
            // Shown when the date is missing or is five characters or fewer.
            holder.orderDate.setText("22-10-2020");
        }

        // call pickup Name phone number
        holder.makeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCallInterface.makePhoneCall(data.getPickup().getPhone());
            }
        });

        holder.deliveredBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stamped before any write so every copy written below carries the delivery time
                // and status 2.
                data.setDeliveredDateInMillis(System.currentTimeMillis());
                data.setStatus(2);
                // The grouping key is the device's current local date, not the task's deliver date
                // field, and a single-digit day or month is not padded.
                String today = DateFormat.format("d-M-yyyy", new Date()).toString();
                // Each copy is keyed by task id, so a second tap overwrites the same nodes instead
                // of adding new ones.
                deliveredTasksRef.child(today).child(data.getTaskId()).setValue(data);
                transactionRef.child(data.getTaskId()).setValue(data);
                // Only the status child of the company-wide task changes; its other fields stay as
                // they were.
                tasksRef.child(data.getTaskId()).child("status").setValue(2);
                // HomeActivity's listener on ongoing_tasks then drops the row.
                ongoingTasksRef.child(data.getTaskId()).setValue(null);
            }
        });
    }

    /**
     * Within this class, only the constructor calls this; the JSON is parsed again on every call.
     */
    public Driver getDriver() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return new Gson().fromJson(sharedPreferences.getString("driver", ""), Driver.class);
    }

    public Company getCompany() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return new Gson().fromJson(sharedPreferences.getString("company", ""), Company.class);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding needs no further
     * searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNumber, orderDate, pickupName, pickupAddressName, deliveryName, deliveryAddressName;
        public ImageView makeCall;
        public Button deliveredBtn;

        public MyViewHolder(View view) {
            super(view);
            orderNumber = view.findViewById(R.id.order_id);
            orderDate = view.findViewById(R.id.order_date);
            pickupName = view.findViewById(R.id.pickup_name);
            pickupAddressName = view.findViewById(R.id.pickup_location);
            deliveryName = view.findViewById(R.id.deliver_name);
            deliveryAddressName = view.findViewById(R.id.deliver_location);
            makeCall = view.findViewById(R.id.make_call);
            deliveredBtn = view.findViewById(R.id.deliver_btn);
        }
    }
}
