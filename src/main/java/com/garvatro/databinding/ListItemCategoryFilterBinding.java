/*
 * Declares the binding type for the list_item_category_filter layout, exposing one radio button
 * and the category model it shows. The static inflate methods build that layout with its binding,
 * and the bind methods attach to an existing view. Subclasses implement setModel.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.R;

public abstract class ListItemCategoryFilterBinding extends ViewDataBinding {

    /**
     * Written by the subclass in setModel; getModel returns it as is, possibly null.
     */
    @Bindable
    protected com.garvatro.model.CategoriesModel mModel;
    @NonNull
    public final com.google.android.material.radiobutton.MaterialRadioButton radioCategory;

    protected ListItemCategoryFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull com.google.android.material.radiobutton.MaterialRadioButton radioCategory
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The radio button arrives already located by the subclass and is kept for the life of the
        // binding.
        this.radioCategory = radioCategory;
    }
    public abstract void setModel(@Nullable com.garvatro.model.CategoriesModel Model);
    @Nullable
    public com.garvatro.model.CategoriesModel getModel() {
        return this.mModel;
    }
    @NonNull
    public static ListItemCategoryFilterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCategoryFilterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates list_item_category_filter under root, attaching it only when attachToRoot is
        // true, and returns the binding created for it.
        return ViewDataBinding.<ListItemCategoryFilterBinding>inflateInternal(inflater, R.layout.list_item_category_filter, root, attachToRoot, component);
    }
    @NonNull
    public static ListItemCategoryFilterBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCategoryFilterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Same inflation with no parent and no attachment.
        return ViewDataBinding.<ListItemCategoryFilterBinding>inflateInternal(inflater, R.layout.list_item_category_filter, null, false, component);
    }
    @NonNull
    public static ListItemCategoryFilterBinding bind(@NonNull android.view.View view) {
        // Attaches to an already inflated view rather than inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCategoryFilterBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Looks up the binding for view against list_item_category_filter and casts it to this
        // type.
        return (ListItemCategoryFilterBinding)bind(component, view, R.layout.list_item_category_filter);
    }
}
