/*
 * Defines the typed handle for the recommended-offers row: four public view references, including
 * a card around a rounded item image, the bindable OfferModel field, and static methods that
 * inflate list_item_recommended_offers or bind to a view already inflated from it. Callers obtain
 * the binding through inflate or bind and pass data to setModel, which the concrete subclass
 * implements. The overloads without a component supply DataBindingUtil's default component and
 * delegate to the deprecated versions, so every route ends in one library call with this layout
 * id.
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
import com.garvatro.model.OfferModel;
import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ListItemRecommendedOffersBinding extends ViewDataBinding {
  /**
   * Exposed so callers can style or load images into the card and item image, which the model
   * binding itself never writes.
   */
  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final RoundedImageView imageViewItem;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Written only through the subclass's setModel; until then getModel returns null.
   */
  @Bindable
  protected OfferModel mModel;

  protected ListItemRecommendedOffersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView cardImage, RoundedImageView imageViewItem,
      TextView textViewDesc, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImage = cardImage;
    this.imageViewItem = imageViewItem;
    this.textViewDesc = textViewDesc;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setModel(@Nullable OfferModel model);

  @Nullable
  public OfferModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemRecommendedOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecommendedOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root provides layout parameters for the row's top view but does not
    // receive the row as a child.
    return ViewDataBinding.<ListItemRecommendedOffersBinding>inflateInternal(inflater, R.layout.list_item_recommended_offers, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemRecommendedOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecommendedOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row is detached and the layout attributes on its top view
    // have nothing to apply them.
    return ViewDataBinding.<ListItemRecommendedOffersBinding>inflateInternal(inflater, R.layout.list_item_recommended_offers, null, false, component);
  }

  public static ListItemRecommendedOffersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemRecommendedOffersBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view coming from list_item_recommended_offers.
    return (ListItemRecommendedOffersBinding)bind(component, view, R.layout.list_item_recommended_offers);
  }
}
