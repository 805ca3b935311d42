/*
 * Connects an inflated view tree to typed view fields and holds an optional DeliveryInfoModel. The
 * static block maps view ids to slots, the public constructor has mapBindings fill a 56-slot array
 * from the root, and the private constructor casts each slot into the superclass's view fields.
 * Construction ends with invalidateAll, which sets bit 1 and schedules a rebind. executeBindings
 * then only clears the flags, because no view here takes a value from the model. mDirtyFlags is
 * the shared state, and it is read and written under the instance lock.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;
import com.garvatro.R;

public class FragmentDetailBindingImpl extends FragmentDetailBinding  {

    /**
     * No included layouts are registered for binding, so the three include views in slots 5 to 7
     * reach the superclass as plain View objects.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array, covering slots 4 to 55. Slots 0 to 3
     * have no entry here and are located through their tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutNoOffers, 4);
        sViewsWithIds.put(R.id.includeAddress, 5);
        sViewsWithIds.put(R.id.includeOutlet, 6);
        sViewsWithIds.put(R.id.includeCustomize, 7);
        sViewsWithIds.put(R.id.coordinatorLayout, 8);
        sViewsWithIds.put(R.id.appBar, 9);
        sViewsWithIds.put(R.id.collapsingToolbar, 10);
        sViewsWithIds.put(R.id.constrainTop, 11);
        sViewsWithIds.put(R.id.imageViewShadow, 12);
        sViewsWithIds.put(R.id.imageViewCall, 13);
        sViewsWithIds.put(R.id.textViewRating, 14);
        sViewsWithIds.put(R.id.textViewFarAway, 15);
        sViewsWithIds.put(R.id.imageViewFavourite, 16);
        sViewsWithIds.put(R.id.imageViewBrand, 17);
        sViewsWithIds.put(R.id.imageViewBack, 18);
        sViewsWithIds.put(R.id.imageViewHome, 19);
        sViewsWithIds.put(R.id.fmView, 20);
        sViewsWithIds.put(R.id.llDiscount, 21);
        sViewsWithIds.put(R.id.tvDiscount, 22);
        sViewsWithIds.put(R.id.llB1G1, 23);
        sViewsWithIds.put(R.id.imageViewLogo, 24);
        sViewsWithIds.put(R.id.textViewTitle, 25);
        sViewsWithIds.put(R.id.textViewDesc, 26);
        sViewsWithIds.put(R.id.textViewStatus, 27);
        sViewsWithIds.put(R.id.llCuisineType, 28);
        sViewsWithIds.put(R.id.tvSubCategory1, 29);
        sViewsWithIds.put(R.id.tvSubCategory2, 30);
        sViewsWithIds.put(R.id.fmDelivery, 31);
        sViewsWithIds.put(R.id.textViewDelivery, 32);
        sViewsWithIds.put(R.id.fmTakeAway, 33);
        sViewsWithIds.put(R.id.textViewTakeAway, 34);
        sViewsWithIds.put(R.id.textViewAddress, 35);
        sViewsWithIds.put(R.id.tvScheduleDelivery, 36);
        sViewsWithIds.put(R.id.textViewCheckout, 37);
        sViewsWithIds.put(R.id.recyclerViewBestSeller, 38);
        sViewsWithIds.put(R.id.llSticky, 39);
        sViewsWithIds.put(R.id.tabLayout, 40);
        sViewsWithIds.put(R.id.searchView, 41);
        sViewsWithIds.put(R.id.switchVeg, 42);
        sViewsWithIds.put(R.id.recyclerViewMenu, 43);
        sViewsWithIds.put(R.id.constrainBottom, 44);
        sViewsWithIds.put(R.id.textViewCondition, 45);
        sViewsWithIds.put(R.id.constrainCart, 46);
        sViewsWithIds.put(R.id.tvItem, 47);
        sViewsWithIds.put(R.id.textViewTotalAmount, 48);
        sViewsWithIds.put(R.id.textViewDiscountAmount, 49);
        sViewsWithIds.put(R.id.tvTax, 50);
        sViewsWithIds.put(R.id.tvViewCart, 51);
        sViewsWithIds.put(R.id.imageViewCheckout, 52);
        sViewsWithIds.put(R.id.loaderDetail, 53);
        sViewsWithIds.put(R.id.viewOverlay, 54);
        sViewsWithIds.put(R.id.fabTop, 55);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and returns 56 slots, one more than the highest
        // index used above (55). A layout that adds a slot must raise this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    private FragmentDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional: each cast picks the slot holding the view the superclass
        // expects in that position, for example slot 9 as the AppBarLayout. A slot holding another
        // view type throws ClassCastException here. The 0 says no observable fields are tracked,
        // which matches onFieldChange.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[8]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[55]
            , (android.widget.FrameLayout) bindings[31]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.ImageView) bindings[18]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[52]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (android.widget.ImageView) bindings[19]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[24]
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[39]
            , (com.garvatro.loader.CurvesLoader) bindings[53]
            , (androidx.recyclerview.widget.RecyclerView) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[43]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[41]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[42]
            , (com.google.android.material.tabs.TabLayout) bindings[40]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.view.View) bindings[54]
            );
        // Slot 0 is the root CoordinatorLayout, a different view from the one mapped to slot 8.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // These four views were found through their binding tags; clearing the tags leaves each
        // view's tag free for other code.
        this.mboundView0.setTag(null);
        this.scrollViewBottomSheet.setTag(null);
        this.scrollViewBottomSheetCustomize.setTag(null);
        this.scrollViewBottomSheetOutlet.setTag(null);
        // Stores this binding on the root view so that a later lookup of the binding from root
        // returns this instance.
        setRootTag(root);
        // The field initializer set every flag bit right after the superclass constructor
        // returned. This call narrows the flags to 0x2 and asks for the first pass.
        invalidateAll();
    }

    /**
     * Overwrites mDirtyFlags with 0x2 instead of OR-ing it in, under the same lock that
     * executeBindings and hasPendingBindings take, then schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any flag bit is set, for example 0x2 right after invalidateAll. False once
     * executeBindings has reset the flags to 0.
     */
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
     * Routes the only variable this binding accepts, BR.model, to setModel; any other id returns
     * false and changes nothing. A non-null value that is not a DeliveryInfoModel throws
     * ClassCastException, while null passes the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.garvatro.model.DeliveryInfoModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only keeps the reference. It sets no dirty bit and requests no rebind, and executeBindings
     * reads nothing from the model, so no view changes when it is set.
     */
    @Override
    public void setModel(@Nullable com.garvatro.model.DeliveryInfoModel Model) {
        this.mModel = Model;
    }

    /**
     * Always false, since the constructor registered no observable fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets every flag to 0 and sets no view values; afterwards hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
