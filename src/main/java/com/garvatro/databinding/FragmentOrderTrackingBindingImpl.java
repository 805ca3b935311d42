/*
 * Binds the order tracking fragment's layout to its views. The static table gives each view that
 * has an id a slot. The constructor collects 27 slots through mapBindings and passes them to the
 * parent class in that class's parameter order. One long of dirty flags, guarded by the instance
 * lock, records whether a rebind is pending: invalidateAll sets it and executeBindings clears it.
 * setModel and setVariable only store the OrderModel, and executeBindings never reads it, so no
 * view here changes with the model.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvatro.BR;
import com.garvatro.R;

public class FragmentOrderTrackingBindingImpl extends FragmentOrderTrackingBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for that argument.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root
        // ConstraintLayout, so these slots run from 1 to 26 and the array built by mapBindings
        // needs 27 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTrackOrder, 1);
        sViewsWithIds.put(R.id.textViewAwaitConfirmation, 2);
        sViewsWithIds.put(R.id.textViewPaymentReceived, 3);
        sViewsWithIds.put(R.id.textViewCall, 4);
        sViewsWithIds.put(R.id.textViewHelp, 5);
        sViewsWithIds.put(R.id.textViewOrderNo, 6);
        sViewsWithIds.put(R.id.recyclerViewItem, 7);
        sViewsWithIds.put(R.id.tvBagTotal, 8);
        sViewsWithIds.put(R.id.textViewItemTotal, 9);
        sViewsWithIds.put(R.id.tvDiscount, 10);
        sViewsWithIds.put(R.id.textViewDiscount, 11);
        sViewsWithIds.put(R.id.tvDeliveryCharge, 12);
        sViewsWithIds.put(R.id.tvDeliveryChargeAED, 13);
        sViewsWithIds.put(R.id.textViewDeliveryCharge, 14);
        sViewsWithIds.put(R.id.tvGrandTotal, 15);
        sViewsWithIds.put(R.id.textViewGrandTotal, 16);
        sViewsWithIds.put(R.id.textViewPayment, 17);
        sViewsWithIds.put(R.id.textViewDate, 18);
        sViewsWithIds.put(R.id.textViewPhoneNumber, 19);
        sViewsWithIds.put(R.id.textViewDelivery, 20);
        sViewsWithIds.put(R.id.constrainPlaceOrder, 21);
        sViewsWithIds.put(R.id.tvPlaceAnotherOrder, 22);
        sViewsWithIds.put(R.id.recyclerViewOrder, 23);
        sViewsWithIds.put(R.id.constrainHome, 24);
        sViewsWithIds.put(R.id.textViewHome, 25);
        sViewsWithIds.put(R.id.imageViewCheckout, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root view and returns an array of 27 views indexed by the slot numbers
     * above, which the private constructor then unpacks.
     */
    public FragmentOrderTrackingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentOrderTrackingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: slot 24
        // (constrainHome) comes first and slot 1 (tvTrackOrder) last. Swapping two casts would put
        // the wrong view in a field or throw ClassCastException. The 0 is the number of observed
        // local fields.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag; setRootTag then attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so every field is assigned before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, leaving only the 0x2 invalidate-all bit;
                // requestRebind then schedules executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // After construction the flags hold 0x2, so this returns true until executeBindings
            // has run once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.model is accepted. Any other id returns false and stores nothing, and a value of
        // the wrong type makes the cast throw ClassCastException.
        if (BR.model == variableId) {
            setModel((com.garvatro.model.OrderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvatro.model.OrderModel Model) {
        // Only stores the reference: the dirty flags stay as they are and no rebind is requested.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed local fields there is nothing to react to, so every notification
        // returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the pending flags under the lock without touching any view, so its only effect is
        // that hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
