/*
 * Declares the four TextViews and the MenuItemModel slot for the order detail list row, plus
 * static factories that inflate list_item_order_detail_list or bind an existing view to it. The
 * overloads without a component fetch DataBindingUtil's default component and delegate to the
 * deprecated overloads, which call into ViewDataBinding. setModel is left to the subclass, which
 * also performs the binding pass.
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

import com.garvatro.R;
import com.garvatro.model.MenuItemModel;

public abstract class ListItemOrderDetailListBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewQTY;

  @NonNull
  public final TextView textViewTitle;

  /**
   * getModel reads this back; it stays null until the subclass's setModel stores a model.
   */
  @Bindable
  protected MenuItemModel mModel;

  /**
   * Only stores views the subclass has already found; the local field count goes to the base
   * class.
   */
  protected ListItemOrderDetailListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textViewDesc, TextView textViewPrice, TextView textViewQTY, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewDesc = textViewDesc;
    this.textViewPrice = textViewPrice;
    this.textViewQTY = textViewQTY;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setModel(@Nullable MenuItemModel model);

  @Nullable
  public MenuItemModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemOrderDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOrderDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemOrderDetailListBinding>inflateInternal(inflater, R.layout.list_item_order_detail_list, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemOrderDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOrderDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the new row is not attached and gets no parent layout params.
    return ViewDataBinding.<ListItemOrderDetailListBinding>inflateInternal(inflater, R.layout.list_item_order_detail_list, null, false, component);
  }

  public static ListItemOrderDetailListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemOrderDetailListBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view tree inflated from list_item_order_detail_list; the result is cast to this
    // type.
    return (ListItemOrderDetailListBinding)bind(component, view, R.layout.list_item_order_detail_list);
  }
}
