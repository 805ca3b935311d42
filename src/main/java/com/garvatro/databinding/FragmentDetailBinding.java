/*
 * Declares the typed view references for the fragment_detail layout and the static entry points
 * that create them. The inflate overloads inflate R.layout.fragment_detail, and the bind overloads
 * attach to a view that is already inflated. All of them go through ViewDataBinding, using either
 * the default DataBindingComponent or one passed in. The constructor stores each view it receives
 * in a public final field. The DeliveryInfoModel variable sits in mModel, which a subclass fills
 * through the abstract setModel and getModel reads back.
 */
package com.garvatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvatro.R;
import com.garvatro.loader.CurvesLoader;
import com.garvatro.model.DeliveryInfoModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class FragmentDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout constrainBottom;

  @NonNull
  public final ConstraintLayout constrainCart;

  @NonNull
  public final ConstraintLayout constrainTop;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton fabTop;

  @NonNull
  public final FrameLayout fmDelivery;

  @NonNull
  public final FrameLayout fmTakeAway;

  @NonNull
  public final FrameLayout fmView;

  @NonNull
  public final ImageView imageViewBack;

  /**
   * Declared with the RoundedImageView type so callers can use that class's own methods without a
   * cast, unlike the plain ImageView fields.
   */
  @NonNull
  public final RoundedImageView imageViewBrand;

  @NonNull
  public final ImageView imageViewCall;

  @NonNull
  public final ImageView imageViewCheckout;

  /**
   * Typed as AppCompatImageView rather than ImageView, so AppCompat-specific methods are reachable
   * directly.
   */
  @NonNull
  public final AppCompatImageView imageViewFavourite;

  @NonNull
  public final ImageView imageViewHome;

  @NonNull
  public final RoundedImageView imageViewLogo;

  @NonNull
  public final ImageView imageViewShadow;

  /**
   * Held only as a View, so callers get View methods alone and must look up or cast any child they
   * need. The same holds for includeCustomize, includeOutlet, layoutNoOffers and viewOverlay.
   */
  @NonNull
  public final View includeAddress;

  @NonNull
  public final View includeCustomize;

  @NonNull
  public final View includeOutlet;

  @NonNull
  public final View layoutNoOffers;

  @NonNull
  public final LinearLayout llB1G1;

  @NonNull
  public final LinearLayout llCuisineType;

  @NonNull
  public final LinearLayout llDiscount;

  @NonNull
  public final LinearLayout llSticky;

  @NonNull
  public final CurvesLoader loaderDetail;

  @NonNull
  public final RecyclerView recyclerViewBestSeller;

  @NonNull
  public final RecyclerView recyclerViewMenu;

  @NonNull
  public final NestedScrollView scrollViewBottomSheet;

  @NonNull
  public final LinearLayout scrollViewBottomSheetCustomize;

  @NonNull
  public final NestedScrollView scrollViewBottomSheetOutlet;

  /**
   * Held as TextInputEditText, so the text-input API is available without casting.
   */
  @NonNull
  public final TextInputEditText searchView;

  @NonNull
  public final SwitchMaterial switchVeg;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewAddress;

  @NonNull
  public final TextView textViewCheckout;

  @NonNull
  public final TextView textViewCondition;

  @NonNull
  public final TextView textViewDelivery;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewDiscountAmount;

  @NonNull
  public final TextView textViewFarAway;

  @NonNull
  public final TextView textViewRating;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTakeAway;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTotalAmount;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvScheduleDelivery;

  @NonNull
  public final TextView tvSubCategory1;

  @NonNull
  public final TextView tvSubCategory2;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvViewCart;

  @NonNull
  public final View viewOverlay;

  @Bindable
  protected DeliveryInfoModel mModel;

  /**
   * Views are matched to fields only by argument position, so a subclass must pass them in exactly
   * this order. Swapping two arguments of the same type would compile but bind the wrong views to
   * the wrong fields.
   */
  protected FragmentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar,
      ConstraintLayout constrainBottom, ConstraintLayout constrainCart,
      ConstraintLayout constrainTop, CoordinatorLayout coordinatorLayout,
      FloatingActionButton fabTop, FrameLayout fmDelivery, FrameLayout fmTakeAway,
      FrameLayout fmView, ImageView imageViewBack, RoundedImageView imageViewBrand,
      ImageView imageViewCall, ImageView imageViewCheckout,
      AppCompatImageView imageViewFavourite, ImageView imageViewHome,
      RoundedImageView imageViewLogo, ImageView imageViewShadow, View includeAddress,
      View includeCustomize, View includeOutlet, View layoutNoOffers, LinearLayout llB1G1,
      LinearLayout llCuisineType, LinearLayout llDiscount, LinearLayout llSticky,
      CurvesLoader loaderDetail, RecyclerView recyclerViewBestSeller,
      RecyclerView recyclerViewMenu, NestedScrollView scrollViewBottomSheet,
      LinearLayout scrollViewBottomSheetCustomize, NestedScrollView scrollViewBottomSheetOutlet,
      TextInputEditText searchView, SwitchMaterial switchVeg, TabLayout tabLayout,
      TextView textViewAddress, TextView textViewCheckout, TextView textViewCondition,
      TextView textViewDelivery, TextView textViewDesc, TextView textViewDiscountAmount,
      TextView textViewFarAway, TextView textViewRating, TextView textViewStatus,
      TextView textViewTakeAway, TextView textViewTitle, TextView textViewTotalAmount,
      TextView tvDiscount, TextView tvItem, TextView tvScheduleDelivery, TextView tvSubCategory1,
      TextView tvSubCategory2, TextView tvTax, TextView tvViewCart, View viewOverlay) {
    // The superclass is built first with the local field count, which tells ViewDataBinding how
    // many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.constrainBottom = constrainBottom;
    this.constrainCart = constrainCart;
    this.constrainTop = constrainTop;
    this.coordinatorLayout = coordinatorLayout;
    this.fabTop = fabTop;
    this.fmDelivery = fmDelivery;
    this.fmTakeAway = fmTakeAway;
    this.fmView = fmView;
    this.imageViewBack = imageViewBack;
    this.imageViewBrand = imageViewBrand;
    this.imageViewCall = imageViewCall;
    this.imageViewCheckout = imageViewCheckout;
    this.imageViewFavourite = imageViewFavourite;
    this.imageViewHome = imageViewHome;
    this.imageViewLogo = imageViewLogo;
    this.imageViewShadow = imageViewShadow;
    this.includeAddress = includeAddress;
    this.includeCustomize = includeCustomize;
    this.includeOutlet = includeOutlet;
    this.layoutNoOffers = layoutNoOffers;
    this.llB1G1 = llB1G1;
    this.llCuisineType = llCuisineType;
    this.llDiscount = llDiscount;
    this.llSticky = llSticky;
    this.loaderDetail = loaderDetail;
    this.recyclerViewBestSeller = recyclerViewBestSeller;
    this.recyclerViewMenu = recyclerViewMenu;
    this.scrollViewBottomSheet = scrollViewBottomSheet;
    this.scrollViewBottomSheetCustomize = scrollViewBottomSheetCustomize;
    this.scrollViewBottomSheetOutlet = scrollViewBottomSheetOutlet;
    this.searchView = searchView;
    this.switchVeg = switchVeg;
    this.tabLayout = tabLayout;
    this.textViewAddress = textViewAddress;
    this.textViewCheckout = textViewCheckout;
    this.textViewCondition = textViewCondition;
    this.textViewDelivery = textViewDelivery;
    this.textViewDesc = textViewDesc;
    this.textViewDiscountAmount = textViewDiscountAmount;
    this.textViewFarAway = textViewFarAway;
    this.textViewRating = textViewRating;
    this.textViewStatus = textViewStatus;
    this.textViewTakeAway = textViewTakeAway;
    this.textViewTitle = textViewTitle;
    this.textViewTotalAmount = textViewTotalAmount;
    this.tvDiscount = tvDiscount;
    this.tvItem = tvItem;
    this.tvScheduleDelivery = tvScheduleDelivery;
    this.tvSubCategory1 = tvSubCategory1;
    this.tvSubCategory2 = tvSubCategory2;
    this.tvTax = tvTax;
    this.tvViewCart = tvViewCart;
    this.viewOverlay = viewOverlay;
  }

  /**
   * Abstract so the subclass decides what storing a model involves, such as whether a rebind is
   * also scheduled.
   */
  public abstract void setModel(@Nullable DeliveryInfoModel model);

  /**
   * Returns the last model stored by a subclass, or null before any setModel call.
   */
  @Nullable
  public DeliveryInfoModel getModel() {
    return mModel;
  }

  /**
   * Uses the default component. With attachToRoot true the inflated view is added to root; with
   * false, root only supplies layout params for the new root view.
   */
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is typed as Object and passed straight to inflateInternal together with this
   * layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDetailBinding>inflateInternal(inflater, R.layout.fragment_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not resolved against any
   * container.
   */
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false: the returned root is detached, and the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<FragmentDetailBinding>inflateInternal(inflater, R.layout.fragment_detail, null, false, component);
  }

  /**
   * For a view already inflated from fragment_detail. This overload supplies the default
   * component.
   */
  public static FragmentDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The object found for this layout id is cast to FragmentDetailBinding; a binding of another
    // class would throw ClassCastException here.
    return (FragmentDetailBinding)bind(component, view, R.layout.fragment_detail);
  }
}
