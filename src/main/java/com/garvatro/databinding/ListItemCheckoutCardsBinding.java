/*
 * Declares the binding type for the list_item_checkout_cards layout, holding a saved card model
 * with the card container, two image views and two text views. The static inflate methods build
 * the layout and its binding, and the bind methods wrap an existing view. The subclass supplies
 * setModel, so a new model reaches the text views on a later bind pass.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.R;

public abstract class ListItemCheckoutCardsBinding extends ViewDataBinding {

    /**
     * Set by the subclass in setModel; getModel returns whatever was last set, or null.
     */
    @Bindable
    protected com.garvatro.model.SavedCardModel mModel;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardSavedCard;
    @NonNull
    public final android.widget.ImageView imageViewCardType;
    @NonNull
    public final android.widget.ImageView imageViewSelected;
    @NonNull
    public final android.widget.TextView textViewDigits;
    @NonNull
    public final android.widget.TextView textViewUserName;

    /**
     * Both image parameters share a type, and so do both text parameters. A swapped argument
     * therefore still compiles but stores the wrong view under the field.
     */
    protected ListItemCheckoutCardsBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull com.google.android.material.card.MaterialCardView cardSavedCard, @NonNull android.widget.ImageView imageViewCardType, @NonNull android.widget.ImageView imageViewSelected, @NonNull android.widget.TextView textViewDigits, @NonNull android.widget.TextView textViewUserName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardSavedCard = cardSavedCard;
        this.imageViewCardType = imageViewCardType;
        this.imageViewSelected = imageViewSelected;
        this.textViewDigits = textViewDigits;
        this.textViewUserName = textViewUserName;
    }
    /**
     * ListItemCheckoutCardsBindingImpl implements this by storing the model, setting its dirty bit
     * and scheduling a rebind.
     */
    public abstract void setModel(@Nullable com.garvatro.model.SavedCardModel Model);
    @Nullable
    public com.garvatro.model.SavedCardModel getModel() {
        return this.mModel;
    }
    @NonNull
    public static ListItemCheckoutCardsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil before delegating.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCheckoutCardsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding produced for the inflated list_item_checkout_cards layout, attached
        // to root only when attachToRoot is true.
        return ViewDataBinding.<ListItemCheckoutCardsBinding>inflateInternal(inflater, R.layout.list_item_checkout_cards, root, attachToRoot, component);
    }
    @NonNull
    public static ListItemCheckoutCardsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCheckoutCardsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, leaving the root detached.
        return ViewDataBinding.<ListItemCheckoutCardsBinding>inflateInternal(inflater, R.layout.list_item_checkout_cards, null, false, component);
    }
    @NonNull
    public static ListItemCheckoutCardsBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCheckoutCardsBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Returns the binding for a view already inflated from this layout, cast to this type.
        return (ListItemCheckoutCardsBinding)bind(component, view, R.layout.list_item_checkout_cards);
    }
}
