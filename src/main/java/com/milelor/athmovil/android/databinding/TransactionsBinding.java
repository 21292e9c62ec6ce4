/*
 * Wraps the views of the transactions layout in final, typed fields around a CoordinatorLayout
 * root. The fields cover a search box, filter controls, the transactions list, a shimmer list, a
 * swipe-refresh container and an empty-state container with two text views. inflate builds the
 * layout and passes its root to bind. bind finds eleven children by id in a fixed order, stops at
 * the first one absent and throws with its resource name.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;

public final class TransactionsBinding implements ViewBinding {
    /**
     * CoordinatorLayout, unlike the LinearLayout roots of the other bindings, because bind casts
     * this root to that type.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Holds the view found under chip_date_filter, and its declared type is
     * CollapsingToolbarLayout, not Chip. Code using it gets CollapsingToolbarLayout members, and
     * bind's assignment needs the layout's view to be of that class.
     */
    @NonNull
    public final CollapsingToolbarLayout chipDateFilter;

    @NonNull
    public final Chip chipTypeFilter;

    @NonNull
    public final SearchView etSearchTransaction;

    @NonNull
    public final Button ivDateFilter;

    @NonNull
    public final Button ivTypeFilter;

    @NonNull
    public final LinearLayout llEmptyViewContainer;

    @NonNull
    public final RecyclerView rvTransactions;

    @NonNull
    public final ShimmerRecyclerView transactionShimmer;

    @NonNull
    public final SwipeRefreshLayout transactionsSwipeRefresh;

    @NonNull
    public final TextView tvEmptyViewSubTitle;

    @NonNull
    public final TextView tvEmptyViewTitle;

    /**
     * Parameter order matches the field order and the call in bind. All three must change together
     * when a view is added or removed.
     */
    private TransactionsBinding(@NonNull CoordinatorLayout rootView, @NonNull CollapsingToolbarLayout chipDateFilter, @NonNull Chip chipTypeFilter, @NonNull SearchView etSearchTransaction, @NonNull Button ivDateFilter, @NonNull Button ivTypeFilter, @NonNull LinearLayout llEmptyViewContainer, @NonNull RecyclerView rvTransactions, @NonNull ShimmerRecyclerView transactionShimmer, @NonNull SwipeRefreshLayout transactionsSwipeRefresh, @NonNull TextView tvEmptyViewSubTitle, @NonNull TextView tvEmptyViewTitle) {
        this.rootView = rootView;
        this.chipDateFilter = chipDateFilter;
        this.chipTypeFilter = chipTypeFilter;
        this.etSearchTransaction = etSearchTransaction;
        this.ivDateFilter = ivDateFilter;
        this.ivTypeFilter = ivTypeFilter;
        this.llEmptyViewContainer = llEmptyViewContainer;
        this.rvTransactions = rvTransactions;
        this.transactionShimmer = transactionShimmer;
        this.transactionsSwipeRefresh = transactionsSwipeRefresh;
        this.tvEmptyViewSubTitle = tvEmptyViewSubTitle;
        this.tvEmptyViewTitle = tvEmptyViewTitle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransactionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is neither attached nor given a container's
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TransactionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the next step. When attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.transactions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransactionsBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be reported by name.
        int id;
        // Eleven lookups run from chip_date_filter to tv_empty_view_title. The first null one
        // breaks to the throw, so if rv_transactions and tv_empty_view_title are both absent, only
        // rv_transactions is reported.
        missingId: {
            id = R.id.chip_date_filter;
            CollapsingToolbarLayout chipDateFilter = ViewBindings.findChildViewById(rootView, id);
            if (chipDateFilter == null) {
                break missingId;
            }

            id = R.id.chip_type_filter;
            Chip chipTypeFilter = ViewBindings.findChildViewById(rootView, id);
            if (chipTypeFilter == null) {
                break missingId;
            }

            id = R.id.et_search_transaction;
            // The expected type is the androidx.appcompat SearchView. A framework
            // android.widget.SearchView under this id would fail the cast on assignment with a
            // ClassCastException.
            SearchView etSearchTransaction = ViewBindings.findChildViewById(rootView, id);
            if (etSearchTransaction == null) {
                break missingId;
            }

            id = R.id.iv_date_filter;
            Button ivDateFilter = ViewBindings.findChildViewById(rootView, id);
            if (ivDateFilter == null) {
                break missingId;
            }

            id = R.id.iv_type_filter;
            Button ivTypeFilter = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeFilter == null) {
                break missingId;
            }

            id = R.id.ll_empty_view_container;
            LinearLayout llEmptyViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (llEmptyViewContainer == null) {
                break missingId;
            }

            id = R.id.rv_transactions;
            RecyclerView rvTransactions = ViewBindings.findChildViewById(rootView, id);
            if (rvTransactions == null) {
                break missingId;
            }

            id = R.id.transaction_shimmer;
            ShimmerRecyclerView transactionShimmer = ViewBindings.findChildViewById(rootView, id);
            if (transactionShimmer == null) {
                break missingId;
            }

            // Found among the root's descendants like the others. Nothing here checks how it nests
            // with rv_transactions.
            id = R.id.transactions_swipe_refresh;
            SwipeRefreshLayout transactionsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (transactionsSwipeRefresh == null) {
                break missingId;
            }

            id = R.id.tv_empty_view_sub_title;
            TextView tvEmptyViewSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyViewSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_empty_view_title;
            TextView tvEmptyViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyViewTitle == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed. A root that is not a
            // CoordinatorLayout fails this cast.
            return new TransactionsBinding((CoordinatorLayout) rootView, chipDateFilter, chipTypeFilter,
                    etSearchTransaction, ivDateFilter, ivTypeFilter, llEmptyViewContainer,
                    rvTransactions, transactionShimmer, transactionsSwipeRefresh, tvEmptyViewSubTitle,
                    tvEmptyViewTitle);
        }
        // id holds the last value assigned before the break, so the message names the first
        // missing view, ending for example in id/transaction_shimmer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
