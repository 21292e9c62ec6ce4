/*
 * Binds a scroll-view layout holding card, message, receiver-name, metadata list, subtotal, tax
 * and total views, plus three included sub-layouts that each get their own nested binding. inflate
 * always leads to bind, which walks the ids in the order the fields are declared and converts each
 * include's root through that sub-layout's bind before moving on. The root scroll view is also
 * exposed as svReviewBodyContainer, so two fields reference the same object. Every field is final
 * and set only in the private constructor.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ReviewBinding implements ViewBinding {
    /**
     * Same object as svReviewBodyContainer; bind casts the root once for each.
     */
    private final ScrollView rootView;

    public final CardView cvMetada;
    public final CardView cvPoweredByGasolinaMovil;
    public final CardView cvSelectedCard;
    public final TextInputEditText etMessage;
    public final LinearLayout llBodyContainer;
    public final LinearLayout llFullBodyContainer;
    /**
     * Typed as TextInputLayout while etMessage is the edit text; both ids are required, so
     * removing either from the layout makes bind fail.
     */
    public final TextInputLayout llMessageContainer;
    public final LinearLayout llReceiverNameContainer;
    /**
     * Holds the nested binding built from the view found under this id, not the view itself.
     */
    public final CardItemBinding llReviewCardContainer;
    public final LinearLayout llReviewItemsContainer;
    /**
     * Also a nested binding, created from the included layout's root as soon as that root is
     * found.
     */
    public final TipSelectorBinding llReviewTipContainer;
    public final TransferAmountsBinding llReviewVisaPlusDetails;
    public final LinearLayout llTReviewSubtotalContainer;
    public final LinearLayout llTReviewTaxesContainer;
    public final RecyclerView rvMetadaList;
    /**
     * Not looked up by id: bind assigns the root itself, so this can never be the view named in
     * the missing-view error.
     */
    public final ScrollView svReviewBodyContainer;
    public final TextView tvReceiverName;
    public final TextView tvReviewSubtotalAmount;
    public final TextView tvReviewTaxesAmount;
    public final TextView tvReviewTotalAmount;
    public final TextView tvSubtotalLabel;
    public final TextView tvVisaPlusDisclaimer;
    /**
     * Looked up as a plain View, so any widget class in the layout satisfies this field.
     */
    public final View vReceiverNameDivider;

    /**
     * Private, so instances come only from bind; the arguments are stored as given because bind
     * has already rejected null children.
     */
    private ReviewBinding(ScrollView rootView, CardView cvMetada,
                          CardView cvPoweredByGasolinaMovil, CardView cvSelectedCard,
                          TextInputEditText etMessage, LinearLayout llBodyContainer,
                          LinearLayout llFullBodyContainer, TextInputLayout llMessageContainer,
                          LinearLayout llReceiverNameContainer, CardItemBinding llReviewCardContainer,
                          LinearLayout llReviewItemsContainer, TipSelectorBinding llReviewTipContainer,
                          TransferAmountsBinding llReviewVisaPlusDetails,
                          LinearLayout llTReviewSubtotalContainer, LinearLayout llTReviewTaxesContainer,
                          RecyclerView rvMetadaList, ScrollView svReviewBodyContainer,
                          TextView tvReceiverName, TextView tvReviewSubtotalAmount,
                          TextView tvReviewTaxesAmount, TextView tvReviewTotalAmount,
                          TextView tvSubtotalLabel, TextView tvVisaPlusDisclaimer,
                          View vReceiverNameDivider) {
        this.rootView = rootView;
        this.cvMetada = cvMetada;
        this.cvPoweredByGasolinaMovil = cvPoweredByGasolinaMovil;
        this.cvSelectedCard = cvSelectedCard;
        this.etMessage = etMessage;
        this.llBodyContainer = llBodyContainer;
        this.llFullBodyContainer = llFullBodyContainer;
        this.llMessageContainer = llMessageContainer;
        this.llReceiverNameContainer = llReceiverNameContainer;
        this.llReviewCardContainer = llReviewCardContainer;
        this.llReviewItemsContainer = llReviewItemsContainer;
        this.llReviewTipContainer = llReviewTipContainer;
        this.llReviewVisaPlusDetails = llReviewVisaPlusDetails;
        this.llTReviewSubtotalContainer = llTReviewSubtotalContainer;
        this.llTReviewTaxesContainer = llTReviewTaxesContainer;
        this.rvMetadaList = rvMetadaList;
        this.svReviewBodyContainer = svReviewBodyContainer;
        this.tvReceiverName = tvReceiverName;
        this.tvReviewSubtotalAmount = tvReviewSubtotalAmount;
        this.tvReviewTaxesAmount = tvReviewTaxesAmount;
        this.tvReviewTotalAmount = tvReviewTotalAmount;
        this.tvSubtotalLabel = tvSubtotalLabel;
        this.tvVisaPlusDisclaimer = tvVisaPlusDisclaimer;
        this.vReceiverNameDivider = vReceiverNameDivider;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static ReviewBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    public static ReviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                        boolean attachToParent) {
        // Inflation never attaches; attachToParent only triggers the addView below, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReviewBinding bind(View rootView) {
        // Leaving the block early keeps the id of the first missing view for the error message.
        int id;
        missingId: {
            // Checks run in declaration order, so when several views are absent the error names
            // the earliest, e.g. cvMetada even if tvReceiverName is also gone.
            id = R.id.cvMetada;
            CardView cvMetada = ViewBindings.findChildViewById(rootView, id);
            if (cvMetada == null) {
                break missingId;
            }

            id = R.id.cvPoweredByGasolinaMovil;
            CardView cvPoweredByGasolinaMovil = ViewBindings.findChildViewById(rootView, id);
            if (cvPoweredByGasolinaMovil == null) {
                break missingId;
            }

            id = R.id.cvSelectedCard;
            CardView cvSelectedCard = ViewBindings.findChildViewById(rootView, id);
            if (cvSelectedCard == null) {
                break missingId;
            }

            id = R.id.etMessage;
            TextInputEditText etMessage = ViewBindings.findChildViewById(rootView, id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.llBodyContainer;
            LinearLayout llBodyContainer = ViewBindings.findChildViewById(rootView, id);
            if (llBodyContainer == null) {
                break missingId;
            }

            id = R.id.llFullBodyContainer;
            LinearLayout llFullBodyContainer = ViewBindings.findChildViewById(rootView, id);
            if (llFullBodyContainer == null) {
                break missingId;
            }

            id = R.id.llMessageContainer;
            // The generic lookup casts to the declared type at assignment, so a layout widget of
            // another class throws ClassCastException here rather than taking the missing-view
            // path.
            TextInputLayout llMessageContainer = ViewBindings.findChildViewById(rootView, id);
            if (llMessageContainer == null) {
                break missingId;
            }

            id = R.id.llReceiverNameContainer;
            LinearLayout llReceiverNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (llReceiverNameContainer == null) {
                break missingId;
            }

            id = R.id.llReviewCardContainer;
            // Looked up as a plain View because only its presence is checked here; typed access
            // comes from the nested binding built next.
            View llReviewCardContainer = ViewBindings.findChildViewById(rootView, id);
            if (llReviewCardContainer == null) {
                break missingId;
            }
            // Runs before the remaining ids are checked, so an exception thrown from the included
            // layout's bind surfaces ahead of any later missing view in this layout.
            CardItemBinding binding_llReviewCardContainer = CardItemBinding.bind(llReviewCardContainer);

            id = R.id.llReviewItemsContainer;
            LinearLayout llReviewItemsContainer = ViewBindings.findChildViewById(rootView, id);
            if (llReviewItemsContainer == null) {
                break missingId;
            }

            id = R.id.llReviewTipContainer;
            View llReviewTipContainer = ViewBindings.findChildViewById(rootView, id);
            if (llReviewTipContainer == null) {
                break missingId;
            }
            // Same pattern as the card container: check presence, then bind the included layout
            // immediately.
            TipSelectorBinding binding_llReviewTipContainer = TipSelectorBinding.bind(llReviewTipContainer);

            id = R.id.llReviewVisaPlusDetails;
            View llReviewVisaPlusDetails = ViewBindings.findChildViewById(rootView, id);
            if (llReviewVisaPlusDetails == null) {
                break missingId;
            }
            // Third and last nested binding; only plain views and the root remain after this.
            TransferAmountsBinding binding_llReviewVisaPlusDetails = TransferAmountsBinding.bind(llReviewVisaPlusDetails);

            id = R.id.llTReviewSubtotalContainer;
            LinearLayout llTReviewSubtotalContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTReviewSubtotalContainer == null) {
                break missingId;
            }

            id = R.id.llTReviewTaxesContainer;
            LinearLayout llTReviewTaxesContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTReviewTaxesContainer == null) {
                break missingId;
            }

            id = R.id.rvMetadaList;
            RecyclerView rvMetadaList = ViewBindings.findChildViewById(rootView, id);
            if (rvMetadaList == null) {
                break missingId;
            }

            // The root view is itself the body scroll container.
            ScrollView svReviewBodyContainer = (ScrollView) rootView;

            // The root cast just above does not change id, so if this lookup fails the error names
            // tvReceiverName, not the root.
            id = R.id.tvReceiverName;
            TextView tvReceiverName = ViewBindings.findChildViewById(rootView, id);
            if (tvReceiverName == null) {
                break missingId;
            }

            id = R.id.tvReviewSubtotalAmount;
            TextView tvReviewSubtotalAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvReviewSubtotalAmount == null) {
                break missingId;
            }

            id = R.id.tvReviewTaxesAmount;
            TextView tvReviewTaxesAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvReviewTaxesAmount == null) {
                break missingId;
            }

            id = R.id.tvReviewTotalAmount;
            TextView tvReviewTotalAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvReviewTotalAmount == null) {
                break missingId;
            }

            id = R.id.tvSubtotalLabel;
            TextView tvSubtotalLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtotalLabel == null) {
                break missingId;
            }

            id = R.id.tvVisaPlusDisclaimer;
            TextView tvVisaPlusDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (tvVisaPlusDisclaimer == null) {
                break missingId;
            }

            id = R.id.vReceiverNameDivider;
            View vReceiverNameDivider = ViewBindings.findChildViewById(rootView, id);
            if (vReceiverNameDivider == null) {
                break missingId;
            }

            // The root is cast again for the root field; both casts yield the same ScrollView
            // instance.
            return new ReviewBinding((ScrollView) rootView, cvMetada, cvPoweredByGasolinaMovil, cvSelectedCard,
                    etMessage, llBodyContainer, llFullBodyContainer, llMessageContainer, llReceiverNameContainer,
                    binding_llReviewCardContainer, llReviewItemsContainer, binding_llReviewTipContainer,
                    binding_llReviewVisaPlusDetails, llTReviewSubtotalContainer, llTReviewTaxesContainer,
                    rvMetadaList, svReviewBodyContainer, tvReceiverName, tvReviewSubtotalAmount,
                    tvReviewTaxesAmount, tvReviewTotalAmount, tvSubtotalLabel, tvVisaPlusDisclaimer,
                    vReceiverNameDivider);
        }
        // Only a null lookup reaches here; id is whichever check broke out, and getResourceName
        // turns it into the package:type/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException for any absent view; a nested bind above may throw its
        // own exception before this point is reached.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
