/*
 * Holds typed references to the list_item_menu layout's views and the MenuItemModel bound to them,
 * and offers the static ways to get an instance. The inflate overloads build the layout's views
 * and the binding together, while bind wraps a view tree that already exists. The overloads
 * without a component argument fetch DataBindingUtil's default component and forward to the ones
 * that take it. Those end in inflateInternal or the library bind call, always with
 * R.layout.list_item_menu. The subclass supplies setModel, which stores the model and schedules
 * the update of the views.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvatro.R;
import com.garvatro.model.MenuItemModel;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ListItemMenuBinding extends ViewDataBinding {
  /**
   * Each view field is final and marked non-null, assigned once in the constructor and never
   * replaced afterwards.
   */
  @NonNull
  public final LinearLayout constrainQTY;

  @NonNull
  public final ConstraintLayout constrainTitle;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundedImageView expandedImageView;

  @NonNull
  public final FrameLayout fmImage;

  @NonNull
  public final ImageView imageViewAdd;

  @NonNull
  public final ImageView imageViewAddItem;

  @NonNull
  public final RoundedImageView imageViewItem;

  @NonNull
  public final ImageView imageViewRemove;

  @NonNull
  public final ImageView imageViewVeg;

  @NonNull
  public final AppCompatImageView ivB1G1;

  @NonNull
  public final LinearLayout llQTY;

  @NonNull
  public final TextView textViewCustomize;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewItemName;

  @NonNull
  public final TextView textViewNotAvailable;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewQTY;

  @Bindable
  protected MenuItemModel mModel;

  /**
   * The first three arguments go straight to ViewDataBinding; the views that follow are stored,
   * unchecked, into the fields of the same name, so a caller must pass them in exactly this
   * parameter order.
   */
  protected ListItemMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout constrainQTY, ConstraintLayout constrainTitle, ConstraintLayout container,
      RoundedImageView expandedImageView, FrameLayout fmImage, ImageView imageViewAdd,
      ImageView imageViewAddItem, RoundedImageView imageViewItem, ImageView imageViewRemove,
      ImageView imageViewVeg, AppCompatImageView ivB1G1, LinearLayout llQTY,
      TextView textViewCustomize, TextView textViewDesc, TextView textViewItemName,
      TextView textViewNotAvailable, TextView textViewPrice, TextView textViewQTY) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constrainQTY = constrainQTY;
    this.constrainTitle = constrainTitle;
    this.container = container;
    this.expandedImageView = expandedImageView;
    this.fmImage = fmImage;
    this.imageViewAdd = imageViewAdd;
    this.imageViewAddItem = imageViewAddItem;
    this.imageViewItem = imageViewItem;
    this.imageViewRemove = imageViewRemove;
    this.imageViewVeg = imageViewVeg;
    this.ivB1G1 = ivB1G1;
    this.llQTY = llQTY;
    this.textViewCustomize = textViewCustomize;
    this.textViewDesc = textViewDesc;
    this.textViewItemName = textViewItemName;
    this.textViewNotAvailable = textViewNotAvailable;
    this.textViewPrice = textViewPrice;
    this.textViewQTY = textViewQTY;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind; null is accepted.
   */
  public abstract void setModel(@Nullable MenuItemModel Model);

  @Nullable
  public MenuItemModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemMenuBinding>inflateInternal(inflater, R.layout.list_item_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false leave the returned root view detached, so the caller has to add it
    // to a parent itself.
    return ViewDataBinding.<ListItemMenuBinding>inflateInternal(inflater, R.layout.list_item_menu, null, false, component);
  }

  public static ListItemMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets the library pick the binding class for it; the cast holds only
    // for a view inflated from list_item_menu.
    return (ListItemMenuBinding)bind(component, view, R.layout.list_item_menu);
  }
}
