/*
 * Builds a non-cancellable alert dialog whose title, message, button labels, dialog id and extra
 * data travel in the fragment's arguments bundle, so onCreateDialog can rebuild it when the
 * fragment is recreated. show or newInstance packs the values, and onCreateDialog unpacks them.
 * Each button with a non-null label gets a click handler that reports the dialog id and data to
 * the host activity when that activity implements AlertDialogListener.
 */
package com.milelor.athmovil.android.utils;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Callbacks the host activity implements to learn which button was pressed; the fragment looks
     * the listener up through getActivity at click time rather than keeping a reference.
     */
    public interface AlertDialogListener {
        void onPositiveClick(DialogFragment dialog, AthMovilConstants.AlertDialogId dialogId, Bundle data);
        void onNegativeClick(DialogFragment dialog, AthMovilConstants.AlertDialogId dialogId, Bundle data);
    }

    /**
     * Empty public constructor, which the fragment framework needs to recreate the fragment; all
     * state goes through the arguments instead.
     */
    public AlertDialogFragment() {
    }

    /**
     * dialogId must not be null, since its ordinal is taken. The enum is stored as that ordinal
     * and mapped back with values() in onCreateDialog, so reordering the enum constants changes
     * which id a saved dialog restores to.
     */
    public static AlertDialogFragment newInstance(String title, CharSequence message, String positiveButtonTitle, String
    negativeButtonTitle, AthMovilConstants.AlertDialogId dialogId, Bundle data) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putCharSequence("message", message);
        arguments.putString("positiveButtonTitle", positiveButtonTitle);
        arguments.putString("negativeButtonTitle", negativeButtonTitle);
        arguments.putInt("dialogId", dialogId.ordinal());
        arguments.putBundle("data", data);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * A null message leaves the builder without a message line, as setTitle does for a null title.
     */
    private void setMessage(CharSequence message, AlertDialog.Builder builder) {
        if (message != null) {
            builder.setMessage(message);
        }
    }

    /**
     * The negative handler always dismisses, both after notifying a listener and when the activity
     * is not a listener.
     */
    private void setNegativeButtonTitle(String title, AlertDialog.Builder builder,
                                        final AthMovilConstants.AlertDialogId dialogId, final Bundle data) {
        if (title != null) {
            builder.setNegativeButton(title, (dialog, which) -> {
                if (getActivity() != null && getActivity() instanceof AlertDialogListener) {
                    ((AlertDialogListener)getActivity()).onNegativeClick(AlertDialogFragment.this, dialogId, data);
                }
                dismiss();
            });
        }
    }

    /**
     * Unlike the negative button, this handler dismisses only when no listener is found; when the
     * activity is a listener, closing the dialog is left to onPositiveClick, which receives this
     * fragment so it can do so.
     */
    private void setPositiveButtonTitle(String title, AlertDialog.Builder builder,
                                        final AthMovilConstants.AlertDialogId dialogId, final Bundle data) {
        if (title != null) {
            builder.setPositiveButton(title, (dialog, which) -> {
                if (getActivity() != null && getActivity() instanceof AlertDialogListener) {
                    ((AlertDialogListener)getActivity()).onPositiveClick(AlertDialogFragment.this, dialogId, data);
                } else {
                    dismiss();
                }
            });
        }
    }

    private void setTitle(String title, AlertDialog.Builder builder) {
        if (title != null) {
            builder.setTitle(title);
        }
    }

    /**
     * Builds the fragment with newInstance and hands it to AthMovilUtils.showDialog for display on
     * the given activity.
     */
    public static void show(AthBaseActivity activity, String title, CharSequence message, String
            positiveButtonTitle,
                            String negativeButtonTitle, AthMovilConstants.AlertDialogId dialogId, Bundle data) {

        AlertDialogFragment fragment = newInstance(title, message, positiveButtonTitle, negativeButtonTitle,
                dialogId, data);

        if (!fragment.isAdded()) {
            AthMovilUtils.showDialog(fragment, activity);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments or an attached activity there is nothing to build from, so the plain
        // DialogFragment dialog is returned.
        if (getArguments() == null || getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        String title = getArguments().getString("title");
        CharSequence message = getArguments().getCharSequence("message");
        String positiveButtonTitle = getArguments().getString("positiveButtonTitle");
        String negativeButtonTitle = getArguments().getString("negativeButtonTitle");
        // Reverses the ordinal stored by newInstance; for example, ordinal 2 gives the third
        // AlertDialogId constant.
        final AthMovilConstants.AlertDialogId dialogId = AthMovilConstants.AlertDialogId.values()[getArguments()
                .getInt("dialogId")];
        final Bundle data = getArguments().getBundle("data");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_athlogo));
        setTitle(title, builder);
        setMessage(message, builder);
        // Buttons with a null title are left off, so with both titles null the dialog shows no
        // buttons.
        setPositiveButtonTitle(positiveButtonTitle, builder, dialogId, data);
        setNegativeButtonTitle(negativeButtonTitle, builder, dialogId, data);
        Dialog dialog = builder.create();
        // setCancelable(false) blocks dismissal by the back key and
        // setCanceledOnTouchOutside(false) blocks taps outside, so only the button handlers or
        // code close the dialog.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
