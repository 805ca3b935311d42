/*
 * Exposes the two text views of the list_item_custom_menu_selection layout and the SubMenuItem
 * bound to them. Callers get an instance through inflate, or through bind on an existing root
 * view. The overloads without a component forward to the deprecated ones with
 * DataBindingUtil.getDefaultComponent(). The subclass's setModel records the item in mModel, and
 * getModel returns that stored reference, which is null before the first setModel.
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
import com.garvatro.model.SubMenuItem;

public abstract class ListItemCustomMenuSelectionBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewItem;

  @NonNull
  public final TextView textViewItemPrice;

  /**
   * Written only by the subclass's setModel. It can legitimately be null, in which case the views
   * show no text.
   */
  @Bindable
  protected SubMenuItem mModel;

  /**
   * Receives the views already located in the layout. The public final fields then stay fixed for
   * the whole life of the binding.
   */
  protected ListItemCustomMenuSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textViewItem, TextView textViewItemPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewItem = textViewItem;
    this.textViewItemPrice = textViewItemPrice;
  }

  public abstract void setModel(@Nullable SubMenuItem model);

  @Nullable
  public SubMenuItem getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemCustomMenuSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCustomMenuSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemCustomMenuSelectionBinding>inflateInternal(inflater, R.layout.list_item_custom_menu_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemCustomMenuSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCustomMenuSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemCustomMenuSelectionBinding>inflateInternal(inflater, R.layout.list_item_custom_menu_selection, null, false, component);
  }

  @NonNull
  public static ListItemCustomMenuSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCustomMenuSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemCustomMenuSelectionBinding)bind(component, view, R.layout.list_item_custom_menu_selection);
  }
}
