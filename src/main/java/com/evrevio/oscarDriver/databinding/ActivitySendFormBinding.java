package com.evrevio.oscarDriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrevio.oscarDriver.R;

/**
 * Typed holder for activity_send_form: the container, the form with its message field, the
 * sent status and a toolbar, each final and marked non-null.
 */
public abstract class ActivitySendFormBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout formFields;

  @NonNull
  public final LinearLayout formStatus;

  @NonNull
  public final EditText senderMessage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order is container, formFields, formStatus, senderMessage, toolbar. This is
   * alphabetical, not the order of the views in the layout.
   */
  protected ActivitySendFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, LinearLayout formFields, LinearLayout formStatus,
      EditText senderMessage, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.formFields = formFields;
    this.formStatus = formStatus;
    this.senderMessage = senderMessage;
    this.toolbar = toolbar;
  }

  /**
   * If attachToRoot is true, the inflated views are added to root. Otherwise root only supplies
   * layout params.
   */
  @NonNull
  public static ActivitySendFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySendFormBinding>inflateInternal(inflater, R.layout.activity_send_form, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent, with the default component.
   */
  @NonNull
  public static ActivitySendFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySendFormBinding>inflateInternal(inflater, R.layout.activity_send_form, null, false, component);
  }

  /**
   * The view must be the root of an activity_send_form layout.
   */
  public static ActivitySendFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySendFormBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySendFormBinding)bind(component, view, R.layout.activity_send_form);
  }
}
