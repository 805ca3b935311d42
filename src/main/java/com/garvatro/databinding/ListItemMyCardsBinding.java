/*
 * Holds typed references to the card view, card-type icon, remove icon and two text views of the
 * list_item_my_cards layout, plus the SavedCardModel bound to them. The inflate overloads without
 * a component argument fetch DataBindingUtil's default component and forward to the overloads
 * taking one. Those call inflateInternal with R.layout.list_item_my_cards, while bind wraps a view
 * tree that exists already. The subclass implements setModel, which stores the card and requests a
 * rebind.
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
import com.garvatro.model.SavedCardModel;
import com.google.android.material.card.MaterialCardView;

public abstract class ListItemMyCardsBinding extends ViewDataBinding {
  /**
   * View fields are final and set only in the constructor, so they keep pointing at the same views
   * for the binding's lifetime.
   */
  @NonNull
  public final MaterialCardView cardSavedCard;

  @NonNull
  public final ImageView imageViewCardType;

  @NonNull
  public final ImageView imageViewRemove;

  @NonNull
  public final TextView textViewDigits;

  @NonNull
  public final TextView textViewUserName;

  /**
   * The bound card, null until setModel runs; only setModel writes it in the shown code.
   */
  @Bindable
  protected SavedCardModel mModel;

  /**
   * Views are stored in parameter order without checks; a subclass must pass them in exactly this
   * sequence.
   */
  protected ListItemMyCardsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardSavedCard, ImageView imageViewCardType, ImageView imageViewRemove,
      TextView textViewDigits, TextView textViewUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardSavedCard = cardSavedCard;
    this.imageViewCardType = imageViewCardType;
    this.imageViewRemove = imageViewRemove;
    this.textViewDigits = textViewDigits;
    this.textViewUserName = textViewUserName;
  }

  public abstract void setModel(@Nullable SavedCardModel Model);

  @Nullable
  public SavedCardModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemMyCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMyCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here decides which views get created, so it must stay matched to the
    // fields above.
    return ViewDataBinding.<ListItemMyCardsBinding>inflateInternal(inflater, R.layout.list_item_my_cards, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMyCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMyCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the returned root detached, so the caller must attach it.
    return ViewDataBinding.<ListItemMyCardsBinding>inflateInternal(inflater, R.layout.list_item_my_cards, null, false, component);
  }

  public static ListItemMyCardsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMyCardsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from list_item_my_cards.
    return (ListItemMyCardsBinding)bind(component, view, R.layout.list_item_my_cards);
  }
}
