/*
 * Writes a GroupModel's title into the title text view, while the "see all" view and the
 * RecyclerView are only referenced. setModel ORs 0x1 into mDirtyFlags and invalidateAll replaces
 * the flags with 0x2; both request a rebind. executeBindings swaps the flags to 0 and updates the
 * title if either bit was set. The group's fields are not observed, so a title changed on the same
 * object shows only after another setModel or invalidateAll.
 */
package com.garvatro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garvatro.BR;
import com.garvatro.R;
import com.garvatro.model.GroupModel;

public class ListItemHomeTitleBindingImpl extends ListItemHomeTitleBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of the "see all" text view and the RecyclerView to slots 2 and 3. Those views
   * carry no binding expression and are found by id.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.textViewSeeAll, 2);
    sViewsWithIds.put(R.id.recyclerItem, 3);
  }
  @NonNull
  private final ConstraintLayout boundView0;

  // Starts with every bit set so that the first binding pass covers all views.
  private long mDirtyFlags = -1L;

  public ListItemHomeTitleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: 0 is the root ConstraintLayout, 1 is the title, and 2 and 3 come from the id
    // table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ListItemHomeTitleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the superclass order (list, "see all", title), which is why the slots
    // are read as 3, 2, 1.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.boundView0 = (ConstraintLayout) bindings[0];
    this.boundView0.setTag(null);
    // Only the root and the title carried binding tags, so only their tags are cleared.
    this.textViewTitle.setTag(null);
    setRootTag(root);
    // Guarantees one pass that writes the title even without a model.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment discards a pending 0x1, but 0x2 alone still satisfies the 0x3 mask, so the
      // title is rewritten.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any non-zero flags, including the starting -1, mean a pass is still owed.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Other ids return false with no effect. A non-null value that is not a GroupModel throws a
    // ClassCastException at the cast.
    if (BR.model == variableId) {
      setModel((GroupModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable GroupModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // A local field count of 0 means there are no observed fields, so no field change ever
      // triggers a rebind.
      return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copy-and-clear under the lock: a setModel that lands during the pass sets new bits and
      // schedules another one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field model.groupTitle
    String modelGroupTitle = null;
    // field model != null
    boolean modelJavaLangObjectNull = false;
    // variable model
    GroupModel model = mModel;

    // Example: the flags are 0x2 after construction and 0x3 after setModel. Since 0x3 & 0x3 is
    // non-zero, the title updates. With flags 0 it does not.
    if ((dirtyFlags & 0x3L) != 0) {
      modelJavaLangObjectNull = (model) != (null);
      // A null group leaves the title string null, so the text view is given null rather than
      // keeping the previous group's title.
      if (modelJavaLangObjectNull) {
        modelGroupTitle = model.getGroupTitle();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, modelGroupTitle);
    }
  }
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): invalidate all
    flag mapping end*/
}
