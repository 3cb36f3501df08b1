/*
 * Runs ChatActivity against the database path evrevio_chat/<company>/d1, which is seeded with one
 * message sent by the company. Results are read back with TestSupport.read as raw maps, so the
 * assertions use the stored key names, such as massageText and messageDateInMillis. send() assumes
 * the send button is the second child of the text field's parent. The media player shadow gets a
 * provider that returns an empty MediaInfo for every source, so any player the chat creates can be
 * prepared under Robolectric.
 */
package com.evrevio.oscarDriver.activities;

import static com.evrevio.oscarDriver.TestSupport.COMPANY;
import static com.evrevio.oscarDriver.TestSupport.read;
import static com.evrevio.oscarDriver.activities.NotificationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.TestSupport;
import com.evrevio.oscarDriver.models.ChatMassage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.Map;

/** The company chat lists its messages; send writes one, blank text is ignored. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * The chat of the logged-in driver d1 with the company.
     */
    private static final String CHAT = "evrevio_chat/" + COMPANY + "/d1";

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.login("d1", "1");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The sender is the company, so m1 renders in massage_text2, while d1's own messages use
        // massage_text1 and a different view type.
        TestSupport.db(CHAT + "/m1").setValue(new ChatMassage("Welcome", COMPANY, "09:00 AM"));
    }

    /** Types the text and presses the send button beside the field. */
    static void send(View field, String text) {
        ((EditText) field).setText(text);
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        // Idling runs both the write and the listener update it triggers before the test checks
        // the list.
        TestSupport.idle();
    }

    @Test
    public void sendsMessagesAndIgnoresBlankText() {
        ChatActivity activity = TestSupport.start(ChatActivity.class);
        assertEquals("Acme Delivery", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_spinner).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals("Welcome", text(list, 0, R.id.massage_text2));

        EditText field = activity.findViewById(R.id.massage_text);
        send(field, "Hello");
        // The field is emptied after a successful send.
        assertEquals("", field.getText().toString());
        Map<?, ?> messages = (Map<?, ?>) read(CHAT);
        assertEquals(2, messages.size());
        // Removing the seeded m1 leaves only the new message, whose key the test cannot know in
        // advance.
        messages.remove("m1");
        Map<?, ?> sent = (Map<?, ?>) messages.values().iterator().next();
        assertEquals("Hello", sent.get("massageText"));
        assertEquals("d1", sent.get("massageSender"));
        // A send also copies the text and its time onto the driver's record as lastMessage and
        // lastMessageDate.
        assertEquals("Hello", read("users/" + COMPANY + "/drivers/d1/lastMessage"));
        assertEquals(sent.get("messageDateInMillis"), read("users/" + COMPANY + "/drivers/d1/lastMessageDate"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Hello", text(list, 1, R.id.massage_text1));

        // Whitespace-only text writes nothing, adds no row and leaves the field as typed.
        send(field, "   ");
        assertEquals(2, ((Map<?, ?>) read(CHAT)).size());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("   ", field.getText().toString());
        assertTrue(list.getAdapter().getItemViewType(1) != list.getAdapter().getItemViewType(0));
    }

    @Test
    public void stopsListeningOnceClosed() {
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class).setup();
        TestSupport.idle();
        // After destroy, a new message m2 must not reach the adapter, so the count stays at the
        // single seeded message.
        screen.pause().stop().destroy();
        TestSupport.db(CHAT + "/m2").setValue(new ChatMassage("Still there?", COMPANY, "09:05 AM"));
        TestSupport.idle();
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void datesAFirstMessageOfAnEarlierMonth() {
        Calendar sent = Calendar.getInstance();
        // The same day of the month, 48 months back (so a 29 February stays one).
        sent.add(Calendar.MONTH, -48);
        // Only m1's date field is replaced, so the rest of the message stays as seeded.
        TestSupport.db(CHAT + "/m1/messageDateInMillis").setValue(sent.getTimeInMillis());
        RecyclerView list = TestSupport.start(ChatActivity.class).findViewById(R.id.recycler_view);
        // The first message of an earlier month is shown with a full "MMMM d,yyyy" date header,
        // formatted here the same way for comparison.
        assertEquals(DateFormat.format("MMMM d,yyyy", sent).toString(), text(list, 0, R.id.date_show));
    }
}
