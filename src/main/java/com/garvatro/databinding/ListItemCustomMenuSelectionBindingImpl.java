/*
 * Binds a SubMenuItem's name and price into textViewItem and textViewItemPrice. setModel ORs 0x1
 * into mDirtyFlags and invalidateAll overwrites the flags with 0x2; both then request a rebind.
 * executeBindings later swaps the flags to 0 and refreshes both views whenever either bit was set.
 * Because the item's own fields are not observed, a change made inside an already bound item
 * appears only after setModel or invalidateAll is called again.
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

public class ListItemCustomMenuSelectionBindingImpl extends ListItemCustomMenuSelectionBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout boundView0;

  // Starts with every bit set so that the first binding pass covers all views.
  private long mDirtyFlags = -1L;

  public ListItemCustomMenuSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots are expected: 0 is the root ConstraintLayout, and 1 and 2 are the item and price
    // text views. Neither included layouts nor id-only views are involved.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ListItemCustomMenuSelectionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.boundView0 = (ConstraintLayout) bindings[0];
    // Drops the tags that served to find the bound views, since direct references are now kept.
    this.boundView0.setTag(null);
    this.textViewItem.setTag(null);
    this.textViewItemPrice.setTag(null);
    setRootTag(root);
    // Forces one full pass so both views are written even before any model is supplied.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment wipes any earlier 0x1 bit. That is harmless here, because 0x2 alone
      // passes the 0x3 test.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any non-zero flag value, including the -1 initial value, counts as pending work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns false for every id except BR.model, leaving the binding unchanged. A non-null value
    // that is not a SubMenuItem throws a ClassCastException at the cast.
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
      // With a local field count of 0, no fields are observed, so no field notification can ever
      // mark this binding dirty.
      return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags inside the lock means a concurrent setModel sets new bits and
      // triggers another pass.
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

    // Example: the constructor leaves 0x2 and setModel adds 0x1, giving 0x3; 0x3 & 0x3 is 3, so
    // both views are written. A second pass with flags 0 skips both blocks.
    if ((dirtyFlags & 0x3L) != 0) {
      modelJavaLangObjectNull = (model) != (null);
      // A null item keeps both strings null, so both text views are handed null rather than
      // keeping stale text.
      if (modelJavaLangObjectNull) {
        modelMenuItemName = model.getMenuItemName();
        modelAmountPrice = model.amountPrice();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewItem, modelMenuItemName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewItemPrice, modelAmountPrice);
    }
  }
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): invalidate all
    flag mapping end*/
}
