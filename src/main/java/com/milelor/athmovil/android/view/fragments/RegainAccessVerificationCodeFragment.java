/*
 * Shows a bottom sheet where the user types a six-digit code sent to their email or phone to
 * regain account access, then reports the outcome to the host activity. onCreate reads JSON
 * credentials and an email/phone flag from the arguments. onCreateDialog builds the view model and
 * binding that the rest of the class uses, and onCreateView forwards to onViewCreated to set texts
 * and listeners. Submitting or resending calls the view model service, whose callback either ends
 * the flow on an expired session, shows an error, or hands the code to the FragmentListener.
 */
package com.milelor.athmovil.android.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.databinding.VerificationCodeBinding3;
import com.milelor.athmovil.android.model.responses.UserSessionResponse;
import com.milelor.athmovil.android.objects.AccountCredentials;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.view.activities.ChatBotActivity;
import com.milelor.athmovil.android.viewModels.VerificationCodeViewModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

import text.HtmlFormatter;

@SuppressWarnings("PMD.TooManyMethods")
@Instrumented
public class RegainAccessVerificationCodeFragment extends BottomSheetDialogFragment {
	/**
	 * Host activity captured in onAttach; it receives the verified code on success, or
	 * NOT_AUTHORIZED_EXCEPTION_CODE with null extras when the session expired.
	 */
	private FragmentListener fragmentResultListener;
	private VerificationCodeViewModel viewModel;
	private AccountCredentials regainAccessInfo;
	private VerificationCodeBinding3 binding;
	/**
	 * Chooses email versus phone wording, tracking name and success request code; a missing
	 * argument key leaves it false, so phone mode is the default.
	 */
	private boolean isVerificationEmail;
	/**
	 * Set from the resend response's isValid. Once true, enableVerificationCodeResendOption
	 * ignores calls, so the button stays disabled from the loading state and a successful resend
	 * can happen only once.
	 */
	private boolean hasResendVerificationCode;
	/**
	 * Stored so the delayed success task can put the exact submitted code into the result bundle.
	 */
	private String verificationCode;
	/**
	 * Starts as the email name; setTextsOnScreen switches it for phone mode, and the chat bot
	 * listener reads it at click time.
	 */
	private String screenName = "regain_access_email_verification_screen";

	private void addChatBot() {
		// The chat bot icon is shown only when the stored preference is true (default false), but
		// the click listener is attached either way.
		if(!AthMovilUtils.getPrefsBoolean("enable_chat_bot_flow_regain_access",false)){
			binding.ivChatBot.setVisibility(View.GONE);
		} else {
			binding.ivChatBot.setVisibility(View.VISIBLE);
		}

		binding.ivChatBot.setOnClickListener(
				v -> startActivity(new Intent(requireActivity(), ChatBotActivity.class).putExtra("screenName",screenName))
		);
	}

	/**
	 * Used when a service reports an expired session: the host is told the flow is not authorized
	 * before the sheet closes.
	 */
	private void closeProcess() {
		fragmentResultListener.onFragmentResult(
				AthMovilConstants.FragmentRequestCode.NOT_AUTHORIZED_EXCEPTION_CODE,
				null);
		dismiss();
	}

	private void enableFabNext(boolean isEnabled) {
		binding.ivVerificationCodeNext.setEnabled(isEnabled);
	}

	private void enableVerificationCodeResendOption(boolean isEnabled) {
		// After a successful resend the button's state is frozen and later enable requests have no
		// effect.
		if (!hasResendVerificationCode) {
			binding.btnResendVerificationCode.setEnabled(isEnabled);
		}
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// A host that cannot receive results makes the fragment fail at attach time with
		// ClassCastException.
		if (context instanceof FragmentListener) {
			fragmentResultListener = (FragmentListener) context;
		} else {
			throw new ClassCastException(context + " must implement OnFragmentResultListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so the style is in place when the dialog is created.
		setStyle(STYLE_NORMAL, 2132017449);
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			if (getArguments().containsKey("regainAccessInfo")) {
				String regainAccessInfo = getArguments().getString("regainAccessInfo");
				if (regainAccessInfo != null) {
					Gson gson = new Gson();
					// Malformed JSON is reported through AppManager and regainAccessInfo stays
					// null.
					try {
						this.regainAccessInfo = gson.fromJson(regainAccessInfo, AccountCredentials.class);
					} catch (JsonSyntaxException exception) {
						AppManager.submitException(exception);
					}
				}
			}

			isVerificationEmail = getArguments().getBoolean("is_email_verification_key");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		if (dialog instanceof BottomSheetDialog) {
			BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
			// Created here because DialogFragment builds the dialog before onCreateView runs, and
			// onCreateView then reads binding.
			viewModel = new ViewModelProvider(this).get(VerificationCodeViewModel.class);
			binding = VerificationCodeBinding3.inflate(getLayoutInflater());
			bottomSheetDialog.setDismissWithAnimation(true);
			bottomSheetDialog.setContentView(binding.getRoot());
			// The inflated root's parent is the sheet container; its behavior opens fully expanded
			// and skips the collapsed state when dragged down.
			ViewParent contentView = binding.getRoot().getParent();

			if (contentView instanceof View) {
				final BottomSheetBehavior<View> bottomSheetBehavior =
						BottomSheetBehavior.from((View) contentView);
				bottomSheetBehavior.setSkipCollapsed(true);
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				bottomSheetBehavior.setDraggable(true);
			}

			return bottomSheetDialog;
		}

		return super.onCreateDialog(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The superclass view is returned, so the content already placed in the dialog is set up
		// here by calling onViewCreated directly with the binding root.
		onViewCreated(binding.getRoot(), savedInstanceState);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private Context getCurrentContext() {
		// Falls back to the application context when detached, for example when the delayed
		// keyboard task runs after the fragment has left its activity.
		return getActivity() != null ? (Context) getActivity() : AppManager.getApplicationInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
		ScreenTracking.addScreenTracking("RegainAccessVerificationCodesFragment",
				isVerificationEmail ? "regain_access_email_verification_screen" : "regain_access_phone_verification_screen");
		// The 400 ms delay lets the sheet finish opening before the code field takes focus and the
		// keyboard appears.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			binding.etVerificationCode.requestFocus();
			AthMovilUtils.showSoftKeyboard(getCurrentContext(), binding.etVerificationCode);
		}, 400);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		binding.llContentOnScroll.setLayoutParams(params);
		// Submission starts disabled; the text watcher enables it only when the field holds
		// exactly six characters.
		enableFabNext(false);
		setTextsOnScreen();
		setTextChangeListener();
		setFocusChangeListener();
		setClickListeners();
		binding.etVerificationCode.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
		addChatBot();
	}

	private void resendVerificationCode() {
		showFabLoading(true);
		// A null code with the false flag asks the service to send a new code instead of
		// validating one.
		viewModel.callVerificationCodeServices(regainAccessInfo,null, isVerificationEmail,false,(response, error) -> {
			// An expired session ends the whole flow and returns before the loading state is
			// reset.
			if(error != null && !TextUtils.isEmpty(error.getName()) && error.getName().equals("network.error.session.expired")){
				closeProcess();
				return;
			}
			if (response instanceof UserSessionResponse) {
				hasResendVerificationCode = ((UserSessionResponse) response).isValid();
			}
			showFabLoading(false);
		});
	}

	private void sendVerificationCode() {
		showFabLoading(true);
		// requireNonNull throws if the field returns no Editable, so the service is never called
		// with a null code here.
		verificationCode = Objects.requireNonNull(binding.etVerificationCode.getText()).toString();
		viewModel.callVerificationCodeServices(regainAccessInfo,verificationCode, isVerificationEmail, true, (response, error)
				-> validateResponseVerificationCode(response, error));
	}

	private void setClickListeners() {
		binding.ibBottomSheetClose.setOnClickListener(v -> dismiss());
		binding.ivVerificationCodeNext.setOnClickListener(v -> sendVerificationCode());
		binding.btnResendVerificationCode.setOnClickListener(v -> resendVerificationCode());
	}

	/**
	 * Set a focus changed listener for the verification code input field
	 */
	private void setFocusChangeListener() {
		View.OnFocusChangeListener focusChangedListener = (v, hasFocus) -> {
			if (!hasFocus) {
				AthMovilUtils.hideSoftKeyboard(getCurrentContext(), v);
			}
		};

		binding.etVerificationCode.setOnFocusChangeListener(focusChangedListener);
	}

	private void setTextChangeListener() {
		binding.etVerificationCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence verificationCode, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence verificationCode, int start, int before, int count) {
				// The next button is enabled only for a complete six-digit code
				enableFabNext(verificationCode.length() == 6);
			}

			@Override
			public void afterTextChanged(Editable verificationCode) {

			}
		});
	}

	private void setTextsOnScreen() {
		// Email wording is the default; phone mode replaces the description, the title and the
		// tracking name.
		Spanned description = HtmlFormatter.fromHtml(getString(2131952615, regainAccessInfo.getEmail()), 0);
		int title = 2131952614;

		if(!isVerificationEmail){
			description = HtmlFormatter.fromHtml(getString(2131952620, regainAccessInfo.getPhoneNumber()), 0);
			title = 2131952619;
			screenName = "regain_access_phone_verification_screen";
		}

		binding.tvBottomSheetTitle.setText(title);
		binding.tvBottomSheetDescription.setText(description);
	}

	private void showFabFinished() {
		// Removing the listener stops a second submission during the one-second pause before the
		// result is delivered.
		binding.ivVerificationCodeNext.setOnClickListener(null);
		binding.ivVerificationCodeNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), 2131230934, null));
		showFabLoading(false);
	}

	private void showFabLoading(boolean isLoading) {
		// Resend is disabled while a request runs and re-enabled when it ends, unless a successful
		// resend has frozen it.
		enableVerificationCodeResendOption(!isLoading);
		binding.rlVerificationCodeNextLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		binding.ivVerificationCodeNext.setVisibility(isLoading ? View.GONE : View.VISIBLE);
	}

	private void validateResponseVerificationCode(Object response, ErrorObject errorObject) {
		// Three outcomes: a service error, a valid UserSessionResponse, or any other response,
		// including a null one.
		if (errorObject != null) {
			if(!TextUtils.isEmpty(errorObject.getName()) && errorObject.getName().equals("network.error.session.expired")){
				closeProcess();
				return;
			}
			// Any other error is shown inline on the input using the error's message resource, and
			// the user can edit and retry.
			binding.ilVerificationCode.setError(getString(errorObject.getMessageId()));
			showFabLoading(false);
		} else if (response instanceof UserSessionResponse && ((UserSessionResponse) response).isValid()) {
			showFabFinished();
			// The one-second delay keeps the finished icon on screen before the result goes to the
			// host; the result carries the stored code and a flag to enable the host's next
			// button.
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				Bundle args = new Bundle();
				args.putBoolean("enable_next_button", true);
				args.putString("verification_code",verificationCode);
				fragmentResultListener.onFragmentResult(isVerificationEmail ?
						AthMovilConstants.FragmentRequestCode.VERIFICATION_CODE_EMAIL :
						AthMovilConstants.FragmentRequestCode.VERIFICATION_CODE_PHONE, args);
				dismiss();
			}, 1000);
		} else {
			// An invalid or unrecognised response closes the sheet and, when the host is an
			// AthBaseActivity, shows a generic error alert.
			showFabLoading(false);
			dismiss();

			if (getActivity() instanceof AthBaseActivity) {
				AlertDialogFragment.show((AthBaseActivity) getActivity(),
						getString(2131951679),
						getString(2131952010),
						getString(2131952233),
						null, AthMovilConstants.AlertDialogId.ERROR_BACK, null);
			}
		}
	}
}
