/*
 * Binds a MenuItemPojoModel to the customizable menu item layout: its item name, selected-items
 * text, final amount and quantity go into four TextViews. The veg icon, quantity row and add and
 * remove images are only located by id for the caller. setModel stores the model and sets dirty
 * bit 0x1, invalidateAll sets bit 0x2, and both request a rebind. executeBindings then takes and
 * clears the bits under the lock and writes all four texts if either bit was set. No field of the
 * model is observed, so later changes inside the same model object show only after setModel or
 * invalidateAll is called again.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;

public class ListItemNewCustomizeBindingImpl extends ListItemNewCustomizeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 5 to 8 hold views that have ids but no binding expression; mapBindings places them
        // through this id-to-slot map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garvatro.R.id.imageViewVeg, 5);
        sViewsWithIds.put(com.garvatro.R.id.llQTY, 6);
        sViewsWithIds.put(com.garvatro.R.id.imageViewRemove, 7);
        sViewsWithIds.put(com.garvatro.R.id.imageViewAdd, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemNewCustomizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root, 1 to 4 are the title, description, quantity and price views,
        // and 5 to 8 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemNewCustomizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewDesc.setTag(null);
        this.textViewPrice.setTag(null);
        this.textViewQTY.setTag(null);
        this.textViewTitle.setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 set so the first pass fills the text views even before a model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Returns false for any id other than BR.model; a non-null object of another type passed under
     * BR.model fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.garvatro.model.MenuItemPojoModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.garvatro.model.MenuItemPojoModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the flags are copied and cleared under the lock, a setModel that arrives
            // during this pass sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model
        com.garvatro.model.MenuItemPojoModel Model = mModel;
        // model.qty
        int modelQty = 0;
        // String.valueOf(model.qty)
        java.lang.String modelQtyJavaLangStringValueOf = null;
        // model.itemName
        java.lang.String modelItemName = null;
        // model.calculateFinalAmount()
        java.lang.String stringValueOfModelCalculateFinal = null;
        // model.showSelectedItems()
        java.lang.String modelShowSelectedItems = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (Model != null) {
                modelQty = Model.getQty();
                modelItemName = Model.getItemName();
                stringValueOfModelCalculateFinal = Model.calculateFinalAmount();
                modelShowSelectedItems = Model.showSelectedItems();
            }

            // This runs even when the model is null, so the quantity view then shows "0"; a qty of
            // 3 gives "3".
            modelQtyJavaLangStringValueOf = java.lang.String.valueOf(modelQty);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDesc, modelShowSelectedItems);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPrice, stringValueOfModelCalculateFinal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewQTY, modelQtyJavaLangStringValueOf);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, modelItemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
