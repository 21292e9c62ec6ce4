/*
 * Wraps a layout whose root is a CoordinatorLayout and exposes its three buttons as typed fields.
 * Both inflate overloads end in bind. bind looks up each button by ID in a fixed order, then
 * either builds the binding or throws a NullPointerException naming the first ID it could not
 * find. Callers read the public final fields directly and use getRoot to get the inflated root.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;

public final class BottomSheetBinding {
    private final CoordinatorLayout rootView;
    public final Button btnShowBottomSheet;
    public final Button btnShowBottomSheetHalf;
    public final Button btnShowBottomSheetMin;

    /**
     * Passes a null parent and no attachment, so the inflated root gets no layout params from a
     * parent.
     */
    public static BottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public View getRoot() {
        return this.getRootView();
    }

    public static BottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Always inflates with attachToRoot false, so the inflater returns the new root rather
        // than parent. Attaching is done by hand below, which needs a non-null parent.
        View view = inflater.inflate(2131492949, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        return bind(view);
    }

    public CoordinatorLayout getRootView() {
        return this.rootView;
    }

    private BottomSheetBinding(CoordinatorLayout rootView, Button btnShowBottomSheet, Button btnShowBottomSheetHalf, Button btnShowBottomSheetMin) {
        this.rootView = rootView;
        this.btnShowBottomSheet = btnShowBottomSheet;
        this.btnShowBottomSheetHalf = btnShowBottomSheetHalf;
        this.btnShowBottomSheetMin = btnShowBottomSheetMin;
    }

    public static BottomSheetBinding bind(View view) {
        int missingId;
        Button btnShowBottomSheet = ViewBindings.findChildViewById(view, R.id.btnShowBottomSheet);
        // Each lookup runs only if the previous one found its view. If both btnShowBottomSheet and
        // btnShowBottomSheetMin are absent, missingId is set to btnShowBottomSheet and the message
        // names only that one.
        if (btnShowBottomSheet == null) {
            missingId = R.id.btnShowBottomSheet;
        } else {
            Button btnShowBottomSheetHalf = ViewBindings.findChildViewById(view, R.id.btnShowBottomSheetHalf);
            if (btnShowBottomSheetHalf == null) {
                missingId = R.id.btnShowBottomSheetHalf;
            } else {
                Button btnShowBottomSheetMin = ViewBindings.findChildViewById(view, R.id.btnShowBottomSheetMin);
                if (btnShowBottomSheetMin == null) {
                    missingId = R.id.btnShowBottomSheetMin;
                } else {
                    // The bound view itself must be a CoordinatorLayout, or this cast throws
                    // ClassCastException.
                    return new BottomSheetBinding((CoordinatorLayout)view, btnShowBottomSheet, btnShowBottomSheetHalf, btnShowBottomSheetMin);
                }
            }
        }

        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
