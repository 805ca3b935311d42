/*
 * Declares typed, non-null references to the views of the fragment_my_details layout, together
 * with a bindable UserModel. It also offers static factories that either inflate that layout or
 * attach to one already inflated. Every factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.fragment_my_details, and the result is cast to this type. The concrete subclass
 * passes the views to this constructor and implements setModel.
 */
package com.garvatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvatro.R;
import com.garvatro.model.UserModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentMyDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constrainMyDetails;

  @NonNull
  public final ConstraintLayout constrainView;

  @NonNull
  public final TextInputEditText editTextCountryCode;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final TextInputEditText editTextMobile;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextInputLayout textInputCountryCode;

  @NonNull
  public final TextInputLayout textInputEmail;

  @NonNull
  public final TextInputLayout textInputMobile;

  @NonNull
  public final TextInputLayout textInputName;

  @NonNull
  public final TextView textViewProceed;

  /**
   * Holds the last model given to setModel; null until one is set.
   */
  @Bindable
  protected UserModel mModel;

  /**
   * Only stores the views. _localFieldCount tells the base class how many observable fields to
   * track. Arguments are positional, so two views of the same type passed in swapped order would
   * land in the wrong fields without any error.
   */
  protected FragmentMyDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constrainMyDetails, ConstraintLayout constrainView,
      TextInputEditText editTextCountryCode, TextInputEditText editTextEmail,
      TextInputEditText editTextMobile, TextInputEditText editTextName, ImageView imageViewBack,
      ImageView imageViewLogo, TextInputLayout textInputCountryCode, TextInputLayout textInputEmail,
      TextInputLayout textInputMobile, TextInputLayout textInputName, TextView textViewProceed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constrainMyDetails = constrainMyDetails;
    this.constrainView = constrainView;
    this.editTextCountryCode = editTextCountryCode;
    this.editTextEmail = editTextEmail;
    this.editTextMobile = editTextMobile;
    this.editTextName = editTextName;
    this.imageViewBack = imageViewBack;
    this.imageViewLogo = imageViewLogo;
    this.textInputCountryCode = textInputCountryCode;
    this.textInputEmail = textInputEmail;
    this.textInputMobile = textInputMobile;
    this.textInputName = textInputName;
    this.textViewProceed = textViewProceed;
  }

  /**
   * Implemented by the concrete binding, which decides whether a new model marks views dirty and
   * triggers a rebind.
   */
  public abstract void setModel(@Nullable UserModel Model);

  /**
   * Returns the stored field directly; may be null.
   */
  @Nullable
  public UserModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentMyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMyDetailsBinding>inflateInternal(inflater, R.layout.fragment_my_details, null, false, component);
  }

  @NonNull
  public static FragmentMyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyDetailsBinding>inflateInternal(inflater, R.layout.fragment_my_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMyDetailsBinding)bind(component, view, R.layout.fragment_my_details);
  }
}
