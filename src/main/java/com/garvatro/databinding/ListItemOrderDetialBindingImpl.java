/*
 * Binds a MenuItemModel to the order detail row that has a veg icon: item name, sub-menu text,
 * order price and a count label such as "3 x" go into four TextViews, while the icon is only
 * located by id. setModel records the model and sets dirty bit 0x1, invalidateAll sets bit 0x2,
 * and each asks for a rebind. executeBindings swaps the bits to zero under the lock and, if either
 * was set, reads all four values from the model and writes them. Nothing inside the model is
 * observed, so its later changes show only after setModel or invalidateAll.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;

public class ListItemOrderDetialBindingImpl extends ListItemOrderDetialBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The veg icon has an id but no binding expression, so it is placed in slot 5 by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garvatro.R.id.imageViewVeg, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemOrderDetialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root, then 1 quantity, 2 title, 3 description, 4 price and 5 the veg
        // icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemOrderDetialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewDesc.setTag(null);
        this.textViewPrice.setTag(null);
        this.textViewQTY.setTag(null);
        this.textViewTitle.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass writes all four texts even before any model is set.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than BR.model gives false and leaves the binding unchanged.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.garvatro.model.MenuItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.garvatro.model.MenuItemModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        // notifyPropertyChanged tells listeners on this binding that model changed; requestRebind
        // schedules executeBindings rather than running it now.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model
        com.garvatro.model.MenuItemModel Model = mModel;
        // model.showSubMenuItem()
        java.lang.String modelShowSubMenuItem = null;
        // model.itemName
        java.lang.String modelItemName = null;
        // model.calculateOrderPrice()
        java.lang.String stringValueOfModelCalculateOrder = null;
        // model.count
        int modelCount = 0;
        // modelCount + " x"
        java.lang.String modelCountXJavaLangStringXX = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (Model != null) {
                modelShowSubMenuItem = Model.showSubMenuItem();
                modelItemName = Model.getItemName();
                modelCount = Model.getCount();
                stringValueOfModelCalculateOrder = Model.calculateOrderPrice();
            }

            // Built even with a null model, where modelCount stays 0 and the label reads "0 x".
            modelCountXJavaLangStringXX = (modelCount) + (" x");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDesc, modelShowSubMenuItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPrice, stringValueOfModelCalculateOrder);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewQTY, modelCountXJavaLangStringXX);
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
