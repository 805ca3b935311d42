/*
 * Binds a menu item model to a best-seller list row. The constructor gathers the row's views into
 * an array, and the model setter marks a dirty bit and schedules a rebind. executeBindings then
 * copies the quantity and the item name into two text views. One long of dirty bits, guarded by
 * the instance lock, links the setters to the bind pass. The view references are fixed at
 * construction; only the model reference changes afterwards.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;
import com.garvatro.R;

public class ListItemBestSellerBindingImpl extends ListItemBestSellerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 3 to 9 hold views found only by id.
        // Slots 0, 1 and 2 are not in this map and are located by mapBindings from the layout
        // itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardImage, 3);
        sViewsWithIds.put(R.id.imageViewTop, 4);
        sViewsWithIds.put(R.id.llQTY, 5);
        sViewsWithIds.put(R.id.imageViewVeg, 6);
        sViewsWithIds.put(R.id.ivB1G1, 7);
        sViewsWithIds.put(R.id.textViewAmount, 8);
        sViewsWithIds.put(R.id.textViewPrice, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemBestSellerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 must be one more than the highest slot index cast below (9); a smaller
        // count would make those casts index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListItemBestSellerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the root and the two bound text views once the bindings array has
        // been built.
        this.mboundView0.setTag(null);
        this.textViewQTY.setTag(null);
        this.textViewTitle.setTag(null);
        setRootTag(root);
        // Sets only flag 0x2, so the first bind pass writes the views even if no model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending 0x1 model bit. This is harmless
                // because 0x2 alone already passes the 0x3 mask that rewrites both text views.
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
     * Returns true only for BR.model. A value of another type under that id fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        // Tells observers of this binding that the model property changed, before the rebind is
        // scheduled.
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
            // Reading and clearing the flags together under the lock means a setModel arriving
            // during this pass sets a fresh bit for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvatro.model.MenuItemModel Model = mModel;
        java.lang.String javaLangStringModelSQtygetQtyJavaLangString = null;
        java.lang.String modelItemName = null;
        int modelSQtygetQty = 0;

        // Mask 0x3 covers both the model bit and the invalidate-all bit. Example: construction
        // leaves 0x2, a setModel makes it 0x3, and one pass clears it to 0, after which
        // hasPendingBindings returns false.
        if ((dirtyFlags & 0x3L) != 0) {

                if (Model != null) {
                    // read Model.getQty()
                    modelSQtygetQty = Model.getQty();
                    // read Model.ItemName
                    modelItemName = Model.getItemName();
                }


                // read String.valueOf(Model.getQty())
                javaLangStringModelSQtygetQtyJavaLangString = java.lang.String.valueOf(modelSQtygetQty);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewQTY, javaLangStringModelSQtygetQtyJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, modelItemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
    flag mapping end*/
}
