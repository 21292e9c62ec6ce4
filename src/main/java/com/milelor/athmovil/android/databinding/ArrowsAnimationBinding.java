/*
 * Gives typed access to the close button and animation view of the arrows_animation layout. Either
 * inflate overload inflates the layout and passes the root to bind, which looks up each required
 * child by id, throws if one is absent, and wraps the root and children in a holder whose fields
 * are set once in the private constructor.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class ArrowsAnimationBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind casts it to LinearLayout only after both children are
     * found, so a root of another type fails with ClassCastException rather than the missing-view
     * error.
     */
    private final LinearLayout rootView;

    public final CustomSmallImageButton ibClose;
    public final LottieAnimationView ivArrowsAnimation;

    private ArrowsAnimationBinding(LinearLayout rootView, CustomSmallImageButton ibClose,
                                   LottieAnimationView ivArrowsAnimation) {
        this.rootView = rootView;
        this.ibClose = ibClose;
        this.ivArrowsAnimation = ivArrowsAnimation;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ArrowsAnimationBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root is inflated without parent layout params and is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    public static ArrowsAnimationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.arrows_animation, parent, false);
        // Inflation itself never attaches; attachment happens here by hand, so passing true with a
        // null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ArrowsAnimationBinding bind(View rootView) {
        // Leaving the block early keeps the id of the first missing view for the error message.
        int id;
        missingId: {
            id = R.id.ibClose;
            CustomSmallImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
            if (ibClose == null) {
                break missingId;
            }

            id = R.id.ivArrowsAnimation;
            LottieAnimationView ivArrowsAnimation = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowsAnimation == null) {
                break missingId;
            }

            // Only reached when both lookups returned non-null, so neither child field is ever
            // null.
            return new ArrowsAnimationBinding((LinearLayout) rootView, ibClose, ivArrowsAnimation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
