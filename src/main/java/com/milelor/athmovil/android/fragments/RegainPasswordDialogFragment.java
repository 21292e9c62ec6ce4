/*
 * Shows a modal dialog that asks the user to type their password again. On a non-empty entry it
 * stores the text, hands username and password to the hosting activity and closes. onCreateDialog
 * does all the wiring: it checks that the activity implements FragmentListener and builds the
 * dialog from a layout with one text field. Once the dialog is shown, it replaces the positive
 * button's click handler, so an empty entry keeps the dialog open and shakes it instead. An
 * app-wide flag read through AppManager makes the dialog shake and vibrate as it opens.
 */
package com.milelor.athmovil.android.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class RegainPasswordDialogFragment extends DialogFragment implements TraceFieldInterface {

    /**
     * Trace slot that _nr_setTrace fills to meet the TraceFieldInterface contract; nothing else in
     * this class reads it.
     */
    public Trace _nr_trace;

    /**
     * Host activity, cast in onCreateDialog; it receives the entered credentials through
     * onFragmentResult.
     */
    private FragmentListener fragmentResultListener;
    EditText txtRegainAccessPassword;
    /**
     * Loaded from the "trialsCount" preference each time the dialog is built.
     */
    int trialsCount;

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    /**
     * Builds a fresh instance on every call and passes it to AthMovilUtils.showDialog with the
     * given manager. No arguments are set, because onCreateDialog reads everything from the
     * activity and preferences.
     */
    public static void show(FragmentManager fragmentManager) {
        RegainPasswordDialogFragment dialog = new RegainPasswordDialogFragment();
        if (!dialog.isAdded()) {
            AthMovilUtils.showDialog(dialog, fragmentManager);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final Context context = getActivity();
        // A null activity also fails this instanceof check, so the dialog can only be built inside
        // a host that implements FragmentListener.
        if (!(context instanceof FragmentListener)) {
            throw new ClassCastException(context + " must implement OnFragmentResultListener");
        }
        fragmentResultListener = (FragmentListener) context;

        trialsCount = AthMovilUtils.getPrefsInt("trialsCount", getActivity());

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setIcon(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_icono_pin));
        // Inflated with a null parent because the builder attaches the view itself; this same view
        // is the one the shake animation moves.
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_regainpassword_layout, null);
        builder.setView(dialogView);

        txtRegainAccessPassword = dialogView.findViewById(R.id.txtRegainAccessPassword);

        builder.setTitle(getString(R.string.reingresar_tua_contrase_a_));
        builder.setMessage(getString(R.string.ingrese_su_contrase_a_para_habilitar_los_pagos_));

        // AlertDialog buttons dismiss the dialog after their listener runs, even with an empty
        // listener. The positive button's handler is replaced in the show listener below so that
        // it can keep the dialog open.
        builder.setNegativeButton(getString(R.string.cancel_), (dialog, which) -> {
        });

        builder.setPositiveButton(getString(R.string.continuar_), (dialog, which) -> {
        });

        final Dialog dialog = builder.create();

        // Together these stop back presses and taps outside from closing the dialog, which leaves
        // only its two buttons.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // CycleInterpolator(3) swings the view three times around its place within 300 ms and ends
        // at zero offset. The flag is cleared right after use, so the shake and vibration happen
        // on this opening only, until something sets the flag again.
        if (AppManager.getApplicationInstance().getShakePasswordAlert()) {
            dialogView.animate()
                    .translationX(-50)
                    .setInterpolator(new CycleInterpolator(3))
                    .setDuration(300);
            AthMovilUtils.vibrateDevice(getActivity(), 500);
            AppManager.getApplicationInstance().setShakePasswordAlert(false);
        }

        // Dialog buttons exist only once the dialog is shown, so the handler is swapped here.
        // Setting the listener directly on the button bypasses AlertDialog's automatic dismiss.
        dialog.setOnShowListener(dialogInterface -> {
            if (dialogInterface instanceof AlertDialog) {

                AlertDialog dialog1 = (AlertDialog) dialogInterface;

                Button positiveButton = dialog1.getButton(Dialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(view -> {
                    // The only check is for emptiness; any other text is forwarded exactly as
                    // typed.
                    if (!txtRegainAccessPassword.getText().toString().isEmpty()) {

                        Bundle result = new Bundle();
                        // The username comes from the "pinUsername" preference and the password
                        // from the field. The entered text is also saved under "pinPassword"
                        // before the host is notified.
                        result.putString("username", AthMovilUtils.getPrefsString("pinUsername", context));
                        result.putString("password", txtRegainAccessPassword.getText().toString());
                        AthMovilUtils.setPrefsString("pinPassword", txtRegainAccessPassword.getText().toString(), context);

                        fragmentResultListener.onFragmentResult(AthMovilConstants.FragmentRequestCode.REQUEST_CODE_PASSWORD_VALIDATED, result);

                        // Manual dismiss is required because the replaced click handler no longer
                        // closes the dialog on its own.
                        dismiss();

                    } else {
                        // Empty entry: clear the field, shake the dialog view and vibrate, leaving
                        // the dialog open for another try.
                        txtRegainAccessPassword.setText("");

                        dialogView.animate()
                                .translationX(-50)
                                .setInterpolator(new CycleInterpolator(3))
                                .setDuration(300);
                        AthMovilUtils.vibrateDevice(getActivity(), 500);
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Both lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
