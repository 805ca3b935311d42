/*
 * Holds typed references to the views of the activity_order_detail layout, plus the OrderModel
 * bound to it, so a screen can reach each view through a field instead of a lookup by id.
 * Instances come from the inflate overloads, which inflate the layout, or from bind, which wraps a
 * view already inflated from it. The overloads without a component argument pass DataBindingUtil's
 * default component, and every path ends in the base class with the same layout id. setModel is
 * abstract, so the concrete binding decides how a model reaches the views, while getModel reads
 * mModel as it is stored.
 */
package com.garvatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvatro.R;
import com.garvatro.loader.CurvesLoader;
import com.garvatro.model.OrderModel;

/**
 * Abstract because binding logic for the layout lives in a subclass; this class declares the view
 * fields, the model property and the factory methods tied to R.layout.activity_order_detail.
 */
public abstract class ActivityOrderDetailBinding extends ViewDataBinding {
  public final CardView chkoutDeliveryCard;

  public final ConstraintLayout constrainBottom;

  public final ConstraintLayout constrainOrder;

  public final ConstraintLayout constrainOrderDetail;

  public final ConstraintLayout constrainOrderSelfPickUp;

  public final ConstraintLayout constrainPlaceAnotherOrder;

  /**
   * Several ImageView names come as a plain form and a form ending in Self, such as ivDone1 and
   * ivDone1Self; the ivDone series runs to 4 on the plain side but only to 3 on the Self side, so
   * code walking both sets step by step must not assume equal counts.
   */
  public final ImageView imageChkout;

  public final ImageView imageViewCheckout;

  public final ImageView imageViewFoodPrepare;

  public final ImageView imageViewFoodPrepareSelf;

  public final ImageView imageViewOrder;

  public final ImageView imageViewOrderAccept;

  public final ImageView imageViewOrderAcceptSelfPickUp;

  public final ImageView imageViewOrderDelivered;

  public final ImageView imageViewOrderDispatched;

  public final ImageView imageViewOrderDispatchedSelf;

  public final ImageView ivDone1;

  public final ImageView ivDone1Self;

  public final ImageView ivDone2;

  public final ImageView ivDone2Self;

  public final ImageView ivDone3;

  public final ImageView ivDone3Self;

  public final ImageView ivDone4;

  public final LinearLayout llOrder;

  /**
   * CurvesLoader comes from com.garvatro.loader rather than the platform widgets, so this field
   * only works while the layout declares that same view type.
   */
  public final CurvesLoader loaderOrder;

  public final NestedScrollView nestedScroll;

  /**
   * Two separate progress bars exist, one plain and one with the SelfPickUp suffix, and each must
   * be driven on its own.
   */
  public final ProgressBar progressOrder;

  public final ProgressBar progressSelfPickUp;

  /**
   * Neither RecyclerView gets an adapter or layout manager in this class; the screen that owns the
   * binding has to set both before any rows appear.
   */
  public final RecyclerView recyclerViewOrder;

  public final RecyclerView recyclerViewRecommend;

  public final TextView textChkoutDesc;

  public final TextView textChkoutTitle;

  public final TextView textViewAwaitConfirmation;

  public final TextView textViewCallOutlet;

  public final TextView textViewDate;

  public final TextView textViewDelivery;

  /**
   * Similar names refer to distinct views: textViewDeliveryCharge and tvDeliveryCharge,
   * textViewDiscountAmount and tvDiscountAmount, and textViewItemTotal and tvItemTotal are
   * separate fields, so setting one leaves the other unchanged.
   */
  public final TextView textViewDeliveryCharge;

  public final TextView textViewDesc;

  public final TextView textViewDiscountAmount;

  public final TextView textViewEstimatedTime;

  public final TextView textViewFoodPrepare;

  public final TextView textViewFoodPrepareSelf;

  public final TextView textViewHome;

  public final TextView textViewItemTotal;

  public final TextView textViewNeedHelp;

  public final TextView textViewOrderAccept;

  public final TextView textViewOrderAcceptSelf;

  public final TextView textViewOrderDelivered;

  public final TextView textViewOrderDispatched;

  public final TextView textViewOrderDispatchedSelf;

  public final TextView textViewOrderTitle;

  public final TextView textViewPayment;

  public final TextView textViewPhoneNumber;

  public final TextView textViewPlaceAnotherOrder;

  public final TextView textViewTotalAmount;

  public final TextView tvDeliveryCharge;

  public final TextView tvDeliveryChargeAED;

  public final TextView tvDiscountAED;

  public final TextView tvDiscountAmount;

  public final TextView tvFoodPrepareTime;

  public final TextView tvFoodPrepareTimeSelf;

  public final TextView tvGrandTotal;

  public final TextView tvItemAED;

  public final TextView tvItemTotal;

  public final TextView tvOrderAcceptTime;

  public final TextView tvOrderAcceptTimeSelf;

  public final TextView tvOrderDeliveredTime;

  public final TextView tvOrderDispatchedTime;

  public final TextView tvOrderDispatchedTimeSelf;

  public final TextView tvTotalAED;

  public final TextView tvTrackOrder;

  @Bindable
  protected OrderModel mModel;

  /**
   * Receives every view already located in the inflated hierarchy in a fixed order that matches
   * the field list, so the subclass that calls this must pass the arguments in that same order;
   * _localFieldCount is handed to ViewDataBinding as the number of observable local fields it
   * tracks.
   */
  protected ActivityOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView chkoutDeliveryCard, ConstraintLayout constrainBottom,
      ConstraintLayout constrainOrder, ConstraintLayout constrainOrderDetail,
      ConstraintLayout constrainOrderSelfPickUp, ConstraintLayout constrainPlaceAnotherOrder,
      ImageView imageChkout, ImageView imageViewCheckout, ImageView imageViewFoodPrepare,
      ImageView imageViewFoodPrepareSelf, ImageView imageViewOrder, ImageView imageViewOrderAccept,
      ImageView imageViewOrderAcceptSelfPickUp, ImageView imageViewOrderDelivered,
      ImageView imageViewOrderDispatched, ImageView imageViewOrderDispatchedSelf,
      ImageView ivDone1, ImageView ivDone1Self, ImageView ivDone2, ImageView ivDone2Self,
      ImageView ivDone3, ImageView ivDone3Self, ImageView ivDone4, LinearLayout llOrder,
      CurvesLoader loaderOrder, NestedScrollView nestedScroll, ProgressBar progressOrder,
      ProgressBar progressSelfPickUp, RecyclerView recyclerViewOrder, RecyclerView recyclerViewRecommend,
      TextView textChkoutDesc, TextView textChkoutTitle, TextView textViewAwaitConfirmation,
      TextView textViewCallOutlet, TextView textViewDate, TextView textViewDelivery,
      TextView textViewDeliveryCharge, TextView textViewDesc, TextView textViewDiscountAmount,
      TextView textViewEstimatedTime, TextView textViewFoodPrepare,
      TextView textViewFoodPrepareSelf, TextView textViewHome, TextView textViewItemTotal,
      TextView textViewNeedHelp, TextView textViewOrderAccept, TextView textViewOrderAcceptSelf,
      TextView textViewOrderDelivered, TextView textViewOrderDispatched,
      TextView textViewOrderDispatchedSelf, TextView textViewOrderTitle, TextView textViewPayment,
      TextView textViewPhoneNumber, TextView textViewPlaceAnotherOrder,
      TextView textViewTotalAmount, TextView tvDeliveryCharge, TextView tvDeliveryChargeAED,
      TextView tvDiscountAED, TextView tvDiscountAmount, TextView tvFoodPrepareTime,
      TextView tvFoodPrepareTimeSelf, TextView tvGrandTotal, TextView tvItemAED,
      TextView tvItemTotal, TextView tvOrderAcceptTime, TextView tvOrderAcceptTimeSelf,
      TextView tvOrderDeliveredTime, TextView tvOrderDispatchedTime,
      TextView tvOrderDispatchedTimeSelf, TextView tvTotalAED, TextView tvTrackOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final, so a view reference set here stays fixed for the binding's lifetime and
    // never changes after construction.
    this.chkoutDeliveryCard = chkoutDeliveryCard;
    this.constrainBottom = constrainBottom;
    this.constrainOrder = constrainOrder;
    this.constrainOrderDetail = constrainOrderDetail;
    this.constrainOrderSelfPickUp = constrainOrderSelfPickUp;
    this.constrainPlaceAnotherOrder = constrainPlaceAnotherOrder;
    this.imageChkout = imageChkout;
    this.imageViewCheckout = imageViewCheckout;
    this.imageViewFoodPrepare = imageViewFoodPrepare;
    this.imageViewFoodPrepareSelf = imageViewFoodPrepareSelf;
    this.imageViewOrder = imageViewOrder;
    this.imageViewOrderAccept = imageViewOrderAccept;
    this.imageViewOrderAcceptSelfPickUp = imageViewOrderAcceptSelfPickUp;
    this.imageViewOrderDelivered = imageViewOrderDelivered;
    this.imageViewOrderDispatched = imageViewOrderDispatched;
    this.imageViewOrderDispatchedSelf = imageViewOrderDispatchedSelf;
    this.ivDone1 = ivDone1;
    this.ivDone1Self = ivDone1Self;
    this.ivDone2 = ivDone2;
    this.ivDone2Self = ivDone2Self;
    this.ivDone3 = ivDone3;
    this.ivDone3Self = ivDone3Self;
    this.ivDone4 = ivDone4;
    this.llOrder = llOrder;
    this.loaderOrder = loaderOrder;
    this.nestedScroll = nestedScroll;
    this.progressOrder = progressOrder;
    this.progressSelfPickUp = progressSelfPickUp;
    this.recyclerViewOrder = recyclerViewOrder;
    this.recyclerViewRecommend = recyclerViewRecommend;
    this.textChkoutDesc = textChkoutDesc;
    this.textChkoutTitle = textChkoutTitle;
    this.textViewAwaitConfirmation = textViewAwaitConfirmation;
    this.textViewCallOutlet = textViewCallOutlet;
    this.textViewDate = textViewDate;
    this.textViewDelivery = textViewDelivery;
    this.textViewDeliveryCharge = textViewDeliveryCharge;
    this.textViewDesc = textViewDesc;
    this.textViewDiscountAmount = textViewDiscountAmount;
    this.textViewEstimatedTime = textViewEstimatedTime;
    this.textViewFoodPrepare = textViewFoodPrepare;
    this.textViewFoodPrepareSelf = textViewFoodPrepareSelf;
    this.textViewHome = textViewHome;
    this.textViewItemTotal = textViewItemTotal;
    this.textViewNeedHelp = textViewNeedHelp;
    this.textViewOrderAccept = textViewOrderAccept;
    this.textViewOrderAcceptSelf = textViewOrderAcceptSelf;
    this.textViewOrderDelivered = textViewOrderDelivered;
    this.textViewOrderDispatched = textViewOrderDispatched;
    this.textViewOrderDispatchedSelf = textViewOrderDispatchedSelf;
    this.textViewOrderTitle = textViewOrderTitle;
    this.textViewPayment = textViewPayment;
    this.textViewPhoneNumber = textViewPhoneNumber;
    this.textViewPlaceAnotherOrder = textViewPlaceAnotherOrder;
    this.textViewTotalAmount = textViewTotalAmount;
    this.tvDeliveryCharge = tvDeliveryCharge;
    this.tvDeliveryChargeAED = tvDeliveryChargeAED;
    this.tvDiscountAED = tvDiscountAED;
    this.tvDiscountAmount = tvDiscountAmount;
    this.tvFoodPrepareTime = tvFoodPrepareTime;
    this.tvFoodPrepareTimeSelf = tvFoodPrepareTimeSelf;
    this.tvGrandTotal = tvGrandTotal;
    this.tvItemAED = tvItemAED;
    this.tvItemTotal = tvItemTotal;
    this.tvOrderAcceptTime = tvOrderAcceptTime;
    this.tvOrderAcceptTimeSelf = tvOrderAcceptTimeSelf;
    this.tvOrderDeliveredTime = tvOrderDeliveredTime;
    this.tvOrderDispatchedTime = tvOrderDispatchedTime;
    this.tvOrderDispatchedTimeSelf = tvOrderDispatchedTimeSelf;
    this.tvTotalAED = tvTotalAED;
    this.tvTrackOrder = tvTrackOrder;
  }

  /**
   * The only way to supply a model; how the views refresh from it is left to the implementing
   * subclass.
   */
  public abstract void setModel(OrderModel model);

  /**
   * Returns the stored model without copying it, so changes made through the returned object
   * affect what the binding holds.
   */
  public OrderModel getModel() {
    return mModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters for the inflated view, following
   * LayoutInflater's own contract; with true the new view is also added to root.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component selects which DataBindingComponent serves binding adapters; the non-deprecated
   * overloads pass the default one, so both routes inflate the same layout id.
   */
  @NonNull
  @Deprecated
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOrderDetailBinding>inflateInternal(inflater, R.layout.activity_order_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view receives no layout parameters from a container until
   * it is added to one.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false for attachToRoot, giving the same detached result as the
    // single-argument overload.
    return ViewDataBinding.<ActivityOrderDetailBinding>inflateInternal(inflater, R.layout.activity_order_detail, null, false, component);
  }

  /**
   * The view must already come from activity_order_detail, since no inflation happens on this
   * path.
   */
  public static ActivityOrderDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOrderDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a general ViewDataBinding; the layout id
    // tells the library which binding class to produce for the view.
    return (ActivityOrderDetailBinding)bind(component, view, R.layout.activity_order_detail);
  }
}
