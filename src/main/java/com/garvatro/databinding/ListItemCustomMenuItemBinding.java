/*
 * Gives typed access to the two text views of the list_item_custom_menu_item layout and to the
 * SubMenuItem they display. The static inflate and bind methods create a binding for that layout
 * or attach one to it. The overloads without a component argument forward to the deprecated ones,
 * passing DataBindingUtil.getDefaultComponent(). A subclass supplies setModel, which stores the
 * item in mModel. getModel only reads that field back, so it returns null until a model has been
 * set.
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

public abstract class ListItemCustomMenuItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewItemChoose;

  @NonNull
  public final TextView textViewItemPrice;

  /**
   * Holds whatever was last passed to the subclass's setModel. Nothing in this class writes it, so
   * its value depends entirely on that override.
   */
  @Bindable
  protected SubMenuItem mModel;

  /**
   * The view references come in already resolved from the inflated layout. Because the fields are
   * final, callers can hold them for the life of the binding.
   */
  protected ListItemCustomMenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textViewItemChoose, TextView textViewItemPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewItemChoose = textViewItemChoose;
    this.textViewItemPrice = textViewItemPrice;
  }

  public abstract void setModel(@Nullable SubMenuItem model);

  @Nullable
  public SubMenuItem getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemCustomMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCustomMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemCustomMenuItemBinding>inflateInternal(inflater, R.layout.list_item_custom_menu_item, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemCustomMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCustomMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemCustomMenuItemBinding>inflateInternal(inflater, R.layout.list_item_custom_menu_item, null, false, component);
  }

  @NonNull
  public static ListItemCustomMenuItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCustomMenuItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemCustomMenuItemBinding)bind(component, view, R.layout.list_item_custom_menu_item);
  }
}
