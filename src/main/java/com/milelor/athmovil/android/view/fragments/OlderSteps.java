/*
 * Static helpers for the step fragments of the older wizards. transferInfo reads a step's
 * argument. report and transferAnswer pass results to the host through FragmentListener, and
 * showError opens an alert on the host. form, text, field and button build a vertical layout in
 * code. The host activity must be both a FragmentListener and an AthBaseActivity, or the casts in
 * report and showError throw.
 */
package com.milelor.athmovil.android.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.TransferFinishResponse;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.objects.TransferInfo;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.ResponseCallback;

import java.io.Serializable;

/**
 * What the older wizards' steps share: the transfer info each step is given, its host to report
 * to, and a plain form of a title, fields and a button.
 */
public final class OlderSteps {

    /**
     * Not meant to be instantiated; every member is static.
     */
    private OlderSteps() {
    }

    /** The "transferInfo" argument, given as JSON or as the object itself. */
    public static TransferInfo transferInfo(Fragment step) {
        Bundle args = step.getArguments();
        // With no arguments, or no "transferInfo" key, the value is null, and the method returns a
        // new empty TransferInfo.
        Object value = args == null ? null : args.get("transferInfo");
        if (value instanceof String) {
            // Gson parses a JSON string into a new object on every call.
            return new Gson().fromJson((String) value, TransferInfo.class);
        }
        // A Serializable value is cast to TransferInfo; any other value gives an empty
        // TransferInfo.
        return value instanceof Serializable ? (TransferInfo) value : new TransferInfo();
    }

    public static void report(Fragment step, AthMovilConstants.FragmentRequestCode code, Bundle result) {
        ((FragmentListener) step.requireActivity()).onFragmentResult(code, result);
    }

    /**
     * A review's answer: its button is on again, and the transfer's date, amount and ids go to the
     * host as the REVIEW result, or its error to an alert.
     */
    public static ResponseCallback transferAnswer(Fragment step, View button, String amount) {
        return (result, error) -> {
            // The button is enabled again on every answer, success or failure, so a step can
            // disable it while its call is running.
            button.setEnabled(true);
            if (result instanceof TransferFinishResponse) {
                TransferFinishResponse done = (TransferFinishResponse) result;
                Bundle data = new Bundle();
                // The host reads these four keys; "amount" is the caller's string, not a value
                // from the response.
                data.putString("transactionDailyId", done.getTransactionDailyId());
                data.putString("date", done.getTransactionDate());
                data.putString("amount", amount);
                data.putString("transactionId", done.getTransactionId());
                report(step, AthMovilConstants.FragmentRequestCode.REVIEW, data);
            } else {
                // Any result that is not a TransferFinishResponse counts as a failure; the error
                // may be null, which showError handles.
                showError(step, error);
            }
        };
    }

    /** An error of a step's call, in an alert on the host screen. */
    public static void showError(Fragment step, ErrorObject error) {
        Context context = step.requireContext();
        // Ids above zero are used as string resources; zero, a negative id or a null error falls
        // back to the app name and a generic system message.
        String title = error != null && error.getTitleId() > 0 ? context.getString(error.getTitleId()) : context.getString(R.string.app_name);
        String message = error != null && error.getMessageId() > 0 ? context.getString(error.getMessageId())
                : context.getString(R.string.there_was_an_error_in_the_system);
        AlertDialogFragment.show((AthBaseActivity) step.requireActivity(), title, message, context.getString(R.string.ok), null,
                AthMovilConstants.AlertDialogId.ERROR, null);
    }

    public static LinearLayout form(Context context, String title) {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels: at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        // The title gets the fixed id R.id.older_title.
        titleView.setId(R.id.older_title);
        titleView.setText(title);
        form.addView(titleView);
        return form;
    }

    /**
     * Each builder appends its view to the end of the form, so the order of calls is the order on
     * screen.
     */
    public static TextView text(LinearLayout form, int id, CharSequence value) {
        TextView view = new TextView(form.getContext());
        view.setId(id);
        view.setText(value);
        form.addView(view);
        return view;
    }

    public static EditText field(LinearLayout form, int id, int hint, int inputType) {
        EditText field = new EditText(form.getContext());
        field.setId(id);
        field.setHint(hint);
        // An inputType of 0 means none was given and becomes plain text.
        field.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT : inputType);
        form.addView(field);
        return field;
    }

    public static Button button(LinearLayout form, int id, int label, View.OnClickListener onClick) {
        Button button = new Button(form.getContext());
        button.setId(id);
        button.setText(label);
        button.setOnClickListener(onClick);
        form.addView(button);
        return button;
    }
}
