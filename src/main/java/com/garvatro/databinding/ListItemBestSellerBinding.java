/*
 * Holds nine view references and a MenuItemModel slot for the best-seller list item layout, all
 * filled through the protected constructor. Static inflate overloads create the views from
 * R.layout.list_item_best_seller, and bind wraps views already inflated from it. setModel is left
 * to a concrete subclass, and getModel returns the stored model.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvatro.R;
import com.garvatro.model.MenuItemModel;
import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ListItemBestSellerBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final ImageView imageViewAdd;

  @NonNull
  public final RoundedImageView imageViewItem;

  @NonNull
  public final ImageView imageViewRemove;

  @NonNull
  public final LinearLayout llQTY;

  @NonNull
  public final TextView textViewNotAvailable;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewQTY;

  @NonNull
  public final TextView textViewTitle;

  @Bindable
  protected MenuItemModel mModel;

  /**
   * Assigns every view argument to its final field in declaration order. _localFieldCount is
   * forwarded to the parent class as the number of observed fields.
   */
  protected ListItemBestSellerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardImage, ImageView imageViewAdd, RoundedImageView imageViewItem,
      ImageView imageViewRemove, LinearLayout llQTY, TextView textViewNotAvailable,
      TextView textViewPrice, TextView textViewQTY, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImage = cardImage;
    this.imageViewAdd = imageViewAdd;
    this.imageViewItem = imageViewItem;
    this.imageViewRemove = imageViewRemove;
    this.llQTY = llQTY;
    this.textViewNotAvailable = textViewNotAvailable;
    this.textViewPrice = textViewPrice;
    this.textViewQTY = textViewQTY;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setModel(@Nullable MenuItemModel Model);

  @Nullable
  public MenuItemModel getModel() {
    return mModel;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot true the item joins root; otherwise
   * root only provides layout params.
   */
  @NonNull
  public static ListItemBestSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBestSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_best_seller through ViewDataBinding.inflateInternal with the supplied
    // component.
    return ViewDataBinding.<ListItemBestSellerBinding>inflateInternal(inflater, R.layout.list_item_best_seller, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemBestSellerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemBestSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the item with no parent and no attachment, so layout params must come from the
    // container it is later added to.
    return ViewDataBinding.<ListItemBestSellerBinding>inflateInternal(inflater, R.layout.list_item_best_seller, null, false, component);
  }

  /**
   * Binds an existing view from list_item_best_seller using the default component.
   */
  public static ListItemBestSellerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemBestSellerBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the parent class for the binding tied to list_item_best_seller and casts the result to
    // this type.
    return (ListItemBestSellerBinding)bind(component, view, R.layout.list_item_best_seller);
  }
}
