package com.evrevio.oscarDriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SubItemAdapter extends RecyclerView.Adapter<SubItemAdapter.SubItemViewHolder> {
    private List<String> subItemList;
    private List<String> subItemPlaces;
    Context context;
    String subItem,subItemPlace;
    int w,h;


    SubItemAdapter(Context context, List<String> subItemList, List<String> subItemPlaces, int w,int h) {
        this.subItemList = subItemList;
        this.subItemPlaces = subItemPlaces;
        this.context=context;
        this.h=h;
        this.w=w;



    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public SubItemAdapter.SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.itemcardsub, parent, false);

        // Return a new holder instance
        SubItemAdapter.SubItemViewHolder viewHolder = new SubItemAdapter.SubItemViewHolder(itemView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(SubItemAdapter.SubItemViewHolder holder, int position) {
        // Get the data model based on position
        subItem=subItemList.get(position);
        subItemPlace=subItemPlaces.get(position);

        holder.name.setText(subItem);
        holder.place.setText(subItemPlace);
    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        return subItemList.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    class SubItemViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView place;


        // Looks up the subviews of the item row
        SubItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(com.evrevio.oscarDriver.R.id.naaaaa);

            place = itemView.findViewById(com.evrevio.oscarDriver.R.id.placeee);

        }
    }
}
