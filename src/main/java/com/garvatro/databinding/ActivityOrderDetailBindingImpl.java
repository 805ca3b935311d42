/*
 * Ties the order detail screen's view tree to the typed fields of ActivityOrderDetailBinding and
 * holds the model variable, but never writes model data into any view. The static id table tells
 * mapBindings which slot of a 72-entry array each view found under the root goes into. The private
 * constructor then casts those slots and passes them to the superclass, tags the root and marks
 * the binding dirty. Dirty state is one long, mDirtyFlags, read and written under
 * synchronized(this): invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it. setVariable routes only BR.model to setModel, which just stores the OrderModel.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvatro.BR;
import com.garvatro.R;
import com.garvatro.loader.CurvesLoader;
import com.garvatro.model.OrderModel;

public class ActivityOrderDetailBindingImpl extends ActivityOrderDetailBinding {

    /**
     * Null means the layout has no included layouts, so mapBindings has no include entries to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once in the static block and then only read, so every instance shares the same
     * id-to-slot table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the slots
        // here run from 1 to 71 and the array needs 72 entries. Each id must match the id used in
        // the layout, or that slot stays null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nestedScroll, 1);
        // The fully qualified com.garvatro.R names the same class as the imported R, so mixing the
        // two forms across entries changes nothing.
        sViewsWithIds.put(com.garvatro.R.id.tvTrackOrder, 2);
        sViewsWithIds.put(R.id.viewDivider, 3);
        sViewsWithIds.put(R.id.cardBrandLogo, 4);
        sViewsWithIds.put(com.garvatro.R.id.imageChkout, 5);
        sViewsWithIds.put(R.id.llTakeaway, 6);
        sViewsWithIds.put(R.id.llDelivery, 7);
        sViewsWithIds.put(R.id.rlEditText, 8);
        sViewsWithIds.put(R.id.rlTakeaway, 9);
        sViewsWithIds.put(R.id.rlDelivery, 10);
        sViewsWithIds.put(com.garvatro.R.id.llOrder, 11);
        sViewsWithIds.put(R.id.constraintNoOrder, 12);
        sViewsWithIds.put(R.id.constraintNoOffers, 13);
        sViewsWithIds.put(R.id.progressNoOffers, 14);
        sViewsWithIds.put(R.id.textViewNoOffers2, 15);
        sViewsWithIds.put(R.id.imageViewNoOffers, 16);
        sViewsWithIds.put(R.id.rlListView, 17);
        sViewsWithIds.put(R.id.imageGif, 18);
        sViewsWithIds.put(R.id.imageSearch, 19);
        sViewsWithIds.put(R.id.cbOrderAgain, 20);
        sViewsWithIds.put(R.id.imageGifLive, 21);
        sViewsWithIds.put(R.id.imageReOrder, 22);
        sViewsWithIds.put(R.id.cbReOrder, 23);
        sViewsWithIds.put(R.id.imageDetail, 24);
        sViewsWithIds.put(R.id.cbOrderDetails, 25);
        sViewsWithIds.put(R.id.tvInvoice, 26);
        sViewsWithIds.put(R.id.cbInvoice, 27);
        sViewsWithIds.put(R.id.tvReport, 28);
        sViewsWithIds.put(R.id.cbReport, 29);
        sViewsWithIds.put(R.id.rlDirection, 30);
        sViewsWithIds.put(R.id.imageGifLive2, 31);
        sViewsWithIds.put(R.id.imageDirection, 32);
        sViewsWithIds.put(R.id.cbDirection, 33);
        sViewsWithIds.put(R.id.rlPhone, 34);
        sViewsWithIds.put(R.id.imageGifLive3, 35);
        sViewsWithIds.put(R.id.imagePhone, 36);
        sViewsWithIds.put(R.id.cbPhone, 37);
        sViewsWithIds.put(R.id.rlShare, 38);
        sViewsWithIds.put(R.id.imageGifLive4, 39);
        sViewsWithIds.put(R.id.imageShare, 40);
        sViewsWithIds.put(R.id.cbShare, 41);
        sViewsWithIds.put(R.id.viewTrackingLine, 42);
        sViewsWithIds.put(R.id.imageViewLine, 43);
        sViewsWithIds.put(R.id.imageViewTracking, 44);
        sViewsWithIds.put(R.id.progressPlaced, 45);
        sViewsWithIds.put(R.id.imageRecyclerView, 46);
        sViewsWithIds.put(R.id.progressBarConfirm, 47);
        sViewsWithIds.put(R.id.recyclerViewTracking, 48);
        sViewsWithIds.put(com.garvatro.R.id.tvItemTotal, 49);
        sViewsWithIds.put(com.garvatro.R.id.tvItemAED, 50);
        sViewsWithIds.put(R.id.itemTotal, 51);
        sViewsWithIds.put(com.garvatro.R.id.tvDiscountAmount, 52);
        sViewsWithIds.put(com.garvatro.R.id.tvDiscountAED, 53);
        sViewsWithIds.put(R.id.tvDiscountPer, 54);
        sViewsWithIds.put(R.id.additionalTax, 55);
        sViewsWithIds.put(R.id.additionalItem, 56);
        sViewsWithIds.put(R.id.additionalItemTotal, 57);
        sViewsWithIds.put(com.garvatro.R.id.tvGrandTotal, 58);
        sViewsWithIds.put(com.garvatro.R.id.tvTotalAED, 59);
        sViewsWithIds.put(R.id.totalAmount, 60);
        sViewsWithIds.put(R.id.itemSubTotal, 61);
        sViewsWithIds.put(R.id.tvTitleAmount, 62);
        sViewsWithIds.put(R.id.tvAmount, 63);
        sViewsWithIds.put(R.id.tvInfo, 64);
        sViewsWithIds.put(R.id.templatesScrollView, 65);
        sViewsWithIds.put(com.garvatro.R.id.textViewPlaceAnotherOrder, 66);
        sViewsWithIds.put(R.id.cvCartItem, 67);
        sViewsWithIds.put(R.id.loaderDetail, 68);
        sViewsWithIds.put(R.id.progressBarLoad, 69);
        sViewsWithIds.put(R.id.linearViewCart, 70);
        sViewsWithIds.put(com.garvatro.R.id.imageViewCheckout, 71);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root's view tree and returns an Object[72], with the root at slot 0
     * and each view whose id is in sViewsWithIds at its mapped slot. A mapped id that isn't found
     * in the tree leaves its slot null.
     */
    public ActivityOrderDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 72, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed as the local field count means no observable fields are tracked, which matches
     * onFieldChange always returning false. Each slot is cast to a declared type, so a slot
     * holding another view type throws ClassCastException here. Only argument position ties a slot
     * to a superclass field, so the order must follow the superclass constructor's parameter list;
     * for example, slot 4 (cardBrandLogo) goes first, as a CardView.
     */
    private ActivityOrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[4]
            , (ConstraintLayout) bindings[69]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[46]
            , (ConstraintLayout) bindings[30]
            , (ConstraintLayout) bindings[65]
            , (ImageView) bindings[5]
            , (ImageView) bindings[71]
            , (ImageView) bindings[16]
            , (ImageView) bindings[34]
            , (ImageView) bindings[8]
            , (ImageView) bindings[13]
            , (ImageView) bindings[31]
            , (ImageView) bindings[22]
            , (ImageView) bindings[19]
            , (ImageView) bindings[37]
            , (ImageView) bindings[26]
            , (ImageView) bindings[41]
            , (ImageView) bindings[27]
            , (ImageView) bindings[42]
            , (ImageView) bindings[28]
            , (ImageView) bindings[43]
            , (ImageView) bindings[29]
            , (LinearLayout) bindings[11]
            , (CurvesLoader) bindings[68]
            , (NestedScrollView) bindings[1]
            , (ProgressBar) bindings[25]
            , (ProgressBar) bindings[40]
            , (RecyclerView) bindings[48]
            , (RecyclerView) bindings[67]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[44]
            , (TextView) bindings[62]
            , (TextView) bindings[64]
            , (TextView) bindings[57]
            , (TextView) bindings[10]
            , (TextView) bindings[54]
            , (TextView) bindings[3]
            , (TextView) bindings[17]
            , (TextView) bindings[35]
            , (TextView) bindings[70]
            , (TextView) bindings[51]
            , (TextView) bindings[45]
            , (TextView) bindings[14]
            , (TextView) bindings[32]
            , (TextView) bindings[23]
            , (TextView) bindings[20]
            , (TextView) bindings[38]
            , (TextView) bindings[47]
            , (TextView) bindings[61]
            , (TextView) bindings[63]
            , (TextView) bindings[66]
            , (TextView) bindings[60]
            , (TextView) bindings[55]
            , (TextView) bindings[56]
            , (TextView) bindings[53]
            , (TextView) bindings[52]
            , (TextView) bindings[18]
            , (TextView) bindings[36]
            , (TextView) bindings[58]
            , (TextView) bindings[50]
            , (TextView) bindings[49]
            , (TextView) bindings[15]
            , (TextView) bindings[33]
            , (TextView) bindings[24]
            , (TextView) bindings[21]
            , (TextView) bindings[39]
            , (TextView) bindings[59]
            , (TextView) bindings[2]
            );
        // The root at slot 0 is kept in its own field and is not passed to the superclass with the
        // other views.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the root carried from inflation, then setRootTag links the root view back
        // to this binding so it can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind is scheduled only after every field is assigned. It moves
        // the flags from their all-ones start to 0x2.
        invalidateAll();
    }

    /**
     * Replaces any earlier flag value with 0x2 instead of OR-ing bits in, then requestRebind
     * schedules a pass that ends in executeBindings. Until that pass runs, hasPendingBindings
     * returns true.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any flag bit is set. Reading under the same lock used by invalidateAll and
     * executeBindings means a write made on another thread is seen here.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.model is handled. Any other id returns false, telling the caller this layout has no
     * such variable. A non-OrderModel value for BR.model throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((OrderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only: it sets no dirty bit and requests no rebind, so changing the
     * model alone updates no view.
     */
    public void setModel(@Nullable OrderModel Model) {
        this.mModel = Model;
    }

    /**
     * Only resets the flags to 0 and writes to no view, so a scheduled pass just clears the
     * pending state.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Always false, so a change in an observed object never marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
