/*
 * Binds a CoordinatorLayout-rooted screen with a floating next button, a loading container, a
 * progress bar, a RecyclerView, a fragment container and header views. inflate passes the inflated
 * root to bind. bind resolves ten children by ID in a fixed order; any null stops the chain and
 * throws a NullPointerException naming that ID. svMain is not looked up: it is the root itself, so
 * svMain and rootView refer to the same object. Every field of a returned binding is non-null.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class QuestionsBinding {
    private final CoordinatorLayout rootView;
    /**
     * Typed as RelativeLayout, so it is a container rather than a button; callers change it
     * through layout or visibility calls.
     */
    public final RelativeLayout fabLoading;
    public final FloatingActionButton fabNext;
    public final FrameLayout flFabContainer;
    /**
     * Declared as a Button, and bind looks up iv_close with that type.
     */
    public final Button ivClose;
    public final LinearLayout llContentOnScroll;
    public final FrameLayout mainFragmentContainer;
    public final ProgressBar pbLoading;
    public final RecyclerView rvQuestions;
    /**
     * Set from the root view by a cast in bind, not by an ID lookup, so it is always identical to
     * rootView.
     */
    public final CoordinatorLayout svMain;
    public final TextView tvDescription;
    /**
     * Typed as CollapsingToolbarLayout, so callers use that layout's methods rather than TextView
     * methods.
     */
    public final CollapsingToolbarLayout tvTitle;

    public static QuestionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public View getRoot() {
        return this.getRootView();
    }

    public static QuestionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflates without attaching so the inflater returns the root. The addView below then
        // attaches it and needs a non-null parent.
        View view = inflater.inflate(2131492947, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        return bind(view);
    }

    public CoordinatorLayout getRootView() {
        return this.rootView;
    }

    private QuestionsBinding(CoordinatorLayout rootView, RelativeLayout fabLoading, FloatingActionButton fabNext, FrameLayout flFabContainer, Button ivClose, LinearLayout llContentOnScroll, FrameLayout mainFragmentContainer, ProgressBar pbLoading, RecyclerView rvQuestions, CoordinatorLayout svMain, TextView tvDescription, CollapsingToolbarLayout tvTitle) {
        this.rootView = rootView;
        this.fabLoading = fabLoading;
        this.fabNext = fabNext;
        this.flFabContainer = flFabContainer;
        this.ivClose = ivClose;
        this.llContentOnScroll = llContentOnScroll;
        this.mainFragmentContainer = mainFragmentContainer;
        this.pbLoading = pbLoading;
        this.rvQuestions = rvQuestions;
        this.svMain = svMain;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    public static QuestionsBinding bind(View view) {
        int missingId;
        // Lookups run in this order: fab_loading, fab_next, fl_fab_container, iv_close,
        // ll_content_on_scroll, main_fragment_container, pb_loading, rv_questions, tv_description,
        // tv_title. For example, with only pb_loading absent, the first six succeed, missingId
        // becomes R.id.pb_loading, and the last three are never searched.
        RelativeLayout fabLoading = ViewBindings.findChildViewById(view, R.id.fab_loading);
        if (fabLoading == null) {
            missingId = R.id.fab_loading;
        } else {
            // The generic lookup infers FloatingActionButton from the assignment. A view of
            // another type under fab_next throws ClassCastException here instead of the
            // missing-view error.
            FloatingActionButton fabNext = ViewBindings.findChildViewById(view, R.id.fab_next);
            if (fabNext == null) {
                missingId = R.id.fab_next;
            } else {
                FrameLayout flFabContainer = (FrameLayout)ViewBindings.findChildViewById(view, R.id.fl_fab_container);
                if (flFabContainer == null) {
                    missingId = R.id.fl_fab_container;
                } else {
                    Button ivClose = ViewBindings.findChildViewById(view, R.id.iv_close);
                    if (ivClose == null) {
                        missingId = R.id.iv_close;
                    } else {
                        LinearLayout llContentOnScroll = (LinearLayout)ViewBindings.findChildViewById(view, R.id.ll_content_on_scroll);
                        if (llContentOnScroll == null) {
                            missingId = R.id.ll_content_on_scroll;
                        } else {
                            FrameLayout mainFragmentContainer = (FrameLayout)ViewBindings.findChildViewById(view, R.id.main_fragment_container);
                            if (mainFragmentContainer == null) {
                                missingId = R.id.main_fragment_container;
                            } else {
                                ProgressBar pbLoading = ViewBindings.findChildViewById(view, R.id.pb_loading);
                                if (pbLoading == null) {
                                    missingId = R.id.pb_loading;
                                } else {
                                    RecyclerView rvQuestions = (RecyclerView)ViewBindings.findChildViewById(view, R.id.rv_questions);
                                    if (rvQuestions == null) {
                                        missingId = R.id.rv_questions;
                                    } else {
                                        // This cast runs before tv_description and tv_title are
                                        // checked. A root that is not a CoordinatorLayout
                                        // therefore throws ClassCastException even when later
                                        // children are also missing.
                                        CoordinatorLayout svMain = (CoordinatorLayout)view;
                                        TextView tvDescription = (TextView)ViewBindings.findChildViewById(view, R.id.tv_description);
                                        if (tvDescription == null) {
                                            missingId = R.id.tv_description;
                                        } else {
                                            CollapsingToolbarLayout tvTitle = (CollapsingToolbarLayout)ViewBindings.findChildViewById(view, R.id.tv_title);
                                            if (tvTitle == null) {
                                                missingId = R.id.tv_title;
                                            } else {
                                                // The root is passed twice, once as rootView and
                                                // once as svMain.
                                                return new QuestionsBinding((CoordinatorLayout)view, fabLoading, fabNext, flFabContainer, ivClose, llContentOnScroll, mainFragmentContainer, pbLoading, rvQuestions, svMain, tvDescription, tvTitle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; getResourceName gives the ID's
        // package:type/name text for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
