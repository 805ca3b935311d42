/*
 * Declares the view references and the model slot for the customizable menu item layout, plus the
 * static entry points that create a binding for it. Each inflate overload without a component
 * fetches DataBindingUtil's default component and passes it to its deprecated counterpart, which
 * hands the layout to ViewDataBinding.inflateInternal. bind works the same way on an already
 * inflated view. The concrete subclass supplies setModel and the binding pass, while getModel
 * reads mModel directly.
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
import com.garvatro.model.MenuItemPojoModel;

public abstract class ListItemNewCustomizeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewAdd;

  @NonNull
  public final ImageView imageViewRemove;

  @NonNull
  public final ImageView imageViewVeg;

  @NonNull
  public final LinearLayout llQTY;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewQTY;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The subclass's setModel writes this and schedules a rebind; getModel returns it as stored, or
   * null before any model is set.
   */
  @Bindable
  protected MenuItemPojoModel mModel;

  /**
   * Receives views the subclass has already located; _localFieldCount is the number of observable
   * fields the binding tracks and goes to the base class.
   */
  protected ListItemNewCustomizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewAdd, ImageView imageViewRemove, ImageView imageViewVeg,
      LinearLayout llQTY, TextView textViewDesc, TextView textViewPrice, TextView textViewQTY,
      TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewAdd = imageViewAdd;
    this.imageViewRemove = imageViewRemove;
    this.imageViewVeg = imageViewVeg;
    this.llQTY = llQTY;
    this.textViewDesc = textViewDesc;
    this.textViewPrice = textViewPrice;
    this.textViewQTY = textViewQTY;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setModel(@Nullable MenuItemPojoModel model);

  @Nullable
  public MenuItemPojoModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemNewCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemNewCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemNewCustomizeBinding>inflateInternal(inflater, R.layout.list_item_new_customize, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemNewCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemNewCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view is not attached and gets no layout params from a
    // parent.
    return ViewDataBinding.<ListItemNewCustomizeBinding>inflateInternal(inflater, R.layout.list_item_new_customize, null, false, component);
  }

  public static ListItemNewCustomizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemNewCustomizeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree inflated from list_item_new_customize; the result is cast to
    // this type.
    return (ListItemNewCustomizeBinding)bind(component, view, R.layout.list_item_new_customize);
  }
}
