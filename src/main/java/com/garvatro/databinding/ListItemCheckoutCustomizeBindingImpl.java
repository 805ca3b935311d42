/*
 * Binds one MenuItemPojoModel to a checkout customize row. The constructor maps the inflated
 * layout's views into a slot array, hands them to the parent binding and marks everything dirty.
 * setModel, or setVariable with BR.model, stores a new model and sets a dirty bit. Each scheduled
 * executeBindings pass then reads quantity, item name, final amount and selected items from the
 * model and writes them into four text views. mDirtyFlags is the state those paths share, always
 * read or written under synchronized(this), and a pass clears it before reading the model.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;
import com.garvatro.R;

public class ListItemCheckoutCustomizeBindingImpl extends ListItemCheckoutCustomizeBinding {

    /**
     * The row has no included layouts, so mapBindings receives null for included-layout
     * information.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Assigns fixed slots 5 to 10 in the bindings array to views that are found only by id.
        // mapBindings fills the lower slots from the layout's tagged views, and slot 0 is cast to
        // the root ConstraintLayout below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageViewVeg, 5);
        sViewsWithIds.put(R.id.textViewAmount, 6);
        sViewsWithIds.put(R.id.ivB1G1, 7);
        sViewsWithIds.put(R.id.llQTY, 8);
        sViewsWithIds.put(R.id.imageViewRemove, 9);
        sViewsWithIds.put(R.id.imageViewAdd, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemCheckoutCustomizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sizes the array at 11, one past the highest slot index, 10, so every mapped view has a
        // place.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ListItemCheckoutCustomizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to locate the root and the bound text views.
        this.mboundView0.setTag(null);
        this.textViewDesc.setTag(null);
        this.textViewPrice.setTag(null);
        this.textViewQTY.setTag(null);
        this.textViewTitle.setTag(null);
        // Stores this binding on root so it can later be looked up from the view.
        setRootTag(root);
        // Sets flag 1 and schedules the first pass, so the text views are written even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because any bit inside 0x3 already makes
                // executeBindings refresh every bound view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from setModel or invalidateAll until executeBindings resets the word to
            // 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            // The cast throws ClassCastException when variable is not a MenuItemPojoModel. A null
            // passes through and clears the model.
            setModel((com.garvatro.model.MenuItemPojoModel) variable);
        }
        else {
            // Any other id is left unhandled, and returning false tells the caller so.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvatro.model.MenuItemPojoModel Model) {
        // The model is stored before flag 0 is set, so the pass that this flag triggers reads the
        // new model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the model property, then schedules an executeBindings pass.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, matching the local field count of 0 passed to the
        // parent, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. A setModel that arrives during this pass sets
        // a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelShowSelectedItemsJavaLangObjectNullJavaLangCharSequenceModelCalculateFinalAmountJavaLangObjectNullJavaLangCharSequenceJavaLangStringValueOfModelGetQty = null;
        java.lang.String modelCalculateFinalAmountJavaLangObjectNullJavaLangCharSequence = null;
        com.garvatro.model.MenuItemPojoModel model = mModel;
        // Stays 0 when model is null, so the quantity view then shows "0".
        int modelGetQty = 0;
        java.lang.String modelShowSelectedItemsJavaLangObjectNullJavaLangCharSequence = null;
        java.lang.String modelGetItemName = null;
        java.lang.String modelCalculateFinalAmount = null;
        java.lang.String modelShowSelectedItems = null;
        java.lang.String modelGetItemNameJavaLangObjectNullJavaLangCharSequence = null;

        // Either flag, a model change or a full invalidation, refreshes all four views. No single
        // property is tracked on its own.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the string locals stay null, and the title, description and
                // price views receive null.
                if (model != null) {
                    // read Model.qty
                    modelGetQty = model.getQty();
                    // read Model.itemName
                    modelGetItemName = model.getItemName();
                    // read Model.calculateFinalAmount()
                    modelCalculateFinalAmount = model.calculateFinalAmount();
                    // read Model.showSelectedItems()
                    modelShowSelectedItems = model.showSelectedItems();
                }


                // read String.valueOf(Model.qty)
                modelShowSelectedItemsJavaLangObjectNullJavaLangCharSequenceModelCalculateFinalAmountJavaLangObjectNullJavaLangCharSequenceJavaLangStringValueOfModelGetQty = java.lang.String.valueOf(modelGetQty);
                // read Model.itemName ?? null
                modelGetItemNameJavaLangObjectNullJavaLangCharSequence = ((modelGetItemName) != null) ? modelGetItemName : null;
                // read Model.calculateFinalAmount() ?? null
                modelCalculateFinalAmountJavaLangObjectNullJavaLangCharSequence = ((modelCalculateFinalAmount) != null) ? modelCalculateFinalAmount : null;
                // read Model.showSelectedItems() ?? null
                modelShowSelectedItemsJavaLangObjectNullJavaLangCharSequence = ((modelShowSelectedItems) != null) ? modelShowSelectedItems : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText leaves a view alone when its current text already
            // matches the new value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDesc, modelShowSelectedItemsJavaLangObjectNullJavaLangCharSequence);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPrice, modelCalculateFinalAmountJavaLangObjectNullJavaLangCharSequence);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewQTY, modelShowSelectedItemsJavaLangObjectNullJavaLangCharSequenceModelCalculateFinalAmountJavaLangObjectNullJavaLangCharSequenceJavaLangStringValueOfModelGetQty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, modelGetItemNameJavaLangObjectNullJavaLangCharSequence);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
    flag mapping end*/
}
