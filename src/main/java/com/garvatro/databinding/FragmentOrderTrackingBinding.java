/*
 * Declares typed, non-null references to the views of the fragment_order_tracking layout, together
 * with a bindable OrderModel. It also offers static factories that inflate that layout or bind to
 * one already inflated. The factories differ only in parent, attach flag and component. Each
 * passes R.layout.fragment_order_tracking to ViewDataBinding and casts the result to this type.
 * setModel is left to the concrete binding, so whether a new model updates any view depends on
 * that class.
 */
package com.garvatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvatro.R;
import com.garvatro.model.OrderModel;

public abstract class FragmentOrderTrackingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constrainHome;

  @NonNull
  public final ConstraintLayout constrainPlaceOrder;

  @NonNull
  public final ImageView imageViewCheckout;

  /**
   * This class sets no adapter on either list; it holds only the references.
   */
  @NonNull
  public final RecyclerView recyclerViewItem;

  @NonNull
  public final RecyclerView recyclerViewOrder;

  @NonNull
  public final TextView textViewAwaitConfirmation;

  @NonNull
  public final TextView textViewCall;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDelivery;

  @NonNull
  public final TextView textViewDeliveryCharge;

  @NonNull
  public final TextView textViewDiscount;

  @NonNull
  public final TextView textViewGrandTotal;

  @NonNull
  public final TextView textViewHelp;

  @NonNull
  public final TextView textViewHome;

  @NonNull
  public final TextView textViewItemTotal;

  @NonNull
  public final TextView textViewOrderNo;

  @NonNull
  public final TextView textViewPayment;

  @NonNull
  public final TextView textViewPaymentReceived;

  @NonNull
  public final TextView textViewPhoneNumber;

  @NonNull
  public final TextView tvBagTotal;

  @NonNull
  public final TextView tvDeliveryCharge;

  @NonNull
  public final TextView tvDeliveryChargeAED;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvGrandTotal;

  @NonNull
  public final TextView tvPlaceAnotherOrder;

  @NonNull
  public final TextView tvTrackOrder;

  /**
   * Holds the last model given to setModel; null until one is set.
   */
  @Bindable
  protected OrderModel mModel;

  /**
   * Stores each of the 26 views that follow _localFieldCount into the field of the same name. The
   * arguments are positional and 21 of them are TextViews, so two swapped TextViews would land in
   * the wrong fields with no error.
   */
  protected FragmentOrderTrackingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constrainHome, ConstraintLayout constrainPlaceOrder,
      ImageView imageViewCheckout, RecyclerView recyclerViewItem, RecyclerView recyclerViewOrder,
      TextView textViewAwaitConfirmation, TextView textViewCall, TextView textViewDate,
      TextView textViewDelivery, TextView textViewDeliveryCharge, TextView textViewDiscount,
      TextView textViewGrandTotal, TextView textViewHelp, TextView textViewHome,
      TextView textViewItemTotal, TextView textViewOrderNo, TextView textViewPayment,
      TextView textViewPaymentReceived, TextView textViewPhoneNumber, TextView tvBagTotal,
      TextView tvDeliveryCharge, TextView tvDeliveryChargeAED, TextView tvDiscount,
      TextView tvGrandTotal, TextView tvPlaceAnotherOrder, TextView tvTrackOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constrainHome = constrainHome;
    this.constrainPlaceOrder = constrainPlaceOrder;
    this.imageViewCheckout = imageViewCheckout;
    this.recyclerViewItem = recyclerViewItem;
    this.recyclerViewOrder = recyclerViewOrder;
    this.textViewAwaitConfirmation = textViewAwaitConfirmation;
    this.textViewCall = textViewCall;
    this.textViewDate = textViewDate;
    this.textViewDelivery = textViewDelivery;
    this.textViewDeliveryCharge = textViewDeliveryCharge;
    this.textViewDiscount = textViewDiscount;
    this.textViewGrandTotal = textViewGrandTotal;
    this.textViewHelp = textViewHelp;
    this.textViewHome = textViewHome;
    this.textViewItemTotal = textViewItemTotal;
    this.textViewOrderNo = textViewOrderNo;
    this.textViewPayment = textViewPayment;
    this.textViewPaymentReceived = textViewPaymentReceived;
    this.textViewPhoneNumber = textViewPhoneNumber;
    this.tvBagTotal = tvBagTotal;
    this.tvDeliveryCharge = tvDeliveryCharge;
    this.tvDeliveryChargeAED = tvDeliveryChargeAED;
    this.tvDiscount = tvDiscount;
    this.tvGrandTotal = tvGrandTotal;
    this.tvPlaceAnotherOrder = tvPlaceAnotherOrder;
    this.tvTrackOrder = tvTrackOrder;
  }

  /**
   * Implemented by the concrete binding, which decides whether a new model marks views dirty and
   * triggers a rebind.
   */
  public abstract void setModel(@Nullable OrderModel Model);

  /**
   * Returns the stored field directly; may be null.
   */
  @Nullable
  public OrderModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentOrderTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderTrackingBinding>inflateInternal(inflater, R.layout.fragment_order_tracking, null, false, component);
  }

  @NonNull
  public static FragmentOrderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderTrackingBinding>inflateInternal(inflater, R.layout.fragment_order_tracking, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderTrackingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderTrackingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOrderTrackingBinding)bind(component, view, R.layout.fragment_order_tracking);
  }
}
