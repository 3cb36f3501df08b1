/*
 * Tests the chat screen, which is opened with the friend_id, friend_name and friend_image extras.
 * setUp seeds channel ch9 between d1 and u9, linked from both users' engagedChatChannels and
 * holding one message from u9. It also gives MediaPlayer default media info and registers Picasso.
 * The tests cover three cases. A new partner gets a generated channel id recorded on both sides,
 * and sent messages land in that channel. A known partner reuses ch9 and lists its messages. A
 * destroyed screen stops adding messages, and a message sent before the channel lookup has
 * answered is refused.
 */
package com.evrevio.oscarDriver.activities;

import static com.evrevio.oscarDriver.TestSupport.db;
import static com.evrevio.oscarDriver.TestSupport.read;
import static com.evrevio.oscarDriver.activities.ChatActivityTest.send;
import static com.evrevio.oscarDriver.activities.NotificationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.TestSupport;
import com.evrevio.oscarDriver.models.ChatMassage;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

/** Chat with a user over a new or an existing channel; sending before the channel is known. */
@RunWith(RobolectricTestRunner.class)
public class UserChatActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.login("d1", "1");
        // Every data source gets default media info. Without an entry, Robolectric's MediaPlayer
        // shadow rejects a data source it does not know.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evrevio.oscarDriver.com.squareup.picasso");
        db("users_chat/d1/engagedChatChannels/u9/channelId").setValue("ch9");
        // Both directions point to ch9, matching what the screen writes for a new channel (checked
        // at the u2 asserts below).
        db("users_chat/u9/engagedChatChannels/d1/channelId").setValue("ch9");
        db("chat_channels/ch9/m1").setValue(new ChatMassage("Hi driver", "u9", "09:00 AM"));
    }

    private static Intent chatWith(String id, String name, String image) {
        return new Intent(TestSupport.context(), UserChatActivity.class)
                .putExtra("friend_id", id).putExtra("friend_name", name).putExtra("friend_image", image);
    }

    @Test
    public void opensNewChannelThenExistingOne() {
        UserChatActivity fresh = TestSupport.start(UserChatActivity.class, chatWith("u2", "Nour", null));
        assertEquals("Nour", ((TextView) fresh.findViewById(R.id.user_name)).getText().toString());
        // The channel id is generated, so the test reads it back instead of expecting a fixed
        // value.
        String channel = (String) read("users_chat/d1/engagedChatChannels/u2/channelId");
        assertNotNull(channel);
        assertEquals(channel, read("users_chat/u2/engagedChatChannels/d1/channelId"));
        send(fresh.findViewById(R.id.massage_text), "Hello Nour");
        Map<?, ?> sent = (Map<?, ?>) ((Map<?, ?>) read("chat_channels/" + channel)).values().iterator().next();
        assertEquals("Hello Nour", sent.get("massageText"));
        assertEquals("d1", sent.get("massageSender"));
        // The sender name is the driver's user name, samadel, not the first name.
        assertEquals("samadel", sent.get("massageSenderName"));
        assertEquals("u2", sent.get("massageReceiver"));
        // Messages sent by the driver use massage_text1 in a row, while received ones use
        // massage_text2, as checked below.
        assertEquals("Hello Nour", text(fresh.findViewById(R.id.recycler_view), 0, R.id.massage_text1));

        UserChatActivity existing = TestSupport.start(UserChatActivity.class,
                chatWith("u9", "Hany", "file:///sdcard/hany.png"));
        // The existing channel is kept, not replaced by a new one.
        assertEquals("ch9", read("users_chat/d1/engagedChatChannels/u9/channelId"));
        RecyclerView list = existing.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hi driver", text(list, 0, R.id.massage_text2));
    }

    @Test
    public void stopsListeningOnceClosed() {
        ActivityController<UserChatActivity> screen = Robolectric.buildActivity(UserChatActivity.class,
                chatWith("u9", "Hany", null)).setup();
        TestSupport.idle();
        // Once destroyed, the screen is expected to have removed its listener. The message written
        // afterwards must not reach the adapter, so the count stays at 1.
        screen.pause().stop().destroy();
        db("chat_channels/ch9/m2").setValue(new ChatMassage("Still there?", "u9", "09:05 AM"));
        TestSupport.idle();
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void sendBeforeTheChannelIsKnownAsksToWait() {
        // Created and resumed, the channel lookup not yet answered (the looper has not run).
        UserChatActivity activity = Robolectric.buildActivity(UserChatActivity.class, chatWith("u9", "Hany", null))
                .create().start().resume().get();
        send(activity.findViewById(R.id.massage_text), "Too early");
        assertEquals("wait seconds... and click again", TestSupport.toast());
        // Ch9 still holds only the seeded message, so the refused send wrote nothing.
        assertEquals(1, ((Map<?, ?>) read("chat_channels/ch9")).size());
    }
}
