/*
 * Shows invoice items with their prices in a RecyclerView and lets the user set each item's price
 * through a dialog that writes it to Firebase under invoice/<order id>. Every row has a numeric
 * slot in the prices list, seeded with 0.0 per item by both constructors and overwritten from
 * priceList on bind or from a saved edit. After each change the whole list is summed and written
 * into invice_for_user.invototal. The order id and the total view come from static fields of
 * invice_for_user, so that screen must have set them before a row is bound or edited.
 */
package com.evrevio.oscarDriver;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    /**
     * Static, so the count of successful price saves is shared by every adapter instance.
     */
    public static int priceEditCount=0;
    private ArrayList<String> itemList;
    private ArrayList<String> priceList;

    private Context context;
    DatabaseReference dd;
    DatabaseReference rootRef;
    /**
     * Set by the constructor used; when false, onBindViewHolder never reads priceList, which is
     * left null by the two-argument constructor.
     */
    boolean hasPrices=false;
    Boolean flagann=true;

     /**
      * One entry per item, index-aligned with itemList; its size is fixed at construction, so a
      * position past the original item count has no slot and ArrayList.set on it throws
      * IndexOutOfBoundsException.
      */
     List<Double> prices = new ArrayList<>();



    ItemAdapter(Context context, ArrayList<String> itemList) {
        this.itemList = itemList;
        this.context = context;
        for (int i=0;i<itemList.size();i++)
        {
            prices.add(i,0.0);
        }
hasPrices=false;
    }

    public ItemAdapter(Context context, ArrayList<String> itemList, ArrayList<String> priceList) {
        this.itemList = itemList;
        this.priceList = priceList;
        this.context = context;
        for (int i=0;i<itemList.size();i++)
        {
            prices.add(i,0.0);
        }
hasPrices=true;
    }


    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public ItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(com.evrevio.oscarDriver.R.layout.invoice_item, parent, false);

        // Return a new holder instance
        ItemViewHolder viewHolder = new ItemViewHolder(itemView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(ItemAdapter.ItemViewHolder itemViewHolder, int position) {
        itemViewHolder.item.setText(itemList.get(position));

        if (hasPrices==true) {
            // Rows beyond the end of priceList show only the item name and leave their slot in
            // prices at its current value.
            if (priceList.size()>position) {
                itemViewHolder.price.setText(priceList.get(position));
                // Double.valueOf throws NumberFormatException when the stored price is not a
                // number, so priceList must hold numeric strings.
                prices.set(position, Double.valueOf(priceList.get(position)));

                Log.d("invo","cccccccccc"+priceList.get(position));
                // The sum starts at 10, not 0: with prices 5.0 and 7.0 the total shown is 22.0. It
                // is recomputed over all slots on every bind, so rows not yet bound count with
                // their last known value.
                double total = 10;
                for (int i=0;i<prices.size();i++)
                {
                    total=total + prices.get(i);
                }
                invice_for_user.invototal.setText(String.valueOf(total));
            }

        }
        itemViewHolder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog priceDialog;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                priceDialog = builder.create();
                LayoutInflater inflater = LayoutInflater.from(context);
                // getWindow() is available right after create(), so the transparent background is
                // applied before the view is set and the dialog is shown.
                priceDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                final View dialogView = inflater.inflate(com.evrevio.oscarDriver.R.layout.layout2xml, null);
                final EditText priceInput = dialogView.findViewById(com.evrevio.oscarDriver.R.id.deeelivcost);
                Button doneButton = dialogView.findViewById(com.evrevio.oscarDriver.R.id.doneeee);
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final String icost = priceInput.getText().toString();
                        // Accepts one to six ASCII digits and nothing else; "150" passes, while
                        // "15.5", "-3" or an empty field fail and show the toast instead.
                        String pattern = "^[0-9]{1,6}+$";
                        Pattern patterns = Pattern.compile(pattern);
                        Matcher matcher = patterns.matcher(icost);
                        if (matcher.find()) {
                            Map<String, Object> userdata = new HashMap<>();
                            userdata.put("item", itemList.get(position));
                            userdata.put("price", icost);
                            priceDialog.cancel();
                            rootRef = FirebaseDatabase.getInstance().getReference();
                            // Reads the order's invoice node once and looks for the child whose
                            // key equals this row's item name; only a matching child is written,
                            // so an item without such a key is never saved and the row and total
                            // stay unchanged.
                            rootRef.child("invoice").child(invice_for_user.orderid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                                if (snapshot.getKey().toString().equals(itemList.get(position)))
                                {
                                    snapshot.getRef().setValue(icost).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            // The row text, the prices slot and the total change
                                            // only after Firebase confirms the write; a failed
                                            // write leaves them as they were.
                                            if (task.isSuccessful()) {
                                                itemViewHolder.price.setText(icost);
                                                priceEditCount++;
                                                prices.set(position, Double.valueOf(icost));

                                                    double total = 10;
                                                    for (int i=0;i<prices.size();i++){
                                                        total=total + prices.get(i);
                                                    }

                                                    invice_for_user.invototal.setText(String.valueOf(total));



                                            }
                                        }
                                    });

                                    }
                                }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Toast.makeText(context, databaseError.toException().toString(), Toast.LENGTH_LONG).show();
                                }
                            });

                        } else {
                            Toast.makeText(context, "من فضلك ادخل السعر ارقام فقط", Toast.LENGTH_LONG).show();
                        }

                    }

                });
                priceDialog.setView(dialogView);
                priceDialog.show();
            }
        });
    }
    // Return the total count of items
    @Override
    public int getItemCount() {
        // The row count follows itemList alone; priceList may be shorter or absent.
        return itemList.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView item;
        public TextView price;

        // Looks up the subviews of the item row
        ItemViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(com.evrevio.oscarDriver.R.id.item_name);

            price = itemView.findViewById(com.evrevio.oscarDriver.R.id.item_price);

        }
    }
}
