/*
 * Translates layout resource ids and root-view tags into the binding classes for five activity
 * layouts, for the data binding library. getDataBinder first turns the resource id into a local
 * constant 1 to 5 through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag before
 * creating the matching BindingImpl. getLayoutId does the reverse lookup, from tag to resource id.
 * Both lookup tables are filled in static initializers, and each nested class builds its map only
 * when it is first loaded by getLayoutId or convertBrIdToString.
 */
package com.evrevio.oscarDriver;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrevio.oscarDriver.databinding.ActivityDriverBalanceBindingImpl;
import com.evrevio.oscarDriver.databinding.ActivityDriverDetailsBindingImpl;
import com.evrevio.oscarDriver.databinding.ActivityDriversBindingImpl;
import com.evrevio.oscarDriver.databinding.ActivityProfileBindingImpl;
import com.evrevio.oscarDriver.databinding.ActivitySendFormBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYDRIVERBALANCE = 1;

  private static final int LAYOUT_ACTIVITYDRIVERDETAILS = 2;

  private static final int LAYOUT_ACTIVITYDRIVERS = 3;

  private static final int LAYOUT_ACTIVITYPROFILE = 4;

  private static final int LAYOUT_ACTIVITYSENDFORM = 5;

  /**
   * Keyed by R.layout id; any id not put here reads back as 0, which getDataBinder treats as not
   * belonging to this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_driver_balance, LAYOUT_ACTIVITYDRIVERBALANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_driver_details, LAYOUT_ACTIVITYDRIVERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivers, LAYOUT_ACTIVITYDRIVERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_form, LAYOUT_ACTIVITYSENDFORM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is unknown here, so the method falls through to return null and the
    // caller can try another mapper.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for that layout's first variant; any other
      // non-null tag is rejected with IllegalArgumentException instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDRIVERBALANCE: {
          if ("layout/activity_driver_balance_0".equals(tag)) {
            return new ActivityDriverBalanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_driver_balance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVERDETAILS: {
          if ("layout/activity_driver_details_0".equals(tag)) {
            return new ActivityDriverDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_driver_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVERS: {
          if ("layout/activity_drivers_0".equals(tag)) {
            return new ActivityDriversBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drivers is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENDFORM: {
          if ("layout/activity_send_form_0".equals(tag)) {
            return new ActivitySendFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_form is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the tag is checked here; for every known layout the method still ends in null, so none
    // of the five layouts is bound from a view array.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_profile_0" gives R.layout.activity_profile; an unknown tag gives
    // 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only id 0 is present, giving "_all"; SparseArray.get returns null for every other id.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the data binding library's base adapters mapper so its bindings are found alongside
    // this module's own.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_driver_balance_0", com.evrevio.oscarDriver.R.layout.activity_driver_balance);
      sKeys.put("layout/activity_driver_details_0", com.evrevio.oscarDriver.R.layout.activity_driver_details);
      sKeys.put("layout/activity_drivers_0", com.evrevio.oscarDriver.R.layout.activity_drivers);
      sKeys.put("layout/activity_profile_0", com.evrevio.oscarDriver.R.layout.activity_profile);
      sKeys.put("layout/activity_send_form_0", com.evrevio.oscarDriver.R.layout.activity_send_form);
    }
  }
}
