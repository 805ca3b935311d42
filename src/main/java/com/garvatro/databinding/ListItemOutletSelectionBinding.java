/*
 * Defines the typed handle for the outlet-selection list row: three public view references, the
 * bindable OutletModel field, and static methods that either inflate list_item_outlet_selection or
 * bind to a view already inflated from it. Callers get an instance through inflate or bind and
 * then pass a model to setModel. A concrete subclass implements setModel and pushes the model's
 * text into the views. The non-deprecated overloads fill in DataBindingUtil's default component
 * and delegate, so every path ends in the same library call with this layout id.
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
import com.garvatro.model.OutletModel;

public abstract class ListItemOutletSelectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewSelected;

  @NonNull
  public final TextView textViewOutletAddress;

  @NonNull
  public final TextView textViewOutletTitle;

  /**
   * Only the subclass's setModel writes this field, and getModel returns it unchanged, so it stays
   * null until a model is set.
   */
  @Bindable
  protected OutletModel mModel;

  protected ListItemOutletSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageViewSelected, TextView textViewOutletAddress,
      TextView textViewOutletTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewSelected = imageViewSelected;
    this.textViewOutletAddress = textViewOutletAddress;
    this.textViewOutletTitle = textViewOutletTitle;
  }

  public abstract void setModel(@Nullable OutletModel model);

  @Nullable
  public OutletModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemOutletSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOutletSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML this binding wraps. With attachToRoot false, root still
    // supplies layout parameters for the row's top view but the row is not added to it.
    return ViewDataBinding.<ListItemOutletSelectionBinding>inflateInternal(inflater, R.layout.list_item_outlet_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemOutletSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOutletSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated detached and the layout attributes on its top
    // view have no parent to apply them.
    return ViewDataBinding.<ListItemOutletSelectionBinding>inflateInternal(inflater, R.layout.list_item_outlet_selection, null, false, component);
  }

  public static ListItemOutletSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemOutletSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view instead of inflating a new one, and the cast relies on that view
    // having come from list_item_outlet_selection.
    return (ListItemOutletSelectionBinding)bind(component, view, R.layout.list_item_outlet_selection);
  }
}
