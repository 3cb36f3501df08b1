/*
 * Holds typed references to the views of the activity_driver_details layout: the profile image
 * with its add button, four vehicle cards, two number fields, eight image slots and a done button.
 * Static factories either inflate the layout or attach to a view already inflated from it. Every
 * field is final and set once by the constructor, which the concrete subclass calls with views it
 * has found in the inflated tree.
 */
package com.evrevio.oscarDriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrevio.oscarDriver.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract so that inflate and bind can return the concrete subclass that locates each view.
 */
public abstract class ActivityDriverDetailsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addImgBtn;

  @NonNull
  public final CardView bycicleItem;

  @NonNull
  public final CardView carItem;

  /**
   * Scrolling container that holds the vehicle cards, number fields and image slots.
   */
  @NonNull
  public final ScrollView datas;

  @NonNull
  public final Button done;

  @NonNull
  public final ImageView idImg1;

  @NonNull
  public final ImageView idImg2;

  @NonNull
  public final EditText lNumber;

  @NonNull
  public final ImageView pImg1;

  @NonNull
  public final ImageView pImg2;

  /**
   * Circular image view for the driver's profile picture.
   */
  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final CardView scooterItem;

  @NonNull
  public final CardView truckItem;

  @NonNull
  public final ImageView vImg1;

  @NonNull
  public final ImageView vImg2;

  @NonNull
  public final ImageView vImg3;

  @NonNull
  public final ImageView vImg4;

  @NonNull
  public final EditText vLNumber;

  /**
   * The argument order must match the subclass's call exactly. Two adjacent ImageView or CardView
   * parameters swapped would still compile but would bind the wrong views. _localFieldCount is 0
   * because the layout observes no fields.
   */
  protected ActivityDriverDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addImgBtn, CardView bycicleItem, CardView carItem, ScrollView datas, Button done,
      ImageView idImg1, ImageView idImg2, EditText lNumber, ImageView pImg1, ImageView pImg2,
      CircleImageView profileImage, CardView scooterItem, CardView truckItem, ImageView vImg1,
      ImageView vImg2, ImageView vImg3, ImageView vImg4, EditText vLNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addImgBtn = addImgBtn;
    this.bycicleItem = bycicleItem;
    this.carItem = carItem;
    this.datas = datas;
    this.done = done;
    this.idImg1 = idImg1;
    this.idImg2 = idImg2;
    this.lNumber = lNumber;
    this.pImg1 = pImg1;
    this.pImg2 = pImg2;
    this.profileImage = profileImage;
    this.scooterItem = scooterItem;
    this.truckItem = truckItem;
    this.vImg1 = vImg1;
    this.vImg2 = vImg2;
    this.vImg3 = vImg3;
    this.vImg4 = vImg4;
    this.vLNumber = vLNumber;
  }

  /**
   * Uses the default binding component. When attachToRoot is true, the inflated layout is added to
   * root as a child.
   */
  @NonNull
  public static ActivityDriverDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that pass an explicit binding component; the non-deprecated overloads supply
   * the default.
   */
  @NonNull
  @Deprecated
  public static ActivityDriverDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDriverDetailsBinding>inflateInternal(inflater, R.layout.activity_driver_details, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout parameters from a parent are not applied to the root.
   */
  @NonNull
  public static ActivityDriverDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDriverDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDriverDetailsBinding>inflateInternal(inflater, R.layout.activity_driver_details, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_driver_details layout, since the result is
   * cast to this type.
   */
  public static ActivityDriverDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDriverDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityDriverDetailsBinding)bind(component, view, R.layout.activity_driver_details);
  }
}
