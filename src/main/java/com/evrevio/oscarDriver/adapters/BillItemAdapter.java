/*
 * Binds a list of OrderItem rows into order_bill_item views, one row per item, showing its name,
 * quantity and price.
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

public class BillItemAdapter extends RecyclerView.Adapter<BillItemAdapter.MyViewHolder> {

    private List<OrderItem> list;
    private Context context;

    public BillItemAdapter(List<OrderItem> list, Context context) {
        this.context = context;
        this.list = list;
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView itemName, itemQuantity, itemPrice;

        public MyViewHolder(View view) {
            super(view);
            itemName = view.findViewById(R.id.item_name);
            itemQuantity = view.findViewById(R.id.item_quantity);
            itemPrice = view.findViewById(R.id.item_price);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_bill_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OrderItem orderItem = list.get(position);
        holder.itemName.setText(orderItem.getName());
        // Quantity is shown with two decimals. Price is stored as a String and parsed first, so
        // "12.5" shows as 12.50 EGP, and a non-numeric price makes Double.parseDouble throw
        // NumberFormatException.
        String quantity = String.format("%.2f", orderItem.getQuantity());
        String price = String.format("%.2f", Double.parseDouble(orderItem.getPrice()));
        holder.itemQuantity.setText(quantity);
        holder.itemPrice.setText(price + " EGP");
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so a caller that changes it must notify this adapter.
        return list.size();
    }
}
