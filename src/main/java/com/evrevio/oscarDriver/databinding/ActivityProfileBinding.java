/*
 * Holds typed references to the views of the activity_profile layout: back and edit icons, a
 * title, the profile image with its add button, and six text input fields inside a form container.
 * Static factories either inflate that layout or attach to a view already inflated from it. The
 * constructor stores each view once in a final field for a subclass to call.
 */
package com.evrevio.oscarDriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.evrevio.oscarDriver.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract, so inflate and bind return a concrete subclass that finds each view in the tree.
 */
public abstract class ActivityProfileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addImgBtn;

  /**
   * Material text input field; all six form inputs share this type, so a mix-up between them is
   * not caught by the compiler.
   */
  @NonNull
  public final TextInputEditText address;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputEditText familyName;

  @NonNull
  public final TextInputEditText firstName;

  /**
   * Container for the six input fields.
   */
  @NonNull
  public final LinearLayout formFields;

  @NonNull
  public final TextInputEditText phone;

  /**
   * Circular image view for the profile picture.
   */
  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextInputEditText userName;

  /**
   * Parameters are in alphabetical order of field name; a caller must pass the views in exactly
   * this order, as swapped TextInputEditText arguments still compile.
   */
  protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addImgBtn, TextInputEditText address, ImageView backIcon, ImageView editIcon,
      TextInputEditText email, TextInputEditText familyName, TextInputEditText firstName,
      LinearLayout formFields, TextInputEditText phone, CircleImageView profileImage,
      TextView titleText, TextInputEditText userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addImgBtn = addImgBtn;
    this.address = address;
    this.backIcon = backIcon;
    this.editIcon = editIcon;
    this.email = email;
    this.familyName = familyName;
    this.firstName = firstName;
    this.formFields = formFields;
    this.phone = phone;
    this.profileImage = profileImage;
    this.titleText = titleText;
    this.userName = userName;
  }

  /**
   * Default binding component. When attachToRoot is true, the inflated layout is added to root.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers passing an explicit binding component.
   */
  @NonNull
  @Deprecated
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so no parent layout parameters reach the root view.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_profile layout, because the result is cast
   * to this type.
   */
  public static ActivityProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityProfileBinding)bind(component, view, R.layout.activity_profile);
  }
}
