/*
 * Fills the abstract view fields from a 14-slot array and copies four UserModel strings into the
 * four text inputs. setModel sets bit 0 and schedules a rebind, and invalidateAll sets bit 1.
 * executeBindings snapshots and clears the flags; when either bit was set, it reads the model and
 * sets all four texts. Text flows one way only, since nothing writes input back to the model.
 * mDirtyFlags is guarded by the instance lock.
 */
package com.garvatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvatro.BR;
import com.garvatro.R;

public class FragmentMyDetailsBindingImpl extends FragmentMyDetailsBinding  {

    /**
     * No included layouts are registered. Slots 5 to 13 come from this id map, and slots 0 to 4
     * come from tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constrainMyDetails, 5);
        sViewsWithIds.put(R.id.imageViewLogo, 6);
        sViewsWithIds.put(R.id.imageViewBack, 7);
        sViewsWithIds.put(R.id.constrainView, 8);
        sViewsWithIds.put(R.id.textInputName, 9);
        sViewsWithIds.put(R.id.textInputEmail, 10);
        sViewsWithIds.put(R.id.textInputCountryCode, 11);
        sViewsWithIds.put(R.id.textInputMobile, 12);
        sViewsWithIds.put(R.id.textViewProceed, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMyDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is one more than the highest slot used, 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentMyDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 are the four edit texts that receive model values. The casts follow the
        // superclass parameter order, for example slot 3 is passed as editTextCountryCode, and a
        // mismatched type throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.TextView) bindings[13]
            );
        // The edit texts and the root were found through their binding tags; clearing the tags
        // frees each one for other code.
        this.editTextCountryCode.setTag(null);
        this.editTextEmail.setTag(null);
        this.editTextMobile.setTag(null);
        this.editTextName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 1 so the first pass writes text even before any model is set. With a null
        // model, all four values written are null.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2. Because executeBindings tests the mask 0x3, this alone forces
     * all four setText calls: 0x2 & 0x3 = 0x2.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.garvatro.model.UserModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvatro.model.UserModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step. A setModel that arrives during the pass
        // then sets a bit that triggers the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvatro.model.UserModel model = mModel;
        java.lang.String modelVMobileNo = null;
        java.lang.String modelVMobileCountryCode = null;
        java.lang.String modelVEmail = null;
        java.lang.String modelVUserName = null;

        // The getters run only when bit 0 or bit 1 was set. A null model skips them and leaves all
        // four strings null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.vMobileNo
                    modelVMobileNo = model.getVMobileNo();
                    // read model.vMobileCountryCode
                    modelVMobileCountryCode = model.getVMobileCountryCode();
                    // read model.vEmail
                    modelVEmail = model.getVEmail();
                    // read model.vUserName
                    modelVUserName = model.getVUserName();
                }
        }
        // The same mask guards the writes, so a pass with neither bit set changes no text. Each of
        // country code, email, mobile number and user name goes to its own edit text.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextCountryCode, modelVMobileCountryCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextEmail, modelVEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextMobile, modelVMobileNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextName, modelVUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
