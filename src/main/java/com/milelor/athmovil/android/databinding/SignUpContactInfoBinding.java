/*
 * Binds the sign_up_contact_info layout: email and phone edit texts with their input layouts, a
 * next button, a loading view, a container for them, an exit button and a content container. bind
 * resolves nine child ids in order and stops at the first absent one. It then reuses the
 * coordinator root for both rootView and llSignUpContactInfoMain. inflate builds the view tree
 * first and delegates to bind, so every instance returned is fully populated.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SignUpContactInfoBinding implements ViewBinding {
    /**
     * Private, unlike the child fields; getRoot is its only accessor.
     */
    private final CoordinatorLayout rootView;

    /**
     * Each edit text and its TextInputLayout are separate required fields, so removing the wrapper
     * from the layout makes bind fail even if the edit text remains.
     */
    public final TextInputEditText etSignUpEmail;
    public final TextInputEditText etSignUpPhoneNumber;
    public final RelativeLayout fabLoading;
    /**
     * The Material FloatingActionButton; the layout's widget under this id must be that class or a
     * subclass for the typed lookup to succeed.
     */
    public final FloatingActionButton fabNext;
    public final FrameLayout flFabsContainer;
    public final TextInputLayout ilSignUpEmail;
    public final TextInputLayout ilSignUpPhoneNumber;
    public final Button ivExitSignUp;
    public final LinearLayout llContentOnScroll;
    /**
     * Same object as rootView, so changes made through either reference affect one view.
     */
    public final CoordinatorLayout llSignUpContactInfoMain;

    /**
     * Private; only bind creates instances, after every lookup has returned non-null.
     */
    private SignUpContactInfoBinding(CoordinatorLayout rootView, TextInputEditText etSignUpEmail,
                                     TextInputEditText etSignUpPhoneNumber, RelativeLayout fabLoading,
                                     FloatingActionButton fabNext, FrameLayout flFabsContainer,
                                     TextInputLayout ilSignUpEmail, TextInputLayout ilSignUpPhoneNumber,
                                     Button ivExitSignUp, LinearLayout llContentOnScroll,
                                     CoordinatorLayout llSignUpContactInfoMain) {
        this.rootView = rootView;
        this.etSignUpEmail = etSignUpEmail;
        this.etSignUpPhoneNumber = etSignUpPhoneNumber;
        this.fabLoading = fabLoading;
        this.fabNext = fabNext;
        this.flFabsContainer = flFabsContainer;
        this.ilSignUpEmail = ilSignUpEmail;
        this.ilSignUpPhoneNumber = ilSignUpPhoneNumber;
        this.ivExitSignUp = ivExitSignUp;
        this.llContentOnScroll = llContentOnScroll;
        this.llSignUpContactInfoMain = llSignUpContactInfoMain;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static SignUpContactInfoBinding inflate(LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    public static SignUpContactInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true the root is added below, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.sign_up_contact_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SignUpContactInfoBinding bind(View rootView) {
        // Leaving the block early keeps the id of the first missing view for the error message.
        int id;
        missingId: {
            // First check; if the email field is absent, the error names it and the other eight
            // ids are not examined.
            id = R.id.etSignUpEmail;
            TextInputEditText etSignUpEmail = ViewBindings.findChildViewById(rootView, id);
            if (etSignUpEmail == null) {
                break missingId;
            }

            id = R.id.etSignUpPhoneNumber;
            TextInputEditText etSignUpPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (etSignUpPhoneNumber == null) {
                break missingId;
            }

            id = R.id.fabLoading;
            // The generic lookup casts to RelativeLayout at assignment, so a different widget
            // class under this id throws ClassCastException rather than the missing-view error.
            RelativeLayout fabLoading = ViewBindings.findChildViewById(rootView, id);
            if (fabLoading == null) {
                break missingId;
            }

            id = R.id.fabNext;
            FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
            if (fabNext == null) {
                break missingId;
            }

            id = R.id.flFabsContainer;
            FrameLayout flFabsContainer = ViewBindings.findChildViewById(rootView, id);
            if (flFabsContainer == null) {
                break missingId;
            }

            id = R.id.ilSignUpEmail;
            TextInputLayout ilSignUpEmail = ViewBindings.findChildViewById(rootView, id);
            if (ilSignUpEmail == null) {
                break missingId;
            }

            id = R.id.ilSignUpPhoneNumber;
            TextInputLayout ilSignUpPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (ilSignUpPhoneNumber == null) {
                break missingId;
            }

            id = R.id.ivExitSignUp;
            Button ivExitSignUp = ViewBindings.findChildViewById(rootView, id);
            if (ivExitSignUp == null) {
                break missingId;
            }

            id = R.id.llContentOnScroll;
            LinearLayout llContentOnScroll = ViewBindings.findChildViewById(rootView, id);
            if (llContentOnScroll == null) {
                break missingId;
            }

            // The root view is itself the main container.
            CoordinatorLayout llSignUpContactInfoMain = (CoordinatorLayout) rootView;

            // Both root casts yield the same object; a non-coordinator root throws
            // ClassCastException at the first cast, after all nine children were already found.
            return new SignUpContactInfoBinding((CoordinatorLayout) rootView, etSignUpEmail, etSignUpPhoneNumber,
                    fabLoading, fabNext, flFabsContainer, ilSignUpEmail, ilSignUpPhoneNumber, ivExitSignUp,
                    llContentOnScroll, llSignUpContactInfoMain);
        }
        // id holds the last value set before the break, e.g. R.id.fabNext when the first three
        // lookups succeeded and that one returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
