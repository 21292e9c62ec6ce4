/*
 * Binds a CoordinatorLayout-rooted screen with a verification-code input, an app bar, a collapsing
 * toolbar, a close button, a resend button and a floating next button. inflate passes the inflated
 * root to bind. bind resolves ten children by ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. rlVerificationCodeMain is not looked
 * up by ID: bind assigns the root itself, so it and rootView are the same object. A returned
 * binding has every field non-null.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class VerificationCodeBinding {
    private final CoordinatorLayout rootView;
    /**
     * The edit text and its TextInputLayout wrapper are separate required lookups; each can fail
     * on its own ID.
     */
    public final TextInputEditText etVerificationCode;
    public final AppBarLayout header;
    public final Button ivClose;
    /**
     * Typed as FloatingActionButton, and bind looks up iv_verification_code_next with that type.
     */
    public final FloatingActionButton ivVerificationCodeNext;
    public final LinearLayout llContentOnScroll;
    /**
     * Always the same object as rootView, assigned by casting the bound view rather than by an ID
     * lookup.
     */
    public final CoordinatorLayout rlVerificationCodeMain;
    public final RelativeLayout rlVerificationCodeNextLoading;
    public final TextInputLayout tilVerificationCode;
    /**
     * Declared as a Button; callers attach click handling to it like any other button.
     */
    public final Button tvResendVerificationCode;
    public final TextView tvVerificationCodeDescription;
    /**
     * Typed as CollapsingToolbarLayout, so callers use that layout's title methods rather than
     * TextView methods.
     */
    public final CollapsingToolbarLayout tvVerificationCodeTitle;

    public static VerificationCodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public View getRoot() {
        return this.getRootView();
    }

    public static VerificationCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // The inflater never attaches, so it returns the root. The addView below does the
        // attaching and needs a non-null parent.
        View view = inflater.inflate(2131492948, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        return bind(view);
    }

    public CoordinatorLayout getRootView() {
        return this.rootView;
    }

    private VerificationCodeBinding(CoordinatorLayout rootView, TextInputEditText etVerificationCode, AppBarLayout header, Button ivClose, FloatingActionButton ivVerificationCodeNext, LinearLayout llContentOnScroll, CoordinatorLayout rlVerificationCodeMain, RelativeLayout rlVerificationCodeNextLoading, TextInputLayout tilVerificationCode, Button tvResendVerificationCode, TextView tvVerificationCodeDescription, CollapsingToolbarLayout tvVerificationCodeTitle) {
        this.rootView = rootView;
        this.etVerificationCode = etVerificationCode;
        this.header = header;
        this.ivClose = ivClose;
        this.ivVerificationCodeNext = ivVerificationCodeNext;
        this.llContentOnScroll = llContentOnScroll;
        this.rlVerificationCodeMain = rlVerificationCodeMain;
        this.rlVerificationCodeNextLoading = rlVerificationCodeNextLoading;
        this.tilVerificationCode = tilVerificationCode;
        this.tvResendVerificationCode = tvResendVerificationCode;
        this.tvVerificationCodeDescription = tvVerificationCodeDescription;
        this.tvVerificationCodeTitle = tvVerificationCodeTitle;
    }

    public static VerificationCodeBinding bind(View view) {
        int missingId;
        // The order is et_verification_code, header, iv_close, iv_verification_code_next,
        // ll_content_on_scroll, rl_verification_code_next_loading, til_verification_code,
        // tv_resend_verification_code, tv_verification_code_description,
        // tv_verification_code_title. With only header absent, missingId becomes R.id.header and
        // the other eight lookups never run.
        TextInputEditText etVerificationCode = ViewBindings.findChildViewById(view, R.id.et_verification_code);
        if (etVerificationCode == null) {
            missingId = R.id.et_verification_code;
        } else {
            // The explicit cast and the inferred generic type both require the view under header
            // to be an AppBarLayout; any other type throws ClassCastException.
            AppBarLayout header = (AppBarLayout)ViewBindings.findChildViewById(view, R.id.header);
            if (header == null) {
                missingId = R.id.header;
            } else {
                Button ivClose = ViewBindings.findChildViewById(view, R.id.iv_close);
                if (ivClose == null) {
                    missingId = R.id.iv_close;
                } else {
                    FloatingActionButton ivVerificationCodeNext = ViewBindings.findChildViewById(view, R.id.iv_verification_code_next);
                    if (ivVerificationCodeNext == null) {
                        missingId = R.id.iv_verification_code_next;
                    } else {
                        LinearLayout llContentOnScroll = (LinearLayout)ViewBindings.findChildViewById(view, R.id.ll_content_on_scroll);
                        if (llContentOnScroll == null) {
                            missingId = R.id.ll_content_on_scroll;
                        } else {
                            // The root cast sits in the middle of the chain. A
                            // non-CoordinatorLayout root throws ClassCastException before the last
                            // five IDs are checked.
                            CoordinatorLayout rlVerificationCodeMain = (CoordinatorLayout)view;
                            RelativeLayout rlVerificationCodeNextLoading = (RelativeLayout)ViewBindings.findChildViewById(view, R.id.rl_verification_code_next_loading);
                            if (rlVerificationCodeNextLoading == null) {
                                missingId = R.id.rl_verification_code_next_loading;
                            } else {
                                TextInputLayout tilVerificationCode = (TextInputLayout)ViewBindings.findChildViewById(view, R.id.til_verification_code);
                                if (tilVerificationCode == null) {
                                    missingId = R.id.til_verification_code;
                                } else {
                                    Button tvResendVerificationCode = ViewBindings.findChildViewById(view, R.id.tv_resend_verification_code);
                                    if (tvResendVerificationCode == null) {
                                        missingId = R.id.tv_resend_verification_code;
                                    } else {
                                        TextView tvVerificationCodeDescription = (TextView)ViewBindings.findChildViewById(view, R.id.tv_verification_code_description);
                                        if (tvVerificationCodeDescription == null) {
                                            missingId = R.id.tv_verification_code_description;
                                        } else {
                                            CollapsingToolbarLayout tvVerificationCodeTitle = (CollapsingToolbarLayout)ViewBindings.findChildViewById(view, R.id.tv_verification_code_title);
                                            if (tvVerificationCodeTitle == null) {
                                                missingId = R.id.tv_verification_code_title;
                                            } else {
                                                // The root is passed both as rootView and as
                                                // rlVerificationCodeMain.
                                                return new VerificationCodeBinding((CoordinatorLayout)view, etVerificationCode, header, ivClose, ivVerificationCodeNext, llContentOnScroll, rlVerificationCodeMain, rlVerificationCodeNextLoading, tilVerificationCode, tvResendVerificationCode, tvVerificationCodeDescription, tvVerificationCodeTitle);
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

        // Converts the first missing ID to its package:type/name form and throws; nothing is
        // partially bound.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
