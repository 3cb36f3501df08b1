/*
 * Fills ActivityProfileBinding's view fields for the profile layout. mapBindings walks the
 * inflated tree once and puts each view whose id is listed in sViewsWithIds into that id's slot,
 * and the private constructor passes the slots to the parent. The layout has no variables or
 * observed fields, so the only state is mDirtyFlags, read and written under this object's lock,
 * and a binding pass just clears it.
 */
package com.evrevio.oscarDriver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.evrevio.oscarDriver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityProfileBindingImpl extends ActivityProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Twelve ids take slots 1 to 12 after the root in slot 0, giving mapBindings 13 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.back_icon, 1);
        sViewsWithIds.put(R.id.edit_icon, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.profile_image, 4);
        sViewsWithIds.put(R.id.add_img_btn, 5);
        sViewsWithIds.put(R.id.form_fields, 6);
        sViewsWithIds.put(R.id.first_name, 7);
        sViewsWithIds.put(R.id.family_name, 8);
        sViewsWithIds.put(R.id.user_name, 9);
        sViewsWithIds.put(R.id.address, 10);
        sViewsWithIds.put(R.id.email, 11);
        sViewsWithIds.put(R.id.phone, 12);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * The 13 must stay one above the highest slot; adding a view needs a new slot, a larger count
     * and a matching constructor argument.
     */
    public ActivityProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (TextInputEditText) bindings[10]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (TextInputEditText) bindings[11]
            , (TextInputEditText) bindings[8]
            , (TextInputEditText) bindings[7]
            , (LinearLayout) bindings[6]
            , (TextInputEditText) bindings[12]
            , (CircleImageView) bindings[4]
            , (TextView) bindings[3]
            , (TextInputEditText) bindings[9]
            );
        // The cast requires the layout's top element to be a LinearLayout.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root view's binding tag and then calling setRootTag links the root to this
        // binding, so a later lookup of the binding from the view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, which here only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, and bit 0 alone is enough.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set and nothing is stored, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, there is never a change that needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
