/*
 * Concrete binding for the card summary layout. The constructor walks the root view tree once with
 * mapBindings, collects eleven views into an array indexed by the slot numbers in sViewsWithIds,
 * and passes them to CardSummaryBinding's constructor. The layout binds no variables or
 * expressions, so its dirty-flag cycle is minimal: invalidateAll sets one bit and schedules a
 * rebind, executeBindings just clears the flags, and setVariable and onFieldChange ignore their
 * arguments.
 */
package com.milelor.athmovil.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CardSummaryBindingImpl extends CardSummaryBinding {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root view,
        // which is not listed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296603, 1);
        sViewsWithIds.put(2131297053, 2);
        sViewsWithIds.put(2131296952, 3);
        sViewsWithIds.put(2131296932, 4);
        sViewsWithIds.put(2131297630, 5);
        sViewsWithIds.put(2131297575, 6);
        sViewsWithIds.put(2131297555, 7);
        sViewsWithIds.put(2131297573, 8);
        sViewsWithIds.put(2131297572, 9);
        sViewsWithIds.put(2131296928, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CardSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: the root at index 0 plus the ten ids above at indices 1 through
        // 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CardSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array order differs from parameter order. For example, ivAthLogo takes slot 10 and
        // tvMaskCardNumber takes slot 5, matching the ids put into sViewsWithIds.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // This clears the tag the root carried for mapping, and setRootTag then stores this
        // binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The constructor marks the binding dirty and requests a rebind, so executeBindings runs
        // once before the view is first used.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing in this layout changes independently.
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
        // This returns true for any id, although no variable is stored.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
