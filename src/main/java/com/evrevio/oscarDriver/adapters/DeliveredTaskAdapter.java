/*
 * Lists tasks, showing order number, address and name from the pickup side or the delivery side
 * depending on status, and opens OrderBillActivity for tasks that have order items. The adapter
 * edits the list it was given in place. swapData snapshots that list into itemsCopy, and filter
 * later rebuilds the list from that snapshot by delivered date. So swapData must run before the
 * first filter, or the snapshot is empty and filtering clears every row.
 */
package com.evrevio.oscarDriver.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.activities.OrderBillActivity;
import com.evrevio.oscarDriver.models.Task;

import java.util.ArrayList;
import java.util.List;

public class DeliveredTaskAdapter extends RecyclerView.Adapter<DeliveredTaskAdapter.MyViewHolder> {


    private Context context;
    private List<Task> list;
    private List<Task> itemsCopy = new ArrayList<>();


    public DeliveredTaskAdapter(List<Task> list, Context context) {
        this.context = context;
        this.list = list;
    }


    public void swapData(List<Task> tasks) { // for search

        // Clearing first makes repeated calls replace the snapshot instead of appending
        // duplicates. The copy is always taken from the adapter's current list.
        itemsCopy.clear();

        itemsCopy.addAll(list);
    }


    /**
     * Keeps tasks whose delivered time lies in [startDate, endDate] with both ends inclusive: with
     * start 1000 and end 2000, tasks at 1000 and 2000 stay and one at 2001 is dropped. Two nulls
     * restore the whole snapshot, and tasks without a delivered time are left out of any range.
     * The return value is the number of rows now shown.
     */
    public int filter(Long startDate, Long endDate) {
        list.clear();
        if (startDate == null && endDate == null) {
            list.addAll(itemsCopy);
        } else {
            for (Task task : itemsCopy) {
                if (task.getDeliveredDateInMillis() != null && task.getDeliveredDateInMillis() <= endDate && task.getDeliveredDateInMillis() >= startDate) {
                    list.add(task);
                }
            }
        }
        notifyDataSetChanged();
        return list.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.deliverd_item, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // get  order information from list
        final Task data = list.get(position);


        // The listener captures this bind's task and each bind replaces it, so a recycled row
        // opens the bill for the task it now shows.
        holder.orderBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // go to order bill activity
                if (data.getOrderItems() != null && data.getOrderItems().size() > 0) {
                    // Only a task with at least one order item opens the bill, passed whole as the
                    // ORDER extra; otherwise a long toast is shown.
                    Intent intent = new Intent(context, OrderBillActivity.class);
                    intent.putExtra("ORDER", data);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "الفاتورة غير متوافرة !", Toast.LENGTH_LONG).show();

                }

            }
        });

        // A status of zero or below shows the pickup side, and any higher status shows the
        // delivery side.
        if (data.getStatus() <= 0) {
            holder.orderNumber.setText(data.getPickup().getOrderId());
            holder.addressText.setText(data.getPickup().getAddress().getName());
            holder.userName.setText(data.getPickup().getName());
        } else {

            holder.orderNumber.setText(data.getDeliver().getOrderId());
            holder.addressText.setText(data.getDeliver().getAddress().getName());
            holder.userName.setText(data.getDeliver().getName());
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout orderBill;
        public TextView orderNumber, userName, addressText;


        public MyViewHolder(View view) {
            super(view);
            orderBill = view.findViewById(R.id.order_bill);
            orderNumber = view.findViewById(R.id.order_number);
            userName = view.findViewById(R.id.user_name);
            addressText = view.findViewById(R.id.address_text);


        }
    }
}
