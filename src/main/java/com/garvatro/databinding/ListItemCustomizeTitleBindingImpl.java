/*
 * Shows a SubMenuModel's category name in the title text view, leaving the divider and
 * RecyclerView for other code to fill. setModel ORs 0x1 into mDirtyFlags and invalidateAll
 * replaces the flags with 0x2; each then requests a rebind. executeBindings takes and clears the
 * flags and rewrites the title when either bit was set. The model's fields are not observed, so
 * changing the category name on the same object appears only after setModel or invalidateAll runs
 * again.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garvatro.BR;
import com.garvatro.R;
import com.garvatro.model.SubMenuModel;

public class ListItemCustomizeTitleBindingImpl extends ListItemCustomizeTitleBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps the view ids of the views that carry no binding expression to their slots in the bindings
   * array, so mapBindings can find them by id.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 2 and 3 go to the RecyclerView and the divider. Slot 1, the title, and slot 0, the
    // root, are located without this table.
    sViewsWithIds.put(R.id.recyclerViewItem, 2);
    sViewsWithIds.put(R.id.divider2, 3);
  }
  @NonNull
  private final ConstraintLayout boundView0;

  // Starts with every bit set so that the first binding pass covers all views.
  private long mDirtyFlags = -1L;

  public ListItemCustomizeTitleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots in total: root, title, RecyclerView and divider. There are no included layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ListItemCustomizeTitleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the superclass parameter order (divider, list, title), so the slot
    // indexes appear reversed as 3, 2, 1.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (RecyclerView) bindings[2]
        , (TextView) bindings[1]
        );
    this.boundView0 = (ConstraintLayout) bindings[0];
    this.boundView0.setTag(null);
    // Only the root and the title had binding tags to clear; the two id-mapped views are left as
    // they are.
    this.textViewTitle.setTag(null);
    setRootTag(root);
    // Ensures the first pass writes the title even before a model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites rather than ORs, so an earlier 0x1 is lost. 0x2 still passes the 0x3 check, so
      // the title is refreshed anyway.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including the initial -1, is reported as a pending binding.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.model is accepted. Other ids return false, and a non-null value that is not a
    // SubMenuModel throws a ClassCastException.
    if (BR.model == variableId) {
      setModel((SubMenuModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable SubMenuModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No fields are observed, because the local field count passed to the superclass is 0.
      return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and zeroing the flags under the lock lets a setModel arriving mid-pass set fresh
      // bits for the next rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field model.menuCategoryName
    String modelMenuCategoryName = null;
    // field model != null
    boolean modelJavaLangObjectNull = false;
    // variable model
    SubMenuModel model = mModel;

    // Example: the flags are 0x2 after construction and become 0x3 after setModel. Since 0x3 & 0x3
    // is non-zero, the title is written. Flags of 0 leave it untouched.
    if ((dirtyFlags & 0x3L) != 0) {
      modelJavaLangObjectNull = (model) != (null);
      // With a null model the name stays null, and the title receives null instead of keeping the
      // old category.
      if (modelJavaLangObjectNull) {
        modelMenuCategoryName = model.getMenuCategoryName();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, modelMenuCategoryName);
    }
  }
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): invalidate all
    flag mapping end*/
}
