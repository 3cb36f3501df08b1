/*
 * Adapts a list of ChatMassage objects into a chat transcript, choosing a right-hand layout for
 * messages whose sender equals userId and a left-hand layout for everyone else. onBindViewHolder
 * compares each message with the one before it and shows a date header when the calendar day
 * changes. Each row uses one of two containers: massage1 for a message that starts a new run (a
 * different sender or a new day) and massage2 for a follow-on from the same sender on the same
 * day, with position 0 handled separately. Day comparisons go through dayOf, and header text comes
 * from getFormattedDate.
 */
package com.evrevio.oscarDriver.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.models.ChatMassage;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String userId;
    private List<ChatMassage> list;
    private Context context;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than TYPE_RIGHT inflates the left layout.
     */
    private static int TYPE_RIGHT = 1;
    private static int TYPE_LEFT = 2;
    /**
     * The other user's image URL, loaded into left-side rows; it is null with the two-argument
     * constructor, and then no image is loaded.
     */
    private String userImage;

    /**
     * Takes the current user's id from the driver stored in shared preferences, so that JSON must
     * already be saved.
     */
    public ChatAdapter(List<ChatMassage> list, Context context) {
        this.context = context;
        this.list = list;
        FirebaseAuth.getInstance();
        userId = getDriver().getDriverId();
    }

    /**
     * Used by the chat screen, which supplies its own user id and the other user's image URL.
     */
    public ChatAdapter(List<ChatMassage> list, Context context, String userId, String userImage) {
        this.context = context;
        this.list = list;
        this.userId = userId;
        this.userImage = userImage;
    }

    /**
     * Binding shows exactly one of the two containers, and shows the date header only when the day
     * changes.
     */
    public class RightViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout massage1_container;
        public LinearLayout massage2_container;
        public TextView massageText1, massageText2, massageTime1, massageTime2, dateFiled;

        public RightViewHolder(View view) {
            super(view);
            massage1_container = view.findViewById(R.id.massage1);
            massage2_container = view.findViewById(R.id.massage2);
            massageText1 = view.findViewById(R.id.massage_text1);
            massageText2 = view.findViewById(R.id.massage_text2);
            massageTime1 = view.findViewById(R.id.massage_time1);
            massageTime2 = view.findViewById(R.id.massage_time2);
            dateFiled = view.findViewById(R.id.date_show);
        }
    }

    /**
     * Same structure as RightViewHolder, plus the avatar shown next to the other user's messages.
     */
    public class LeftViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout massage1_container;
        public LinearLayout massage2_container;
        public TextView massageText1, massageText2, massageTime1, massageTime2, dateFiled;
        public CircularImageView userImage;

        public LeftViewHolder(View view) {
            super(view);
            massage1_container = view.findViewById(R.id.massage1);
            massage2_container = view.findViewById(R.id.massage2);
            massageText1 = view.findViewById(R.id.massage_text1);
            massageText2 = view.findViewById(R.id.massage_text2);
            massageTime1 = view.findViewById(R.id.massage_time1);
            massageTime2 = view.findViewById(R.id.massage_time2);
            dateFiled = view.findViewById(R.id.date_show);
            userImage = view.findViewById(R.id.user_image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen only by the type code from getItemViewType, so the casts in
        // onBindViewHolder match the holder created here.
        if (viewType == TYPE_RIGHT) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.chat_massage_item_right, parent, false);
            return new RightViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.chat_massage_item_left, parent, false);
            return new LeftViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChatMassage chatMassage = list.get(position);
        // Only read when position > 0, where it is replaced by list.get(position - 1).
        ChatMassage pereviousMassage = new ChatMassage();
        if (position > 0) {
            pereviousMassage = list.get(position - 1);
        }
        // Headers are hidden first because a recycled holder may still show one from an earlier
        // binding.
        if (getItemViewType(position) == TYPE_RIGHT) {
            ((RightViewHolder) holder).dateFiled.setVisibility(View.GONE);

        } else {
            ((LeftViewHolder) holder).dateFiled.setVisibility(View.GONE);
        }


        Calendar currentCalendar = Calendar.getInstance();
        Calendar preCalendar = Calendar.getInstance();
        // The date header and the run grouping below both depend on this stored millisecond
        // timestamp, not on the displayed time string.
        currentCalendar.setTimeInMillis(chatMassage.getMessageDateInMillis());
        // For the first message, a header appears only when it was not sent today.
        if (position == 0) {
            int currentDay = dayOf(currentCalendar);
            int today = dayOf(Calendar.getInstance());
            if (today == currentDay) {
                // display nothing
            } else {
                // A first message sent yesterday gets YESTERDAY as its header; one sent earlier
                // gets its full date.
                String massageDate = getFormattedDate(chatMassage.getMessageDateInMillis());
                if ((getItemViewType(position) == TYPE_RIGHT)) {
                    ((RightViewHolder) holder).dateFiled.setVisibility(View.VISIBLE);
                    ((RightViewHolder) holder).dateFiled.setText(massageDate);

                } else {
                    ((LeftViewHolder) holder).dateFiled.setVisibility(View.VISIBLE);
                    ((LeftViewHolder) holder).dateFiled.setText(massageDate);
                }
            }
        } else {
            // For later messages, a header appears when the day differs from the previous
            // message's day.
            preCalendar.setTimeInMillis(pereviousMassage.getMessageDateInMillis());
            // preCalendar is only set on this path, so its later uses are limited to position > 0.
            int previousDay = dayOf(preCalendar);
            int currentDay = dayOf(currentCalendar);
            // Two messages ten minutes apart on either side of midnight give different dayOf
            // values, so the second one opens a new date header.
            if (previousDay != currentDay) {
                String massageDate = getFormattedDate(chatMassage.getMessageDateInMillis());
                if ((getItemViewType(position) == TYPE_RIGHT)) {
                    ((RightViewHolder) holder).dateFiled.setVisibility(View.VISIBLE);
                    ((RightViewHolder) holder).dateFiled.setText(massageDate);

                } else {
                    ((LeftViewHolder) holder).dateFiled.setVisibility(View.VISIBLE);
                    ((LeftViewHolder) holder).dateFiled.setText(massageDate);
                }
            } else {
                // display nothing
                if ((getItemViewType(position) == TYPE_RIGHT)) {
                    ((RightViewHolder) holder).dateFiled.setVisibility(View.GONE);

                } else {
                    ((LeftViewHolder) holder).dateFiled.setVisibility(View.GONE);
                }
            }
        }

        // RIGHT MASSAGES VIEW
        if (getItemViewType(position) == TYPE_RIGHT) {
            // The first right-side message always opens a run in container 1.
            if (position == 0) {
                ((RightViewHolder) holder).massage2_container.setVisibility(View.GONE);
                ((RightViewHolder) holder).massage1_container.setVisibility(View.VISIBLE);
                ((RightViewHolder) holder).massageText1.setText(chatMassage.getMassageText());
                ((RightViewHolder) holder).massageTime1.setText(chatMassage.getMassageDate());
            } else {
                String preMassageSender = pereviousMassage.getMassageSender();
                String curruntMassageSender = chatMassage.getMassageSender();

                // A message continues the run only if the same sender sent the previous message on
                // the same day; either change starts a new run in container 1.
                if (curruntMassageSender.equals(preMassageSender)) {
                    int currentDay = dayOf(currentCalendar);
                    int previousDay = dayOf(preCalendar);
                    if (currentDay != previousDay) {
                        ((RightViewHolder) holder).massage2_container.setVisibility(View.GONE);
                        ((RightViewHolder) holder).massage1_container.setVisibility(View.VISIBLE);
                        ((RightViewHolder) holder).massageText1.setText(chatMassage.getMassageText());
                        ((RightViewHolder) holder).massageTime1.setText(chatMassage.getMassageDate());
                    } else {
                        ((RightViewHolder) holder).massage1_container.setVisibility(View.GONE);
                        ((RightViewHolder) holder).massage2_container.setVisibility(View.VISIBLE);
                        ((RightViewHolder) holder).massageText2.setText(chatMassage.getMassageText());
                        ((RightViewHolder) holder).massageTime2.setText(chatMassage.getMassageDate());
                    }
                } else {
                    ((RightViewHolder) holder).massage2_container.setVisibility(View.GONE);
                    ((RightViewHolder) holder).massage1_container.setVisibility(View.VISIBLE);
                    ((RightViewHolder) holder).massageText1.setText(chatMassage.getMassageText());
                    ((RightViewHolder) holder).massageTime1.setText(chatMassage.getMassageDate());
                }

            }
        }
        // LEFT MASSAGES VIEW
        else {
            // The first left-side message is drawn in container 2, and the avatar is loaded when
            // userImage is set.
            if (position == 0) {
                ((LeftViewHolder) holder).massage1_container.setVisibility(View.GONE);
                ((LeftViewHolder) holder).massage2_container.setVisibility(View.VISIBLE);
                if (userImage != null)
                    Picasso.get()
                            .load(userImage)
                            .placeholder(R.drawable.load_spinner)
                            .error(R.drawable.image_not_found)
                            .into(((LeftViewHolder) holder).userImage);
                ((LeftViewHolder) holder).massageText2.setText(chatMassage.getMassageText());
                ((LeftViewHolder) holder).massageTime2.setText(chatMassage.getMassageDate());
            } else {
                String preMassageSender = pereviousMassage.getMassageSender();
                String curruntMassageSender = chatMassage.getMassageSender();

                if (curruntMassageSender.equals(preMassageSender)) {
                    int currentDay = dayOf(currentCalendar);
                    int previousDay = dayOf(preCalendar);
                    if (currentDay != previousDay) {
                        ((LeftViewHolder) holder).massage2_container.setVisibility(View.GONE);
                        ((LeftViewHolder) holder).massage1_container.setVisibility(View.VISIBLE);
                        // The avatar is loaded whenever a left-side run starts on a new day;
                        // same-day continuation rows in container 2 do not load it.
                        if (userImage != null)
                            Picasso.get()
                                    .load(userImage)
                                    .placeholder(R.drawable.load_spinner)
                                    .error(R.drawable.image_not_found)
                                    .into(((LeftViewHolder) holder).userImage);
                        ((LeftViewHolder) holder).massageText1.setText(chatMassage.getMassageText());
                        ((LeftViewHolder) holder).massageTime1.setText(chatMassage.getMassageDate());
                    } else {
                        ((LeftViewHolder) holder).massage1_container.setVisibility(View.GONE);
                        ((LeftViewHolder) holder).massage2_container.setVisibility(View.VISIBLE);
                        ((LeftViewHolder) holder).massageText2.setText(chatMassage.getMassageText());
                        ((LeftViewHolder) holder).massageTime2.setText(chatMassage.getMassageDate());
                    }
                } else {
                    ((LeftViewHolder) holder).massage2_container.setVisibility(View.GONE);
                    ((LeftViewHolder) holder).massage1_container.setVisibility(View.VISIBLE);
                    // A change of sender also starts a new left-side run with the avatar.
                    if (userImage != null)
                        Picasso.get()
                                .load(userImage)
                                .placeholder(R.drawable.load_spinner)
                                .error(R.drawable.image_not_found)
                                .into(((LeftViewHolder) holder).userImage);
                    ((LeftViewHolder) holder).massageText1.setText(chatMassage.getMassageText());
                    ((LeftViewHolder) holder).massageTime1.setText(chatMassage.getMassageDate());
                }

            }

        }


    }

    /** The year and the day of the year in one number, so two dates give the same one only on the same day. */
    private static int dayOf(Calendar calendar) {
        // DAY_OF_YEAR is at most 366, so multiplying the year by 1000 keeps the two parts from
        // overlapping; day 45 of year Y gives Y*1000 + 45.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Messages from userId are drawn on the right; every message needs a non-null sender,
        // since equals is called on it.
        if (list.get(position).getMassageSender().equals(userId))
            return TYPE_RIGHT;
        else
            return TYPE_LEFT;
    }


    // Return the formatted date/time string
    public String getFormattedDate2(long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();

        final String timeFormatString = "MMMM d,yyyy";
        // Only Calendar.DATE, the day of the month, is compared: if now is the 5th, a message on
        // the 4th of any month returns YESTERDAY.
        if (now.get(Calendar.DATE) == smsTime.get(Calendar.DATE)) {
            return "TODAY";
        } else if (now.get(Calendar.DATE) - smsTime.get(Calendar.DATE) == 1) {
            return "Yesterday ".toUpperCase();
        } else {
            return DateFormat.format(timeFormatString, smsTime).toString();
        }
    }

    /**
     * Moves now back one day with Calendar.add, which rolls the month and year over, then requires
     * year, month and day of month all to match.
     */
    public boolean isYesterday(long date) {
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(date);

        now.add(Calendar.DATE, -1);

        return now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE);
    }

    /**
     * Same check, with now moved one day forward.
     */
    public boolean isTomorrow(long date) {
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(date);

        now.add(Calendar.DATE, 1);

        return now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE);
    }

    /**
     * True only when year, month and day of month all match the current time.
     */
    public boolean isToday(long date) {
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(date);

        return now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE);
    }

    public boolean isYesterday2(long time) {
        // The time counts as yesterday when adding one day lands on today.
        return DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS);
    }

    public boolean isToday2(long time) {
        return DateUtils.isToday(time);
    }

    /**
     * Subtracting a day lands on today only when time falls on tomorrow.
     */
    public boolean isTomorrow2(long time) {
        return DateUtils.isToday(time - DateUtils.DAY_IN_MILLIS);
    }

    /**
     * DateUtils measures the span from the current time, giving text such as 5 minutes ago.
     */
    public String getRelativeTimeString(long time) {
        CharSequence relative = DateUtils.getRelativeTimeSpanString(time);
        return relative.toString();
    }

    // Return the formatted date/time string
    public String getFormattedDate(long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        String pattern = "MMMM d,yyyy";
        // Checked in order: today first, then yesterday. Anything else uses the pattern, which
        // gives the month name, day, a comma and a four-digit year with no space after the comma.
        if (isToday2(smsTimeInMilis)) {
            return "TODAY";
        }
        if (isYesterday2(smsTimeInMilis)) {
            return "Yesterday ".toUpperCase();
        } else {
            return DateFormat.format(pattern, smsTime).toString();
        }
    }

    public Driver getDriver() {
        // Reads JSON saved under key driver in MyPref and parses it into a new Driver on each
        // call; the two-argument constructor takes its user id from here.
        SharedPreferences user_shared = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String user = user_shared.getString("driver", "");
        Driver loggedUser = new Gson().fromJson(user, Driver.class);
        return loggedUser;
    }

    public Company getCompany() {
        // Same lookup for the company JSON saved under key company.
        SharedPreferences user_shared = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String company = user_shared.getString("company", "");
        Company loggedUser = new Gson().fromJson(company, Company.class);
        return loggedUser;
    }
}
