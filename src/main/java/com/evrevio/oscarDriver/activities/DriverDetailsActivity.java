/*
 * Collects a registering driver's vehicle type, two license numbers and nine photos, uploads the
 * photos to Firebase Storage and then writes the driver record to the Realtime Database. Each
 * picked image lands in urisList at the request code used to pick it. OnDoneClicked runs
 * validateData, then uploadImages, which compresses and uploads all nine images and collects their
 * download URLs in downloadImageUrls. Each finished URL calls uploadDriverDetails, which only
 * writes once all nine are in. The driver and company come from JSON stored in the "MyPref"
 * preferences, so both must be saved before this screen opens.
 */
package com.evrevio.oscarDriver.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.databinding.ActivityDriverDetailsBinding;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class DriverDetailsActivity extends AppCompatActivity {
    private ActivityDriverDetailsBinding binding;

    /**
     * Read from preferences in onCreate. Its username names the storage folder for the photos, and
     * its id keys both database writes.
     */
    private Driver currantDriver;


    /**
     * Stays null until a vehicle card is tapped, and validateData refuses to continue while it is
     * null.
     */
    private String selectedVehicle = null;
    /**
     * Both license numbers are filled by validateData and read later by uploadDriverDetails, so
     * they hold the text as it was when Done was tapped.
     */
    private String driverLicensesNumber = null;
    private String vehicleLicensesNumber = null;

    /**
     * Id of the card that is currently highlighted, so the next selection can reset its border.
     */
    private int prevId;

    private ProgressDialog loaded;
    private FirebaseDatabase database;
    private DatabaseReference userRef;
    private DatabaseReference driversRef;

    private StorageReference imagesStorageRef;
    /**
     * Request code 0 for the profile chooser, so the profile photo is stored in urisList[0] and
     * shown through case 0 of setImageBitmap.
     */
    private int PICK_IMAGE_REQUEST = 0;

    private static final int STORAGE_PERMISSION_CODE = 123;

    /**
     * Request code for openGallery, set by onAddImageClicked to 1..8 just before the gallery
     * opens.
     */
    private int imgNum;

    /**
     * Counts download URLs received in the current upload round. uploadDriverDetails acts only
     * when it reaches 9.
     */
    int uploadImagesNumber = 0;
    /**
     * Download URLs in upload order: 0-1 ID, 2-3 personal license, 4-5 vehicle license, 6 driver
     * photo, 7-8 vehicle front and back.
     */
    private  final String[] downloadImageUrls = new String[9];
    /**
     * Picked image URIs indexed by request code: 0 profile, 1-2 ID, 3-4 personal license, 5-6
     * vehicle license, 7-8 vehicle front and back.
     */
    private final Uri[] urisList = new Uri[9];

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_driver_details);

        requestStoragePermission();


        // Starts with the car card as the "previous" card, so the first tap resets the car card's
        // border. selectedVehicle stays null until a card is actually tapped.
        prevId = R.id.car_item;

        loaded = new ProgressDialog(this);

        if (database == null) {
            database = FirebaseDatabase.getInstance();
            // The path users/<companyId>/drivers depends on the company JSON in preferences, so a
            // missing company entry fails here.
            userRef = database.getReference("users").child(getCompany().getCompanyId()).child("drivers");
            driversRef = database.getReference("drivers_details") ;

        }

        currantDriver = getDriver();
        // All photos go under "drivers image/<username>/", one fixed file name per slot, so a
        // second upload for the same username replaces the earlier files.
        imagesStorageRef = FirebaseStorage.getInstance().getReference().child("drivers image");

    }
    public void onAddProfileImageClicked(View view) {
        showFileChooser();
    }

    /**
     * Uploading starts only after every field and all nine images pass validation. An IOException
     * from reading an image hides the progress dialog that uploadImages showed.
     */
    public void OnDoneClicked(View view) {
        if (validateData()) {
            try {
                uploadImages();
            } catch (IOException e) {
                loaded.dismiss();
                Toast.makeText(DriverDetailsActivity.this, "error" + e, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps each of the eight document image views to slots 1..8. The slot is passed as the request
     * code, so onActivityResult knows where to store the result.
     */
    public void onAddImageClicked(View view) {
        switch (view.getId()) {
            case R.id.id_img_1:
                imgNum = 1;
                openGallery();
                break;
            case R.id.id_img_2:
                imgNum = 2;
                openGallery();
                break;
            case R.id.p_img_1:
                imgNum = 3;
                openGallery();
                break;
            case R.id.p_img_2:
                imgNum = 4;
                openGallery();
                break;
            case R.id.v_img_1:
                imgNum = 5;
                openGallery();
                break;
            case R.id.v_img_2:
                imgNum = 6;
                openGallery();
                break;
            case R.id.v_img_3:
                imgNum = 7;
                openGallery();
                break;
            case R.id.v_img_4:
                imgNum = 8;
                openGallery();
                break;
        }
    }

    public void onVehicleSelected(View view) {
        int id = view.getId();



        CardView cv;
        // Puts the plain border back on the previously selected card before the tapped card is
        // highlighted.
        cv = findViewById(prevId);
        cv.setForeground(getResources().getDrawable(R.drawable.borders2));



        // Only the four vehicle cards are handled. Any other id changes neither selectedVehicle
        // nor prevId, even though the previous card has already been reset above.
        switch (id) {
            case R.id.bycicle_item:
                binding.bycicleItem.setForeground(getResources().getDrawable(R.drawable.borders));
                selectedVehicle = "bicycle";
                prevId = R.id.bycicle_item;
                break;

            case R.id.scooter_item:
                binding.scooterItem.setForeground(getResources().getDrawable(R.drawable.borders));
                selectedVehicle = "scooter";
                prevId = R.id.scooter_item;
                break;


            case R.id.car_item:
                binding.carItem.setForeground(getResources().getDrawable(R.drawable.borders));
                selectedVehicle = "car";
                prevId = R.id.car_item;
                break;


            case R.id.truck_item:
                binding.truckItem.setForeground(getResources().getDrawable(R.drawable.borders));
                selectedVehicle = "truck";
                prevId = R.id.truck_item;
                break;


        }
    }

    /**
     * Wraps the picker in a system chooser and uses request code 0, which marks the result as the
     * profile photo.
     */
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    private void openGallery() {
        Intent gallery = new Intent();
        gallery.setAction(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        // imgNum doubles as the request code, so the chosen image comes back in onActivityResult
        // with its slot number.
        startActivityForResult(gallery, imgNum);
    }

    /**
     * Slot numbers follow the same layout as urisList. A number outside 0..8 is ignored.
     */
    public void setImageBitmap(int num, Bitmap bitmap) {
        switch (num) {
            case 0:
                binding.profileImage.setImageBitmap(bitmap);
                break;

            case 1:
                binding.idImg1.setImageBitmap(bitmap);
                break;

            case 2:
                binding.idImg2.setImageBitmap(bitmap);
                break;


            case 3:
                binding.pImg1.setImageBitmap(bitmap);
                break;


            case 4:
                binding.pImg2.setImageBitmap(bitmap);
                break;


            case 5:
                binding.vImg1.setImageBitmap(bitmap);
                break;

            case 6:
                binding.vImg2.setImageBitmap(bitmap);
                break;


            case 7:
                binding.vImg3.setImageBitmap(bitmap);
                break;

            case 8:
                binding.vImg4.setImageBitmap(bitmap);
                break;

        }
    }

    /**
     * Doubles the sample size while both half-dimensions divided by it still exceed the target.
     * For example, 4000x3000 with a 200x200 target: halves 2000x1500 give 1→2→4→8, then 1500/8=187
     * is not above 200, so it returns 8 and the image decodes at 500x375. Images already within
     * the target return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromFile(String imgPath, int width, int height) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass only reads the image size into options without allocating pixels. The second
        // pass decodes at the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);


        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request codes 0..8 are exactly the urisList slots. Cancelled picks or empty results
        // leave the slot unchanged.
        if (requestCode >= 0 && requestCode <= 8) {
            if (resultCode == RESULT_OK && data != null) {

                if (data.getData() != null) {
                    // The URI is kept before decoding, so the slot counts as filled for
                    // validateData even if the preview below fails to load.
                    urisList[requestCode] = data.getData();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), urisList[requestCode]);
                        // The 200x200 bitmap is only a preview. The upload later reads the full
                        // image again from the stored URI.
                        bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                        setImageBitmap(requestCode, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }


    /**
     * Returns at once if reading storage is already allowed. Otherwise the request always goes
     * out, whether or not a rationale should be shown.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
            return;

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks each field in a fixed order and shows a toast for the first one that is missing,
     * returning true only when all pass. The license numbers are trimmed only for the emptiness
     * test and are stored untrimmed.
     */
    private boolean validateData() {
        boolean isDone = false;
        driverLicensesNumber = binding.lNumber.getText().toString();
        vehicleLicensesNumber = binding.vLNumber.getText().toString();


        if (selectedVehicle == null) {
            Toast.makeText(DriverDetailsActivity.this, "Please Enter vehicle type", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(driverLicensesNumber.trim())) {
            Toast.makeText(DriverDetailsActivity.this, "Please Enter Your licenses number", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(vehicleLicensesNumber.trim())) {
            Toast.makeText(DriverDetailsActivity.this, "Please Enter Your vehicle licenses number", Toast.LENGTH_LONG).show();
        } else if (urisList[1] == null) {
            Toast.makeText(DriverDetailsActivity.this, "Please add Your ID first image", Toast.LENGTH_LONG).show();
        } else if (urisList[2] == null) {
            Toast.makeText(DriverDetailsActivity.this, "Please add Your ID second image", Toast.LENGTH_LONG).show();
        } else if (urisList[3] == null) {
            Toast.makeText(DriverDetailsActivity.this, "Please add Your Personal licenses first image", Toast.LENGTH_LONG).show();
        } else if (urisList[4] == null) {
            Toast.makeText(DriverDetailsActivity.this, "Please add Your Personal licenses second image", Toast.LENGTH_LONG).show();
        } else if (urisList[5] == null) {
            Toast.makeText(DriverDetailsActivity.this, "Please Enter Your Vehicle licenses first image", Toast.LENGTH_LONG).show();
        } else if (urisList[6] == null) {
            Toast.makeText(DriverDetailsActivity.this, "Please Enter Your Vehicle licenses second image", Toast.LENGTH_LONG).show();
        } else if (urisList[7] == null) {
            Toast.makeText(DriverDetailsActivity.this, "Please Enter Your Vehicle front image", Toast.LENGTH_LONG).show();
        } else if (urisList[8] == null) {
            Toast.makeText(DriverDetailsActivity.this, "Please Enter Your Vehicle back image", Toast.LENGTH_LONG).show();
        } else if (urisList[0] == null) {
            // The profile photo in slot 0 is checked last, after all eight document images.
            Toast.makeText(DriverDetailsActivity.this, "Please add your Personal image", Toast.LENGTH_LONG).show();
        } else {

            isDone = true;

        }
        return isDone;
    }
    /**
     * Loads the full-size image from the URI and re-encodes it as JPEG at quality 30. A read
     * failure is logged and rethrown so OnDoneClicked can stop the upload.
     */
    private byte[] fromUriToByte(Uri uri) throws IOException {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        return baos.toByteArray();
    }
    /**
     * Resets the counter so a retry after a failed round starts again from zero. The progress
     * dialog stays up until a failure or the final database write dismisses it.
     */
    private void uploadImages() throws IOException {
        uploadImagesNumber = 0;
        loaded.setTitle("Create New Account");
        loaded.setMessage("Please Wait While We Are Checking Your Information");
        loaded.setCanceledOnTouchOutside(false);
        loaded.show();
        StorageReference f1 = imagesStorageRef.child(currantDriver.getDriverUsername()).child("id_front.jpg");
        StorageReference f2 = imagesStorageRef.child(currantDriver.getDriverUsername()).child("id_back.jpg");
        StorageReference f3 = imagesStorageRef.child(currantDriver.getDriverUsername()).child("personal_lic_front.jpg");
        StorageReference f4 = imagesStorageRef.child(currantDriver.getDriverUsername()).child("personal_lic_back.jpg");
        StorageReference f5 = imagesStorageRef.child(currantDriver.getDriverUsername()).child("vehicle_l_front.jpg");
        StorageReference f6 = imagesStorageRef.child(currantDriver.getDriverUsername()).child("vehicle_l_back.jpg");
        StorageReference f7 = imagesStorageRef.child(currantDriver.getDriverUsername()).child("driver_photo.jpg");
        StorageReference f8 = imagesStorageRef.child(currantDriver.getDriverUsername()).child("vehicle_front.jpg");
        StorageReference f9 = imagesStorageRef.child(currantDriver.getDriverUsername()).child("vehicle_back.jpg");

        // putBytes starts each upload as soon as it is called. If converting a later image throws,
        // the earlier uploads are already running and no listeners get attached to them.
        UploadTask n1 = f1.putBytes(fromUriToByte(urisList[1]));
        UploadTask n2 = f2.putBytes(fromUriToByte(urisList[2]));
        UploadTask n3 = f3.putBytes(fromUriToByte(urisList[3]));
        UploadTask n4 = f4.putBytes(fromUriToByte(urisList[4]));
        UploadTask n5 = f5.putBytes(fromUriToByte(urisList[5]));
        UploadTask n6 = f6.putBytes(fromUriToByte(urisList[6]));
        // The driver photo comes from the profile slot urisList[0], so downloadImageUrls[6] ends
        // up holding the profile image URL.
        UploadTask n7 = f7.putBytes(fromUriToByte(urisList[0]));
        UploadTask n8 = f8.putBytes(fromUriToByte(urisList[7]));
        UploadTask n9 = f9.putBytes(fromUriToByte(urisList[8]));

        UploadTask[] uploadTasksList = {n1, n2, n3, n4, n5, n6, n7, n8, n9};
        StorageReference[] storageReferencesList = {f1, f2, f3, f4, f5, f6, f7, f8, f9};



        // Each upload gets its own listeners. finalIndex keeps the slot, so each URL goes into the
        // right downloadImageUrls entry whatever order the uploads finish in.
        for(int i = 0; i < 9; i++){
            final int finalIndex = i;
            uploadTasksList[i].addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Any single failed upload hides the dialog. The counter then never
                            // reaches 9, so nothing is written to the database in that round.
                            String error = e.toString();
                            loaded.dismiss();
                            Toast.makeText(DriverDetailsActivity.this, "error" + error, Toast.LENGTH_LONG).show();
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot UploadSnapshot) {
                            // Chains the finished upload into a request for that file's download
                            // URL. The exception branch passes on a failed upload as a failed URL
                            // task.
                            uploadTasksList[finalIndex].continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                                @Override
                                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                                    if (!task.isSuccessful()) {
                                        throw task.getException();
                                    }
                                    return storageReferencesList[finalIndex].getDownloadUrl();
                                }
                            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                                @Override
                                public void onComplete(@NonNull Task<Uri> task) {
                                    if (task.isSuccessful()) {
                                        downloadImageUrls[finalIndex] = task.getResult().toString();
                                        // Counts completed URLs. The ninth call to
                                        // uploadDriverDetails is the one that writes, and earlier
                                        // calls return without doing anything.
                                        uploadImagesNumber ++;
                                        uploadDriverDetails();
                                    } else {
                                        loaded.dismiss();
                                        Toast.makeText(DriverDetailsActivity.this, "error" + task.getException(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                    });

        }




    }

    private void uploadDriverDetails() {
        // Runs only after all nine download URLs are present in downloadImageUrls.
        if (uploadImagesNumber == 9) {
            HashMap<String, Object> driverInfo = new HashMap<>();
            driverInfo.put("phone", currantDriver.getDriverPhoneNumber());
            driverInfo.put("name", currantDriver.getDriverFirstName());
            driverInfo.put("username", currantDriver.getDriverUsername());
            driverInfo.put("address", currantDriver.getDriverAddress());
            driverInfo.put("vehicleType", selectedVehicle);
            driverInfo.put("licensesNumber", driverLicensesNumber);
            driverInfo.put("vehicleLicensesNumber", vehicleLicensesNumber);
            driverInfo.put("email", currantDriver.getDriverEmail());
            // Index 6 is the driver photo, because f7 was uploaded from the profile slot.
            driverInfo.put("driverImage", downloadImageUrls[6]);
            driverInfo.put("idImageFront", downloadImageUrls[0]);
            driverInfo.put("idImageBack", downloadImageUrls[1]);
            driverInfo.put("personalImageFront", downloadImageUrls[2]);
            driverInfo.put("v_image_front", downloadImageUrls[7]);
            driverInfo.put("v_image_back", downloadImageUrls[8]);
            driverInfo.put("personalImageBack", downloadImageUrls[3]);
            driverInfo.put("v_l_image_front", downloadImageUrls[4]);
            driverInfo.put("v_l_image_back", downloadImageUrls[5]);
            driverInfo.put("password", currantDriver.getDriverPassword());
            // Balance and the active flag are stored as strings, and the account starts inactive.
            driverInfo.put("balance", "0");

            driverInfo.put("active", "false");



            // updateChildren merges these keys into drivers_details/<companyId>/<driverId>. Other
            // existing children of that node are kept.
            driversRef.child(getCompany().getCompanyId()).child(currantDriver.getDriverId()).updateChildren(driverInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        // The profile URL is set first, so both the local copy and the
                        // users/<companyId>/drivers entry written next carry it.
                        currantDriver.setDriverProfileImage(downloadImageUrls[6]);

                        saveDriver(currantDriver);

                        userRef.child(currantDriver.getDriverId()).setValue(currantDriver);

                        Toast.makeText(DriverDetailsActivity.this, "Your Account Has Been Created Successfully", Toast.LENGTH_LONG).show();

                        loaded.dismiss();
                        // Marks login as done and the account as inactive before opening
                        // HomeActivity.
                        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("login", "done");
                        editor.putBoolean("active", false);

                        editor.apply();
                        startActivity(new Intent(DriverDetailsActivity.this, HomeActivity.class));

                    } else {
                        loaded.dismiss();
                        Toast.makeText(DriverDetailsActivity.this, "Please Chick Your Network Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });


        }
    }



    /**
     * Rebuilds the Driver from the JSON string stored under "driver", the same key saveDriver
     * writes.
     */
    public Driver getDriver() {
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        String json = pref.getString("driver", "");
        return new Gson().fromJson(json, Driver.class);
    }

    /**
     * Reads the company JSON under "company". onCreate needs its company id to build userRef.
     */
    public Company getCompany() {
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        String json = pref.getString("company", "");
        return new Gson().fromJson(json, Company.class);
    }

    /**
     * Serialises the whole driver with Gson under "driver", replacing the stored copy that
     * getDriver reads.
     */
    public void saveDriver(Driver driver) {
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String json = new Gson().toJson(driver);
        editor.putString("driver", json);
        editor.apply();
        editor.commit();
    }

}
