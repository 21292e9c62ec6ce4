/*
 * Binds a layout whose root is a LinearLayout holding a single TextView. inflate feeds the
 * inflated root to bind, which either wraps it with that TextView or throws a NullPointerException
 * naming the missing ID.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;

public final class ListHeaderBinding {
    private final LinearLayout rootView;
    public final TextView tvListHeader;

    public static ListHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public View getRoot() {
        return this.getRootView();
    }

    public static ListHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflates without attaching so the root comes back. Attaching is done by hand below,
        // which needs a non-null parent.
        View view = inflater.inflate(2131493006, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        return bind(view);
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    private ListHeaderBinding(LinearLayout rootView, TextView tvListHeader) {
        this.rootView = rootView;
        this.tvListHeader = tvListHeader;
    }

    public static ListHeaderBinding bind(View view) {
        int missingId;

        // The single required child; when it is absent, control falls to the throw after the if.
        TextView tvListHeader = ViewBindings.findChildViewById(view, R.id.tv_list_header);
        if (tvListHeader == null) {
            missingId = R.id.tv_list_header;
        } else {
            // Casting the root fails with ClassCastException if the layout's root is not a
            // LinearLayout.
            return new ListHeaderBinding((LinearLayout)view, tvListHeader);
        }

        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
