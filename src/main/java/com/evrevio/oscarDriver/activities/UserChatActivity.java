/*
 * Runs a one-to-one chat screen between the logged-in driver and another user. The driver is read
 * as JSON from shared preferences, and the other user's id, name and image URL arrive as intent
 * extras. On creation it looks up a channel id under users_chat, or creates one and records it for
 * both users. It then attaches a child listener on chat_channels/<channelId> that appends each
 * message to dataList and notifies ChatAdapter. onSendClicked pushes new messages to that same
 * node, so sent messages come back through the listener; chatRef stays null until the channel
 * lookup finishes, which gates sending.
 */
package com.evrevio.oscarDriver.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserChatActivity extends AppCompatActivity {
    /**
     * Points at chat_channels/<channelId>; it is null until the engagedChatChannels lookup in
     * onCreate completes, and onSendClicked checks for that.
     */
    private DatabaseReference chatRef;
    private FirebaseDatabase database;
    private RecyclerView recycler_view;
    private String otherUserId;
    private String userName;
    private String userId;
    private TextView userNameTextView;
    private CircularImageView userImageView;

    private EditText massageEditText;
    /**
     * Shared with ChatAdapter by reference: the child listener appends here and then notifies the
     * adapter of the inserted position.
     */
    private List<ChatMassage> dataList;
    /**
     * Plays the toggle sound on every incoming child and on every send; released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private String channelId;
    private DatabaseReference currantUserRef;
    private ChatAdapter chatAdapter;
    /**
     * Kept so onDestroy can detach this listener from chatRef.
     */
    private ChildEventListener messagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_chat);

        // Each call parses the stored driver JSON again; userId is also what ChatAdapter compares
        // senders against to pick the right-hand layout.
        userId = getDriver().getDriverId();
        userName = getDriver().getDriverUsername();


        massageEditText = findViewById(R.id.massage_text);

        Toolbar toolbar = findViewById(R.id.toolbar);
        userImageView = findViewById(R.id.user_image);
        userNameTextView = findViewById(R.id.user_name);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }




        Intent intent = getIntent();
        // The caller must start this activity with a bundle holding friend_id, friend_name and
        // friend_image; otherUserId is used as a database key below.
        otherUserId = intent.getExtras().getString("friend_id");
        String otherUserName = intent.getExtras().getString("friend_name");
        String otherUserImageUrl = intent.getExtras().getString("friend_image");
        userNameTextView.setText(otherUserName);
        // With no image URL the bundled profile drawable is shown; otherwise Picasso shows a
        // spinner while loading and a fallback image on error.
        if (otherUserImageUrl != null) {
            Picasso.get()
                    .load(otherUserImageUrl)
                    .placeholder(R.drawable.load_spinner)
                    .error(R.drawable.image_not_found)
                    .into(userImageView);
        } else {
            userImageView.setImageResource(R.drawable.profile);
        }

        if (database == null) {
            database = FirebaseDatabase.getInstance();
            // The driver's own node; its engagedChatChannels map each other user's id to the
            // shared channel id.
            currantUserRef = database.getReference("users_chat").child(userId);
        }

        dataList = new ArrayList<>();

        mediaPlayer = MediaPlayer.create(UserChatActivity.this, R.raw.toggle);


        // A one-time read decides the channel: an existing channelId is reused, otherwise a new
        // one is made and both users are linked to it.
        currantUserRef
                .child("engagedChatChannels")
                .child(otherUserId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            channelId = snapshot.child("channelId").getValue(String.class);
                        } else {
                            // push() only generates a unique key here and writes nothing; that key
                            // becomes the channel id.
                            String push = database.getReference("chat_channels").push().getKey();
                            channelId = push;
                            currantUserRef
                                    .child("engagedChatChannels")
                                    .child(otherUserId)
                                    .child("channelId").setValue(push);
                            // Writing the same id under the other user's node, keyed by this
                            // user's id, lets either side find this channel when they open the
                            // chat.
                            database
                                    .getReference("users_chat")
                                    .child(otherUserId)
                                    .child("engagedChatChannels")
                                    .child(userId)
                                    .child("channelId")
                                    .setValue(push);
                        }
                        chatRef = database.getReference("chat_channels").child(channelId);
                        // When the channel has no messages, onChildAdded never fires, so this
                        // one-time read is what hides the loading spinner for an empty chat.
                        chatRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (!dataSnapshot.hasChildren()) {
                                    ProgressBar progressBar = findViewById(R.id.loading_spinner);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                        // Fires once for each existing message and then for each new one,
                        // including messages this screen sends. It uses chatAdapter and
                        // recycler_view, which are set later in onCreate, so it relies on
                        // callbacks arriving after onCreate returns.
                        messagesListener = chatRef.addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                                ChatMassage massage = dataSnapshot.getValue(ChatMassage.class);
                                dataList.add(massage);
                                // Notifies only the appended position: the fifth message makes the
                                // size 5, so position 4 is notified and then scrolled to.
                                chatAdapter.notifyItemInserted(dataList.size() - 1);
                                recycler_view.scrollToPosition(dataList.size() - 1);
                                mediaPlayer.start();
                                ProgressBar progressBar = findViewById(R.id.loading_spinner);
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                            }

                            @Override
                            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                            }

                            @Override
                            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                ProgressBar progressBar = findViewById(R.id.loading_spinner);
                                progressBar.setVisibility(View.GONE);
                            }
                        });

                    }

                    // If the channel lookup fails, chatRef stays null, so every later send attempt
                    // shows the wait toast.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        ProgressBar progressBar = findViewById(R.id.loading_spinner);
                        progressBar.setVisibility(View.GONE);
                    }
                });


        //////////// massage list view  view part
        chatAdapter = new ChatAdapter(dataList, UserChatActivity.this, userId, otherUserImageUrl);
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(UserChatActivity.this);
        recycler_view.setLayoutManager(layoutManager);
        // The adapter was given userId so it puts this driver's messages on the right, and it
        // draws the other user's image URL beside left-side messages.
        recycler_view.setAdapter(chatAdapter);
        recycler_view.scrollToPosition(dataList.size() - 1);
        recycler_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom means the list got shorter, as when the soft keyboard opens.
                // After 100 ms the list scrolls smoothly to the last item so the newest message
                // stays visible.
                if (bottom < oldBottom) {
                    recycler_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recycler_view.getAdapter() != null) {
                                int itemCount = recycler_view.getAdapter().getItemCount();
                                // Skips the scroll for an empty list, where itemCount - 1 would be
                                // -1.
                                if (itemCount >= 1) {
                                    recycler_view.smoothScrollToPosition(itemCount - 1);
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
        // messagesListener is assigned only after chatRef, so chatRef is set whenever this is
        // true.
        if (messagesListener != null) {
            chatRef.removeEventListener(messagesListener);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public void onSendClicked(View view) {
        // The trimmed copy only decides whether anything was typed; the untrimmed text is what
        // gets sent.
        String massage = massageEditText.getText().toString();
        String massageTrim = massage.trim();
        if (chatRef == null) {
            Toast.makeText(UserChatActivity.this, "wait seconds... and click again", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(massageTrim)) {
            massageEditText.setText("");
            Calendar calendar = Calendar.getInstance();

            // A 12-hour display time such as 09:05 PM, stored as text; the millisecond timestamp
            // set next is what ChatAdapter uses to group messages by day.
            String time = new SimpleDateFormat("hh:mm a").format(new Date());
            ChatMassage chatMassage = new ChatMassage(massage, userId, time);
            chatMassage.setMessageDateInMillis(calendar.getTimeInMillis());
            chatMassage.setMassageSenderName(userName);
            chatMassage.setMassageReceiver(otherUserId);
            // Nothing is added to dataList here; the new child reaches the screen through
            // messagesListener like any other message.
            chatRef.push().setValue(chatMassage);
            mediaPlayer.start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the chat.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public Driver getDriver() {
        // Reads the driver saved as JSON under key driver in MyPref and builds a new Driver on
        // each call.
        SharedPreferences user_shared = getSharedPreferences("MyPref", MODE_PRIVATE);
        String user = user_shared.getString("driver", "");
        Driver loggedUser = new Gson().fromJson(user, Driver.class);
        return loggedUser;
    }

    public Company getCompany() {
        SharedPreferences user_shared = getSharedPreferences("MyPref", MODE_PRIVATE);
        String company = user_shared.getString("company", "");
        Company loggedCompany = new Gson().fromJson(company, Company.class);
        return loggedCompany;
    }

}
