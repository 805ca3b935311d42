/*
 * Turns one OutletModel into two text values: the address line, and a title built as the outlet
 * title, a comma, then the area name. A long dirty-flag word records pending work. setModel and
 * invalidateAll set bits under the instance lock and request a rebind. executeBindings later
 * snapshots and clears those bits, reads the model getters and writes the two TextViews.
 * Construction maps the layout's views into a four-slot array, passes them to the abstract parent,
 * and ends with a full invalidation so the first pass runs.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;
import com.garvatro.R;

public class ListItemOutletSelectionBindingImpl extends ListItemOutletSelectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the selection icon is found by id, and it lands in slot 3, after the card root in
        // 0, the title in 1 and the address in 2.
        sViewsWithIds.put(R.id.imageViewSelected, 3);
    }
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;

    public ListItemOutletSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count, one per mapped view, and it must cover the highest index cast in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemOutletSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the layout tags on the views reached through binding expressions; the id-mapped
        // selection icon keeps its own.
        this.textViewOutletAddress.setTag(null);
        this.textViewOutletTitle.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and requests the first rebind, so both TextViews are written even
        // if setModel is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses plain assignment rather than OR because the rebind-all bit covers any bit
                // already pending.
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
            setModel((com.garvatro.model.OutletModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvatro.model.OutletModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps a rebind-all bit that may still be pending from construction.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so only setModel and invalidateAll
        // can mark this row dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setModel arriving during this pass sets
            // a fresh bit and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelVOutletAddress = null;
        com.garvatro.model.OutletModel model = mModel;
        java.lang.String modelVAreaNameVOutletTitleJavaLangString = null;
        java.lang.String modelVAreaName = null;
        java.lang.String modelVOutletTitle = null;
        java.lang.String modelVAreaNameVOutletTitle = null;

        // 0x3 tests both bits, so either a new model or a full invalidation recomputes every
        // value.
        if ((dirtyFlags & 0x3L) != 0) {



                    // With a null model all three strings stay null, and Java concatenation prints
                    // null as null, so the title becomes null, null. A title of Mall with area
                    // North gives Mall, North.
                    if (model != null) {
                        // read model.vOutletTitle
                        modelVOutletTitle = model.getVOutletTitle();
                        // read model.vAreaName
                        modelVAreaName = model.getVAreaName();
                        // read model.vOutletAddress
                        modelVOutletAddress = model.getVOutletAddress();
                    }


                    // read model.vOutletTitle + ", "
                    modelVAreaNameVOutletTitle = modelVOutletTitle + ", ";


                    // read (model.vOutletTitle + ", ") + model.vAreaName
                    modelVAreaNameVOutletTitleJavaLangString = (modelVAreaNameVOutletTitle) + (modelVAreaName);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Views are written only under the same mask, so a pass with no bits set leaves the
            // text as it was.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewOutletAddress, modelVOutletAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewOutletTitle, modelVAreaNameVOutletTitleJavaLangString);
        }
    }
    // bit 0 (0x1L): model changed, bit 1 (0x2L): rebind everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
