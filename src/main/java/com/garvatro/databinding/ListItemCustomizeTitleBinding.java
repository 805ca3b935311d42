/*
 * Provides references to a divider image, a RecyclerView and a title text view in the
 * list_item_customize_title layout, together with the SubMenuModel they belong to. inflate builds
 * a new view tree for that layout, and bind attaches to an existing one. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones. The
 * subclass's setModel stores the model in mModel, and getModel reads it back, so it returns null
 * until the first setModel.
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
import androidx.recyclerview.widget.RecyclerView;

import com.garvatro.R;
import com.garvatro.model.SubMenuModel;

public abstract class ListItemCustomizeTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView divider2;

  @NonNull
  public final RecyclerView recyclerViewItem;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Set only through the subclass's setModel. Only the title text view is driven from it; the
   * divider and list are not.
   */
  @Bindable
  protected SubMenuModel mModel;

  /**
   * The three view references are final and arrive already found in the layout, so they never
   * change afterwards.
   */
  protected ListItemCustomizeTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView divider2, RecyclerView recyclerViewItem,
      TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider2 = divider2;
    this.recyclerViewItem = recyclerViewItem;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setModel(@Nullable SubMenuModel model);

  @Nullable
  public SubMenuModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemCustomizeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCustomizeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemCustomizeTitleBinding>inflateInternal(inflater, R.layout.list_item_customize_title, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemCustomizeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCustomizeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemCustomizeTitleBinding>inflateInternal(inflater, R.layout.list_item_customize_title, null, false, component);
  }

  @NonNull
  public static ListItemCustomizeTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCustomizeTitleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemCustomizeTitleBinding)bind(component, view, R.layout.list_item_customize_title);
  }
}
