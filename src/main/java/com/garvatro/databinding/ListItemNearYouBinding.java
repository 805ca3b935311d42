/*
 * Holds typed references to the logo, wishlist icon, offer text and title text of the
 * list_item_near_you layout, plus the OfferModel bound to them. The inflate overloads without a
 * component argument fetch DataBindingUtil's default component and forward to those that take one.
 * Those call inflateInternal with R.layout.list_item_near_you, while bind wraps an existing view
 * tree. The subclass supplies setModel to store the offer and schedule the view update.
 */
package com.garvatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvatro.R;
import com.garvatro.model.OfferModel;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ListItemNearYouBinding extends ViewDataBinding {
  /**
   * View fields are final and set once by the constructor; they are marked non-null but the
   * constructor does not check them.
   */
  @NonNull
  public final RoundedImageView imageViewLogo;

  @NonNull
  public final ImageView imageViewWishList;

  @NonNull
  public final TextView textViewOffer;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The bound offer, null until setModel is called; getModel returns it as it is.
   */
  @Bindable
  protected OfferModel mModel;

  /**
   * The first three arguments go to ViewDataBinding; the four views are stored in parameter order
   * without checks.
   */
  protected ListItemNearYouBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView imageViewLogo, ImageView imageViewWishList, TextView textViewOffer,
      TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewLogo = imageViewLogo;
    this.imageViewWishList = imageViewWishList;
    this.textViewOffer = textViewOffer;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setModel(@Nullable OfferModel Model);

  @Nullable
  public OfferModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemNearYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemNearYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths for this row end here or in the two-argument variant, both with
    // R.layout.list_item_near_you.
    return ViewDataBinding.<ListItemNearYouBinding>inflateInternal(inflater, R.layout.list_item_near_you, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemNearYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemNearYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the returned root detached; the caller must attach it.
    return ViewDataBinding.<ListItemNearYouBinding>inflateInternal(inflater, R.layout.list_item_near_you, null, false, component);
  }

  public static ListItemNearYouBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemNearYouBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from list_item_near_you.
    return (ListItemNearYouBinding)bind(component, view, R.layout.list_item_near_you);
  }
}
