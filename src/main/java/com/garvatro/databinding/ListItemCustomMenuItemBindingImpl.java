/*
 * Keeps two text views in step with a SubMenuItem through a dirty-bit scheme. setModel ORs bit 0x1
 * into mDirtyFlags and requests a rebind; invalidateAll replaces the flags with 0x2 and requests
 * one too. executeBindings later takes and clears those bits, then writes the item's name and
 * price text. Fields inside the SubMenuItem are not observed, so editing the same object shows on
 * screen only after setModel or invalidateAll runs again.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.garvatro.BR;
import com.garvatro.model.SubMenuItem;

public class ListItemCustomMenuItemBindingImpl extends ListItemCustomMenuItemBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout boundView0;

  // Starts with every bit set so that the first binding pass covers all views.
  private long mDirtyFlags = -1L;

  public ListItemCustomMenuItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Maps three slots: index 0 for the root ConstraintLayout, and 1 and 2 for the two text views.
    // There are no included layouts and no views found by id alone.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ListItemCustomMenuItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.boundView0 = (ConstraintLayout) bindings[0];
    // Clears the tags that were used to locate the bound views, now that direct references are
    // held.
    this.boundView0.setTag(null);
    this.textViewItemChoose.setTag(null);
    this.textViewItemPrice.setTag(null);
    setRootTag(root);
    // Sets the invalidate-all bit so the first pass writes both text views even if no model has
    // been set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assigns instead of ORing, so a pending 0x1 model bit is dropped. The pass still runs,
      // because 0x2 alone satisfies the 0x3 mask in executeBindings.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reports pending work whenever any bit is set, including the -1 starting value.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the model variable is known here. Any other id returns false and changes nothing. A
    // non-null value of the wrong type fails the cast with a ClassCastException.
    if (BR.model == variableId) {
      setModel((SubMenuItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable SubMenuItem Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // The local field count is 0, so no observed fields exist and no field change ever asks for
      // a rebind.
      return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock. A setModel that arrives during this pass then
      // sets fresh bits and schedules another rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field model.amountPrice()
    String modelAmountPrice = null;
    // field model.menuItemName
    String modelMenuItemName = null;
    // field model != null
    boolean modelJavaLangObjectNull = false;
    // variable model
    SubMenuItem model = mModel;

    // Worked example: after construction the flags are 0x2, and setModel makes them 0x3. Since 0x3
    // & 0x3 is non-zero, both views refresh. With flags at 0, the views are left untouched.
    if ((dirtyFlags & 0x3L) != 0) {
      modelJavaLangObjectNull = (model) != (null);
      // A null model leaves both strings null, so the two text views receive null instead of
      // keeping the previous item's text.
      if (modelJavaLangObjectNull) {
        modelMenuItemName = model.getMenuItemName();
        modelAmountPrice = model.amountPrice();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewItemChoose, modelMenuItemName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewItemPrice, modelAmountPrice);
    }
  }
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): invalidate all
    flag mapping end*/
}
