/*
 * Finds the views of activity_driver_balance once and hands them to ActivityDriverBalanceBinding.
 * A static table gives each view id a slot in the array that mapBindings fills from the view tree,
 * and the constructor casts each slot into the matching field. The layout binds no variables, so a
 * rebind only clears the dirty flag.
 */
package com.evrevio.oscarDriver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;

public class ActivityDriverBalanceBindingImpl extends ActivityDriverBalanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so ten ids need an
     * array of 11.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.back_icon, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.balance_card, 4);
        sViewsWithIds.put(R.id.balance, 5);
        sViewsWithIds.put(R.id.transaction_text, 6);
        sViewsWithIds.put(R.id.clear_btn, 7);
        sViewsWithIds.put(R.id.total_delivery, 8);
        sViewsWithIds.put(R.id.transaction_recycler_view, 9);
        sViewsWithIds.put(R.id.loading_spinner, 10);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityDriverBalanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: the root plus the ten ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityDriverBalanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. For example
        // backIcon is bindings[2] because R.id.back_icon maps to 2.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[4]
            , (Button) bindings[7]
            , (ProgressBar) bindings[10]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[8]
            , (RecyclerView) bindings[9]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears any tag on the root before setRootTag records this binding on it, so a later bind
        // on the same root finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value means a rebind is still pending. The field starts with every bit set
        // and the constructor narrows it to 0x1, so this stays true until executeBindings first
        // runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The lock guards mDirtyFlags against a concurrent invalidateAll. Clearing it is the only
        // work, as there are no expressions to write to views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
