/*
 * Fills the recommended-offers row from one OfferModel: the brand name becomes the title and the
 * subcategory name becomes the description. A dirty-flag word records pending work. setModel and
 * invalidateAll set bits under the instance lock and request a rebind, and executeBindings
 * snapshots and clears them before reading the two getters and writing both TextViews. The card
 * and item image are mapped by id and passed to the parent but never bound here.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;
import com.garvatro.R;

public class ListItemRecommendedOffersBindingImpl extends ListItemRecommendedOffersBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardImage, 3);
        // The two id-mapped views take slots 3 and 4, after the root in 0, the title in 1 and the
        // description in 2.
        sViewsWithIds.put(R.id.imageViewItem, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemRecommendedOffersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots, one per mapped view, up to index 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemRecommendedOffersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewDesc.setTag(null);
        // Only the views reached through layout tags have those tags cleared; the id-mapped card
        // and image keep theirs.
        this.textViewTitle.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and requests the first pass, so both texts are written even before
        // any model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, since the rebind-all bit already covers a pending model bit.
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
        // 1 is the id of the "model" variable
        if (BR.model == variableId) {
            setModel((com.garvatro.model.OfferModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvatro.model.OfferModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps a rebind-all bit still pending from construction.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A local field count of 0 means no observable is tracked, so only setModel and
        // invalidateAll mark the row dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setModel during this pass sets a fresh bit and
            // schedules another pass instead of being dropped.
            mDirtyFlags = 0;
        }
        com.garvatro.model.OfferModel model = mModel;
        java.lang.String modelVSubCategoryName = null;
        java.lang.String modelVBrandName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                    // With a null model both names stay null and are passed to setText as null.
                    if (model != null) {
                        // read model.vSubCategoryName
                        modelVSubCategoryName = model.getVSubCategoryName();
                        // read model.vBrandName
                        modelVBrandName = model.getVBrandName();
                    }
        }
        // Either bit in 0x3 causes both TextViews to be rewritten together.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDesc, modelVSubCategoryName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, modelVBrandName);
        }
    }
    // bit 0 (0x1L): model changed, bit 1 (0x2L): rebind everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
