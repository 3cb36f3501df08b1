/*
 * Shows each delivered task as a row with order id, delivery name, delivered date and an amount.
 * The amount comes from DriverBalanceActivity.calculatePrices over the order items, plus the fees.
 * For that reason the context passed in must be that activity, or binding throws
 * ClassCastException.
 */
package com.evrevio.oscarDriver.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.activities.DriverBalanceActivity;
import com.evrevio.oscarDriver.models.Task;

import java.util.List;

/**
 * Lists a driver's transactions (delivered tasks): order id, delivery name, delivered date and
 * the amount counted the way DriverBalanceActivity counts the balance.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.MyViewHolder> {

    private List<Task> list;
    private Context context;

    public TransactionAdapter(List<Task> list, Context context) {
        this.context = context;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView orderNumber, userName, orderDate, totalPrice;

        public MyViewHolder(View view) {
            super(view);
            orderNumber = view.findViewById(R.id.order_number);
            userName = view.findViewById(R.id.user_name);
            orderDate = view.findViewById(R.id.order_date);
            totalPrice = view.findViewById(R.id.total_price);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Task task = list.get(position);
        holder.orderNumber.setText(task.getDeliver().getOrderId());
        holder.userName.setText(task.getDeliver().getName());
        // deliveredDateInMillis is boxed, so a task that was never stamped with a delivery time
        // has null here and its date text is not set.
        if (task.getDeliveredDateInMillis() != null) {
            holder.orderDate.setText(DateFormat.format("d-M-yyyy", task.getDeliveredDateInMillis()).toString());
        }
        // Tasks without order items count 0, as in the screen's balance.
        double amount = 0;
        if (task.getOrderItems() != null) {
            amount = ((DriverBalanceActivity) context).calculatePrices(task.getOrderItems());
            if (task.getFees() != null && !task.getFees().isEmpty()) {
                // Example: items totalling 100 with fees "15" give 115; empty fees add nothing,
                // while non-numeric fees make parseDouble throw.
                amount += Double.parseDouble(task.getFees());
            }
        }
        // Formatting uses the default locale, so 115 may show as "115,00 EGP" on some devices.
        holder.totalPrice.setText(String.format("%.2f", amount) + " EGP");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
