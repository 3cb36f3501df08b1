/*
 * Shows the signed-in driver's profile from the JSON cached in SharedPreferences under "MyPref"
 * and lets the driver switch into an edit mode to change names, username, address, email and
 * picture. Switching edit mode off saves the changes. The cached driver is updated first. The same
 * values are then written to two Firebase Realtime Database nodes,
 * users/{company}/drivers/{driver} and drivers_details/{company}/{driver}, which use different key
 * names. When a picture has been picked, the save goes through uploadImage instead, which
 * compresses and uploads it to Firebase Storage and writes the records only once the download URL
 * is known. A cached company is a precondition, since its id builds both database paths.
 */
package com.evrevio.oscarDriver.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.databinding.ActivityProfileBinding;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ProfileActivity extends AppCompatActivity {

    private ActivityProfileBinding binding;
    /**
     * Edit-mode flag, flipped on each edit click. When true, the fields are enabled and the next
     * click saves.
     */
    private Boolean editClicked = false;
    private Driver currantDriver ;
    /**
     * userRef points at users/{companyId}/drivers, while driversRef is the drivers_details root.
     * The company and driver ids are appended to driversRef at save time.
     */
    private DatabaseReference userRef,driversRef;
    private FirebaseDatabase database ;

    private Bitmap bitmap;
    /**
     * Request code passed to the chooser in showFileChooser and matched in onActivityResult.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Content URI of the picked picture. A non-null value routes the save through uploadImage. It
     * is not cleared after an upload, so once a picture is picked every later save uploads it
     * again.
     */
    private Uri filePath = null;
    private StorageReference profileRef;
    private StorageTask uploadTask;
    /**
     * Download URL of the most recently uploaded picture, set in the upload completion callback.
     */
    private String myUri = "";
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);

       // Asked for up front because both onActivityResult and uploadImage read the picked image
       // through MediaStore.
       requestStoragePermission();

        // The company id read here becomes part of the users path, so a company must already be
        // cached when this screen opens.
        if(database == null){
            //get the data base reference
            database = FirebaseDatabase.getInstance();
            // get the reference of user table
            userRef = database.getReference("users").child(getCompany().getCompanyId()).child("drivers");
            driversRef = database.getReference("drivers_details");

        }
       // Storage folder that holds every driver's picture. Objects inside it are named by phone
       // number in uploadImage.
       profileRef = FirebaseStorage.getInstance().getReference().child("profile pictures");

        // getDriver returns null when nothing is cached, and in that case the fields and image
        // stay empty.
        currantDriver = getDriver();
        if(currantDriver!=null){
            binding.firstName.setText(currantDriver.getDriverFirstName());
            binding.familyName.setText(currantDriver.getDriverLastName());
            binding.userName.setText(currantDriver.getDriverUsername());
            binding.address.setText(currantDriver.getDriverAddress());
            binding.email.setText(currantDriver.getDriverEmail());
            binding.phone.setText(currantDriver.getDriverPhoneNumber());
            // Picasso shows the spinner while loading and switches to image_not_found if the load
            // fails.
            Picasso.get().load(currantDriver.getDriverProfileImage()).error(R.drawable.image_not_found).placeholder(R.drawable.load_spinner).into(binding.profileImage);
        }


    }

    public void onBackClicked(View view){
        finish();
    }

    public void onEditClicked(View view){
        // Toggles the mode: the first call enters edit mode, and the next call saves and returns
        // to view mode.
        editClicked = !editClicked;
        if(editClicked){
            binding.editIcon.setImageResource(R.drawable.ic_baseline_done_24);
            binding.addImgBtn.setVisibility(View.VISIBLE);
            binding.titleText.setText("Edit Profile");

            // The phone field is never enabled, so the phone number stays fixed. It also keys the
            // storage object name.
            binding.firstName.setEnabled(true);
            binding.familyName.setEnabled(true);
            binding.userName.setEnabled(true);
            binding.address.setEnabled(true);
            binding.email.setEnabled(true);
        }
        else{

            // No picture picked, so only the text fields are saved and no upload is involved.
            if(filePath == null){

                ProgressDialog prog = new ProgressDialog(this);
                prog.setTitle("update profile");
                prog.setMessage("please wait while we are updating your account information");
                prog.setCanceledOnTouchOutside(false);
                prog.show();


                String firstName = binding.firstName.getText().toString();
                String familyName = binding.familyName.getText().toString();
                String userName = binding.userName.getText().toString();
                String address = binding.address.getText().toString();
                String email = binding.email.getText().toString();

                // The setters run before saveDriver so the cache matches the form. The
                // drivers_details map below also reads back from currantDriver, so it picks up
                // these new values.
                currantDriver.setDriverAddress(address);
                currantDriver.setDriverFirstName(firstName);
                currantDriver.setDriverLastName(familyName);
                currantDriver.setDriverEmail(email);
                currantDriver.setDriverUsername(userName);
                saveDriver(currantDriver);

                // updateChildren overwrites only the listed keys, so other children of the driver
                // node, such as the profile image, are left as they are.
                HashMap<String,Object> user = new HashMap<>();
                user.put("driverFirstName",firstName);
                user.put("driverLastName",familyName);
                user.put("driverUsername",userName);
                user.put("driverAddress",address);
                user.put("driverEmail", email);
                userRef.child(currantDriver.getDriverId()).updateChildren(user);

                // drivers_details uses its own key names. "name" receives only the first name, and
                // the phone, password and image are re-sent unchanged from the cached driver.
                HashMap<String,Object> driver = new HashMap<>();
                driver.put("phone",currantDriver.getDriverPhoneNumber());
                driver.put("name",currantDriver.getDriverFirstName());
                driver.put("username",currantDriver.getDriverUsername());
                driver.put("password",currantDriver.getDriverPassword());
                driver.put("driverImage", currantDriver.getDriverProfileImage());
                driver.put("address",currantDriver.getDriverAddress());
                driversRef.child(getCompany().getCompanyId()).child(currantDriver.getDriverId()).updateChildren(driver);
                // The dialog closes and the toast appears as soon as the writes are issued,
                // without waiting for Firebase to confirm them.
                prog.dismiss();
                Toast.makeText(this, "your profile information updated successfully", Toast.LENGTH_LONG).show();


            }

            else
                uploadImage();

            // View mode is restored immediately in both branches, even while an upload started by
            // uploadImage may still be running.
            binding.editIcon.setImageResource(R.drawable.ic_baseline_edit_24);
            binding.addImgBtn.setVisibility(View.GONE);
            binding.titleText.setText("Profile");

            binding.firstName.setEnabled(false);
            binding.familyName.setEnabled(false);
            binding.userName.setEnabled(false);
            binding.address.setEnabled(false);
            binding.email.setEnabled(false);

        }
    }

    public void onAddImageClicked(View view){
        showFileChooser();
    }


    /**
     * Decodes the picked picture, compresses it and uploads it. After the upload it asks for the
     * download URL, and only when both succeed does it update the cache and both database nodes
     * with the form values plus the new URL.
     */
    private void uploadImage() {

        ProgressDialog prog = new ProgressDialog(this);
        prog.setTitle("update profile");
        prog.setMessage("please wait while we are updating your account information");
        prog.setCanceledOnTouchOutside(false);
        prog.show();
        if (filePath != null) {
            // The object name is the phone number followed directly by "jpg", so a driver's new
            // picture replaces the previous one at the same path.
            final StorageReference fileRef = profileRef.child(currantDriver.getDriverPhoneNumber() + "jpg");
            Bitmap bmp = null;
            try {
                // If decoding fails, the dialog is dismissed and the method returns before any
                // upload or data change.
                bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
            } catch (IOException e) {
                e.printStackTrace();
                prog.dismiss();
                Toast.makeText(this, "error", Toast.LENGTH_LONG).show();
                return;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG quality 20 on the 0–100 scale, which keeps the uploaded bytes small at the cost
            // of detail.
            bmp.compress(Bitmap.CompressFormat.JPEG, 20, baos);
            byte[] data = baos.toByteArray();
            // continueWithTask chains the upload into a download-URL request, so the listener
            // below receives a Task<Uri>.
            fileRef.putBytes(data).continueWithTask(new Continuation() {
                @Override
                public Object then(@NonNull Task task) throws Exception {

                    // Rethrowing makes the chained task fail, so onComplete sees an unsuccessful
                    // task and shows "error" instead of asking for the URL of a file that was not
                    // stored.
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }

                    return fileRef.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    if (task.isSuccessful()) {
                        // The form fields are read when the upload finishes, not when save was
                        // clicked, so any edits made in between are what get stored.
                        Uri downloadUrl = task.getResult();
                        myUri = downloadUrl.toString();

                        String firstName = binding.firstName.getText().toString();
                        String familyName = binding.familyName.getText().toString();
                        String userName = binding.userName.getText().toString();
                        String address = binding.address.getText().toString();
                        String email = binding.email.getText().toString();

                        currantDriver.setDriverAddress(address);
                        currantDriver.setDriverFirstName(firstName);
                        currantDriver.setDriverLastName(familyName);
                        currantDriver.setDriverEmail(email);
                        currantDriver.setDriverUsername(userName);
                        // The new URL goes to the cache, to the users node as driverProfileImage
                        // and, through currantDriver, to drivers_details as driverImage.
                        currantDriver.setDriverProfileImage(myUri);
                        saveDriver(currantDriver);

                        HashMap<String,Object> user = new HashMap<>();
                        user.put("driverProfileImage",myUri);
                        user.put("driverFirstName",firstName);
                        user.put("driverLastName",familyName);
                        user.put("driverUsername",userName);
                        user.put("driverAddress",address);
                        user.put("driverEmail", email);
                        userRef.child(currantDriver.getDriverId()).updateChildren(user);

                        HashMap<String,Object> driver = new HashMap<>();
                        driver.put("phone",currantDriver.getDriverPhoneNumber());
                        driver.put("name",currantDriver.getDriverFirstName());
                        driver.put("username",currantDriver.getDriverUsername());
                        driver.put("password",currantDriver.getDriverPassword());
                        driver.put("driverImage", currantDriver.getDriverProfileImage());
                        driver.put("address",currantDriver.getDriverAddress());
                        driversRef.child(getCompany().getCompanyId()).child(currantDriver.getDriverId()).updateChildren(driver);
                        prog.dismiss();
                        Toast.makeText(ProfileActivity.this, "your profile information updated successfully", Toast.LENGTH_LONG).show();


                    } else {
                        // On failure nothing is written, and the cached driver keeps its previous
                        // values.
                        prog.dismiss();
                        Toast.makeText(ProfileActivity.this, "error", Toast.LENGTH_LONG).show();
                    }
                }
            });


        } else {
            Toast.makeText(this, "image not selected", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deserializes the "driver" entry. An empty stored string makes Gson return null.
     */
    public Driver getDriver(){
        SharedPreferences sp = getSharedPreferences("MyPref", MODE_PRIVATE);
        String jsonText = sp.getString("driver", "");
        Gson gson = new Gson();
        Driver driver = gson.fromJson(jsonText, Driver.class);
        return driver;
    }
    /**
     * Same as getDriver for the "company" entry. It returns null when no company was cached.
     */
    public Company getCompany(){
        SharedPreferences sp = getSharedPreferences("MyPref", MODE_PRIVATE);
        String jsonText = sp.getString("company", "");
        Gson gson = new Gson();
        Company company = gson.fromJson(jsonText, Company.class);
        return company;
    }

    /**
     * Replaces the whole "driver" entry with the JSON of the given object. apply writes in the
     * background and commit writes synchronously, so the entry is on disk when this returns.
     */
    public void saveDriver(Driver driver){
        SharedPreferences sp = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor Ed=sp.edit();
        Gson gson = new Gson();
        String jsonCurrentString = gson.toJson(driver);
        Ed.putString("driver",jsonCurrentString);
        Ed.apply();
        Ed.commit();
    }

    /**
     * Counterpart of saveDriver for the "company" entry that getCompany reads.
     */
    public void saveCompany(Company company){
        SharedPreferences sp = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor Ed=sp.edit();
        Gson gson = new Gson();
        String jsonCurrentString = gson.toJson(company);
        Ed.putString("company",jsonCurrentString);
        Ed.apply();
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or unrelated result leaves filePath and the preview unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK ) {

            if (data != null && data.getData() != null) {
                // filePath is set before decoding, so even if the preview fails, the next save
                // still tries to upload this picture.
                filePath = data.getData();

                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                    binding.profileImage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns early when the permission is already granted. Otherwise it shows the system prompt,
     * whose answer arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
            return;
        ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE);
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},STORAGE_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == STORAGE_PERMISSION_CODE && grantResults.length >0)
        {
            // the permission result is not acted upon
            int grantResult = grantResults[0];
        }
    }
}
