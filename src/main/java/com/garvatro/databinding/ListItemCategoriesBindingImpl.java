/*
 * Binds a category model to a category list card. The constructor locates the card root, the image
 * and the text view. Later bind passes copy the sub-category name into the text view whenever the
 * model is set or all bindings are invalidated. Dirty bits in one long, guarded by the instance
 * lock, connect setModel and invalidateAll with executeBindings. The image view is held but never
 * written here.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;
import com.garvatro.R;

public class ListItemCategoriesBindingImpl extends ListItemCategoriesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the image view needs an id entry. Slot 0 (the card) and slot 1 (the text view) are
        // located by mapBindings without this map, giving three slots in total.
        sViewsWithIds.put(R.id.imageViewCategories, 2);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;

    public ListItemCategoriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size, one past the highest slot index 2 cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemCategoriesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        // Tags are cleared only on the two views located through the layout, not on the image view
        // found by id.
        this.textViewCategory.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit, so the first pass writes the text even if setModel is never
        // called.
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
            // Any set bit means a pass is still owed, including the all-ones start value that
            // exists before the constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.garvatro.model.CategoriesModel) variable);
        }
        else {
            variableSet = false;
        }
            // Returns false for any id other than BR.model, so the caller can tell the variable
            // was not taken.
            return variableSet;
    }

    public void setModel(@Nullable com.garvatro.model.CategoriesModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps an earlier invalidate-all bit; after construction plus one setModel the
            // flags are 0x3.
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
            // Taking and zeroing the flags inside the lock makes each change bit consumed by
            // exactly one pass.
            dirtyFlags = mDirtyFlags;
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

            // A null model leaves the name null, so the text view receives null rather than
            // keeping old text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewCategory, modelVSubCategoryName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
    flag mapping end*/
}
