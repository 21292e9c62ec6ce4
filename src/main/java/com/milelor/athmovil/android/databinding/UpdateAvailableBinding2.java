/*
 * Wraps the transaction_details_update_available_dialog layout: an update button plus the
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind finds the one
 * child by id and reuses the root for the layout field.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;

public final class UpdateAvailableBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnUpdateNow;

    /**
     * Refers to the same object as rootView. bind takes it from the root instead of looking it up.
     */
    @NonNull
    public final LinearLayout updateAvailableLayout;

    private UpdateAvailableBinding2(@NonNull LinearLayout rootView, @NonNull Button btnUpdateNow, @NonNull LinearLayout updateAvailableLayout) {
        this.rootView = rootView;
        this.btnUpdateNow = btnUpdateNow;
        this.updateAvailableLayout = updateAvailableLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpdateAvailableBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpdateAvailableBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done separately, only when attachToParent is true, and then parent must be
        // non-null.
        View root = inflater.inflate(R.layout.transaction_details_update_available_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpdateAvailableBinding2 bind(@NonNull View rootView) {
        // With a single lookup, a plain early throw is used instead of a labeled block.
        int id = R.id.btn_update_now;
        Button btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
        if (btnUpdateNow == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        // No lookup and no null check, so this view can never be reported missing. A root that is
        // not a LinearLayout fails the cast here with a ClassCastException.
        LinearLayout updateAvailableLayout = (LinearLayout) rootView;

        return new UpdateAvailableBinding2((LinearLayout) rootView,
                btnUpdateNow, updateAvailableLayout);
    }
}
