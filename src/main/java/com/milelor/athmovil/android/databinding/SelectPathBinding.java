/*
 * Binds the select_path layout: app bar and collapsing toolbar, search field, two buttons, a
 * RecyclerView, a second list of the app's ShimmerRecyclerView type, and an empty-state container
 * with its image and text. inflate delegates to bind, which resolves eleven ids in declaration
 * order and aborts at the first absent one with a NullPointerException naming it. The coordinator
 * root is cast only after every child has been found, and all references are fixed at
 * construction.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class SelectPathBinding implements ViewBinding {
    /**
     * Private, unlike the child fields; getRoot is its only accessor.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout abSelectPathHeader;
    /**
     * The androidx appcompat SearchView, not the framework class; the layout must declare that
     * class or a subclass, or the assignment in bind throws ClassCastException.
     */
    public final SearchView etEnterPath;
    public final ImageView ivEmptyViewImage;
    public final Button ivQr;
    public final Button ivSelectPathBack;
    public final LinearLayout llBusinessPathsEmptyView;
    public final RecyclerView rvSelectPath;
    /**
     * Declared with the app's own list class, so the layout must inflate that class for the typed
     * lookup to succeed.
     */
    public final ShimmerRecyclerView rvSelectPathShimmer;
    public final TextView tvDescription;
    public final TextView tvEmptyViewText;
    /**
     * Typed as CollapsingToolbarLayout, not TextView, so its text is set through that layout's
     * title methods rather than setText.
     */
    public final CollapsingToolbarLayout tvToolbarTitle;

    /**
     * Private; bind is the only path that creates an instance, so every field is non-null.
     */
    private SelectPathBinding(CoordinatorLayout rootView, AppBarLayout abSelectPathHeader,
                              SearchView etEnterPath, ImageView ivEmptyViewImage,
                              Button ivQr, Button ivSelectPathBack,
                              LinearLayout llBusinessPathsEmptyView, RecyclerView rvSelectPath,
                              ShimmerRecyclerView rvSelectPathShimmer, TextView tvDescription,
                              TextView tvEmptyViewText, CollapsingToolbarLayout tvToolbarTitle) {
        this.rootView = rootView;
        this.abSelectPathHeader = abSelectPathHeader;
        this.etEnterPath = etEnterPath;
        this.ivEmptyViewImage = ivEmptyViewImage;
        this.ivQr = ivQr;
        this.ivSelectPathBack = ivSelectPathBack;
        this.llBusinessPathsEmptyView = llBusinessPathsEmptyView;
        this.rvSelectPath = rvSelectPath;
        this.rvSelectPathShimmer = rvSelectPathShimmer;
        this.tvDescription = tvDescription;
        this.tvEmptyViewText = tvEmptyViewText;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static SelectPathBinding inflate(LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    public static SelectPathBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; a true attachToParent only triggers the addView below, which
        // throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.select_path, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectPathBinding bind(View rootView) {
        // Leaving the block early keeps the id of the first missing view for the error message.
        int id;
        missingId: {
            // First check; if the app bar is absent, no later id is examined and this one is
            // reported.
            id = R.id.abSelectPathHeader;
            AppBarLayout abSelectPathHeader = ViewBindings.findChildViewById(rootView, id);
            if (abSelectPathHeader == null) {
                break missingId;
            }

            id = R.id.etEnterPath;
            SearchView etEnterPath = ViewBindings.findChildViewById(rootView, id);
            if (etEnterPath == null) {
                break missingId;
            }

            id = R.id.ivEmptyViewImage;
            ImageView ivEmptyViewImage = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyViewImage == null) {
                break missingId;
            }

            id = R.id.ivQr;
            // The generic lookup casts to Button at assignment, so a widget of an unrelated class
            // under this id throws ClassCastException rather than the missing-view error.
            Button ivQr = ViewBindings.findChildViewById(rootView, id);
            if (ivQr == null) {
                break missingId;
            }

            id = R.id.ivSelectPathBack;
            Button ivSelectPathBack = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectPathBack == null) {
                break missingId;
            }

            id = R.id.llBusinessPathsEmptyView;
            LinearLayout llBusinessPathsEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (llBusinessPathsEmptyView == null) {
                break missingId;
            }

            id = R.id.rvSelectPath;
            RecyclerView rvSelectPath = ViewBindings.findChildViewById(rootView, id);
            if (rvSelectPath == null) {
                break missingId;
            }

            id = R.id.rvSelectPathShimmer;
            // Looked up separately from rvSelectPath under its own id; both lists must exist in
            // the layout for bind to succeed.
            ShimmerRecyclerView rvSelectPathShimmer = ViewBindings.findChildViewById(rootView, id);
            if (rvSelectPathShimmer == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvEmptyViewText;
            TextView tvEmptyViewText = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyViewText == null) {
                break missingId;
            }

            id = R.id.tvToolbarTitle;
            CollapsingToolbarLayout tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarTitle == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned non-null; the root cast here is the
            // last thing that can fail.
            return new SelectPathBinding((CoordinatorLayout) rootView, abSelectPathHeader, etEnterPath,
                    ivEmptyViewImage, ivQr, ivSelectPathBack, llBusinessPathsEmptyView, rvSelectPath,
                    rvSelectPathShimmer, tvDescription, tvEmptyViewText, tvToolbarTitle);
        }
        // id still holds the last value assigned before the break, e.g. R.id.rvSelectPath if the
        // first six views were found but the list was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
