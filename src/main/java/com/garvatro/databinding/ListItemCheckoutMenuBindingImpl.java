/*
 * Binds one MenuItemModel to a checkout menu row. The constructor maps the layout's views into a
 * 13-slot array, passes them to the parent binding and requests a first pass. setModel, or
 * setVariable with BR.model, stores the model and sets dirty flag 0. Each executeBindings pass
 * copies quantity, item name, final amount and selected items into four text views. The remaining
 * views, such as the inner RecyclerView and the add and remove images, are only handed to the
 * parent for callers to use. mDirtyFlags is guarded by synchronized(this) and links the setters to
 * the pass.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;
import com.garvatro.R;

public class ListItemCheckoutMenuBindingImpl extends ListItemCheckoutMenuBinding {

    /**
     * The row has no included layouts, so mapBindings receives null for included-layout
     * information.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 5 to 12 hold views that are referenced only by id, including the inner
        // ConstraintLayout and the RecyclerView. mapBindings fills slots 0 to 4 from tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constrainView, 5);
        sViewsWithIds.put(R.id.imageViewVeg, 6);
        sViewsWithIds.put(R.id.textViewAmount, 7);
        sViewsWithIds.put(R.id.ivB1G1, 8);
        sViewsWithIds.put(R.id.llQTY, 9);
        sViewsWithIds.put(R.id.imageViewRemove, 10);
        sViewsWithIds.put(R.id.imageViewAdd, 11);
        sViewsWithIds.put(R.id.recyclerViewCustomize, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemCheckoutMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one past the highest slot, 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ListItemCheckoutMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. For example, slot 5
        // becomes constrainView, slot 12 becomes recyclerViewCustomize, and slots 1 to 4 become
        // the title, description, quantity and price views.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to locate the root and the four bound text views.
        this.mboundView0.setTag(null);
        this.textViewDesc.setTag(null);
        this.textViewPrice.setTag(null);
        this.textViewQTY.setTag(null);
        this.textViewTitle.setTag(null);
        // Stores this binding on root so it can later be found from the view.
        setRootTag(root);
        // Sets flag 1 and schedules the first pass, so the views are written even without a model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with flag 1, which alone forces a full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between a setter or invalidateAll and the next executeBindings, which resets
            // the word to 0.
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
            // The cast throws ClassCastException for a value of another type. A null clears the
            // model.
            setModel((com.garvatro.model.MenuItemModel) variable);
        }
        else {
            // Unknown ids return false so the caller knows the variable was not applied.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvatro.model.MenuItemModel Model) {
        // The model is stored before flag 0 is set, so the scheduled pass reads this value.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of the model property about the change before scheduling the pass.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, since the local field count
        // is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so a setter racing with the pass
        // leaves a new bit behind for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelShowSelectedItemsJavaLangObjectNullJavaLangCharSequenceModelCalculateFinalAmountJavaLangObjectNullJavaLangCharSequenceJavaLangStringValueOfModelGetQty = null;
        java.lang.String modelCalculateFinalAmountJavaLangObjectNullJavaLangCharSequence = null;
        com.garvatro.model.MenuItemModel model = mModel;
        // Left at 0 for a null model, so textViewQTY shows "0".
        int modelGetQty = 0;
        java.lang.String modelShowSelectedItemsJavaLangObjectNullJavaLangCharSequence = null;
        java.lang.String modelGetItemName = null;
        java.lang.String modelCalculateFinalAmount = null;
        java.lang.String modelShowSelectedItems = null;
        java.lang.String modelGetItemNameJavaLangObjectNullJavaLangCharSequence = null;

        // Bit 0x1 (model set) or 0x2 (invalidateAll) triggers a read of every model property, and
        // both cases are handled the same way.
        if ((dirtyFlags & 0x3L) != 0) {



                // Reads are skipped when model is null, leaving the title, description and price
                // strings null.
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

            // TextViewBindingAdapter.setText skips a view whose text already equals the new value,
            // so rebinding the same model does not reset the text.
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
