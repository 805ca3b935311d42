/*
 * Binds one OfferModel into the recommended row. The item name from the model's nested item
 * details goes to the title, the offer text goes to the description, and the average rating goes
 * to a rating bar that is held only in a private field. Changes are tracked in a dirty-flag word:
 * setModel and invalidateAll set bits under the instance lock and request a rebind.
 * executeBindings then snapshots and clears the bits, reads the getters with null checks at each
 * level, and writes all three views.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;
import com.garvatro.R;

public class ListItemRecommendedBindingImpl extends ListItemRecommendedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the brand image is found by id, in slot 4; the rating bar in slot 3 is reached
        // through its layout tag, like the two text views.
        sViewsWithIds.put(R.id.imageViewBrand, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatRatingBar mboundView3;

    public ListItemRecommendedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: root 0, title 1, description 2, rating bar 3, brand image 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemRecommendedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The rating bar has no public field, so the row's rating can only change through the
        // model.
        this.mboundView3 = (androidx.appcompat.widget.AppCompatRatingBar) bindings[3];
        this.mboundView3.setTag(null);
        this.textViewDesc.setTag(null);
        this.textViewTitle.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and asks for the first pass, so the rating and both texts get
        // written even without a model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, because the rebind-all bit already covers any pending model
                // bit.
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
            // OR preserves a rebind-all bit still pending from construction.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable is tracked, so only setModel and
        // invalidateAll trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshotting and clearing under the lock lets a concurrent setModel set a new bit
            // and schedule another pass.
            mDirtyFlags = 0;
        }
        com.garvatro.model.MenuItemModel modelItemDetails = null;
        java.lang.String itemDetailsItemName = null;
        java.lang.String modelTOffer = null;
        // This defaults to 0, so a null model sets the rating bar to zero rather than leaving an
        // earlier value.
        float modelAverageRating = 0;
        com.garvatro.model.OfferModel model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                    // Each getter is read only when the model exists, so a null model leaves the
                    // title and description null.
                    if (model != null) {
                        // read model.itemDetails
                        modelItemDetails = model.getItemDetails();
                        // read model.TOffer
                        modelTOffer = model.getTOffer();
                        // read model.averageRating
                        modelAverageRating = model.getAverageRating();
                    }


                    if((dirtyFlags & 0x3L) != 0) {
                        // This second null check stops the item-name read when an offer has no
                        // nested item details; in that case only the title is null, while the
                        // description and rating still come from the offer.
                        if(modelItemDetails != null) {
                            // read model.itemDetails.itemName
                            itemDetailsItemName = modelItemDetails.getItemName();
                        }
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All three views are written together whenever either bit was set, so a full
            // invalidation also rewrites the rating.
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.mboundView3, modelAverageRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDesc, modelTOffer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, itemDetailsItemName);
        }
    }
    // bit 0 (0x1L): model changed, bit 1 (0x2L): rebind everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
