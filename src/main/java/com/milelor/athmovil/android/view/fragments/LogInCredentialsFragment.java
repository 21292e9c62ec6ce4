/*
 * Runs the login steps through callbacks of a LoginActivityViewModel scoped to this fragment, plus
 * two activity-result launchers. Credentials go to logInUser. The session it returns leads either
 * to the challenge screen or to getUserData, and that call's menu response leads to openDashboard.
 * Results from the challenge and device-authorization screens go back into the same path. Device
 * errors from either call open the authorization screen instead of an alert. The host must be a
 * LogInActivity that implements FragmentListener, because showLoading casts to both.
 */
package com.milelor.athmovil.android.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.LogInBinding;
import com.milelor.athmovil.android.model.responses.SessionStatusResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.MainMenuResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.view.activities.AuthorizeDeviceActivity;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.LogInChallengeActivity;
import com.milelor.athmovil.android.viewModels.LoginActivityViewModel;

/**
 * Logs in with username and password. A session that needs a two-factor code goes to
 * LogInChallengeActivity, a device that is not authorized to AuthorizeDeviceActivity; a session
 * that is ready loads the user's data and opens the dashboard. Errors go to the host as
 * SHOW_ERROR_ALERT with the ErrorObject under "errorData".
 */
public class LogInCredentialsFragment extends Fragment {

    private LogInBinding binding;
    private LoginActivityViewModel vm;
    private FragmentListener listener;
    /**
     * Both launchers are registered in onCreate, because the activity result API needs
     * registration before the fragment is started.
     */
    private ActivityResultLauncher<Intent> challengeLauncher;
    private ActivityResultLauncher<Intent> authorizeDeviceLauncher;
    /**
     * Last credentials tried; kept so a finished device authorization can log in again without
     * retyping.
     */
    private String username;
    private String password;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vm = new ViewModelProvider(this).get(LoginActivityViewModel.class);
        // 0: code verified; 1 (RESULT_FIRST_USER): the device must be authorized; 3: regain
        // access; any other code leaves the user on this screen.
        challengeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == 0) {
                getUserData();
            } else if (result.getResultCode() == Activity.RESULT_FIRST_USER) {
                // A missing result intent is treated as a device that is not authorized, not one
                // that is not allowed.
                openAuthorizeDevice(result.getData() != null
                        && result.getData().getBooleanExtra("deviceNotAllowed", false));
            } else if (result.getResultCode() == 3) {
                listener.onFragmentResult(AthMovilConstants.FragmentRequestCode.RESULT_CODE_REGAIN, null);
            }
        });
        // The device is verified when the screen closes with RESULT_CANCELED: log in again.
        authorizeDeviceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Nothing is retried when no username was ever set, for example when authorization was
            // opened from the splash extras.
            if (result.getResultCode() == Activity.RESULT_CANCELED && !TextUtils.isEmpty(username)) {
                logIn();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = LogInBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any host that is not a FragmentListener throws a ClassCastException here.
        listener = (FragmentListener) requireActivity();
        // Fills in the last username that logIn stored.
        binding.etUsername.setText(AthMovilUtils.getPrefsString("username", requireContext()));
        binding.btnLogIn.setOnClickListener(v -> onClickLogIn());
        binding.btnSingUp.setOnClickListener(v -> ((LogInActivity) requireActivity()).onClickSingUp());
        showLoading(false);
        // Splash extras are handled only on the first creation, so a recreated fragment does not
        // open the challenge or authorization screen again.
        if (savedInstanceState == null) {
            handleSplashExtras(getArguments());
        }
    }

    /**
     * The splash hands on an SSO session that still needs its code, or a device to authorize.
     */
    private void handleSplashExtras(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        String ssoResponse = arguments.getString("splashSsoResponse");
        if (!TextUtils.isEmpty(ssoResponse)) {
            openChallenge(JsonUtils.fromJson(ssoResponse, SessionStatusResponse.class));
        } else if (arguments.getBoolean("splashSsoAuthorizeDevice", false)) {
            openAuthorizeDevice(arguments.getBoolean("deviceNotAllowed", false));
        }
    }

    /**
     * Logs in with the username and password an enrollment, a regain access or the re-enter
     * password dialog handed back. Without them nothing happens.
     */
    public void autoLogin(Intent data, boolean fromPasswordDialog) {
        // binding is null before the view exists, so an earlier call is dropped.
        if (data == null || binding == null) {
            return;
        }
        String newUsername = data.getStringExtra("username");
        String newPassword = data.getStringExtra("password");
        if (TextUtils.isEmpty(newUsername) || TextUtils.isEmpty(newPassword)) {
            return;
        }
        binding.etUsername.setText(newUsername);
        // After the re-enter password dialog the field stays empty, but the handed-back password
        // is still used for the login.
        binding.etPassword.setText(fromPasswordDialog ? "" : newPassword);
        username = newUsername;
        password = newPassword;
        logIn();
    }

    private void onClickLogIn() {
        // Only the username is trimmed; the password is taken exactly as typed.
        String typedUsername = String.valueOf(binding.etUsername.getText()).trim();
        String typedPassword = String.valueOf(binding.etPassword.getText());
        // Both errors are set before the check, so two empty fields show both messages at once,
        // and a filled field has its old error cleared.
        binding.etUsernameInputLayout.setError(TextUtils.isEmpty(typedUsername)
                ? getString(R.string.input_username_required) : null);
        binding.etPasswordInputLayout.setError(TextUtils.isEmpty(typedPassword)
                ? getString(R.string.password_required) : null);
        if (TextUtils.isEmpty(typedUsername) || TextUtils.isEmpty(typedPassword)) {
            return;
        }
        username = typedUsername;
        password = typedPassword;
        logIn();
    }

    private void logIn() {
        showLoading(true);
        // The username is kept from the first try: the device authorization screen reads it.
        AthMovilUtils.setPrefsString("username", username, requireContext());
        vm.logInUser(username, password, (result, error) -> {
            if (error != null) {
                onError(error);
            } else if (result instanceof SessionStatusResponse) {
                // The password is stored only when the call returns a session without an error.
                AthMovilUtils.setPrefsString("password", password, requireContext());
                SessionStatusResponse session = (SessionStatusResponse) result;
                if (session.isTwoFactorChallenge()) {
                    // Loading stops here because the challenge screen takes over; a ready session
                    // keeps the spinner on through getUserData.
                    showLoading(false);
                    openChallenge(session);
                } else {
                    getUserData();
                }
            } else {
                // A result of any other type, including null, is shown as the unknown network
                // error.
                onError(AthMovilUtils.checkForErrors("network.error.unknown"));
            }
        });
    }

    private void getUserData() {
        showLoading(true);
        vm.getUserData((result, error) -> {
            if (result instanceof MainMenuResponse) {
                showLoading(false);
                openDashboard(this, (MainMenuResponse) result);
            } else {
                // A missing error is replaced by the unknown network error, so the alert always
                // has an ErrorObject.
                onError(error != null ? error : AthMovilUtils.checkForErrors("network.error.unknown"));
            }
        });
    }

    /**
     * Keeps the signed-in user's data and replaces the login screen with the dashboard (both
     * login fragments end here).
     */
    static void openDashboard(Fragment fragment, MainMenuResponse mainMenu) {
        // Clears the application's card list before the new user's data is stored.
        AppManager.getApplicationInstance().setCardList(null);
        AthMovilUtils.setLoginData(mainMenu);
        Intent intent = new Intent(fragment.requireContext(), DashboardNavigationActivity.class);
        intent.putExtra("comesFrom", "LOGIN");
        fragment.startActivity(intent);
        // Finishing the login activity keeps back from the dashboard from returning to it.
        fragment.requireActivity().finish();
    }

    private void onError(ErrorObject error) {
        showLoading(false);
        // A null name is treated as empty, so the checks below cannot throw.
        String name = error.getName() == null ? "" : error.getName();
        if (name.contains("DeviceNotAuthorizedException") || name.contains("DeviceNotAllowedException")) {
            // deviceNotAllowed is true only for DeviceNotAllowedException;
            // DeviceNotAuthorizedException opens the same screen with false.
            openAuthorizeDevice(name.contains("DeviceNotAllowedException"));
            return;
        }
        Bundle data = new Bundle();
        data.putSerializable("errorData", error);
        listener.onFragmentResult(AthMovilConstants.FragmentRequestCode.SHOW_ERROR_ALERT, data);
    }

    private void openChallenge(SessionStatusResponse session) {
        // The challenge screen receives the customer, phone, session and transaction ids of this
        // session.
        Intent intent = new Intent(requireContext(), LogInChallengeActivity.class);
        intent.putExtra("userId", session.getCustomerId());
        intent.putExtra("userPhoneNumber", session.getPhoneNumber());
        intent.putExtra("sessionId", session.getSessionId());
        intent.putExtra("transactionId", session.getTransactionId());
        challengeLauncher.launch(intent);
    }

    private void openAuthorizeDevice(boolean deviceNotAllowed) {
        Intent intent = new Intent(requireContext(), AuthorizeDeviceActivity.class);
        Bundle arguments = getArguments();
        // The splash flag is passed on from this fragment's arguments, so it is false for a login
        // typed on this screen.
        intent.putExtra("splashSsoAuthorizeDevice", arguments != null
                && arguments.getBoolean("splashSsoAuthorizeDevice", false));
        intent.putExtra("deviceNotAllowed", deviceNotAllowed);
        authorizeDeviceLauncher.launch(intent);
    }

    private void showLoading(boolean loading) {
        // Loading is mirrored on the application, the activity's button and the host's back
        // handling, which gets false while a request runs.
        AppManager.getApplicationInstance().setLoading(loading);
        binding.rlLogInLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.btnLogIn.setEnabled(!loading);
        ((LogInActivity) requireActivity()).enableFab(!loading);
        listener.onFragmentBackPressed(!loading);
    }
}
