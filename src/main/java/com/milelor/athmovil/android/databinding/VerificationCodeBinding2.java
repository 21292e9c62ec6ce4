/*
 * Wraps the views of the verification_code layout in final, typed fields on a LinearLayout root.
 * The fields cover resend and continue buttons, a code input and its layout, a movable chat
 * button, a content container, a back button, a description and a title. inflate builds the layout
 * and passes its root to bind. bind finds nine children by id in a fixed order and throws with the
 * resource name of the first one absent. The tenth field is the root itself.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.qa.MovableFloatingActionButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class VerificationCodeBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnResendVerificationCode;

    @NonNull
    public final Button btnVerificationCodeContinue;

    @NonNull
    public final TextInputEditText etVerificationCode;

    @NonNull
    public final TextInputLayout ilVerificationCode;

    /**
     * The class comes from the app's qa package. The view under iv_chat_bot must be that class or
     * a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final MovableFloatingActionButton ivChatBot;

    @NonNull
    public final LinearLayout llCodeVerificationContentOnScroll;

    @NonNull
    public final Button regainAccessVerificationCodeBackButton;

    @NonNull
    public final TextView regainAccessVerificationCodeDescription;

    /**
     * Declared as CollapsingToolbarLayout, not TextView, so callers get that type's members, and
     * the layout's view under this id must match it.
     */
    @NonNull
    public final CollapsingToolbarLayout regainAccessVerificationCodeTitle;

    /**
     * Same object as rootView. bind assigns it from the root without a lookup, so it can never be
     * reported missing.
     */
    @NonNull
    public final LinearLayout rlVerificationCodeMain;

    /**
     * Parameter order matches the field order and the call in bind. All three change together when
     * a view is added.
     */
    private VerificationCodeBinding2(@NonNull LinearLayout rootView, @NonNull Button btnResendVerificationCode, @NonNull Button btnVerificationCodeContinue, @NonNull TextInputEditText etVerificationCode, @NonNull TextInputLayout ilVerificationCode, @NonNull MovableFloatingActionButton ivChatBot, @NonNull LinearLayout llCodeVerificationContentOnScroll, @NonNull Button regainAccessVerificationCodeBackButton, @NonNull TextView regainAccessVerificationCodeDescription, @NonNull CollapsingToolbarLayout regainAccessVerificationCodeTitle, @NonNull LinearLayout rlVerificationCodeMain) {
        this.rootView = rootView;
        this.btnResendVerificationCode = btnResendVerificationCode;
        this.btnVerificationCodeContinue = btnVerificationCodeContinue;
        this.etVerificationCode = etVerificationCode;
        this.ilVerificationCode = ilVerificationCode;
        this.ivChatBot = ivChatBot;
        this.llCodeVerificationContentOnScroll = llCodeVerificationContentOnScroll;
        this.regainAccessVerificationCodeBackButton = regainAccessVerificationCodeBackButton;
        this.regainAccessVerificationCodeDescription = regainAccessVerificationCodeDescription;
        this.regainAccessVerificationCodeTitle = regainAccessVerificationCodeTitle;
        this.rlVerificationCodeMain = rlVerificationCodeMain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VerificationCodeBinding2 inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is not attached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VerificationCodeBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. The next step does so only on request, which then requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.verification_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VerificationCodeBinding2 bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be reported by name.
        int id;
        // Nine lookups run from btn_resend_verification_code to
        // regain_access_verification_code_title. Each null result breaks straight to the throw,
        // skipping the rest.
        missingId: {
            id = R.id.btn_resend_verification_code;
            Button btnResendVerificationCode = ViewBindings.findChildViewById(rootView, id);
            if (btnResendVerificationCode == null) {
                break missingId;
            }

            id = R.id.btn_verification_code_continue;
            Button btnVerificationCodeContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnVerificationCodeContinue == null) {
                break missingId;
            }

            // et_verification_code is checked before il_verification_code, so if both are absent
            // the error names et_verification_code.
            id = R.id.et_verification_code;
            TextInputEditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
            if (etVerificationCode == null) {
                break missingId;
            }

            id = R.id.il_verification_code;
            TextInputLayout ilVerificationCode = ViewBindings.findChildViewById(rootView, id);
            if (ilVerificationCode == null) {
                break missingId;
            }

            id = R.id.iv_chat_bot;
            MovableFloatingActionButton ivChatBot = ViewBindings.findChildViewById(rootView, id);
            if (ivChatBot == null) {
                break missingId;
            }

            id = R.id.ll_code_verification_content_on_scroll;
            LinearLayout llCodeVerificationContentOnScroll = ViewBindings.findChildViewById(rootView, id);
            if (llCodeVerificationContentOnScroll == null) {
                break missingId;
            }

            id = R.id.regain_access_verification_code_back_button;
            Button regainAccessVerificationCodeBackButton = ViewBindings.findChildViewById(rootView, id);
            if (regainAccessVerificationCodeBackButton == null) {
                break missingId;
            }

            id = R.id.regain_access_verification_code_description;
            TextView regainAccessVerificationCodeDescription = ViewBindings.findChildViewById(rootView, id);
            if (regainAccessVerificationCodeDescription == null) {
                break missingId;
            }

            // Last lookup; once it passes, every required child exists.
            id = R.id.regain_access_verification_code_title;
            CollapsingToolbarLayout regainAccessVerificationCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (regainAccessVerificationCodeTitle == null) {
                break missingId;
            }

            // Cast once for the field and again in the call below. A root that is not a
            // LinearLayout fails here before any binding is built.
            LinearLayout rlVerificationCodeMain = (LinearLayout) rootView;

            return new VerificationCodeBinding2((LinearLayout) rootView, btnResendVerificationCode,
                    btnVerificationCodeContinue, etVerificationCode, ilVerificationCode, ivChatBot,
                    llCodeVerificationContentOnScroll, regainAccessVerificationCodeBackButton,
                    regainAccessVerificationCodeDescription, regainAccessVerificationCodeTitle,
                    rlVerificationCodeMain);
        }
        // id holds the id of the failing lookup. For example, a missing chat button gives a
        // message ending in id/iv_chat_bot.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
