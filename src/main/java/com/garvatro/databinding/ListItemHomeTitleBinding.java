/*
 * Holds the RecyclerView, the "see all" text view and the title text view of the
 * list_item_home_title layout, along with the GroupModel they show. The static inflate and bind
 * methods create the binding from the layout or attach it to an existing root. The overloads
 * without a component call the deprecated ones with DataBindingUtil.getDefaultComponent(). The
 * subclass's setModel stores the group in mModel, and getModel returns it, or null before any
 * setModel.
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
import com.garvatro.model.GroupModel;

public abstract class ListItemHomeTitleBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerItem;

  @NonNull
  public final TextView textViewSeeAll;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Written only by the subclass's setModel. Of the three views, only the title text is derived
   * from it.
   */
  @Bindable
  protected GroupModel mModel;

  /**
   * View references come in resolved from the layout. They are final, so callers may keep them for
   * as long as the binding lives.
   */
  protected ListItemHomeTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerItem, TextView textViewSeeAll, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerItem = recyclerItem;
    this.textViewSeeAll = textViewSeeAll;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setModel(@Nullable GroupModel model);

  @Nullable
  public GroupModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemHomeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemHomeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemHomeTitleBinding>inflateInternal(inflater, R.layout.list_item_home_title, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemHomeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemHomeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemHomeTitleBinding>inflateInternal(inflater, R.layout.list_item_home_title, null, false, component);
  }

  @NonNull
  public static ListItemHomeTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemHomeTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemHomeTitleBinding)bind(component, view, R.layout.list_item_home_title);
  }
}
