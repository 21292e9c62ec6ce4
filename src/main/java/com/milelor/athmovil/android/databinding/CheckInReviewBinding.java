/*
 * Holds typed references to the views of one check-in review screen, and creates that screen
 * either by inflating it or by wrapping a view that is already inflated. Every inflate and bind
 * overload ends in a ViewDataBinding library call that uses one shared numeric constant and a
 * component, and casts the result to this abstract type, so the returned object must be a
 * subclass. The constructor only stores the views it is handed, so each public field stays fixed
 * for the life of the binding. The view model sits in a protected field that a subclass fills
 * through setViewModel, and getViewModel reads it back.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.milelor.athmovil.android.viewModels.CheckInViewModel;
import com.google.android.material.appbar.AppBarLayout;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Abstract because setViewModel has no body here, so every instance comes from a subclass that the
 * static factories obtain through the library.
 */
public abstract class CheckInReviewBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSubmitTransaction;

    @NonNull
    public final CardView cvSelectedCard;

    @NonNull
    public final Button ibCancelTransaction;

    /**
     * Unlike most fields, this one and llCardContainer hold bindings for nested layouts rather
     * than views, so their children are reached through those objects' own fields.
     */
    @NonNull
    public final InstantPaymentBinding instantPaymentContainer;

    @NonNull
    public final CardItemBinding llCardContainer;

    @NonNull
    public final LinearLayout llReviewWaitingContainer;

    @NonNull
    public final LinearLayout llTaxesContainer;

    @NonNull
    public final LinearLayout llTipBarContainer;

    @NonNull
    public final LinearLayout llTipContainer;

    @NonNull
    public final LottieAnimationView loadingCheckmark;

    @NonNull
    public final ProgressBar pbReview;

    @NonNull
    public final RelativeLayout reviewHeaderContainer;

    @NonNull
    public final ShimmerLayout shimmerExample;

    @NonNull
    public final ShimmerLayout shimmerExample2;

    @NonNull
    public final LinearLayout svPaymentInfoContainer;

    /**
     * Typed as an AppBarLayout, not a TextView, so TextView methods are not available on it
     * without a cast.
     */
    @NonNull
    public final AppBarLayout tvActivityTitle;

    @NonNull
    public final TextView tvBusinessLocation;

    @NonNull
    public final TextView tvBusinessName;

    @NonNull
    public final TextView tvPosSubtotalAmount;

    @NonNull
    public final TextView tvPosTaxesAmount;

    @NonNull
    public final TextView tvPosTipAmount;

    @NonNull
    public final TextView tvPosTotalAmount;

    @NonNull
    public final TextView tvReviewWaiting;

    @NonNull
    public final TextView tvTip15;

    @NonNull
    public final TextView tvTip18;

    @NonNull
    public final TextView tvTip20;

    @NonNull
    public final TextView tvTipNo;

    @NonNull
    public final TextView tvTipOther;

    @NonNull
    public final TextView tvTransferAmount;

    /**
     * Stays null until a subclass's setViewModel stores a model, and getViewModel returns whatever
     * is held here, null included.
     */
    @Nullable
    protected CheckInViewModel mViewModel;

    /**
     * Hands the component, root and local field count to ViewDataBinding, then copies each view
     * argument into its matching final field as given, with no null checks.
     */
    protected CheckInReviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   Button btnSubmitTransaction, CardView cvSelectedCard, Button ibCancelTransaction,
                                   InstantPaymentBinding instantPaymentContainer, CardItemBinding llCardContainer,
                                   LinearLayout llReviewWaitingContainer, LinearLayout llTaxesContainer,
                                   LinearLayout llTipBarContainer, LinearLayout llTipContainer,
                                   LottieAnimationView loadingCheckmark, ProgressBar pbReview,
                                   RelativeLayout reviewHeaderContainer, ShimmerLayout shimmerExample,
                                   ShimmerLayout shimmerExample2, LinearLayout svPaymentInfoContainer,
                                   AppBarLayout tvActivityTitle, TextView tvBusinessLocation, TextView tvBusinessName,
                                   TextView tvPosSubtotalAmount, TextView tvPosTaxesAmount, TextView tvPosTipAmount,
                                   TextView tvPosTotalAmount, TextView tvReviewWaiting, TextView tvTip15,
                                   TextView tvTip18, TextView tvTip20, TextView tvTipNo, TextView tvTipOther,
                                   TextView tvTransferAmount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmitTransaction = btnSubmitTransaction;
        this.cvSelectedCard = cvSelectedCard;
        this.ibCancelTransaction = ibCancelTransaction;
        this.instantPaymentContainer = instantPaymentContainer;
        this.llCardContainer = llCardContainer;
        this.llReviewWaitingContainer = llReviewWaitingContainer;
        this.llTaxesContainer = llTaxesContainer;
        this.llTipBarContainer = llTipBarContainer;
        this.llTipContainer = llTipContainer;
        this.loadingCheckmark = loadingCheckmark;
        this.pbReview = pbReview;
        this.reviewHeaderContainer = reviewHeaderContainer;
        this.shimmerExample = shimmerExample;
        this.shimmerExample2 = shimmerExample2;
        this.svPaymentInfoContainer = svPaymentInfoContainer;
        this.tvActivityTitle = tvActivityTitle;
        this.tvBusinessLocation = tvBusinessLocation;
        this.tvBusinessName = tvBusinessName;
        this.tvPosSubtotalAmount = tvPosSubtotalAmount;
        this.tvPosTaxesAmount = tvPosTaxesAmount;
        this.tvPosTipAmount = tvPosTipAmount;
        this.tvPosTotalAmount = tvPosTotalAmount;
        this.tvReviewWaiting = tvReviewWaiting;
        this.tvTip15 = tvTip15;
        this.tvTip18 = tvTip18;
        this.tvTip20 = tvTip20;
        this.tvTipNo = tvTipNo;
        this.tvTipOther = tvTipOther;
        this.tvTransferAmount = tvTransferAmount;
    }

    @NonNull
    public static CheckInReviewBinding inflate(LayoutInflater inflater, ViewGroup root,
                                               boolean attachToRoot) {
        // Each non-deprecated overload makes this call first. It then delegates with that
        // component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the inflater, the shared constant, the parent, the attach flag and the component to
     * the library, then casts. The constant must match the one in the other overloads and in bind,
     * or the cast to this type can fail.
     */
    @NonNull
    @Deprecated
    public static CheckInReviewBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable Object component) {
        return (CheckInReviewBinding) ViewDataBinding.inflateInternal(inflater, 2131492916, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller must add getRoot of the result to a hierarchy itself.
     */
    @NonNull
    public static CheckInReviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CheckInReviewBinding inflate(LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false make the library create the view tree detached.
        return (CheckInReviewBinding) ViewDataBinding.inflateInternal(inflater, 2131492916, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout, supplying the default component that the
     * deprecated overload needs.
     */
    public static CheckInReviewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CheckInReviewBinding bind(@NonNull View view, @Nullable Object component) {
        // Uses the same constant as inflate, so a view from any other layout cannot yield this
        // binding type.
        return (CheckInReviewBinding) ViewDataBinding.bind(component, view, 2131492916);
    }

    @Nullable
    public CheckInViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Has no body here, and getViewModel only reads mViewModel, so the two agree only if the
     * implementing subclass writes that field.
     */
    public abstract void setViewModel(@Nullable CheckInViewModel viewModel);
}
