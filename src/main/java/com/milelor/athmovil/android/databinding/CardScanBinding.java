/*
 * Binds the card_scan layout's two buttons, card number and expiry fields, contactless image, list
 * container and collapsing toolbar to public final fields. Both inflate overloads route through
 * bind, which checks the seven ids in declaration order and stops at the first absent one. A
 * layout with several views missing is therefore reported one id at a time. The instance keeps no
 * state beyond these references, fixed at construction.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class CardScanBinding implements ViewBinding {
    /**
     * Private, unlike the child fields; getRoot is its only accessor.
     */
    private final CoordinatorLayout rootView;

    public final Button btnScanCard;
    public final TextInputEditText etCardExpirationDate;
    public final TextInputEditText etCardNumber;
    public final Button ibBack;
    public final ImageView ivContactless;
    public final LinearLayout llListContainer;
    public final CollapsingToolbarLayout tbTitle;

    /**
     * Private, so instances come only from bind, which has already rejected null children; the
     * arguments are stored without further checks.
     */
    private CardScanBinding(CoordinatorLayout rootView, Button btnScanCard,
                            TextInputEditText etCardExpirationDate, TextInputEditText etCardNumber,
                            Button ibBack, ImageView ivContactless,
                            LinearLayout llListContainer, CollapsingToolbarLayout tbTitle) {
        this.rootView = rootView;
        this.btnScanCard = btnScanCard;
        this.etCardExpirationDate = etCardExpirationDate;
        this.etCardNumber = etCardNumber;
        this.ibBack = ibBack;
        this.ivContactless = ivContactless;
        this.llListContainer = llListContainer;
        this.tbTitle = tbTitle;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static CardScanBinding inflate(LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    public static CardScanBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true the root is added below, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.card_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardScanBinding bind(View rootView) {
        // Leaving the block early keeps the id of the first missing view for the error message.
        int id;
        missingId: {
            id = R.id.btnScanCard;
            // findChildViewById is generic, so the declared type must match the widget in the
            // layout; a mismatch throws ClassCastException at this assignment instead of the
            // missing-view error.
            Button btnScanCard = ViewBindings.findChildViewById(rootView, id);
            if (btnScanCard == null) {
                break missingId;
            }

            id = R.id.etCardExpirationDate;
            TextInputEditText etCardExpirationDate = ViewBindings.findChildViewById(rootView, id);
            if (etCardExpirationDate == null) {
                break missingId;
            }

            id = R.id.etCardNumber;
            TextInputEditText etCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (etCardNumber == null) {
                break missingId;
            }

            id = R.id.ibBack;
            Button ibBack = ViewBindings.findChildViewById(rootView, id);
            if (ibBack == null) {
                break missingId;
            }

            id = R.id.ivContactless;
            ImageView ivContactless = ViewBindings.findChildViewById(rootView, id);
            if (ivContactless == null) {
                break missingId;
            }

            id = R.id.llListContainer;
            LinearLayout llListContainer = ViewBindings.findChildViewById(rootView, id);
            if (llListContainer == null) {
                break missingId;
            }

            id = R.id.tbTitle;
            CollapsingToolbarLayout tbTitle = ViewBindings.findChildViewById(rootView, id);
            if (tbTitle == null) {
                break missingId;
            }

            // All seven children were found; only now is the root cast, so a wrong root type is
            // reported after any missing child, never before.
            return new CardScanBinding((CoordinatorLayout) rootView, btnScanCard, etCardExpirationDate,
                    etCardNumber, ibBack, ivContactless, llListContainer, tbTitle);
        }
        // Reached only through a break; id holds the view whose lookup returned null, e.g.
        // R.id.ivContactless when the first four were found but that one was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
