/*
 * Data binding for the activity_fragment_container layout. inflate builds the view tree without a
 * parent, and the private constructor finds the five views by id once, keeping them in final
 * fields. The layout has no variables or observed fields, so every binding hook is empty or
 * returns false. Because the root has no parent, it must be added to a container, for example with
 * setContentView(getRoot()).
 */
package com.milelor.athmovil.android.c2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.milelor.athmovil.android.R;

/**
 * Binding of R.layout.activity_fragment_container for the older sign-up: the step container, its
 * progress, the next button and the loading cover. The layout binds no variables.
 */
public class ActivityFragmentContainerBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout flFragmentContainer;
    @NonNull
    public final LinearLayout llFragmentContainerControls;
    @NonNull
    public final FloatingActionButton fabFragmentContainerNext;
    @NonNull
    public final ProgressBar pbFragmentContainer;
    @NonNull
    public final RelativeLayout rlFragmentContainerLoading;

    private ActivityFragmentContainerBinding(View root) {
        // A null binding component and zero local fields mean nothing is ever registered for
        // change callbacks, which is why onFieldChange can always return false.
        super((Object) null, root, 0);
        // Each lookup runs once; an id absent from the inflated layout leaves its field null
        // despite @NonNull.
        flFragmentContainer = root.findViewById(R.id.flFragmentContainer);
        llFragmentContainerControls = root.findViewById(R.id.llFragmentContainerControls);
        fabFragmentContainerNext = root.findViewById(R.id.fabFragmentContainerNext);
        pbFragmentContainer = root.findViewById(R.id.pbFragmentContainer);
        rlFragmentContainerLoading = root.findViewById(R.id.rlFragmentContainerLoading);
    }

    @NonNull
    public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityFragmentContainerBinding(inflater.inflate(R.layout.activity_fragment_container, null, false));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable id is accepted; returning false tells the data binding framework the
        // variable wasn't set.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
