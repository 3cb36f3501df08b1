/*
 * Lists drivers with their name, phone number and profile picture, and opens DriverBalanceActivity
 * with the tapped driver's id and full name. filter narrows the adapter's list in place to drivers
 * whose username contains the search text, ignoring case. It rebuilds from itemsCopy, which the
 * constructor fills and swapData refreshes from the current list. While a search is active, each
 * row shows the username with its matches highlighted in place of the full name.
 */
package com.evrevio.oscarDriver.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.activities.DriverBalanceActivity;
import com.evrevio.oscarDriver.models.Driver;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriversAdapter extends RecyclerView.Adapter<DriversAdapter.MyViewHolder> {

    /**
     * Compares only the day-of-month fields of the given time and now. Equal days give the time as
     * hours, minutes and an AM/PM marker. A day exactly one lower gives "Yesterday " with a
     * trailing space. Anything else gives a numeric month/day/year date.
     */
    public String getFormattedDate(long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();

        final String timeFormatString = "h:mm aa";
        final String dateTimeFormatString = "M/d/y";
        if (now.get(Calendar.DATE) == smsTime.get(Calendar.DATE)) {
            return DateFormat.format(timeFormatString, smsTime).toString();
        } else if (now.get(Calendar.DATE) - smsTime.get(Calendar.DATE) == 1) {
            return "Yesterday ";
        } else {
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        }
    }

    private Context context;
    private List<Driver> list;
    /**
     * Lowercased text of the last non-empty filter call; while it is empty, rows show plain full
     * names.
     */
    private String searchText = "";
    private List<Driver> itemsCopy = new ArrayList<>();


    public DriversAdapter(List<Driver> list, Context context) {
        this.context = context;
        this.list = list;

        itemsCopy.addAll(list);
    }


    public void swapData(List<Driver> tasks) { // for search

        // Refreshes the snapshot from the adapter's current list, so a call made while a filter is
        // active leaves only the filtered rows in the snapshot.
        itemsCopy.clear();

        itemsCopy.addAll(list);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.driver_item, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(itemView);
        // The listener is attached once per holder and looks up the driver at click time, so a
        // recycled holder opens the driver it currently shows. A holder with no current adapter
        // position ignores the click.
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(context, DriverBalanceActivity.class);

                String  driverName = list.get(viewHolder.getAdapterPosition()).getDriverFirstName()+" "+list.get(viewHolder.getAdapterPosition()).getDriverLastName();
                intent.putExtra("driver_id", list.get(viewHolder.getAdapterPosition()).getDriverId());
                intent.putExtra("driver_name",driverName);
                context.startActivity(intent);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final Driver driver = list.get(position);

        final String  driverName = driver.getDriverFirstName()+" "+driver.getDriverLastName();

        // Whitespace-only search text counts as no search here, although filter treats it as text
        // to match.
        if (searchText.trim().length() == 0) {//No highlight
            holder.userName.setText(driverName);
        } else {
            String subjectString = driver.getDriverUsername();
            String replacement = "<font color='#8BC34A'>" + searchText + "</font>";
            // Pattern.quote makes the search text match literally and (?i) ignores case, while
            // Matcher.quoteReplacement keeps a dollar sign or backslash in it from being read as a
            // group reference. Each match is replaced by the lowercased search text inside a
            // colour tag. For example, username "AhmedX" searched with "med" becomes Ah<font
            // ...>med</font>X before Html.fromHtml renders it.
            String substring = subjectString.replaceAll("(?i)" + Pattern.quote(searchText), Matcher.quoteReplacement(replacement));
            holder.userName.setText(Html.fromHtml(substring));
        }

        if (driver.getDriverPhoneNumber() == null) {
            holder.userMessage.setText("Phone Number Not found");
        } else {
            holder.userMessage.setText(driver.getDriverPhoneNumber());
        }


        // Picasso shows a spinner while loading and a fallback image on failure. A driver without
        // an image URL gets the default profile drawable.
        if (driver.getDriverProfileImage() != null) {
            Picasso.get()
                    .load(driver.getDriverProfileImage())
                    .placeholder(R.drawable.load_spinner)
                    .error(R.drawable.image_not_found)
                    .into(holder.userImage);
        } else {
            holder.userImage.setImageResource(R.drawable.profile);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout view_container;

        public TextView userName, userMessage;
        public ImageView userImage;

        public MyViewHolder(View view) {
            super(view);
            view_container = view.findViewById(R.id.container);

            userName = view.findViewById(R.id.friend_name);
            userMessage = view.findViewById(R.id.driver_message);
            userImage = view.findViewById(R.id.friend_image);
        }
    }

    public void filter(String text) {
        list.clear();
        // Empty text restores every snapshot row and ends highlighting. Other text is lowercased
        // and also stored in searchText, so onBindViewHolder highlights it.
        if (text.isEmpty()) {
            list.addAll(itemsCopy);
            searchText = "";
        } else {
            text = searchText = text.toLowerCase();
            for (Driver item : itemsCopy) {

                if (item.getDriverUsername().toLowerCase().contains(text)) {

                    list.add(item);

                }

            }
        }
        notifyDataSetChanged();
    }

}
