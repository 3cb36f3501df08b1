/*
 * Holds typed references to the three views of the activity_drivers layout: a toolbar, a list and
 * a loading spinner. Static factories either inflate the layout or attach to a view already
 * inflated from it, and the concrete subclass supplies the views to the constructor.
 */
package com.evrevio.oscarDriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;

/**
 * Abstract so that inflate and bind can return the concrete subclass that finds the views.
 */
public abstract class ActivityDriversBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingSpinner;

  /**
   * Adapter and layout manager are not set here; the screen using this binding must supply them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * androidx appcompat Toolbar, so the activity can set it as its action bar.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount is 0 because the layout observes no fields; the views are stored once in
   * final fields.
   */
  protected ActivityDriversBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingSpinner, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingSpinner = loadingSpinner;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Default binding component. When attachToRoot is true, the inflated view is added to root.
   */
  @NonNull
  public static ActivityDriversBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDriversBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDriversBinding>inflateInternal(inflater, R.layout.activity_drivers, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so no parent layout parameters are applied to the root.
   */
  @NonNull
  public static ActivityDriversBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDriversBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDriversBinding>inflateInternal(inflater, R.layout.activity_drivers, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_drivers layout, since the result is cast to
   * this type.
   */
  public static ActivityDriversBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDriversBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDriversBinding)bind(component, view, R.layout.activity_drivers);
  }
}
