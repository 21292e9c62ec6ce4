/*
 * Concrete binding for contact_item with no variables and no observed fields. Construction maps
 * the layout's views into an array, hands them to ContactItemBinding by slot, then marks the
 * binding dirty and requests a rebind. Binding passes only clear the dirty flags, since there are
 * no expressions to evaluate.
 */
package com.milelor.athmovil.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContactItemBindingImpl extends ContactItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is not listed
        // and holds itemContactFullContainer, so nine slots, 0 through 8, are needed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.milelor.athmovil.android.R.id.txt_contacts_header, 1);
        sViewsWithIds.put(com.milelor.athmovil.android.R.id.contact_container, 2);
        sViewsWithIds.put(com.milelor.athmovil.android.R.id.iv_contact_photo, 3);
        sViewsWithIds.put(com.milelor.athmovil.android.R.id.txt_contact_letter, 4);
        sViewsWithIds.put(com.milelor.athmovil.android.R.id.txt_contact_name, 5);
        sViewsWithIds.put(com.milelor.athmovil.android.R.id.txt_contact_equals, 6);
        sViewsWithIds.put(com.milelor.athmovil.android.R.id.txt_contact_phone, 7);
        sViewsWithIds.put(com.milelor.athmovil.android.R.id.list_decor_view, 8);
    }

    public ContactItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ContactItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the local field count, as nothing is observed; the slot order here must match the
        // indexes in sViewsWithIds, or views are cast into the wrong fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag on the slot-0 view once mapping has read it.
        this.itemContactFullContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Runs after the field initializer, so the all-ones starting value is replaced by
                // the single bit 0x1 before the rebind request.
                mDirtyFlags = 0x1L;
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
        // No variables exist, so nothing is stored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A pass only marks the binding clean, which makes hasPendingBindings false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
