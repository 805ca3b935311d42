/*
 * Shows a category's sub-category name as the label of a radio button in a filter list. The
 * constructor locates the root and the radio button from the layout. setModel marks the model bit
 * dirty and schedules a rebind. executeBindings then reads the name and writes it through the text
 * adapter. One long of dirty bits, read and written under the instance lock, links the setters to
 * the bind pass.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;

public class ListItemCategoryFilterBindingImpl extends ListItemCategoryFilterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is located by id alone, so the map is null and both slots come from the layout.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemCategoryFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 for the root and index 1 for the radio button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemCategoryFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags on both views once the bindings array exists.
        this.radioCategory.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; executeBindings treats it the same as a model
                // change through the 0x3 mask.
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
        boolean variableSet = true;
        if (BR.model == variableId) {
            // A null variable is passed through, which clears the model.
            setModel((com.garvatro.model.CategoriesModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.garvatro.model.CategoriesModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // After this the flags are nonzero, so hasPendingBindings returns true until the
            // scheduled pass runs.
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
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together means a change made during the pass sets a new bit for
            // the next pass.
            mDirtyFlags = 0;
        }
        com.garvatro.model.CategoriesModel Model = mModel;
        java.lang.String modelVSubCategoryName = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (Model != null) {
                    // read Model.VSubCategoryName
                    modelVSubCategoryName = Model.getVSubCategoryName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The radio button is a TextView subclass, so the text adapter sets its label; a null
            // model gives a null label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.radioCategory, modelVSubCategoryName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
    flag mapping end*/
}
