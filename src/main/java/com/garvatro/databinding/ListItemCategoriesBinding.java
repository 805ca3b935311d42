/*
 * Declares the binding type for the list_item_categories layout, holding the category model and
 * the image and text views. Its static inflate and bind methods create a binding for that layout
 * or attach one to an existing view. setModel is left to the subclass;
 * ListItemCategoriesBindingImpl stores the model there and schedules a rebind.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.R;

public abstract class ListItemCategoriesBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setModel and returned by getModel; null when no model has been set
     * or it was cleared.
     */
    @Bindable
    protected com.garvatro.model.CategoriesModel mModel;
    @NonNull
    public final android.widget.ImageView imageViewCategories;
    @NonNull
    public final android.widget.TextView textViewCategory;

    protected ListItemCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull android.widget.ImageView imageViewCategories, @NonNull android.widget.TextView textViewCategory
    ) {
        // _localFieldCount is the number of observable fields the binding tracks; the shown
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageViewCategories = imageViewCategories;
        this.textViewCategory = textViewCategory;
    }
    public abstract void setModel(@Nullable com.garvatro.model.CategoriesModel Model);
    @Nullable
    public com.garvatro.model.CategoriesModel getModel() {
        return this.mModel;
    }
    @NonNull
    public static ListItemCategoriesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil. root and attachToRoot have the same
        // meaning as in LayoutInflater.inflate.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCategoriesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates list_item_categories and returns the binding created for it, typed by the
        // generic argument.
        return ViewDataBinding.<ListItemCategoriesBinding>inflateInternal(inflater, R.layout.list_item_categories, root, attachToRoot, component);
    }
    @NonNull
    public static ListItemCategoriesBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCategoriesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the returned root is not attached to any view group.
        return ViewDataBinding.<ListItemCategoriesBinding>inflateInternal(inflater, R.layout.list_item_categories, null, false, component);
    }
    @NonNull
    public static ListItemCategoriesBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemCategoriesBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Looks up the binding for view as a list_item_categories layout and casts the result to
        // this type.
        return (ListItemCategoriesBinding)bind(component, view, R.layout.list_item_categories);
    }
}
