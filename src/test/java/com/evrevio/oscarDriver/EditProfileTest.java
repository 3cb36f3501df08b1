/*
 * Drives the profile edit screen of the older login against a fresh test database. setUp seeds
 * drivers/0100 and puts a driver with that phone into the static prevelent.currentonlileuser,
 * which tells the screen which record to load and update. The crop helper stands in for the image
 * picker, and the update helper taps the button and drains pending work. Between them the tests
 * check the name and phone update, the empty-name guard together with the picture upload, and the
 * cancelled cropper.
 */
package com.evrevio.oscarDriver;

import static com.evrevio.oscarDriver.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evrevio.oscarDriver.models.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Profile edit after the older login: shows and updates drivers/<phone>, picture upload. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Gives each test its own folder, which setUp hands to storage through the
     * firebase.storage.dir property so that uploaded files do not carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private edit_profile activity;

    /**
     * The record's phone "0100" matches the static driver's phone, and that match is what lets the
     * screen find drivers/0100.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        System.setProperty("firebase.storage.dir", tmp.newFolder("storage").getPath());
        Driver driver = new Driver();
        driver.setDriverPhoneNumber("0100");
        prevelent.currentonlileuser = driver;
        Map<String, Object> record = new HashMap<>();
        record.put("name", "Sam");
        record.put("phone", "0100");
        TestSupport.db("drivers/0100").setValue(record);
        activity = TestSupport.start(edit_profile.class);
    }

    /**
     * currentonlileuser is static, so it is cleared here to keep later tests from inheriting this
     * driver.
     */
    @After
    public void tearDown() {
        prevelent.currentonlileuser = null;
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /** Taps the picture and answers the cropper as the user would. */
    private void crop(int result) {
        // Content, not file: ImageView decoding a file Uri needs java.io opened to Robolectric (no --add-opens).
        Uri face = Uri.parse("content://gallery.test/images/7");
        // The supplied stream holds three bytes, and uploadsCroppedPicture later expects a stored
        // file of exactly that length.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(face,
                () -> new ByteArrayInputStream(new byte[] {1, 2, 3}));
        activity.findViewById(R.id.setting_profile_image).performClick();
        // Tapping the picture starts an activity for a result, and the test answers that request
        // itself instead of running a real cropper.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, result, new Intent().setData(face));
    }

    private void update() {
        activity.findViewById(R.id.update).performClick();
        // Idling lets the database writes and their completion callbacks run before the test
        // asserts on toasts and stored values.
        TestSupport.idle();
    }

    @Test
    public void showsAndUpdatesNameAndPhone() {
        assertEquals("Sam", field(R.id.setting_name).getText().toString());
        assertEquals("0100", field(R.id.setting_phone_number).getText().toString());
        field(R.id.setting_name).setText("Samir");
        field(R.id.setting_phone_number).setText("0111");
        update();
        assertEquals("your profile information updated successfully", TestSupport.toast());
        assertEquals(MainActivity.class.getName(), TestSupport.next(activity));
        assertEquals("Samir", read("drivers/0100/name"));
        assertEquals("0111", read("drivers/0100/phone"));
        // When no picture was chosen, the update writes no image field at all.
        assertNull(read("drivers/0100/image"));
    }

    @Test
    public void uploadsCroppedPicture() {
        crop(Activity.RESULT_OK);
        // An empty name is refused with a toast and nothing is written, even though a picture is
        // already chosen.
        field(R.id.setting_name).setText("");
        update();
        assertEquals("please enter your name", TestSupport.toast());
        assertEquals("Sam", read("drivers/0100/name"));

        field(R.id.setting_name).setText("Samir");
        update();
        assertEquals(MainActivity.class.getName(), TestSupport.next(activity));
        assertEquals("Samir", read("drivers/0100/name"));
        // The stored image value is a Uri whose path points at the uploaded file; its 3-byte
        // length matches the stream registered in crop.
        File stored = new File(Uri.parse((String) read("drivers/0100/image")).getPath());
        assertEquals(3, stored.length());
    }

    @Test
    public void cancelledCropperClosesScreen() {
        crop(Activity.RESULT_CANCELED);
        assertEquals("error : please try again", TestSupport.toast());
        assertTrue(activity.isFinishing());
    }
}
