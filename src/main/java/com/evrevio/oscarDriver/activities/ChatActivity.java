/*
 * Shows and sends chat messages between the driver and the company that are stored as JSON in
 * shared preferences, using the Firebase Realtime Database. onCreate reads both records, builds
 * the two database references, and then attaches two readers. A one-time read only hides the
 * spinner when the chat is empty. A child listener appends each existing and each later message to
 * the list behind the adapter. onSendClicked pushes a new message and updates the summary fields,
 * and onDestroy detaches the child listener and releases the sound player, so both rely on the
 * references that onCreate sets.
 */
package com.evrevio.oscarDriver.activities;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.adapters.ChatAdapter;
import com.evrevio.oscarDriver.models.ChatMassage;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Chat between the stored driver and the stored company. Messages live under
 * evrevio_chat/companyId/driverId, and the last-message summary is written under
 * users/companyId/drivers/driverId.
 */
public class ChatActivity extends AppCompatActivity {
    /**
     * Backing list shared with chatAdapter; only onChildAdded appends to it, so items keep the
     * order in which the database delivers them.
     */
    private List<ChatMassage> dataList;
    private ChatAdapter chatAdapter;
    private FirebaseDatabase database;
    private DatabaseReference usersRef, chatRef;
    private String userId;
    private RecyclerView recycler_view;
    private EditText massageEditText;

    private MediaPlayer mediaPlayer;
    /**
     * Kept so that onDestroy can detach this exact listener instance; without it, message
     * callbacks would keep arriving after the activity is finished.
     */
    private ChildEventListener messagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        massageEditText = findViewById(R.id.massage_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title_text);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        FirebaseAuth.getInstance();
        // The driver id keys both the chat path and the summary path, so a driver record must be
        // stored before this screen opens.
        userId = getDriver().getDriverId();
        // database starts out null on every new instance, so this block runs on each onCreate and
        // always sets chatRef and usersRef.
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            Company company = getCompany();
            title.setText(company.getCompanyName());
            chatRef = database.getReference("evrevio_chat").child(company.getCompanyId()).child(userId);
            usersRef = database.getReference("users").child(getCompany().getCompanyId()).child("drivers").child(userId);
        }
        dataList = new ArrayList<>();
        mediaPlayer = MediaPlayer.create(this, R.raw.toggle);
        chatAdapter = new ChatAdapter(dataList, this);

        // Needed only for the empty case: the child listener below never fires when there are no
        // messages, so without this read the spinner would stay visible.
        chatRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange( DataSnapshot dataSnapshot) {
                if (!dataSnapshot.hasChildren()) {
                    // If no messages are found, stop the loading spinner
                    ProgressBar spinner = findViewById(R.id.loading_spinner);
                    spinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled( DatabaseError databaseError) {
            }
        });

        // Listen for changes in the data
        messagesListener = chatRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded( DataSnapshot dataSnapshot, String previousChildName) {
                // onChildAdded fires once for each message already stored and then once for each
                // new one, so the history and new messages take the same path, and the sound plays
                // for each loaded message too.
                ChatMassage value = dataSnapshot.getValue(ChatMassage.class);
                dataList.add(value);
                chatAdapter.notifyItemInserted(dataList.size() - 1);
                recycler_view.scrollToPosition(dataList.size() - 1);
                mediaPlayer.start();
                ProgressBar spinner = findViewById(R.id.loading_spinner);
                spinner.setVisibility(View.GONE);
            }

            @Override
            public void onChildChanged( DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved( DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved( DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onCancelled( DatabaseError databaseError) {
                    ProgressBar spinner =findViewById(R.id.loading_spinner);
                    spinner.setVisibility(View.GONE);

            }
        });
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(chatAdapter);
        recycler_view.scrollToPosition(dataList.size() - 1);
        recycler_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Auto-scroll when keyboard appears
                if (bottom < oldBottom) {
                    // The 100 ms delay lets the resize settle before scrolling; when the adapter
                    // has no items, the count check skips the scroll.
                    recycler_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recycler_view.getAdapter() != null) {
                                int lastItemPosition = recycler_view.getAdapter().getItemCount();
                                if (lastItemPosition >= 1) {
                                    recycler_view.smoothScrollToPosition(lastItemPosition - 1);
                                }
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatRef.removeEventListener(messagesListener);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Input made only of whitespace is ignored, but text that is not blank is sent untrimmed, so "
     * hi " is stored with its spaces.
     */
    public void onSendClicked(View view) {
        String massage = massageEditText.getText().toString();
        if (!TextUtils.isEmpty(massage.trim())) {
            massageEditText.setText("");
            Calendar calendar = Calendar.getInstance();
            // "hh:mm a" gives a 12-hour display time such as "03:07 PM", stored as text next to
            // the millisecond timestamp from the Calendar created just above.
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
            String formattedDate = dateFormat.format(new Date());
            ChatMassage chatMassage = new ChatMassage(massage, userId, formattedDate);
            chatMassage.setMessageDateInMillis(calendar.getTimeInMillis());
            // push() creates a new unique key, so messages never overwrite each other; the sent
            // message then comes back through onChildAdded, which is what adds it to the list.
            chatRef.push().setValue(chatMassage);
            // The summary text and its timestamp are two separate writes, so one can succeed
            // without the other.
            usersRef.child("lastMessage").setValue(massage);
            usersRef.child("lastMessageDate").setValue(calendar.getTimeInMillis());
            mediaPlayer.start();

        }

    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // The home case has no break, so after finish() the call still falls through to the
        // superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses the "driver" entry of "MyPref" with Gson on every call; nothing is cached between
     * calls.
     */
    public Driver getDriver() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        String json = sharedPreferences.getString("driver", ""); // "" is the default value in case there's no stored value
        return new Gson().fromJson(json, Driver.class);
    }

    public Company getCompany() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        String json = sharedPreferences.getString("company", ""); // "" is the default value in case there's no stored value
        return new Gson().fromJson(json, Company.class);
    }
}
