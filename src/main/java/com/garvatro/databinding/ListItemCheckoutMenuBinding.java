/*
 * Holds the views of a checkout menu row inflated from list_item_checkout_menu, along with a
 * bindable MenuItemModel whose setter a subclass supplies. Every static factory, whether inflate
 * or bind, reaches the binding library with either a caller-supplied component or the default one
 * from DataBindingUtil. The two-argument inflate and the one-argument bind delegate to their
 * deprecated overloads, which do the actual work.
 */
package com.garvatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvatro.R;
import com.garvatro.model.MenuItemModel;

/**
 * Each view field is assigned once, in the constructor, from views that the concrete subclass
 * finds in the inflated layout.
 */
public abstract class ListItemCheckoutMenuBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constrainView;

  @NonNull
  public final ImageView imageViewAdd;

  @NonNull
  public final ImageView imageViewRemove;

  @NonNull
  public final ImageView imageViewVeg;

  @NonNull
  public final AppCompatImageView ivB1G1;

  @NonNull
  public final LinearLayout llQTY;

  @NonNull
  public final RecyclerView recyclerViewCustomize;

  @NonNull
  public final TextView textViewAmount;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewQTY;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Returned by getModel and written by the subclass's setModel. It is null until a model is set.
   */
  @Bindable
  protected MenuItemModel mModel;

  /**
   * _localFieldCount tells the parent how many observable fields it will track. The view arguments
   * are stored exactly as given, with no null checks.
   */
  protected ListItemCheckoutMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constrainView, ImageView imageViewAdd, ImageView imageViewRemove,
      ImageView imageViewVeg, AppCompatImageView ivB1G1, LinearLayout llQTY,
      RecyclerView recyclerViewCustomize, TextView textViewAmount, TextView textViewDesc,
      TextView textViewPrice, TextView textViewQTY, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constrainView = constrainView;
    this.imageViewAdd = imageViewAdd;
    this.imageViewRemove = imageViewRemove;
    this.imageViewVeg = imageViewVeg;
    this.ivB1G1 = ivB1G1;
    this.llQTY = llQTY;
    this.recyclerViewCustomize = recyclerViewCustomize;
    this.textViewAmount = textViewAmount;
    this.textViewDesc = textViewDesc;
    this.textViewPrice = textViewPrice;
    this.textViewQTY = textViewQTY;
    this.textViewTitle = textViewTitle;
  }

  /**
   * Implementations store the model and schedule a rebind, so the row's text follows the new
   * model.
   */
  public abstract void setModel(@Nullable MenuItemModel Model);

  @Nullable
  public MenuItemModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemCheckoutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated view is added to root. Otherwise root only supplies
    // the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCheckoutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemCheckoutMenuBinding>inflateInternal(inflater, R.layout.list_item_checkout_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemCheckoutMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the returned root
    // view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCheckoutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, which matches the one-argument overload's promise of an
    // unattached view.
    return ViewDataBinding.<ListItemCheckoutMenuBinding>inflateInternal(inflater, R.layout.list_item_checkout_menu, null, false, component);
  }

  public static ListItemCheckoutMenuBinding bind(@NonNull View view) {
    // Binds to a view that was already inflated from this layout, instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemCheckoutMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from list_item_checkout_menu.
    return (ListItemCheckoutMenuBinding)bind(component, view, R.layout.list_item_checkout_menu);
  }
}
