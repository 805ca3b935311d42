/*
 * Fills a current order row from an OrderModel. The constructor maps 21 view slots, passes them to
 * the parent and requests a first pass. setModel marks flag 0 and schedules executeBindings. That
 * pass reads brand details, order id, delivery status and payment message, builds two labelled
 * strings, and follows brandDetails to its outlet address for the area name. It then writes
 * exactly five text views. The date, phone, totals and item list views are passed to the parent
 * but never written here. mDirtyFlags, guarded by synchronized(this), is the state the setters and
 * the pass share.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;
import com.garvatro.R;

public class ListItemCurrentOrderBindingImpl extends ListItemCurrentOrderBinding {

    /**
     * The row has no included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 6 to 20 are views found only by id. mapBindings fills slots 1 to 5 from the tagged
        // text views and slot 0 with the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recyclerViewItem, 6);
        sViewsWithIds.put(R.id.tvItemTotal, 7);
        sViewsWithIds.put(R.id.tvItemAED, 8);
        sViewsWithIds.put(R.id.textViewItemTotal, 9);
        sViewsWithIds.put(R.id.tvDiscountAmount, 10);
        sViewsWithIds.put(R.id.tvDiscountAED, 11);
        sViewsWithIds.put(R.id.textViewDiscountAmount, 12);
        sViewsWithIds.put(R.id.tvGrandTotal, 13);
        sViewsWithIds.put(R.id.tvTotalAED, 14);
        sViewsWithIds.put(R.id.textViewTotalAmount, 15);
        sViewsWithIds.put(R.id.textViewDate, 16);
        sViewsWithIds.put(R.id.textViewPhoneNumber, 17);
        sViewsWithIds.put(R.id.textViewDelivery, 18);
        sViewsWithIds.put(R.id.textViewCall, 19);
        sViewsWithIds.put(R.id.textViewHelp, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemCurrentOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is one past the highest slot, 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ListItemCurrentOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order. Slot 1 becomes textViewOfferTitle, 2
        // textViewLocation, 3 textViewOrderTag, 4 textViewOrderNo and 5 textViewPayment.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to locate the root and the five bound text views.
        this.mboundView0.setTag(null);
        this.textViewLocation.setTag(null);
        this.textViewOfferTitle.setTag(null);
        this.textViewOrderNo.setTag(null);
        this.textViewOrderTag.setTag(null);
        this.textViewPayment.setTag(null);
        // Stores this binding on root so it can later be found from the view.
        setRootTag(root);
        // Sets flag 1 and schedules the first pass, so the five views are written even without a
        // model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with flag 1, which already forces every bound view to
                // refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from a setter or invalidateAll until executeBindings resets the word to 0.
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
            // The cast throws ClassCastException for a non-OrderModel value. A null clears the
            // order.
            setModel((com.garvatro.model.OrderModel) variable);
        }
        else {
            // Unknown ids return false so the caller knows nothing was applied.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvatro.model.OrderModel Model) {
        // The order is stored before flag 0 is set, so the pass this schedules reads it.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the parent was told to track 0 observable fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags together under the lock, so a setter that arrives during the
        // pass leaves a bit for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvatro.model.DeliveryInfoModel brandDetails = null;
        java.lang.String modelGetDOrderID = null;
        java.lang.String stringValueOfModelPaymentTypeMessageStringPayment = null;
        com.garvatro.model.OutletModel modelGetBrandDetailsOutletAddress = null;
        com.garvatro.model.OrderModel model = mModel;
        java.lang.String modelGetPaymentTypeMessage = null;
        java.lang.String modelGetBrandDetailsBrandName = null;
        java.lang.String stringValueOfModelGetDOrderID = null;
        java.lang.String modelGetBrandDetailsOutletAddressVAreaName = null;
        java.lang.String modelGetDeliveryStatus = null;

        // Builds the labelled texts by concatenation. For example, order id "1042" gives "Order
        // Number 1042", and payment message "Card" gives "Payment", a line break, then "Card".
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every read is skipped. String.valueOf then turns each null
                // string into "null", so the order view shows "Order Number null" and the payment
                // view shows "null" under "Payment". The status, brand and location views receive
                // null.
                if (model != null) {
                    // read Model.brandDetails
                    brandDetails = model.getBrandDetails();
                    // read Model.DOrderID
                    modelGetDOrderID = model.getDOrderID();
                    // read Model.deliveryStatus
                    modelGetDeliveryStatus = model.getDeliveryStatus();
                    // read Model.paymentTypeMessage
                    modelGetPaymentTypeMessage = model.getPaymentTypeMessage();
                }


                // read String.valueOf(Model.DOrderID)
                stringValueOfModelGetDOrderID = java.lang.String.valueOf(modelGetDOrderID);
                // read String.valueOf(Model.paymentTypeMessage)
                stringValueOfModelPaymentTypeMessageStringPayment = java.lang.String.valueOf(modelGetPaymentTypeMessage);
                // When brandDetails is null, the brand name and outlet address stay null, so the
                // brand view receives null and the area lookup below is skipped.
                if (brandDetails != null) {
                    // read BrandDetails.outletAddress
                    modelGetBrandDetailsOutletAddress = brandDetails.getOutletAddress();
                    // read BrandDetails.brandName
                    modelGetBrandDetailsBrandName = brandDetails.getBrandName();
                }


                // read ("Order Number ") + (String.valueOf(Model.DOrderID))
                stringValueOfModelGetDOrderID = ("Order Number " + stringValueOfModelGetDOrderID);
                // read ("Payment\n") + (String.valueOf(Model.paymentTypeMessage))
                stringValueOfModelPaymentTypeMessageStringPayment = ("Payment\n" + stringValueOfModelPaymentTypeMessageStringPayment);
                // The area name is read only when an outlet address exists. Otherwise
                // textViewLocation receives null.
                if(modelGetBrandDetailsOutletAddress != null) {
                    // read BrandDetails.outletAddress.VAreaName
                    modelGetBrandDetailsOutletAddressVAreaName = modelGetBrandDetailsOutletAddress.getVAreaName();
                }
        }
        // TextViewBindingAdapter.setText leaves a view untouched when its text already equals the
        // new value.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewLocation, modelGetBrandDetailsOutletAddressVAreaName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewOfferTitle, modelGetBrandDetailsBrandName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewOrderNo, stringValueOfModelGetDOrderID);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewOrderTag, modelGetDeliveryStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPayment, stringValueOfModelPaymentTypeMessageStringPayment);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
    flag mapping end*/
}
