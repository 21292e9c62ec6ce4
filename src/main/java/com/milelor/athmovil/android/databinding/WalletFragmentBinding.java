/*
 * Binds a layout with a ConstraintLayout root and two FrameLayout children. inflate builds the
 * tree detached and hands it to bind, which looks up both children by numeric id and throws with
 * the resource name of whichever is missing first.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class WalletFragmentBinding {
    public final FrameLayout flWalletFragmentContainer;

    /**
     * Typed as a FrameLayout, so ProgressBar methods are not available on it.
     */
    public final FrameLayout pbWalletProgress;

    private final ConstraintLayout rootView;

    private WalletFragmentBinding(ConstraintLayout rootView, FrameLayout flWalletFragmentContainer,
                                  FrameLayout pbWalletProgress) {
        this.rootView = rootView;
        this.flWalletFragmentContainer = flWalletFragmentContainer;
        this.pbWalletProgress = pbWalletProgress;
    }

    @NonNull
    public static WalletFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WalletFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout's own root rather than the parent.
        View root = inflater.inflate(2131492913, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WalletFragmentBinding bind(@NonNull View rootView) {
        View view;
        int id;
        missingId: {
            // id is set before each search so the error path can name the view that was missing.
            id = 2131296829;
            view = ViewBindings.findChildViewById(rootView, 2131296829);
            if (view == null)
                break missingId;
            FrameLayout frameLayout1 = (FrameLayout)view;
            id = 2131297263;
            view = ViewBindings.findChildViewById(rootView, 2131297263);
            if (view == null)
                break missingId;
            FrameLayout frameLayout2 = (FrameLayout)view;
            // A root that is not a ConstraintLayout throws ClassCastException here, after both
            // lookups succeed.
            return new WalletFragmentBinding((ConstraintLayout)rootView, frameLayout1, frameLayout2);
        }
        // Reached only through break; the message carries the resource name of the failed id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
