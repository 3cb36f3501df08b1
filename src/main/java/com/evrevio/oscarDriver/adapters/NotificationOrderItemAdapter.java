/*
 * Shows each order item of a task as its name and quantity, and serves as the nested list inside
 * NotificationTaskAdapter cards.
 */
package com.evrevio.oscarDriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.models.OrderItem;

import java.util.List;

public class NotificationOrderItemAdapter extends RecyclerView.Adapter<NotificationOrderItemAdapter.MyViewHolder> {


    private Context context;

    private List<OrderItem> list;


    public NotificationOrderItemAdapter(List<OrderItem> list, Context context) {
        this.context = context;

        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_oreder_item, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final OrderItem currentItem = list.get(position);

        holder.itemName.setText(currentItem.getName());

        // Prints two decimals in the default locale, so a quantity of 2.5 shows as 2.50 and the
        // decimal separator follows the device settings.
        String quantity = String.format("%.2f", currentItem.getQuantity());
        holder.itemQuantity.setText(quantity);


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView itemName ,
                itemQuantity;


        public MyViewHolder(View view) {
            super(view);


            itemName = view.findViewById(R.id.order_item_name);
            itemQuantity = view.findViewById(R.id.order_quantity);

        }
    }
}
