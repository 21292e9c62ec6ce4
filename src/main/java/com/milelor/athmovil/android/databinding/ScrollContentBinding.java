/*
 * Data-binding class for a layout with a ScrollView root and four child views, which it passes to
 * its superclass TutorialItemBinding. The static table maps each view id to a slot in the array
 * that mapBindings fills. The private constructor hands slots 1 to 4 to the superclass and keeps
 * slot 0, the root. The binding declares no variables or observed fields, so a rebind only clears
 * the dirty flag.
 */
package com.milelor.athmovil.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.milelor.athmovil.android.R;

public class ScrollContentBinding extends TutorialItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ScrollView mboundView0;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Slot 0 is reserved for the root, so child slots start at 1; the array size 5 passed to
        // mapBindings covers the root plus these four.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lnr_scroll_content, 1);
        sViewsWithIds.put(R.id.img_scroll_content_section_mockup, 2);
        sViewsWithIds.put(R.id.txt_tutorial_title, 3);
        sViewsWithIds.put(R.id.txt_scroll_content_section_paragraph, 4);
    }

    public ScrollContentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ScrollContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not slot order: the image (2), the
        // linear layout (1), then the two text views (4 and 3).
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // All bits are set so the binding starts dirty; invalidateAll below then narrows the flags
        // to the single bit 0x1.
        this.mDirtyFlags = -1;
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root view, so it can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Flags are written under the lock, and requestRebind schedules executeBindings, which
        // clears them.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the next executeBindings, since only that method resets
            // the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notification ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing the value; the binding declares no variables
        // to hold.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
