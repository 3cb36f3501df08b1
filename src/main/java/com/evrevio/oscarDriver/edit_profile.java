/*
 * Lets a driver edit their profile name, phone and picture, stored under drivers/<phone number> in
 * the Firebase Realtime Database. onCreate fills the fields from the database, and tapping the
 * profile image opens a square crop screen whose result is stored in uri. Update then takes one of
 * two paths: with no cropped image it merges name and phone directly. With an image it validates
 * both fields, uploads the file to Firebase Storage, fetches its download URL and merges name,
 * phone and image together. Both paths then open MainActivity and close this screen.
 */
package com.evrevio.oscarDriver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class edit_profile extends AppCompatActivity {
    private CircleImageView profile;
    private TextView change_profile, update,close;
    private EditText phone, name;
    /**
     * Set only by a successful crop result; whether it is null decides which save path the update
     * button takes.
     */
    private Uri uri;
    private static final int gallarypick = 1;
    /**
     * chacker becomes "clicked" once the image is tapped and gates the upload in userinfoseved;
     * myuri keeps the last download URL.
     */
    private String myuri = "", chacker = "";
    private StorageReference profileref;
    private StorageTask uploadtask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Storage folder holding every driver's picture; uploadimage adds one child file per
        // driver.
        profileref = FirebaseStorage.getInstance().getReference().child("profile pictures");
        phone = findViewById(R.id.setting_phone_number);
        name = findViewById(R.id.setting_name);
        update = findViewById(R.id.update);
        profile = findViewById(R.id.setting_profile_image);


        // Fills the form from the database once, so unsaved edits are not overwritten by later
        // database changes.
        showUserinfo(profile, phone, name);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null uri means a new picture was cropped, so the upload path is needed;
                // otherwise only the text fields are written.
                if (uri != null) {
                    userinfoseved();
                } else {
                    updateuserinfo();
                }
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chacker = "clicked";
                // Passes the current uri, which is null before the first crop, and fixes the crop
                // to a 1:1 ratio.
                CropImage.activity(uri).setAspectRatio(1, 1).start(edit_profile.this);
            }
        });

        TextView btnback=findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

        @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Only a matching request code, RESULT_OK and non-null data are accepted; any other
        // result, a cancelled crop included, shows an error toast and closes the screen.
        if (requestcode == 203 && resultcode == RESULT_OK && data != null) {
            CropImage.ActivityResult result=CropImage.getActivityResult(data);
            uri=result.getUri();
            profile.setImageURI(uri);
        } else {
            Toast.makeText(this, "error : please try again", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * This path does no empty-field checks, so blank name or phone values are written as they are.
     */
    private void updateuserinfo() {
        DatabaseReference drivers = FirebaseDatabase.getInstance().getReference().child("drivers");
        HashMap<String, Object> userinfo = new HashMap<>();
        userinfo.put("name", name.getText().toString());
        userinfo.put("phone", phone.getText().toString());
        // updateChildren merges only these keys, so an existing image entry stays; the toast and
        // navigation follow at once without waiting for the write to finish.
        drivers.child(prevelent.currentonlileuser.getDriverPhoneNumber()).updateChildren(userinfo);
        Toast.makeText(edit_profile.this, "your profile information updated successfully", Toast.LENGTH_LONG).show();
        startActivity(new Intent(edit_profile.this, MainActivity.class));
        finish();
    }

    private void userinfoseved() {
        // Checks run in order (name, then phone, then the click flag), and each failure shows its
        // own toast and stops the save.
        if (TextUtils.isEmpty(name.getText().toString())) {
            Toast.makeText(this, "please enter your name", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(phone.getText().toString())) {
            Toast.makeText(this, "please enter your phone", Toast.LENGTH_LONG).show();
        } else if (chacker.equals("clicked")) {
            uploadimage();
        }
    }

    private void uploadimage() {
        // The dialog cannot be dismissed by touching outside it; it is closed only in the
        // completion listener below.
        ProgressDialog prog = new ProgressDialog(this);
        prog.setTitle("update profile");
        prog.setMessage("please wait while we are updating your account information");
        prog.setCanceledOnTouchOutside(false);
        prog.show();

        if (uri != null) {
            // The phone number and "jpg" are joined with no dot, so number 12345 gives the file
            // "12345jpg", and each new upload replaces that driver's previous file.
            final StorageReference fileref = profileref.child(prevelent.currentonlileuser.getDriverPhoneNumber() + "jpg");
            uploadtask = fileref.putFile(uri);
            // Rethrowing a failed upload makes the chained task fail, so the completion listener
            // sees an error instead of a download URL.
            uploadtask.continueWithTask(new Continuation() {
                @Override
                public Object then(@NonNull Task task) throws Exception {
                    if (!task.isSuccessful())
                        throw task.getException();
                    return fileref.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    // Success means both the upload and the download URL lookup finished.
                    if (task.isSuccessful()) {
                        Uri downloadurl = task.getResult();
                        myuri = downloadurl.toString();
                        DatabaseReference drivers = FirebaseDatabase.getInstance().getReference().child("drivers");
                        HashMap<String, Object> userinfo = new HashMap<>();
                        userinfo.put("name", name.getText().toString());
                        userinfo.put("phone", phone.getText().toString());

                        userinfo.put("image", myuri);
                        drivers.child(prevelent.currentonlileuser.getDriverPhoneNumber()).updateChildren(userinfo);
                        prog.dismiss();
                        Toast.makeText(edit_profile.this, "your profile information updated successfully", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(edit_profile.this, MainActivity.class));
                        finish();

                    } else {
                        // On failure the screen stays open with the cropped image, so the user can
                        // tap update again.
                        prog.dismiss();
                        Toast.makeText(edit_profile.this, "error", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, "image not selected", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * The parameters shadow the fields of the same names, so the callback writes into the views
     * that were passed in.
     */
    private void showUserinfo(CircleImageView profile, EditText phone, EditText name) {
        DatabaseReference usersload = FirebaseDatabase.getInstance().getReference()
                .child("drivers")
                .child(prevelent.currentonlileuser.getDriverPhoneNumber());
        usersload.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Nothing is filled if the driver node is missing; when it exists, name and phone
                // are read first, and the picture loads only if an image child exists.
                if (snapshot.exists()) {
                    String namee = snapshot.child("name").getValue().toString();
                    String phonee = snapshot.child("phone").getValue().toString();

                    name.setText(namee);
                    phone.setText(phonee);
                    if (snapshot.child("image").exists()) {
                        String images = snapshot.child("image").getValue().toString();
                        // Picasso downloads the image in the background and sets it on the view
                        // when it arrives.
                        Picasso.get().load(images).into(profile);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }
}
