/*
 * Tests the profile screen of the logged-in driver. Each test starts with a fresh database, a
 * storage folder inside a per-test temporary folder, and Picasso's provider registered, then logs
 * in d1 and opens the screen. The edit icon works as a toggle: the first tap enables editing and
 * the second tap saves. Saved values are read back from users/<company>/drivers/d1 and from
 * drivers_details/<company>/d1. The picture tests answer the screen's gallery request through
 * Robolectric's activity shadow.
 */
package com.evrevio.oscarDriver.activities;

import static com.evrevio.oscarDriver.TestSupport.COMPANY;
import static com.evrevio.oscarDriver.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.TestSupport;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The profile of the stored driver, edited and saved with and without a new picture. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards. The storage folder and
     * picture files live inside it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        // The property is set before the screen starts, so anything that reads it while the screen
        // is built sees the temporary folder.
        System.setProperty("firebase.storage.dir", tmp.newFolder("storage").getPath());
        // Registers Picasso's content provider under the app's authority before the screen that
        // loads pictures is created.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evrevio.oscarDriver.com.squareup.picasso");
        // The asserts below show that the stored driver d1 is Sam Adel, user name samadel, phone
        // 0100.
        TestSupport.login("d1", "1");
        activity = TestSupport.start(ProfileActivity.class);
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Idling runs the queued main-looper work, so the mode switch or the save finishes before the
     * next assert.
     */
    private void edit() {
        activity.findViewById(R.id.edit_icon).performClick();
        TestSupport.idle();
    }

    @Test
    public void showsDriverAndSavesEditedFields() {
        assertEquals("Sam", field(R.id.first_name).getText().toString());
        assertEquals("Adel", field(R.id.family_name).getText().toString());
        assertEquals("samadel", field(R.id.user_name).getText().toString());
        assertEquals("0100", field(R.id.phone).getText().toString());
        // Fields stay disabled until the edit icon is tapped.
        assertFalse(field(R.id.first_name).isEnabled());

        edit();
        assertEquals("Edit Profile", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_img_btn).getVisibility());
        assertTrue(field(R.id.first_name).isEnabled() && field(R.id.email).isEnabled());
        // The phone field stays locked even while editing.
        assertFalse(field(R.id.phone).isEnabled());
        field(R.id.first_name).setText("Samir");
        field(R.id.email).setText("samir@acme.example");
        // This second tap on the same icon saves the edits.
        edit();

        assertEquals("your profile information updated successfully", TestSupport.toast());
        assertFalse(field(R.id.first_name).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.add_img_btn).getVisibility());
        assertEquals("Samir", read("users/" + COMPANY + "/drivers/d1/driverFirstName"));
        assertEquals("samir@acme.example", read("users/" + COMPANY + "/drivers/d1/driverEmail"));
        assertEquals("Samir", read("drivers_details/" + COMPANY + "/d1/name"));
        // The password stays "secret" after saving, which shows that the save keeps fields the
        // form did not edit.
        assertEquals("secret", read("drivers_details/" + COMPANY + "/d1/password"));
        // The in-memory driver object is also updated, not only the database.
        assertEquals("Samir", activity.getDriver().getDriverFirstName());
    }

    /** Picks a new picture from the gallery while editing; returns its file. */
    private File pickPicture() throws Exception {
        // An 8 by 8 PNG is written, so the picked file holds a real, readable image.
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.add_img_btn).performClick();
        // The add button starts an activity for a result. The test takes that request and answers
        // it with RESULT_OK and the file's URI, just as a gallery app would.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    @Test
    public void savesNewPicture() throws Exception {
        edit();
        field(R.id.address).setText("Canal St 2");
        pickPicture();
        edit();

        assertEquals("your profile information updated successfully", TestSupport.toast());
        String url = (String) read("users/" + COMPANY + "/drivers/d1/driverProfileImage");
        // The stored URL is a file URI whose file holds the uploaded bytes.
        assertTrue(new File(Uri.parse(url).getPath()).length() > 0);
        // The same URL is written to both database trees.
        assertEquals(url, read("drivers_details/" + COMPANY + "/d1/driverImage"));
        assertEquals("Canal St 2", read("drivers_details/" + COMPANY + "/d1/address"));
        assertEquals(url, activity.getDriver().getDriverProfileImage());
    }

    @Test
    @Config(shadows = DriverDetailsActivityTest.ReadingMedia.class)
    public void pictureGoneBeforeSavingClosesTheDialogWithAnError() throws Exception {
        edit();
        // The picked file is deleted before saving, so reading the picture during the save fails.
        // The screen is expected to show an "error" toast and close its dialog.
        pickPicture().delete();
        edit();
        assertEquals("error", TestSupport.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
