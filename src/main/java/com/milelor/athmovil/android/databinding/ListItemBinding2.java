/*
 * Binds a LinearLayout-rooted layout with two TextViews, tvDistance and tvName. Both inflate
 * overloads pass the inflated root to bind. bind checks tvDistance first, then tvName, and throws
 * a NullPointerException naming the first missing ID. Otherwise it returns an instance whose
 * fields are all non-null.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;

public final class ListItemBinding2 {
    private final LinearLayout rootView;
    public final TextView tvDistance;
    public final TextView tvName;

    public static ListItemBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public View getRoot() {
        return this.getRootView();
    }

    public static ListItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is never forwarded to the inflater, so it returns the inflated root.
        // Attachment is done by hand below and needs a non-null parent.
        View view = inflater.inflate(2131493011, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        return bind(view);
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    private ListItemBinding2(LinearLayout rootView, TextView tvDistance, TextView tvName) {
        this.rootView = rootView;
        this.tvDistance = tvDistance;
        this.tvName = tvName;
    }

    public static ListItemBinding2 bind(View view) {
        int missingId;
        TextView tvDistance = ViewBindings.findChildViewById(view, R.id.tv_distance);
        // If both children are missing, only tv_distance is reported because tv_name is never
        // looked up.
        if (tvDistance == null) {
            missingId = R.id.tv_distance;
        } else {
            TextView tvName = ViewBindings.findChildViewById(view, R.id.tv_name);
            if (tvName == null) {
                missingId = R.id.tv_name;
            } else {
                // The root must be a LinearLayout; otherwise this cast throws ClassCastException
                // before any binding exists.
                return new ListItemBinding2((LinearLayout)view, tvDistance, tvName);
            }
        }

        // Builds the message from the resource name of whichever ID was recorded last before
        // leaving the nested checks.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
