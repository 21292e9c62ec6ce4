/*
 * Implements AbstractLayoutBinding2 for a layout with a NestedScrollView root that binds no
 * variables and observes no fields. The constructor collects the root through mapBindings, clears
 * its tag, registers the binding on the root and marks everything dirty. mDirtyFlags then records
 * whether a rebind is pending until executeBindings resets it.
 */
package com.milelor.athmovil.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class NestedScrollViewBindingImpl extends AbstractLayoutBinding2 {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final androidx.core.widget.NestedScrollView mboundView0;

  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 1.
   */
  private long mDirtyFlags = -1L;

  public NestedScrollViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 1 is the number of views to collect; with no includes and no id map, only slot 0, the root,
    // is filled.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private NestedScrollViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, which is why onFieldChange has nothing to handle.
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root so it can be found from that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Example: after construction the flags are 1, so this returns true; after executeBindings
        // they are 0 and it returns false.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // No variables are declared, so nothing is stored and true is returned for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
