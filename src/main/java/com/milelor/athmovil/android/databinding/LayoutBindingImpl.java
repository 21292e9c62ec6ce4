/*
 * Concrete data binding for a layout whose only mapped view is a LinearLayout root, with no
 * variables and no observable fields. Its whole state is mDirtyFlags: construction and
 * invalidateAll mark it dirty and request a rebind, and executeBindings clears it, which is all a
 * rebind does.
 */
package com.milelor.athmovil.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings({"unchecked", "deprecation"})
public class LayoutBindingImpl extends AbstractLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    // Non-zero means a rebind is pending; starting at -1 makes the object read as dirty from the
    // start.
    private long mDirtyFlags = -1L;

    public LayoutBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings collects one view, the root, into bindings[0]; no included layouts or extra
        // id-tagged views are listed.
        this(bindingComponent, root, LayoutBindingImpl.mapBindings(bindingComponent, root, 1
                , sIncludes, sViewsWithIds));
    }
    private LayoutBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
        );
        final LinearLayout bindingParentView;
        bindingParentView = (LinearLayout) bindings[0];
        mboundView0 = bindingParentView;
        // Clears the root's tag before setRootTag stores this binding on it, so the root can later
        // be mapped back to this instance.
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locks on this so a flag written here is seen by executeBindings, which clears it under
        // the same lock.
        synchronized(this) {
                mDirtyFlags = 1;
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
    public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
