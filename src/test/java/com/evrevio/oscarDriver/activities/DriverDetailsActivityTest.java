/*
 * Drives DriverDetailsActivity as the step after registration, when MyPref holds the driver and
 * company but no login value. A picture is picked by clicking its image view and answering the
 * started activity-for-result with the Uri of a small PNG file. Done checks the fields in a fixed
 * order, uploads nine pictures under the folder named by firebase.storage.dir, writes
 * drivers_details/<company>/d1, sets login to "done" and opens HomeActivity. A failed read or
 * upload dismisses the progress dialog and leaves Done usable again.
 */
package com.evrevio.oscarDriver.activities;

import static com.evrevio.oscarDriver.TestSupport.COMPANY;
import static com.evrevio.oscarDriver.TestSupport.read;
import static com.evrevio.oscarDriver.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** Driver details after registration: vehicle, licences, nine gallery pictures, upload, home. */
@RunWith(RobolectricTestRunner.class)
public class DriverDetailsActivityTest {
    /**
     * The eight pictures besides the profile image; with it, nine uploads, matching the nine URL
     * keys checked after Done.
     */
    private static final int[] GALLERY = {R.id.id_img_1, R.id.id_img_2, R.id.p_img_1, R.id.p_img_2,
            R.id.v_img_1, R.id.v_img_2, R.id.v_img_3, R.id.v_img_4};

    /** Reads a picture through the content resolver as the platform does, so a picture gone from the device fails. */
    @Implements(MediaStore.Images.Media.class)
    public static class ReadingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Opening the stream through the resolver makes a deleted file throw
            // FileNotFoundException, which reaches the error toast.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DriverDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        // Each test gets its own empty storage folder, so stored files and blocking directories
        // never carry over between tests.
        System.setProperty("firebase.storage.dir", tmp.newFolder("storage").getPath());
        // Registration leaves the driver and company in MyPref, but no "login".
        TestSupport.login("d1", "1");
        // login is removed so the test can check that Done sets it.
        TestSupport.context().getSharedPreferences("MyPref", 0).edit().remove("login").commit();
        activity = TestSupport.start(DriverDetailsActivity.class);
    }

    /** Taps the view and answers the picker it starts, as the gallery would; returns the picture's file. */
    private File pick(int id, int result) throws Exception {
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each pick writes a new 8×8 PNG to its own file, so every stored upload has content.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(id).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is answered with the given result code; RESULT_CANCELED leaves that picture
        // unset.
        shadowOf(activity).receiveResult(picker, result, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    private void fill(int vehicle, String licence, String vehicleLicence) {
        // The vehicle is chosen by clicking its card, and a later click replaces an earlier
        // choice.
        activity.findViewById(vehicle).performClick();
        ((EditText) activity.findViewById(R.id.l_number)).setText(licence);
        ((EditText) activity.findViewById(R.id.v_l_number)).setText(vehicleLicence);
    }

    private int border(int card) {
        // Returns the drawable resource the card's foreground was created from: borders marks the
        // chosen vehicle and borders2 the others.
        return shadowOf(((CardView) activity.findViewById(card)).getForeground()).getCreatedFromResId();
    }

    private void done(String message) {
        activity.findViewById(R.id.done).performClick();
        TestSupport.idle();
        assertEquals(message, toast());
    }

    @Test
    public void uploadsPicturesWritesDriverAndOpensHome() throws Exception {
        fill(R.id.car_item, "L-1", "V-2");
        fill(R.id.truck_item, "L-1", "V-2");
        // Car was picked first and then truck, so truck is the chosen one and is later stored as
        // vehicleType.
        assertEquals(R.drawable.borders, border(R.id.truck_item));
        assertEquals(R.drawable.borders2, border(R.id.car_item));
        pick(R.id.profile_image, Activity.RESULT_OK);
        for (int id : GALLERY) {
            pick(id, Activity.RESULT_OK);
        }
        assertNotNull(((ImageView) activity.findViewById(R.id.v_img_4)).getDrawable());
        done("Your Account Has Been Created Successfully");

        assertEquals(HomeActivity.class.getName(), TestSupport.next(activity));
        assertEquals("done", TestSupport.context().getSharedPreferences("MyPref", 0).getString("login", null));
        Map<?, ?> details = (Map<?, ?>) read("drivers_details/" + COMPANY + "/d1");
        assertEquals("truck", details.get("vehicleType"));
        assertEquals("L-1", details.get("licensesNumber"));
        assertEquals("V-2", details.get("vehicleLicensesNumber"));
        // The phone comes from the stored driver, 0100 as seeded by login.
        assertEquals("0100", details.get("phone"));
        // Pairs of a stored key and its expected file name; each URL's path must point to a
        // non-empty <name>.jpg.
        String[][] urls = {{"driverImage", "driver_photo"}, {"idImageFront", "id_front"}, {"idImageBack", "id_back"},
                {"personalImageFront", "personal_lic_front"}, {"personalImageBack", "personal_lic_back"},
                {"v_l_image_front", "vehicle_l_front"}, {"v_l_image_back", "vehicle_l_back"},
                {"v_image_front", "vehicle_front"}, {"v_image_back", "vehicle_back"}};
        for (String[] url : urls) {
            File stored = new File(Uri.parse((String) details.get(url[0])).getPath());
            assertEquals(url[1] + ".jpg", stored.getName());
            assertTrue(stored.length() > 0);
        }
        // The profile image URL is also copied to the driver's driverProfileImage.
        assertEquals(details.get("driverImage"), read("users/" + COMPANY + "/drivers/d1/driverProfileImage"));
    }

    @Test
    public void eachCheckStopsWithItsMessage() throws Exception {
        // Checks run in order: vehicle type, licence number (a single space counts as missing),
        // vehicle licence number, first ID image, then personal image.
        done("Please Enter vehicle type");
        fill(R.id.scooter_item, " ", "V-2");
        done("Please Enter Your licenses number");
        fill(R.id.scooter_item, "L-1", "");
        done("Please Enter Your vehicle licenses number");
        fill(R.id.scooter_item, "L-1", "V-2");
        done("Please add Your ID first image");
        for (int id : GALLERY) {
            pick(id, Activity.RESULT_OK);
        }
        // A cancelled pick leaves the personal image missing, even though all eight gallery
        // pictures are set.
        pick(R.id.profile_image, Activity.RESULT_CANCELED);
        done("Please add your Personal image");
        // A failed check starts nothing and writes nothing to the database.
        assertNull(TestSupport.next(activity));
        assertNull(read("drivers_details"));
    }

    /** Done fails on a picture gone from the device, then on a failed upload; each time it can be pressed again. */
    @Test
    @Config(shadows = ReadingMedia.class)
    public void failedUploadCanBeRetried() throws Exception {
        fill(R.id.car_item, "L-1", "V-2");
        File photo = pick(R.id.profile_image, Activity.RESULT_OK);
        for (int id : GALLERY) {
            pick(id, Activity.RESULT_OK);
        }
        // Deleting the picked profile file makes the ReadingMedia read fail, so Done shows the
        // exception in a toast and dismisses the dialog.
        assertTrue(photo.delete());
        activity.findViewById(R.id.done).performClick();
        TestSupport.idle();
        assertTrue(toast().startsWith("errorjava.io.FileNotFoundException"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        pick(R.id.profile_image, Activity.RESULT_OK);
        // A directory at vehicle_back.jpg's storage path makes that one upload fail.
        File blocked = new File(System.getProperty("firebase.storage.dir"), "drivers image/samadel/vehicle_back.jpg");
        assertTrue(blocked.mkdirs());
        activity.findViewById(R.id.done).performClick();
        TestSupport.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed upload writes no details, so no partly uploaded record is left.
        assertNull(read("drivers_details"));

        assertTrue(blocked.delete());
        // Once the directory is removed, a second Done succeeds and stores every picture,
        // vehicle_back included.
        done("Your Account Has Been Created Successfully");
        assertEquals("vehicle_back.jpg", new File(Uri.parse((String) read("drivers_details/" + COMPANY + "/d1/v_image_back")).getPath()).getName());
    }
}
