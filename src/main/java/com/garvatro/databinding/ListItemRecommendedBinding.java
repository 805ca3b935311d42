/*
 * Defines the typed handle for the recommended-offer list row: a public rounded brand image, two
 * TextViews, the bindable OfferModel field, and static methods that inflate list_item_recommended
 * or bind to an already inflated view of it. A caller obtains the binding through inflate or bind
 * and supplies data with setModel, which a subclass implements to fill the views. The
 * non-deprecated overloads pass DataBindingUtil's default component to the deprecated ones, so all
 * paths reach one library call with this layout id.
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
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ListItemRecommendedBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView imageViewBrand;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Only the subclass's setModel writes this field; getModel returns it as is and is null before
   * any model is set.
   */
  @Bindable
  protected OfferModel mModel;

  protected ListItemRecommendedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView imageViewBrand, TextView textViewDesc, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewBrand = imageViewBrand;
    this.textViewDesc = textViewDesc;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setModel(@Nullable OfferModel model);

  @Nullable
  public OfferModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root lends layout parameters to the row's top view without adding
    // the row to it.
    return ViewDataBinding.<ListItemRecommendedBinding>inflateInternal(inflater, R.layout.list_item_recommended, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemRecommendedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The row is inflated with no parent, so it is detached and the layout attributes on its top
    // view go unapplied.
    return ViewDataBinding.<ListItemRecommendedBinding>inflateInternal(inflater, R.layout.list_item_recommended, null, false, component);
  }

  public static ListItemRecommendedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemRecommendedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from list_item_recommended.
    return (ListItemRecommendedBinding)bind(component, view, R.layout.list_item_recommended);
  }
}
