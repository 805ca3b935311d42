/*
 * Fills the saved-card row from a SavedCardModel: showExpiryDate goes to textViewDigits and
 * showCardNumber goes to textViewUserName. The constructor maps a six-slot view array, keeps the
 * root layout, clears tags and invalidates, so the first pass always writes both texts. setModel
 * and invalidateAll set bits in mDirtyFlags under the lock and request a rebind. executeBindings
 * takes and clears those bits in one step, calls the two model methods and writes their results.
 * The card view and both icons are only passed to the parent; nothing here changes them.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garvatro.BR;
import com.garvatro.R;
import com.garvatro.model.SavedCardModel;
import com.google.android.material.card.MaterialCardView;

public class ListItemMyCardsBindingImpl extends ListItemMyCardsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views with an id but no expression; slots 0 to 2, the root and the two text views, are
        // found by their tags.
        sViewsWithIds.put(R.id.cardSavedCard, 3);
        sViewsWithIds.put(R.id.imageViewCardType, 4);
        sViewsWithIds.put(R.id.imageViewRemove, 5);
    }
    /**
     * The root layout, kept only so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public ListItemMyCardsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root, two text views and the three views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemMyCardsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialCardView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewDigits.setTag(null);
        this.textViewUserName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending model bit; 0x2 alone passes the 0x3 test.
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
        // Any other id returns false; a value that is not a SavedCardModel throws
        // ClassCastException.
        if (BR.model == variableId) {
            setModel((SavedCardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable SavedCardModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // No equality check, so setting the same card again still causes a full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes inside the card are shown only after setModel or
        // invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing together ensures a setModel during this pass triggers another
            // pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelShowExpiryDate = null;
        java.lang.String modelShowCardNumber = null;
        SavedCardModel model = mModel;

        // Both model methods run on every pass where 0x1 or 0x2 is set, so their results are
        // recomputed each time; a null model leaves both strings null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    // read model.showExpiryDate()
                    modelShowExpiryDate = model.showExpiryDate();
                    // read model.showCardNumber()
                    modelShowCardNumber = model.showCardNumber();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The expiry string goes to textViewDigits and the card-number string to
            // textViewUserName, in that pairing.
            TextViewBindingAdapter.setText(this.textViewDigits, modelShowExpiryDate);
            TextViewBindingAdapter.setText(this.textViewUserName, modelShowCardNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
