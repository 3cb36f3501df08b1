/*
 * Locates the views of activity_driver_details once and passes them to
 * ActivityDriverDetailsBinding. A static table assigns each view id a slot in an array that
 * mapBindings fills by walking the view tree, and the constructor casts each slot into its field.
 * No variables are bound, so a rebind does nothing but clear the dirty flag.
 */
package com.evrevio.oscarDriver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrevio.oscarDriver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityDriverDetailsBindingImpl extends ActivityDriverDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to array slot. The ids take slots 1 to 18, and slot 0 is the root RelativeLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.profile_image, 1);
        sViewsWithIds.put(R.id.add_img_btn, 2);
        sViewsWithIds.put(R.id.datas, 3);
        sViewsWithIds.put(R.id.car_item, 4);
        sViewsWithIds.put(R.id.scooter_item, 5);
        sViewsWithIds.put(R.id.truck_item, 6);
        sViewsWithIds.put(R.id.bycicle_item, 7);
        sViewsWithIds.put(R.id.l_number, 8);
        sViewsWithIds.put(R.id.v_l_number, 9);
        sViewsWithIds.put(R.id.id_img_1, 10);
        sViewsWithIds.put(R.id.id_img_2, 11);
        sViewsWithIds.put(R.id.p_img_1, 12);
        sViewsWithIds.put(R.id.p_img_2, 13);
        sViewsWithIds.put(R.id.v_img_1, 14);
        sViewsWithIds.put(R.id.v_img_2, 15);
        sViewsWithIds.put(R.id.v_img_3, 16);
        sViewsWithIds.put(R.id.v_img_4, 17);
        sViewsWithIds.put(R.id.done, 18);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityDriverDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root plus the eighteen ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityDriverDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order. For example done is
        // bindings[18] because R.id.done maps to 18, and profileImage is bindings[1]. A cast fails
        // at runtime if the layout uses a different view type for an id.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (CardView) bindings[7]
            , (CardView) bindings[4]
            , (ScrollView) bindings[3]
            , (Button) bindings[18]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (EditText) bindings[8]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (CircleImageView) bindings[1]
            , (CardView) bindings[5]
            , (CardView) bindings[6]
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (EditText) bindings[9]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it, so binding the same
        // root again returns this instance.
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
        // Nonzero flags mean a rebind is pending. The initial all-ones value and the 0x1 set in
        // the constructor both count.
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
        // Synchronized with invalidateAll on the same lock. Clearing the flags is the whole
        // rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
