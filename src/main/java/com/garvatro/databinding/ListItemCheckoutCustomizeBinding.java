/*
 * Declares the binding type for the list_item_checkout_customize layout, keeping a menu item model
 * and references to ten views. These are three ImageViews, one AppCompatImageView, a LinearLayout
 * and five TextViews. The static inflate methods create that layout together with its binding, and
 * the bind methods attach to a view already inflated from it. setModel is abstract.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.R;

public abstract class ListItemCheckoutCustomizeBinding extends ViewDataBinding {

    /**
     * Protected so a subclass can write it; getModel returns this same reference, which may be
     * null.
     */
    @Bindable
    protected com.garvatro.model.MenuItemPojoModel mModel;
    @NonNull
    public final android.widget.ImageView imageViewAdd;
    @NonNull
    public final android.widget.ImageView imageViewRemove;
    @NonNull
    public final android.widget.ImageView imageViewVeg;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivB1G1;
    @NonNull
    public final android.widget.LinearLayout llQTY;
    @NonNull
    public final android.widget.TextView textViewAmount;
    @NonNull
    public final android.widget.TextView textViewDesc;
    @NonNull
    public final android.widget.TextView textViewPrice;
    @NonNull
    public final android.widget.TextView textViewQTY;
    @NonNull
    public final android.widget.TextView textViewTitle;

    /**
     * The three ImageView parameters share a type, as do the five TextView parameters. Arguments
     * passed in the wrong order still compile but attach views to the wrong fields.
     */
    protected ListItemCheckoutCustomizeBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull android.widget.ImageView imageViewAdd, @NonNull android.widget.ImageView imageViewRemove, @NonNull android.widget.ImageView imageViewVeg, @NonNull androidx.appcompat.widget.AppCompatImageView ivB1G1, @NonNull android.widget.LinearLayout llQTY, @NonNull android.widget.TextView textViewAmount, @NonNull android.widget.TextView textViewDesc, @NonNull android.widget.TextView textViewPrice, @NonNull android.widget.TextView textViewQTY, @NonNull android.widget.TextView textViewTitle
    ) {
        // The fields are final and set once here, so the view references stay fixed for the
        // binding's lifetime.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageViewAdd = imageViewAdd;
        this.imageViewRemove = imageViewRemove;
        this.imageViewVeg = imageViewVeg;
        this.ivB1G1 = ivB1G1;
        this.llQTY = llQTY;
        this.textViewAmount = textViewAmount;
        this.textViewDesc = textViewDesc;
        this.textViewPrice = textViewPrice;
        this.textViewQTY = textViewQTY;
        this.textViewTitle = textViewTitle;
    }
    /**
     * Abstract, so each concrete binding for this layout decides how a new model reaches the
     * views.
     */
    public abstract void setModel(@Nullable com.garvatro.model.MenuItemPojoModel Model);
    @Nullable
    public com.garvatro.model.MenuItemPojoModel getModel() {
        // Returns the last stored model, or null when none is set.
        return this.mModel;
    }
    @NonNull
    public static ListItemCheckoutCustomizeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil before delegating.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCheckoutCustomizeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates list_item_checkout_customize, attaching it to root only when attachToRoot is
        // true, and returns the binding created for it.
        return ViewDataBinding.<ListItemCheckoutCustomizeBinding>inflateInternal(inflater, R.layout.list_item_checkout_customize, root, attachToRoot, component);
    }
    @NonNull
    public static ListItemCheckoutCustomizeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCheckoutCustomizeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Uses no parent, so the new root stays detached.
        return ViewDataBinding.<ListItemCheckoutCustomizeBinding>inflateInternal(inflater, R.layout.list_item_checkout_customize, null, false, component);
    }
    @NonNull
    public static ListItemCheckoutCustomizeBinding bind(@NonNull android.view.View view) {
        // Wraps an existing view instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCheckoutCustomizeBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Looks up the binding for view against list_item_checkout_customize and casts it to this
        // type.
        return (ListItemCheckoutCustomizeBinding)bind(component, view, R.layout.list_item_checkout_customize);
    }
}
