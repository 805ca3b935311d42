/*
 * Holds the title text view and nested RecyclerView of the list_item_menu_title layout, plus the
 * MenuItemTitleModel bound to them. The inflate overloads without a component argument fetch
 * DataBindingUtil's default component and forward to the ones that take it. Those call
 * inflateInternal with R.layout.list_item_menu_title, while bind wraps an existing view tree. The
 * subclass implements setModel to store the model and schedule the title update.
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
import androidx.recyclerview.widget.RecyclerView;

import com.garvatro.R;
import com.garvatro.model.MenuItemTitleModel;

public abstract class ListItemMenuTitleBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewMenu;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Null until setModel runs; getModel returns it unchanged.
   */
  @Bindable
  protected MenuItemTitleModel mModel;

  /**
   * The views arrive already located in the layout and are stored without checks, in parameter
   * order.
   */
  protected ListItemMenuTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerViewMenu, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewMenu = recyclerViewMenu;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setModel(@Nullable MenuItemTitleModel Model);

  @Nullable
  public MenuItemTitleModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemMenuTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMenuTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path for this header layout ends here or in the two-argument variant below.
    return ViewDataBinding.<ListItemMenuTitleBinding>inflateInternal(inflater, R.layout.list_item_menu_title, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMenuTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMenuTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the new root detached; the caller must attach it.
    return ViewDataBinding.<ListItemMenuTitleBinding>inflateInternal(inflater, R.layout.list_item_menu_title, null, false, component);
  }

  public static ListItemMenuTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMenuTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from list_item_menu_title.
    return (ListItemMenuTitleBinding)bind(component, view, R.layout.list_item_menu_title);
  }
}
