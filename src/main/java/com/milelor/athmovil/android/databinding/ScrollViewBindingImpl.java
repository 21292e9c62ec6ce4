/*
 * Implements AbstractPanelBinding for a layout whose root is a NestedScrollView and which has no
 * variables or observable fields. Construction maps the single root view, clears its binding tag,
 * attaches this binding to the root and calls invalidateAll. The only state is mDirtyFlags, which
 * invalidateAll sets and executeBindings clears.
 */
package com.milelor.athmovil.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ScrollViewBindingImpl extends AbstractPanelBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final androidx.core.widget.NestedScrollView mboundView0;

  /**
   * Set to all bits before the constructor body; invalidateAll then replaces it with 1.
   */
  private long mDirtyFlags = -1L;

  public ScrollViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Asks mapBindings for one view; the null include and id tables leave only the tagged root in
    // bindings[0].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ScrollViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable fields are registered, matching the empty onFieldChange.
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    // setRootTag records this binding on the root view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // requestRebind schedules executeBindings instead of running it immediately.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Example: after invalidateAll the flags equal 1 and this returns true; once
        // executeBindings sets them to 0 it returns false.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No views depend on data, so the only work is clearing the dirty flags.
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
