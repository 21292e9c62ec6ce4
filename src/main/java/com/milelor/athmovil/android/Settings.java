/*
 * Shows the account settings screen, binding its switches to stored preferences and sending row
 * taps to other activities, web pages or dialogs. onCreate first toggles the security question
 * row, then calls initialSetUp, which wires the rows and loads the views and the username and PIN
 * preferences that the switch setup later in onCreate reads, so that order must stay. setUserInfo
 * fills in the version, email and phone, and runs again when the phone or email web page returns
 * OK. The push switch fetches a Firebase token and sends the chosen state to the server. The
 * contacts switch may ask for a runtime permission, whose answer arrives in
 * onRequestPermissionsResult.
 */
package com.milelor.athmovil.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import com.milelor.athmovil.android.e2.PasswordNeededAlert;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.Analytics;
import com.milelor.athmovil.android.utils.Tracking;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;

public class Settings extends AthBaseActivity {

    /**
     * Request codes passed to startActivityForResult by the web page rows; onActivityResult only
     * reloads data for the phone and email codes and treats the rest alike.
     */
    private static final int CHANGE_PHONE_REQUEST_CODE = 1;
    private static final int CHANGE_EMAIL_REQUEST_CODE = 2;
    private static final int CHANGE_NOTIFICATION_REQUEST_CODE = 3;
    private static final int PRIVACY_POLICY_REQUEST_CODE = 4;
    private static final int HELP_REQUEST_CODE = 5;
    private static final int TERMS_AND_CONDITIONS_REQUEST_CODE = 6;

    /**
     * Kept as a field so onRequestPermissionsResult can uncheck it when the contacts permission is
     * refused.
     */
    private SwitchCompat switchReplacePhoneNumber;

    /**
     * Filled by initialSetUp from stored preferences; an empty or null value means no PIN has been
     * set.
     */
    private String pinCode;
    private String usernameEntered;
    /**
     * Username the stored PIN and biometric login belong to; both count as active only when it
     * equals usernameEntered. onResume reads it again, so later checks use the current stored
     * value.
     */
    private String usernameSaved;
    private View passcodeContainer;
    private View changePinDivider;
    private View changePin;
    /**
     * Static fields, so they point at the switches of the most recently created Settings screen.
     */
    public static SwitchCompat switchUsePinCode;
    public static SwitchCompat switchUseBiometrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        // Runs before initialSetUp, though neither method depends on the other.
        showOrHideSecurityQuestionOption();

        //  Initial setup view.
        initialSetUp();

        //  Set user information.
        setUserInfo();


        final SwitchCompat switchPushNotifications = (SwitchCompat) findViewById(R.id.switch_use_push_notification);
        // The initial state is set before the listener is attached, so loading the screen sends no
        // analytics event and no server request.
        switchPushNotifications.setChecked(AppManager.getApplicationInstance().getUsePushNotifications());
        switchPushNotifications.setOnCheckedChangeListener((buttonView, isChecked) -> {
            String action;
            if(isChecked) {
                action = "settings_push_notifications_turned_on";
            } else {
                action = "settings_push_notifications_turned_off";
            }

            Analytics.addEventTracking(action, null);

            // Sends the new state to the server; the switch stays as the user left it even if the
            // token fetch fails.
            pushNotificationStatus(isChecked);
        });


        switchReplacePhoneNumber = (SwitchCompat) findViewById(R.id.switch_replace_phone_with_contact);
        // Defaults to off when the preference was never written.
        switchReplacePhoneNumber.setChecked(AthMovilUtils.getPrefsBoolean("replace_phone_number_with_contact_name", false));
        switchReplacePhoneNumber.setOnCheckedChangeListener((compoundButton, b) -> {
            // When turning on without READ_CONTACTS, the preference is not written yet; the switch
            // stays checked until onRequestPermissionsResult either saves true or unchecks it.
            // Request code 713 must match the check in that callback.
            if (b && !AthMovilUtils.hasPermissions(Settings.this, Manifest.permission.READ_CONTACTS)) {
                ActivityCompat.requestPermissions(Settings.this, new String[]{
                                Manifest.permission.READ_CONTACTS },
                        713);

            } else {
                AthMovilUtils.setPrefsBoolean("replace_phone_number_with_contact_name", b, compoundButton.getContext());

                // Flags both transaction lists to reload so they show names or numbers to match
                // the new setting.
                AppManager.getApplicationInstance().setRefreshTransactions(true);
                AppManager.getApplicationInstance().setRefreshPendingTransactions(true);
            }
        });

        switchUsePinCode = (SwitchCompat) findViewById(R.id.switch_use_pin_code);
        // The empty string check comes first and returns false for null instead of throwing, so a
        // null pinCode also reaches the no PIN branch.
        if("".equalsIgnoreCase(pinCode) || pinCode == null){
            passcodeContainer.setVisibility(View.VISIBLE);
            changePinDivider.setVisibility(View.GONE);
            changePin.setVisibility(View.GONE);
            switchUsePinCode.setChecked(false);
        }else{
            // A PIN stored for a different username than the one now logged in is shown as off,
            // with the passcode row visible.
            if(usernameEntered.equals(usernameSaved)) {
                switchUsePinCode.setChecked(true);
                passcodeContainer.setVisibility(View.GONE);
                changePinDivider.setVisibility(View.GONE);
                changePin.setVisibility(View.VISIBLE);

            }else{
                passcodeContainer.setVisibility(View.VISIBLE);
                changePinDivider.setVisibility(View.GONE);
                changePin.setVisibility(View.GONE);
                switchUsePinCode.setChecked(false);
            }
        }
        // Attached after setChecked above, so the initial state does not launch PinEntryView or
        // clear the PIN.
        switchUsePinCode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            changePinDivider.setVisibility(View.GONE);
            if(isChecked) {
                changePin.setVisibility(View.VISIBLE);
                passcodeContainer.setVisibility(View.GONE);
                // Turning the switch on needs a saved password; PinEntryView gets the extra
                // settings=true.
                String userPassword = AthMovilUtils.getPrefsString("password", this);

                // With no saved password the PasswordNeededAlert dialog is shown instead of PinEntryView. The
                // switch still stays checked and the passcode row stays hidden.
                if (userPassword.isEmpty()) {
                    PasswordNeededAlert.show(this, null);
                } else {
                    Intent intent = new Intent(this, PinEntryView.class);
                    intent.putExtra("settings", true);
                    startActivity(intent);
                }
            }else {
                // The stored PIN is cleared only when it belongs to the current username, so
                // switching off never erases another user's PIN.
                if(usernameEntered.equals(usernameSaved)) {
                    AthMovilUtils.setPrefsString("pinCode", "", this);
                }
                changePin.setVisibility(View.GONE);
                passcodeContainer.setVisibility(View.VISIBLE);
            }
        });

        // has_fp_set records whether biometrics are registered, while use_fingerprint records
        // whether the user wants them on; both, plus a matching username, are needed for the
        // switch to start checked.
        boolean wishEnabledBiometric = false;
        boolean hasValidatedFP = false;
        boolean useBiometric = AthMovilUtils.getPrefsBoolean("has_fp_set", false);
        boolean hasFpHardware = AthMovilUtils.getPrefsBoolean("has_fp_hardware", false);

        switchUseBiometrics = (SwitchCompat)findViewById(R.id.switch_use_bm);
        // Without recorded biometric hardware, the whole biometric row and its divider are hidden
        // and no listener is attached.
        if(hasFpHardware) {
            findViewById(R.id.biometrics_container).setVisibility(View.VISIBLE);
            findViewById(R.id.biometrics_divider).setVisibility(View.VISIBLE);
            wishEnabledBiometric = AthMovilUtils.getPrefsBoolean("use_fingerprint", false);
            // For example, with use_fingerprint and has_fp_set both true but a PIN owner of
            // another username, hasValidatedFP is false and the switch starts unchecked.
            hasValidatedFP = (wishEnabledBiometric && usernameEntered.equals(usernameSaved) && useBiometric);
            switchUseBiometrics.setChecked(hasValidatedFP);
            // Attached after setChecked, so loading the saved state sends no analytics event.
            switchUseBiometrics.setOnCheckedChangeListener((buttonView, isChecked) -> {
                String action;
                if(isChecked) {
                    action = "settings_biometrics_turned_on";
                } else {
                    action = "settings_biometrics_turned_off";
                }

                Analytics.addEventTracking(action, null);
                if(isChecked){
                    String userPassword = AthMovilUtils.getPrefsString("password", this);
                    if (userPassword.isEmpty()) {
                        PasswordNeededAlert.show(Settings.this, null);
                    } else {
                        // When biometrics are not yet registered, a confirmation dialog is shown
                        // with a bundle whose biometrics flag is false.
                        if (!useBiometric) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("biometrics", false);
                            AlertDialogFragment.show(Settings.this, getString(R.string.app_name), getString(R.string.register_biometrics), getString(R.string.ok), null, AthMovilConstants.AlertDialogId.CONFIRMATION, bundle);
                        }else {
                            // Copies the current username and password into the PIN keys, which
                            // onResume reads as usernameSaved, so later checks see this user as
                            // the owner.
                            AthMovilUtils.setPrefsString("pinUsername", AthMovilUtils.getPrefsString("username", Settings.this), Settings.this);
                            AthMovilUtils.setPrefsString("pinPassword", AthMovilUtils.getPrefsString("password", Settings.this), Settings.this);
                        }
                    }
                }
                // Runs on every toggle, whichever branch was taken above, so the stored wish
                // always matches the switch.
                AthMovilUtils.setPrefsBoolean("use_fingerprint", isChecked, Settings.this);
            });
        } else {
            findViewById(R.id.biometrics_container).setVisibility(View.GONE);
            findViewById(R.id.biometrics_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with back always reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-read each time the screen returns to the front, since screens opened from here can
        // rewrite pinUsername.
        usernameSaved = AthMovilUtils.getPrefsString("pinUsername", this);

        Tracking.addScreenTracking(this, Tracking.SETTINGS_LIST_SCREEN);
    }


    private void initialSetUp() {

        findViewById(R.id.create_business_layout).setOnClickListener(v -> {

            Analytics.addEventTracking("settings_business_app_selected", null);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market scheme with ACTION_VIEW opens the store listing for the package id in the
            // query.
            intent.setData(Uri.parse("market://details?id=com.milelor.athmovil.business.android"));
            startActivity(intent);

        });

        findViewById(R.id.change_password_layout).setOnClickListener(view ->
                startActivity(new Intent(Settings.this, ChangePassword.class)));

        findViewById(R.id.change_security_question_layout).setOnClickListener(view ->
                startActivity(new Intent(Settings.this, EditSecurityQuestions.class)));

        // openWebView turns the relative page name into a full address and adds language and agent
        // type parameters.
        findViewById(R.id.change_phone_number_layout).setOnClickListener(view ->
                openWebView(AthMovilConstants.WebViewId.CHANGE_PHONE,
                        "mySourcePhones.htm",
                        getString(R.string.app_name),
                        CHANGE_PHONE_REQUEST_CODE));

        findViewById(R.id.change_email_layout).setOnClickListener(view ->
                openWebView(AthMovilConstants.WebViewId.CHANGE_EMAIL,
                        "editEmail.htm",
                        getString(R.string.app_name),
                        CHANGE_EMAIL_REQUEST_CODE));

        findViewById(R.id.connected_app).setOnClickListener(view ->
                startActivity(new Intent(Settings.this, LinkedApps.class)));

        findViewById(R.id.change_notification_target).setOnClickListener(view ->
                openWebView(AthMovilConstants.WebViewId.CHANGE_NOTIFICATION,
                        "editContactPreferences.htm",
                        getString(R.string.app_name),
                        CHANGE_NOTIFICATION_REQUEST_CODE));

        // Records a separate screen view for the terms page before opening it.
        findViewById(R.id.terms_and_conditions_layout).setOnClickListener(view -> {
            // Track the terms and conditions screen.
            Tracking.addScreenTracking(Settings.this, Tracking.SETTINGS_TERMS_WEBVIEW);

            // Portal pages take a short path passed to AppManager.getPortalUrl, unlike the
            // relative page names that openWebView resolves.
            openPortalWebView(AthMovilConstants.WebViewId.TERMS_AND_CONDITIONS,
                    "terminos",
                    getString(R.string.app_name),
                    TERMS_AND_CONDITIONS_REQUEST_CODE);
        });

        findViewById(R.id.privacy_policy_layout).setOnClickListener(view ->
                openPortalWebView(AthMovilConstants.WebViewId.PRIVACY_POLICY,
                        "politica_privacidad",
                        getString(R.string.app_name),
                        PRIVACY_POLICY_REQUEST_CODE));

        findViewById(R.id.help_layout).setOnClickListener(view ->
                openPortalWebView(AthMovilConstants.WebViewId.HElP,
                "ayuda",
                getString(R.string.app_name),
                HELP_REQUEST_CODE));

        findViewById(R.id.logout_layout).setVisibility(View.VISIBLE);
        // Only shows a confirmation dialog with the LOGOUT id; the logout itself is left to
        // whoever handles that dialog id.
        findViewById(R.id.logout_layout).setOnClickListener(v ->
                AlertDialogFragment.show(Settings.this,
                getString(R.string.logout),
                getString(R.string.logout_app),
                getString(R.string.logout),
                getString(R.string.cancel),
                AthMovilConstants.AlertDialogId.LOGOUT, null));
        findViewById(R.id.logout_divider).setVisibility(View.VISIBLE);


        // Row shown when no PIN is active; onCreate and the PIN switch listener keep it hidden
        // whenever changePin is visible.
        passcodeContainer = (View)findViewById(R.id.passcode_container);


        changePin = (View)findViewById(R.id.change_pin_code);
        // Opens PinEntryView to change the PIN, not to log in.
        changePin.setOnClickListener(view -> {
            Intent intent = new Intent(Settings.this, PinEntryView.class);
            intent.putExtra("logIn", false);
            intent.putExtra("changePin", true);
            startActivity(intent);
        });
        changePinDivider = (View)findViewById(R.id.change_pin_code_divider);

        // These three values are read once here and consumed by the switch setup in onCreate.
        usernameEntered = AthMovilUtils.getPrefsString("username", this);
        usernameSaved = AthMovilUtils.getPrefsString("pinUsername", this);
        pinCode = AthMovilUtils.getPrefsString("pinCode", this);
    }



    private void setUserInfo() {
        TextView txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);
        TextView txtSettingsEmailTitle = (TextView) findViewById(R.id.txtSettingsEmailTitle);
        TextView txtSettingsCurrentPhone = (TextView) findViewById(R.id.txtSettingsCurrentPhone);
        TextView txtSettingsCurrentEmail = (TextView) findViewById(R.id.txtSettingsCurrentEmail);

        try {
            // Builds the version label from the installed package; for example, name 3.2 and code
            // 45 give the app_version text followed by 3.2 (45).
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            String version = pInfo.versionName;
            String versionCode = Integer.toString(pInfo.versionCode);
            txtAppVersion.setText(TextUtils.concat(getString(R.string.app_version), " ", version, " (", versionCode, ")"));


        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the exception is reported and the version label keeps
            // its layout text.
            AppManager.submitException(e);
        }

        // The email is shown only when a user and an email exist; its title turns red while the
        // email is not validated.
        if (AppManager.getApplicationInstance().getUser() != null && AppManager.getApplicationInstance().getUser().getCustomerEmail() != null) {
            txtSettingsCurrentEmail.setText(AppManager.getApplicationInstance().getUser().getCustomerEmail());
            txtSettingsCurrentEmail.setVisibility(View.VISIBLE);

            if (AppManager.getApplicationInstance().getUser().getIsEmailValidated()) {
                txtSettingsEmailTitle.setTextColor(getResources().getColor(R.color.primaryBlack, null));
            } else {
                txtSettingsEmailTitle.setTextColor(getResources().getColor(R.color.transaction_status_red, null));
            }
        }
        // With no user or no phone, the phone label keeps its layout visibility.
        if (AppManager.getApplicationInstance().getUser() != null && AppManager.getApplicationInstance().getUser().getCustomerPhone() != null) {
            txtSettingsCurrentPhone.setText(AppManager.getApplicationInstance().getUser().getCustomerPhone());
            txtSettingsCurrentPhone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the path through AppManager.getPortalUrl with no language or agent parameters added.
     */
    private void openPortalWebView(AthMovilConstants.WebViewId id, String path, String title, int requestCode) {
        Intent wintent = new Intent(this, WebViewActivity.class);
        wintent.putExtra("web_view_url", AppManager.getPortalUrl(path));
        wintent.putExtra("web_view_title", title);
        wintent.putExtra("web_view_id", id.toString());
        startActivityForResult(wintent, requestCode);
    }

    /**
     * The page name is resolved by AppManager.getAbsoluteUrl, then a language parameter is
     * appended, then an agent type parameter.
     */
    private void openWebView(AthMovilConstants.WebViewId id, String url, String title, int requestCode) {
        Intent wintent = new Intent(this, WebViewActivity.class);
        wintent.putExtra("web_view_url", AthMovilUtils.appendAgentTypeUrlParameter(AthMovilUtils.appendLanguageUrlParameter(AppManager.getAbsoluteUrl(url))));
        wintent.putExtra("web_view_title", title);
        wintent.putExtra("web_view_id", id.toString());
        startActivityForResult(wintent, requestCode);
    }

    private void pushNotificationStatus(final boolean status) {

        // The token arrives asynchronously; if fetching it fails, the error is logged and nothing
        // is sent to the server.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.e("FRB TOKEN", "getInstanceId failed", task.getException());
                return;
            }

            String token = task.getResult();
            // The server receives the switch state as the text true or false alongside the token.
            String cloudTokenParameter = status ? "true" : "false";

            Call<String> call = RequestExecutor.getInstance().getClient().pushNotificationsService(AthMovilUtils.getLanguageCode(), "subscribe", "FRB", token, cloudTokenParameter);
            // Hands the call to RequestExecutor with a FailureOnlyListener bound to this activity.
            RequestExecutor.getInstance().execute(Settings.this, call, new FailureOnlyListener(Settings.this), true);
        });
    }

    private void showOrHideSecurityQuestionOption() {

        // When the two_factor_authentication preference is true, the change security question row
        // and its divider are hidden; otherwise both are shown.
        boolean areSecurityQuestionsEnabled = AthMovilUtils.getPrefsBoolean("two_factor_authentication", false);

        if (areSecurityQuestionsEnabled) {
            findViewById(R.id.change_security_question_layout).setVisibility(View.GONE);
            findViewById(R.id.change_security_question_divider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.change_security_question_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.change_security_question_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the phone and email pages cause a reload of the shown user data; other OK results
        // are ignored.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case CHANGE_PHONE_REQUEST_CODE:
                case CHANGE_EMAIL_REQUEST_CODE:
                    setUserInfo();
                    break;
            }
        }else{
            // Any result other than OK from a page opened for a result closes this screen too,
            // reporting RESULT_CANCELED to its caller.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 713) {
            // An empty grantResults array, which happens when the request is interrupted, is
            // treated as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AthMovilUtils.setPrefsBoolean("replace_phone_number_with_contact_name", true, Settings.this);
                AppManager.getApplicationInstance().setRefreshTransactions(true);
                AppManager.getApplicationInstance().setRefreshPendingTransactions(true);

            } else {
                // Reverts the switch the user just turned on, so the preference stays false.
                switchReplacePhoneNumber.setChecked(false);
            }
        }
    }
}
