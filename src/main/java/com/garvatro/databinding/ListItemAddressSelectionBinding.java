/*
 * Declares the view references and the AddressModel slot for the selectable address list item.
 * Besides the address views, it exposes a ConstraintLayout and a selection ImageView. Static
 * inflate and bind factories all target R.layout.list_item_address_selection. A concrete subclass
 * supplies the views through the protected constructor and implements setModel, while getModel
 * returns whatever setModel last stored.
 */
package com.garvatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvatro.R;
import com.garvatro.model.AddressModel;
import com.daimajia.swipe.SwipeLayout;

public abstract class ListItemAddressSelectionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constrainView;

  @NonNull
  public final ImageView imageViewPrimary;

  @NonNull
  public final ImageView imageViewSelected;

  @NonNull
  public final ImageView imageViewTag;

  @NonNull
  public final SwipeLayout swipe;

  @NonNull
  public final TextView textViewAddress;

  @NonNull
  public final TextView textViewDelete;

  @NonNull
  public final TextView textViewEdit;

  @NonNull
  public final TextView textViewTag;

  @Bindable
  protected AddressModel mModel;

  /**
   * Each view argument is kept in its public final field. _localFieldCount goes to the parent
   * class as the number of observed fields.
   */
  protected ListItemAddressSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constrainView, ImageView imageViewPrimary,
      ImageView imageViewSelected, ImageView imageViewTag, SwipeLayout swipe,
      TextView textViewAddress, TextView textViewDelete, TextView textViewEdit,
      TextView textViewTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constrainView = constrainView;
    this.imageViewPrimary = imageViewPrimary;
    this.imageViewSelected = imageViewSelected;
    this.imageViewTag = imageViewTag;
    this.swipe = swipe;
    this.textViewAddress = textViewAddress;
    this.textViewDelete = textViewDelete;
    this.textViewEdit = textViewEdit;
    this.textViewTag = textViewTag;
  }

  public abstract void setModel(@Nullable AddressModel Model);

  @Nullable
  public AddressModel getModel() {
    return mModel;
  }

  /**
   * Passes the default DataBindingComponent to the four-argument form. attachToRoot true adds the
   * item to root; false only uses root for layout params.
   */
  @NonNull
  public static ListItemAddressSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAddressSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_address_selection through ViewDataBinding.inflateInternal with the given
    // component.
    return ViewDataBinding.<ListItemAddressSelectionBinding>inflateInternal(inflater, R.layout.list_item_address_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemAddressSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAddressSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so any layout params come later from the
    // container the item is added to.
    return ViewDataBinding.<ListItemAddressSelectionBinding>inflateInternal(inflater, R.layout.list_item_address_selection, null, false, component);
  }

  /**
   * Binds a view already inflated from list_item_address_selection, using the default component.
   */
  public static ListItemAddressSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemAddressSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding for list_item_address_selection and casts it to this type.
    return (ListItemAddressSelectionBinding)bind(component, view, R.layout.list_item_address_selection);
  }
}
