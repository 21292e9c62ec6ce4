/*
 * Binds a LinearLayout-rooted screen holding a cancel image, a ListView, a ShimmerRecyclerView and
 * an empty-list text. inflate builds the view tree, attaches it to the parent on request, and
 * hands it to bind. bind resolves the four children in declaration order and throws a
 * NullPointerException naming the first one that is absent. All fields are final and set once, so
 * a binding that exists has every view resolved.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;

public final class CardListBinding {
    private final LinearLayout rootView;
    public final ImageView ivCancelConfiguration;
    public final ListView lvChooseCard;
    public final ShimmerRecyclerView shimmerRecyclerView;
    public final TextView tvEmptyList;

    public static CardListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public View getRoot() {
        return this.getRootView();
    }

    public static CardListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // The inflater never attaches here, so it returns the inflated root. When attachToRoot is
        // true, parent must be non-null for the addView call below.
        View view = inflater.inflate(2131493146, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        return bind(view);
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    private CardListBinding(LinearLayout rootView, ImageView ivCancelConfiguration, ListView lvChooseCard, ShimmerRecyclerView shimmerRecyclerView, TextView tvEmptyList) {
        this.rootView = rootView;
        this.ivCancelConfiguration = ivCancelConfiguration;
        this.lvChooseCard = lvChooseCard;
        this.shimmerRecyclerView = shimmerRecyclerView;
        this.tvEmptyList = tvEmptyList;
    }

    public static CardListBinding bind(View view) {
        int missingId;
        // findChildViewById infers the target type from the assignment. A view with this ID but of
        // another type fails with ClassCastException rather than the missing-view error.
        ImageView ivCancelConfiguration = ViewBindings.findChildViewById(view, R.id.iv_cancel_configuration);
        if (ivCancelConfiguration == null) {
            missingId = R.id.iv_cancel_configuration;
        } else {
            ListView lvChooseCard = (ListView)ViewBindings.findChildViewById(view, R.id.lv_choose_card);
            // For example, if lv_choose_card is absent, missingId becomes R.id.lv_choose_card and
            // the shimmer and empty-list lookups never run.
            if (lvChooseCard == null) {
                missingId = R.id.lv_choose_card;
            } else {
                ShimmerRecyclerView shimmerRecyclerView = ViewBindings.findChildViewById(view, R.id.shimmer_recycler_view);
                if (shimmerRecyclerView == null) {
                    missingId = R.id.shimmer_recycler_view;
                } else {
                    TextView tvEmptyList = ViewBindings.findChildViewById(view, R.id.tv_empty_list);
                    if (tvEmptyList == null) {
                        missingId = R.id.tv_empty_list;
                    } else {
                        // Reached only after all four lookups returned non-null. The root itself
                        // must be a LinearLayout for this cast to succeed.
                        return new CardListBinding((LinearLayout)view, ivCancelConfiguration, lvChooseCard, shimmerRecyclerView, tvEmptyList);
                    }
                }
            }
        }

        // getResourceName converts the numeric ID into its package:type/name form for the
        // exception text.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
