/*
 * Wraps the seventeen views of the transaction_details layout in final, typed fields: the
 * LinearLayout root plus sixteen children. These are buttons, two cards, a status image, two
 * containers, two RecyclerViews, a ShimmerRecyclerView and six text views. inflate builds the
 * layout and passes its root to bind. bind, also callable on a view inflated elsewhere, finds
 * every child by id in a fixed order, stops at the first one missing and throws with its resource
 * name. Once built, the instance only holds references for callers to read.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;

/**
 * View binding for the transaction details layout
 */
public final class TransactionDetailsBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that type. getRoot hands it back with
     * this narrower type instead of plain View.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnTransactionDetailsCancel;

    @NonNull
    public final CardView cvClaimDetails;

    @NonNull
    public final CardView cvPurchaseDetails;

    @NonNull
    public final Button ibTransactionDetailsBack;

    @NonNull
    public final ImageView ivTransactionDetailStatusIcon;

    @NonNull
    public final LinearLayout llDetailsContainer;

    @NonNull
    public final LinearLayout llRecyclerViewsContainer;

    @NonNull
    public final RecyclerView rvTransactionDetails;

    @NonNull
    public final RecyclerView rvTransactionDetailsItems;

    @NonNull
    public final ShimmerRecyclerView shimmerRecyclerViewTitle;

    @NonNull
    public final TextView tvClaimDate;

    @NonNull
    public final TextView tvClaimDetailsHeader;

    @NonNull
    public final TextView tvClaimId;

    @NonNull
    public final TextView tvPurchaseDetails;

    @NonNull
    public final TextView tvTransactionDetailsSubtitle;

    @NonNull
    public final TextView tvTransactionDetailsTitle;

    /**
     * Arguments are stored as given, and their order matches both the field order and the call in
     * bind. Adding or removing a view therefore means changing the field, this signature and that
     * call together.
     */
    private TransactionDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button btnTransactionDetailsCancel, @NonNull CardView cvClaimDetails, @NonNull CardView cvPurchaseDetails, @NonNull Button ibTransactionDetailsBack, @NonNull ImageView ivTransactionDetailStatusIcon, @NonNull LinearLayout llDetailsContainer, @NonNull LinearLayout llRecyclerViewsContainer, @NonNull RecyclerView rvTransactionDetails, @NonNull RecyclerView rvTransactionDetailsItems, @NonNull ShimmerRecyclerView shimmerRecyclerViewTitle, @NonNull TextView tvClaimDate, @NonNull TextView tvClaimDetailsHeader, @NonNull TextView tvClaimId, @NonNull TextView tvPurchaseDetails, @NonNull TextView tvTransactionDetailsSubtitle, @NonNull TextView tvTransactionDetailsTitle) {
        this.rootView = rootView;
        this.btnTransactionDetailsCancel = btnTransactionDetailsCancel;
        this.cvClaimDetails = cvClaimDetails;
        this.cvPurchaseDetails = cvPurchaseDetails;
        this.ibTransactionDetailsBack = ibTransactionDetailsBack;
        this.ivTransactionDetailStatusIcon = ivTransactionDetailStatusIcon;
        this.llDetailsContainer = llDetailsContainer;
        this.llRecyclerViewsContainer = llRecyclerViewsContainer;
        this.rvTransactionDetails = rvTransactionDetails;
        this.rvTransactionDetailsItems = rvTransactionDetailsItems;
        this.shimmerRecyclerViewTitle = shimmerRecyclerViewTitle;
        this.tvClaimDate = tvClaimDate;
        this.tvClaimDetailsHeader = tvClaimDetailsHeader;
        this.tvClaimId = tvClaimId;
        this.tvPurchaseDetails = tvPurchaseDetails;
        this.tvTransactionDetailsSubtitle = tvTransactionDetailsSubtitle;
        this.tvTransactionDetailsTitle = tvTransactionDetailsTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root instance on every call.
        return rootView;
    }

    @NonNull
    public static TransactionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TransactionDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. Attaching happens in the next step, only when
        // requested, and needs a non-null parent since addView is called on it.
        View root = inflater.inflate(R.layout.transaction_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransactionDetailsBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be reported by name.
        int id;
        // Runs sixteen lookups in a fixed order, from btn_transaction_details_cancel to
        // tv_transaction_details_title. The first null result breaks to the throw below, and the
        // views after it are never searched. For example, if cv_claim_details and tv_claim_id are
        // both absent, the error names cv_claim_details.
        missingId: {
            id = R.id.btn_transaction_details_cancel;
            // The generic lookup is cast to the declared type on assignment. A view under this id
            // that is not a Button fails with a ClassCastException rather than the missing-view
            // error.
            Button btnTransactionDetailsCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnTransactionDetailsCancel == null) {
                break missingId;
            }

            id = R.id.cv_claim_details;
            CardView cvClaimDetails = ViewBindings.findChildViewById(rootView, id);
            if (cvClaimDetails == null) {
                break missingId;
            }

            id = R.id.cv_purchase_details;
            CardView cvPurchaseDetails = ViewBindings.findChildViewById(rootView, id);
            if (cvPurchaseDetails == null) {
                break missingId;
            }

            id = R.id.ib_transaction_details_back;
            Button ibTransactionDetailsBack = ViewBindings.findChildViewById(rootView, id);
            if (ibTransactionDetailsBack == null) {
                break missingId;
            }

            id = R.id.iv_transaction_detail_status_icon;
            ImageView ivTransactionDetailStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTransactionDetailStatusIcon == null) {
                break missingId;
            }

            id = R.id.ll_details_container;
            LinearLayout llDetailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (llDetailsContainer == null) {
                break missingId;
            }

            id = R.id.ll_recycler_views_container;
            LinearLayout llRecyclerViewsContainer = ViewBindings.findChildViewById(rootView, id);
            if (llRecyclerViewsContainer == null) {
                break missingId;
            }

            id = R.id.rv_transaction_details;
            RecyclerView rvTransactionDetails = ViewBindings.findChildViewById(rootView, id);
            if (rvTransactionDetails == null) {
                break missingId;
            }

            id = R.id.rv_transaction_details_items;
            RecyclerView rvTransactionDetailsItems = ViewBindings.findChildViewById(rootView, id);
            if (rvTransactionDetailsItems == null) {
                break missingId;
            }

            id = R.id.shimmer_recycler_view_title;
            // The same cast rule holds for the app's ShimmerRecyclerView: the view under
            // shimmer_recycler_view_title must be that class or one of its subclasses.
            ShimmerRecyclerView shimmerRecyclerViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (shimmerRecyclerViewTitle == null) {
                break missingId;
            }

            id = R.id.tv_claim_date;
            TextView tvClaimDate = ViewBindings.findChildViewById(rootView, id);
            if (tvClaimDate == null) {
                break missingId;
            }

            id = R.id.tv_claim_details_header;
            TextView tvClaimDetailsHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvClaimDetailsHeader == null) {
                break missingId;
            }

            id = R.id.tv_claim_id;
            TextView tvClaimId = ViewBindings.findChildViewById(rootView, id);
            if (tvClaimId == null) {
                break missingId;
            }

            id = R.id.tv_purchase_details;
            TextView tvPurchaseDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvPurchaseDetails == null) {
                break missingId;
            }

            id = R.id.tv_transaction_details_subtitle;
            TextView tvTransactionDetailsSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTransactionDetailsSubtitle == null) {
                break missingId;
            }

            // Last lookup; passing it means all sixteen required views exist under the root.
            id = R.id.tv_transaction_details_title;
            TextView tvTransactionDetailsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTransactionDetailsTitle == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast still requires the layout's root
            // element to be a LinearLayout.
            return new TransactionDetailsBinding((LinearLayout) rootView, btnTransactionDetailsCancel,
                    cvClaimDetails, cvPurchaseDetails, ibTransactionDetailsBack,
                    ivTransactionDetailStatusIcon, llDetailsContainer, llRecyclerViewsContainer,
                    rvTransactionDetails, rvTransactionDetailsItems, shimmerRecyclerViewTitle,
                    tvClaimDate, tvClaimDetailsHeader, tvClaimId, tvPurchaseDetails,
                    tvTransactionDetailsSubtitle, tvTransactionDetailsTitle);
        }
        // Resolves the failing id back to its name for the message, which ends in, for example,
        // id/tv_claim_id when that view is the first missing. An id unknown to the resources would
        // make getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
