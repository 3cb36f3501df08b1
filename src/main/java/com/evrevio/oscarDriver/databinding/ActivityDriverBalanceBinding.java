/*
 * Holds typed references to the views of the activity_driver_balance layout, with static factories
 * that either inflate that layout or attach to a view already inflated from it. Callers get the
 * view fields straight after inflate or bind returns, with no findViewById lookups. The concrete
 * subclass fills these fields from the inflated view tree and passes them to the constructor.
 */
package com.evrevio.oscarDriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;

/**
 * Abstract so that inflate and bind can hand back the concrete subclass that locates each view.
 */
public abstract class ActivityDriverBalanceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView balance;

  @NonNull
  public final LinearLayout balanceCard;

  @NonNull
  public final Button clearBtn;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView totalDelivery;

  /**
   * List of balance transactions; any adapter and layout manager must be set by the screen that
   * uses it.
   */
  @NonNull
  public final RecyclerView transactionRecyclerView;

  @NonNull
  public final TextView transactionText;

  /**
   * Each view argument must come from the same inflated layout, because the fields are final and
   * are never reassigned. The subclass passes 0 as _localFieldCount because the layout observes no
   * fields.
   */
  protected ActivityDriverBalanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, TextView balance, LinearLayout balanceCard, Button clearBtn,
      ProgressBar loadingSpinner, TextView title, LinearLayout toolbar, TextView totalDelivery,
      RecyclerView transactionRecyclerView, TextView transactionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.balance = balance;
    this.balanceCard = balanceCard;
    this.clearBtn = clearBtn;
    this.loadingSpinner = loadingSpinner;
    this.title = title;
    this.toolbar = toolbar;
    this.totalDelivery = totalDelivery;
    this.transactionRecyclerView = transactionRecyclerView;
    this.transactionText = transactionText;
  }

  /**
   * Uses the default binding component. When attachToRoot is true, the inflated layout is added to
   * root as a child.
   */
  @NonNull
  public static ActivityDriverBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that pass an explicit binding component; the non-deprecated overloads supply
   * the default one.
   */
  @NonNull
  @Deprecated
  public static ActivityDriverBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDriverBalanceBinding>inflateInternal(inflater, R.layout.activity_driver_balance, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout parameters from a parent are not applied to the root view.
   */
  @NonNull
  public static ActivityDriverBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDriverBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDriverBalanceBinding>inflateInternal(inflater, R.layout.activity_driver_balance, null, false, component);
  }

  /**
   * The view must be the root of an already inflated activity_driver_balance layout, because the
   * result is cast to this type.
   */
  public static ActivityDriverBalanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDriverBalanceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityDriverBalanceBinding)bind(component, view, R.layout.activity_driver_balance);
  }
}
