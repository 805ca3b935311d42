/*
 * Holds the views of a current order row inflated from list_item_current_order. This includes an
 * item RecyclerView and many text views for totals, contact actions, date, location and payment,
 * plus a bindable OrderModel that a subclass sets. The static inflate and bind factories route
 * into the binding library with either a supplied component or DataBindingUtil's default one. The
 * two-argument inflate and the one-argument bind delegate to the deprecated overloads that take a
 * component.
 */
package com.garvatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvatro.R;
import com.garvatro.model.OrderModel;

/**
 * Every view field is final and assigned once in the constructor from the views that the subclass
 * maps.
 */
public abstract class ListItemCurrentOrderBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewItem;

  @NonNull
  public final TextView textViewCall;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDelivery;

  @NonNull
  public final TextView textViewDiscountAmount;

  @NonNull
  public final TextView textViewHelp;

  @NonNull
  public final TextView textViewItemTotal;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewOfferTitle;

  @NonNull
  public final TextView textViewOrderNo;

  @NonNull
  public final TextView textViewOrderTag;

  @NonNull
  public final TextView textViewPayment;

  @NonNull
  public final TextView textViewPhoneNumber;

  @NonNull
  public final TextView textViewTotalAmount;

  @NonNull
  public final TextView tvDiscountAED;

  @NonNull
  public final TextView tvDiscountAmount;

  @NonNull
  public final TextView tvGrandTotal;

  @NonNull
  public final TextView tvItemAED;

  @NonNull
  public final TextView tvItemTotal;

  @NonNull
  public final TextView tvTotalAED;

  /**
   * Returned by getModel and written only through the subclass's setModel. It is null until a
   * model is set.
   */
  @Bindable
  protected OrderModel mModel;

  /**
   * The twenty view arguments must arrive in this exact order, because each one is stored in the
   * field of the same position. _localFieldCount goes to the parent unchanged.
   */
  protected ListItemCurrentOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerViewItem, TextView textViewCall, TextView textViewDate,
      TextView textViewDelivery, TextView textViewDiscountAmount, TextView textViewHelp,
      TextView textViewItemTotal, TextView textViewLocation, TextView textViewOfferTitle,
      TextView textViewOrderNo, TextView textViewOrderTag, TextView textViewPayment,
      TextView textViewPhoneNumber, TextView textViewTotalAmount, TextView tvDiscountAED,
      TextView tvDiscountAmount, TextView tvGrandTotal, TextView tvItemAED, TextView tvItemTotal,
      TextView tvTotalAED) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewItem = recyclerViewItem;
    this.textViewCall = textViewCall;
    this.textViewDate = textViewDate;
    this.textViewDelivery = textViewDelivery;
    this.textViewDiscountAmount = textViewDiscountAmount;
    this.textViewHelp = textViewHelp;
    this.textViewItemTotal = textViewItemTotal;
    this.textViewLocation = textViewLocation;
    this.textViewOfferTitle = textViewOfferTitle;
    this.textViewOrderNo = textViewOrderNo;
    this.textViewOrderTag = textViewOrderTag;
    this.textViewPayment = textViewPayment;
    this.textViewPhoneNumber = textViewPhoneNumber;
    this.textViewTotalAmount = textViewTotalAmount;
    this.tvDiscountAED = tvDiscountAED;
    this.tvDiscountAmount = tvDiscountAmount;
    this.tvGrandTotal = tvGrandTotal;
    this.tvItemAED = tvItemAED;
    this.tvItemTotal = tvItemTotal;
    this.tvTotalAED = tvTotalAED;
  }

  /**
   * Implementations store the order and schedule a rebind of the row's text.
   */
  public abstract void setModel(@Nullable OrderModel Model);

  @Nullable
  public OrderModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemCurrentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the view is added to root. Otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCurrentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemCurrentOrderBinding>inflateInternal(inflater, R.layout.list_item_current_order, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemCurrentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the returned root
    // view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCurrentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false keep the inflated view detached, as the one-argument overload
    // promises.
    return ViewDataBinding.<ListItemCurrentOrderBinding>inflateInternal(inflater, R.layout.list_item_current_order, null, false, component);
  }

  public static ListItemCurrentOrderBinding bind(@NonNull View view) {
    // Binds an existing view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemCurrentOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from list_item_current_order.
    return (ListItemCurrentOrderBinding)bind(component, view, R.layout.list_item_current_order);
  }
}
