/*
 * Connects the menu row to a MenuItemModel by writing its description, item name and quantity into
 * three text views. Construction maps the view tree into an 18-slot array, hands the slots to the
 * parent, clears tags and calls invalidateAll, so the first pass always runs. setModel and
 * invalidateAll set bits in mDirtyFlags under the instance lock and request a rebind;
 * executeBindings later takes and clears those bits in one locked step and writes the values. The
 * model is read through plain getters only, so a change inside it reaches the views only after
 * setModel or invalidateAll is called again.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garvatro.BR;
import com.garvatro.R;
import com.garvatro.model.MenuItemModel;
import com.makeramen.roundedimageview.RoundedImageView;

public class ListItemMenuBindingImpl extends ListItemMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that carry an id but no binding expression to their slots; slots 0 to 3, the root
     * and the three text views written by expressions, are found by mapBindings through their tags
     * instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fmImage, 4);
        sViewsWithIds.put(R.id.imageViewItem, 5);
        sViewsWithIds.put(R.id.imageViewVeg, 6);
        sViewsWithIds.put(R.id.constrainTitle, 7);
        sViewsWithIds.put(R.id.ivB1G1, 8);
        sViewsWithIds.put(R.id.constrainQTY, 9);
        sViewsWithIds.put(R.id.imageViewAddItem, 10);
        sViewsWithIds.put(R.id.textViewNotAvailable, 11);
        sViewsWithIds.put(R.id.llQTY, 12);
        sViewsWithIds.put(R.id.imageViewRemove, 13);
        sViewsWithIds.put(R.id.imageViewAdd, 14);
        sViewsWithIds.put(R.id.textViewCustomize, 15);
        sViewsWithIds.put(R.id.textViewPrice, 16);
        sViewsWithIds.put(R.id.expandedImageView, 17);
    }

    public ListItemMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size: slot 0 for the root plus indices up to the highest one used, 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ListItemMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are watched; each cast must
        // match the view's type in the layout or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[9]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (RoundedImageView) bindings[17]
            , (FrameLayout) bindings[4]
            , (ImageView) bindings[14]
            , (ImageView) bindings[10]
            , (RoundedImageView) bindings[5]
            , (ImageView) bindings[13]
            , (ImageView) bindings[6]
            , (AppCompatImageView) bindings[8]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[15]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[11]
            , (TextView) bindings[16]
            , (TextView) bindings[3]
            );
        // These four are the views located by tag; clearing their tags after mapping leaves them
        // free for other setTag use.
        this.container.setTag(null);
        this.textViewDesc.setTag(null);
        this.textViewItemName.setTag(null);
        this.textViewQTY.setTag(null);
        // Records this binding on the root view so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // Sets flag 0x2, so the first executeBindings writes the texts even if no model has been
        // set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending 0x1 bit, which loses nothing since 0x2 alone
                // passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only BR.model is recognised; any other id returns false so the caller learns the
        // variable does not belong here, and a value of the wrong type throws ClassCastException.
        if (BR.model == variableId) {
            setModel((MenuItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable MenuItemModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // The lock keeps this update from racing the read-and-clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered and nothing here needs a rebind
        // on field changes.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them together means a setModel that lands during this pass
        // sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelQty = 0;
        java.lang.String stringValueOfModelQty = null;
        java.lang.String modelItemName = null;
        java.lang.String modelTDescription = null;
        MenuItemModel model = mModel;

        // Mask 0x3 covers the model bit and the invalidate bit, so either one refreshes all three
        // texts; with a null model the strings stay null and qty stays 0, so textViewQTY shows
        // "0", while qty 3 gives "3".
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    // read model.qty
                    modelQty = model.getQty();
                    // read model.itemName
                    modelItemName = model.getItemName();
                    // read model.TDescription
                    modelTDescription = model.getTDescription();
                }

                // read String.valueOf(model.qty)
                stringValueOfModelQty = java.lang.String.valueOf(modelQty);
        }
        // Views are written on the same condition as the reads, so a pass with no flags set leaves
        // them untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textViewDesc, modelTDescription);
            TextViewBindingAdapter.setText(this.textViewItemName, modelItemName);
            TextViewBindingAdapter.setText(this.textViewQTY, stringValueOfModelQty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
