/*
 * Writes two strings computed by a saved-card model into a checkout card row. The result of
 * showExpiryDate goes to the digits view, and the result of showCardNumber goes to the user-name
 * view. The constructor locates six views, three of them only by id, and sets the invalidate-all
 * bit. setModel adds the model bit and schedules a rebind. executeBindings consumes the bits and
 * calls the two model methods once per pass. The dirty bits live in one long guarded by the
 * instance lock.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;
import com.garvatro.R;

public class ListItemCheckoutCardsBindingImpl extends ListItemCheckoutCardsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 are the card and the two images, found by id. Slots 1 and 2 hold the text
        // views and slot 0 the root.
        sViewsWithIds.put(R.id.cardSavedCard, 3);
        sViewsWithIds.put(R.id.imageViewSelected, 4);
        sViewsWithIds.put(R.id.imageViewCardType, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemCheckoutCardsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, one past the highest index 5 cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemCheckoutCardsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The index order must match the base constructor's parameter order: 3 card, 5 card type,
        // 4 selected, 2 digits, 1 user name.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewDigits.setTag(null);
        // Clears the tags only on the root and the two text views that carry bound values.
        this.textViewUserName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit, which the 0x3 mask in executeBindings treats
                // the same as a model change.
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
            // Passing an object of another class under BR.model throws ClassCastException from
            // this cast.
            setModel((com.garvatro.model.SavedCardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.garvatro.model.SavedCardModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // From the constructor state 0x2 this yields 0x3. A second setModel before the pass
            // leaves it at 0x3, so both updates collapse into one pass that uses the latest model.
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
            // Clearing inside the lock means a setModel that races with this pass is picked up by
            // the next one.
            mDirtyFlags = 0;
        }
        com.garvatro.model.SavedCardModel Model = mModel;
        java.lang.String modelShowExpiryDate = null;
        java.lang.String modelShowCardNumber = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // Both model methods run only when a model is present; with a null model both
                // texts become null.
                if (Model != null) {
                    // read Model.showExpiryDate()
                    modelShowExpiryDate = Model.showExpiryDate();
                    // read Model.showCardNumber()
                    modelShowCardNumber = Model.showCardNumber();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are written on every pass with either bit set, whether or not the strings
            // changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDigits, modelShowExpiryDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewUserName, modelShowCardNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
    flag mapping end*/
}
