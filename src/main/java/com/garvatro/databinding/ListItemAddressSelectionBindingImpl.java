/*
 * Renders the selectable address item's text from an AddressModel. setModel stores the model, sets
 * bit 0x1 and requests a rebind. executeBindings reads the flat/office number, building name,
 * first address line and tags, writes the three joined with ", " to textViewAddress and the tags
 * to textViewTag. The constructor collects 10 view slots, hands them to the abstract parent in its
 * parameter order, and calls invalidateAll so one pass is guaranteed. A long of dirty flags,
 * accessed under the instance lock, gates each pass.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvatro.BR;
import com.garvatro.R;

public class ListItemAddressSelectionBindingImpl extends ListItemAddressSelectionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 9 hold the views found by id. Slot 0 is the root card. Slots 1 and 2, not
        // listed, are the bound text views, which mapBindings locates through their layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe, 3);
        sViewsWithIds.put(R.id.textViewEdit, 4);
        sViewsWithIds.put(R.id.textViewDelete, 5);
        sViewsWithIds.put(R.id.constrain_view, 6);
        sViewsWithIds.put(R.id.imageViewTag, 7);
        sViewsWithIds.put(R.id.imageViewPrimary, 8);
        sViewsWithIds.put(R.id.imageViewSelected, 9);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;

    public ListItemAddressSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListItemAddressSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order decides the casts: slot 6 becomes constrainView, slot 9
        // imageViewSelected, slot 2 textViewAddress and slot 1 textViewTag.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (com.daimajia.swipe.SwipeLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the layout tags of the two bound text views after mapping, as is done for the
        // root.
        this.textViewAddress.setTag(null);
        this.textViewTag.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to just 0x2, which executeBindings' 0x3 mask accepts, then
                // schedules the pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true whenever a bit remains, for example 0x2 from construction until the
            // first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.model is rejected with false. A value that is not an AddressModel
        // fails the cast with ClassCastException.
        if (BR.model == variableId) {
            setModel((com.garvatro.model.AddressModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvatro.model.AddressModel Model) {
        // The model and bit 0x1 are set before notifyPropertyChanged and the rebind request, so
        // both observers and the scheduled pass see the new value.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero fields are observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing under the lock means a bit set by a concurrent
            // setModel survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelUFlatOfficeNo = null;
        java.lang.String modelUApartmentBuildingName = null;
        java.lang.String modelUAddressLine1 = null;
        com.garvatro.model.AddressModel model = mModel;
        java.lang.String modelUFlatOfficeNoModelUApartmentBuildingNameModelUAddressLine1 = null;
        java.lang.String modelUTags = null;

        // Either bit triggers a rebuild. After invalidateAll the flags are 0x2, and 0x2 & 0x3 =
        // 0x2, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves every part null, and concatenation turns each into "null",
                // so the address reads "null, null, null". Parts "3B", "Palm" and "King Rd" give
                // "3B, Palm, King Rd".
                if (model != null) {
                    // read model.uFlatOfficeNo
                    modelUFlatOfficeNo = model.getUFlatOfficeNo();
                    // read model.uApartmentBuildingName
                    modelUApartmentBuildingName = model.getUApartmentBuildingName();
                    // read model.uAddressLine1
                    modelUAddressLine1 = model.getUAddressLine_1();
                    // read model.uTags
                    modelUTags = model.getUTags();
                }


                // read (model.uFlatOfficeNo) + (", ")
                modelUFlatOfficeNoModelUApartmentBuildingNameModelUAddressLine1 = (modelUFlatOfficeNo) + (", ");
                // read ((model.uFlatOfficeNo) + (", ")) + (model.uApartmentBuildingName)
                modelUFlatOfficeNoModelUApartmentBuildingNameModelUAddressLine1 = (modelUFlatOfficeNoModelUApartmentBuildingNameModelUAddressLine1) + (modelUApartmentBuildingName);
                // read (((model.uFlatOfficeNo) + (", ")) + (model.uApartmentBuildingName)) + (", ")
                modelUFlatOfficeNoModelUApartmentBuildingNameModelUAddressLine1 = (modelUFlatOfficeNoModelUApartmentBuildingNameModelUAddressLine1) + (", ");
                // read ((((model.uFlatOfficeNo) + (", ")) + (model.uApartmentBuildingName)) + (", ")) + (model.uAddressLine1)
                modelUFlatOfficeNoModelUApartmentBuildingNameModelUAddressLine1 = (modelUFlatOfficeNoModelUApartmentBuildingNameModelUAddressLine1) + (modelUAddressLine1);
        }
        // Writes only in a pass whose mask matched, so the strings are always freshly built. A
        // null tags value leaves textViewTag empty.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewAddress, modelUFlatOfficeNoModelUApartmentBuildingNameModelUAddressLine1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTag, modelUTags);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
