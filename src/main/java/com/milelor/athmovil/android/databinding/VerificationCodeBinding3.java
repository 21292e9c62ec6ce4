/*
 * Gives typed access to a RelativeLayout screen that holds a code input with its TextInputLayout,
 * two buttons, three floating action buttons, a titled text area, a close button and several
 * containers. inflate builds the tree and always hands it to bind. bind finds each required child
 * by numeric id in a fixed order, casts it, and passes everything to the private constructor. The
 * first id that is not found ends the search with an exception naming that id's resource. Two
 * fields, getRoot's value and rlVerificationCodeMain, both come from the root view rather than
 * from a lookup.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.qa.MovableFloatingActionButton;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class VerificationCodeBinding3 {
    public final Button btnResendVerificationCode;

    public final TextInputEditText etVerificationCode;

    public final FrameLayout fabButtonContainer;

    public final LinearLayout flLargeButtonContainer;

    public final CustomSmallImageButton ibBottomSheetClose;

    public final TextInputLayout ilVerificationCode;

    /**
     * Shares its type with ivChatBotNew, so only lookup order keeps the two from being swapped.
     */
    public final MovableFloatingActionButton ivChatBot;

    public final MovableFloatingActionButton ivChatBotNew;

    public final FloatingActionButton ivVerificationCodeNext;

    public final LinearLayout llContentOnScroll;

    public final RelativeLayout rlVerificationCodeMain;

    public final RelativeLayout rlVerificationCodeNextLoading;

    public final Button signUpValidationCodeButton;

    public final TextView tvBottomSheetDescription;

    public final TextView tvBottomSheetTitle;

    private final RelativeLayout rootView;

    /**
     * Several parameters share a type (two Buttons, two LinearLayouts, two
     * MovableFloatingActionButtons, two TextViews and three RelativeLayouts counting the root), so
     * a wrong argument order in bind would compile and misassign views.
     */
    private VerificationCodeBinding3(
            RelativeLayout rootView,
            Button btnResendVerificationCode,
            TextInputEditText etVerificationCode,
            FrameLayout fabButtonContainer,
            LinearLayout flLargeButtonContainer,
            CustomSmallImageButton ibBottomSheetClose,
            TextInputLayout ilVerificationCode,
            MovableFloatingActionButton ivChatBot,
            MovableFloatingActionButton ivChatBotNew,
            FloatingActionButton ivVerificationCodeNext,
            LinearLayout llContentOnScroll,
            RelativeLayout rlVerificationCodeMain,
            RelativeLayout rlVerificationCodeNextLoading,
            Button signUpValidationCodeButton,
            TextView tvBottomSheetDescription,
            TextView tvBottomSheetTitle) {
        this.rootView = rootView;
        this.btnResendVerificationCode = btnResendVerificationCode;
        this.etVerificationCode = etVerificationCode;
        this.fabButtonContainer = fabButtonContainer;
        this.flLargeButtonContainer = flLargeButtonContainer;
        this.ibBottomSheetClose = ibBottomSheetClose;
        this.ilVerificationCode = ilVerificationCode;
        this.ivChatBot = ivChatBot;
        this.ivChatBotNew = ivChatBotNew;
        this.ivVerificationCodeNext = ivVerificationCodeNext;
        this.llContentOnScroll = llContentOnScroll;
        this.rlVerificationCodeMain = rlVerificationCodeMain;
        this.rlVerificationCodeNextLoading = rlVerificationCodeNextLoading;
        this.signUpValidationCodeButton = signUpValidationCodeButton;
        this.tvBottomSheetDescription = tvBottomSheetDescription;
        this.tvBottomSheetTitle = tvBottomSheetTitle;
    }

    @NonNull
    public static VerificationCodeBinding3 inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached; the caller must attach getRoot where it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VerificationCodeBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root, which bind needs;
        // attaching is done by hand below.
        View root = inflater.inflate(2131492986, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VerificationCodeBinding3 bind(@NonNull View rootView) {
        View view;
        int id;
        // The labeled block lets any null lookup jump to the error path while id still holds the
        // id that failed.
        missingId: {
            // Setting id before each search lets the message name the exact missing view, such as
            // the second id when only the code input is absent.
            id = 2131296489;
            view = ViewBindings.findChildViewById(rootView, 2131296489);
            if (view == null)
                break missingId;
            // A view with this id but another type throws ClassCastException here rather than the
            // missing-view error.
            Button button = (Button)view;
            id = 2131296770;
            view = ViewBindings.findChildViewById(rootView, 2131296770);
            if (view == null)
                break missingId;
            TextInputEditText textInputEditText = (TextInputEditText)view;
            id = 2131296779;
            view = ViewBindings.findChildViewById(rootView, 2131296779);
            if (view == null)
                break missingId;
            FrameLayout frameLayout = (FrameLayout)view;
            id = 2131296821;
            view = ViewBindings.findChildViewById(rootView, 2131296821);
            if (view == null)
                break missingId;
            LinearLayout linearLayout = (LinearLayout)view;
            id = 2131296863;
            view = ViewBindings.findChildViewById(rootView, 2131296863);
            if (view == null)
                break missingId;
            CustomSmallImageButton customSmallImageButton = (CustomSmallImageButton)view;
            id = 2131296898;
            view = ViewBindings.findChildViewById(rootView, 2131296898);
            if (view == null)
                break missingId;
            TextInputLayout textInputLayout = (TextInputLayout)view;
            id = 2131296939;
            view = ViewBindings.findChildViewById(rootView, 2131296939);
            if (view == null)
                break missingId;
            // This and the next lookup have the same type; the first result becomes ivChatBot and
            // the second ivChatBotNew in the constructor call.
            MovableFloatingActionButton movableFloatingActionButton1 = (MovableFloatingActionButton)view;
            id = 2131296940;
            view = ViewBindings.findChildViewById(rootView, 2131296940);
            if (view == null)
                break missingId;
            MovableFloatingActionButton movableFloatingActionButton2 = (MovableFloatingActionButton)view;
            id = 2131296990;
            view = ViewBindings.findChildViewById(rootView, 2131296990);
            if (view == null)
                break missingId;
            FloatingActionButton floatingActionButton = (FloatingActionButton)view;
            id = 2131297034;
            view = ViewBindings.findChildViewById(rootView, 2131297034);
            if (view == null)
                break missingId;
            LinearLayout linearLayout2 = (LinearLayout)view;
            // The root itself becomes rlVerificationCodeMain with no lookup; the cast runs before
            // the remaining searches, so a root of another type throws ClassCastException even if
            // a later view is missing.
            RelativeLayout relativeLayout = (RelativeLayout)rootView;
            id = 2131297339;
            view = ViewBindings.findChildViewById(rootView, 2131297339);
            if (view == null)
                break missingId;
            RelativeLayout relativeLayout2 = (RelativeLayout)view;
            id = 2131297417;
            view = ViewBindings.findChildViewById(rootView, 2131297417);
            if (view == null)
                break missingId;
            Button button2 = (Button)view;
            id = 2131297567;
            view = ViewBindings.findChildViewById(rootView, 2131297567);
            if (view == null)
                break missingId;
            TextView textView2 = (TextView)view;
            // The result of this last lookup stays in view and is cast inline in the constructor
            // call below.
            id = 2131297568;
            view = ViewBindings.findChildViewById(rootView, 2131297568);
            if (view == null)
                break missingId;
            // Argument mapping: relativeLayout goes to rlVerificationCodeMain, relativeLayout2 to
            // rlVerificationCodeNextLoading, button2 to signUpValidationCodeButton, textView2 to
            // tvBottomSheetDescription, and the last lookup to tvBottomSheetTitle.
            return new VerificationCodeBinding3((RelativeLayout)rootView, button, textInputEditText, frameLayout, linearLayout, customSmallImageButton, textInputLayout, movableFloatingActionButton1, movableFloatingActionButton2, floatingActionButton, linearLayout2, relativeLayout, relativeLayout2, button2, textView2, (TextView)view);
        }
        // Reached only through break; converts the failed numeric id back into its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException whose message ends with that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same object that was also stored in rlVerificationCodeMain.
        return this.rootView;
    }
}
