/*
 * Concrete data binding for the theme selector layout: it maps the layout's views into numbered
 * slots, passes them to ThemeSelectorBinding, and tracks whether a binding pass is pending. With
 * no variables and no observed fields, setting a variable, reacting to a field change and
 * executing bindings do nothing beyond reporting or clearing the dirty flag.
 */
package com.milelor.athmovil.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

/**
 * The type Theme selector binding.
 */
public class ThemeSelectorBindingImpl extends ThemeSelectorBinding {

    /**
     * Null because the layout includes no other layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 is left for the
     * root, so slots run 1 to 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ib_bottom_sheet_close, 1);
        sViewsWithIds.put(R.id.btn_light_container, 2);
        sViewsWithIds.put(R.id.tv_light_label, 3);
        sViewsWithIds.put(R.id.btn_dark_container, 4);
        sViewsWithIds.put(R.id.tv_dark_label, 5);
        sViewsWithIds.put(R.id.btn_system_container, 6);
        sViewsWithIds.put(R.id.tv_system_label, 7);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings is true from construction;
     * invalidateAll then sets 1 and executeBindings sets 0.
     */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new Theme selector binding.
     *
     * @param bindingComponent the binding component
     * @param root             the root
     */
    public ThemeSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an 8-entry array: index 0 with the root, indexes 1 to 7
        // as the table above assigns.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ThemeSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes must follow the table: btn_dark_container was put at 4, so bindings[4] is the
        // first view argument. The local field count is 0 because nothing is observed.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[6]
                , (CustomSmallImageButton) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on the root layout before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and asks for a rebind, so the first pass is scheduled without a
        // call from outside.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Called after the lock is released, so the rebind request does not run while this
        // object's monitor is held.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and ignores the value, since this layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no observed fields, no change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
        // batch finished
    }

}
