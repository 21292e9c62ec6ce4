/*
 * Lets the user replace their stored phone number. The field is pre-filled with the current number
 * and reformatted on every keystroke. The next button is enabled only when the formatted text is
 * 14 characters long and differs from the stored number. Tapping next shows a loading view and
 * asks the view model to modify the phone. Its observer then opens a verification-code bottom
 * sheet, logs out on absent or invalid data, or maps the error to an alert. The sheet reports back
 * through the fragment listener callbacks, and a sheet that would open after state is saved waits
 * in pendingSheet until the next resume.
 */
package com.milelor.athmovil.android.view.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.common.ApiResult;
import com.milelor.athmovil.android.common.ViewModelFactoryKt;
import com.milelor.athmovil.android.databinding.ChangePhoneNumberLayoutBinding;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.EventTracking;
import com.milelor.athmovil.android.utils.FragmentListener;
import com.milelor.athmovil.android.utils.ScreenTracking;
import com.milelor.athmovil.android.view.fragments.ChangePhoneVerificationCodeFragment;
import com.milelor.athmovil.android.viewModels.ChangePhoneActivityMSViewModel;
import com.milelor.athmovil.android.webServices.ApiClientProvider;
import com.milelor.athmovil.android.webServices.CloudApiService;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.remote.PhoneVerificationRepository;

import java.util.Objects;

import androidx.core.content.res.ResourcesCompat;

@Instrumented
public class ChangePhoneNumberActivity extends AthBaseActivity implements FragmentListener {

    /**
     * Tag passed to both screen and event tracking calls.
     */
    private final String className= ChangePhoneNumberActivity.class.getSimpleName();
    /**
     * Field initializers run before onCreate, so the theme preference is already read when
     * onCreate checks it; DEFAULT's ordinal is used when nothing is stored.
     */
    private final int selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
            AthMovilConstants.ThemeOptions.DEFAULT.ordinal());

    private ChangePhoneNumberLayoutBinding changePhoneNumberBinding;
    /**
     * Stays empty unless a stored number exists; compared with the formatted input so an unchanged
     * number cannot be submitted.
     */
    private String currentPhoneNumber = "";
    /**
     * Kept in a field so the watcher can detach and reattach itself while rewriting the text.
     */
    private TextWatcher phoneTextWatcher;
    /**
     * Deferred sheet display, set when the fragment manager has already saved state; run and
     * cleared once in onResume.
     */
    private Runnable pendingSheet;

    public ChangePhoneActivityMSViewModel msViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*Si se encuentra habilitado Alto Contraste*/
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal()) {
            // The theme must be applied before super.onCreate and inflation, or the views are
            // built with the previous theme.
            this.setTheme(2132017878);
        }
        super.onCreate(savedInstanceState);
        changePhoneNumberBinding = ChangePhoneNumberLayoutBinding.inflate(getLayoutInflater());
        // On API 34 and above the root fits system windows, so content is padded away from the
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            changePhoneNumberBinding.getRoot().setFitsSystemWindows(true);
        }
        setContentView(changePhoneNumberBinding.getRoot());
        // The view model and click listener are set up first; initialSetUp then pre-fills the
        // field before its watcher is attached.
        setupNewViewModel();
        initialSetUp();
        changePhoneNumberBinding.etPhoneNumber.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }


    private void setChangePhoneObserver(ChangePhoneActivityMSViewModel msViewModel) {
        // The observer is bound to this activity's lifecycle; any ApiResult subtype other than
        // DataResult and ErrorResult is ignored.
        msViewModel.getModifyPhoneObserver().observe(this, apiResult -> {

            if (apiResult instanceof ApiResult.DataResult) {

                showFabLoading(false);

                // Missing or invalid data is treated as a session problem and ends in logout
                // instead of an alert.
                if (apiResult.getData() != null && apiResult.getData().isValid()) {

                    showValidationCodeBottomSheet(AthMovilUtils.formatPhoneNumber(apiResult.getData().getPhoneNumber()), false);

                } else {
                    AppManager.appLogout(this);
                }

            } else if (apiResult instanceof ApiResult.ErrorResult) {
                showFabLoading(false);

                if (apiResult.getError() == null) {
                    // ErrorObject(-1, -1) makes showErrorAlert fall back to its default title and
                    // message.
                    showErrorAlert(new ErrorObject(-1, -1), null);
                } else {
                    validateError(apiResult.getError());
                }
            }
        });
    }

    /**
     * Sends the field text as shown, formatting included; requireNonNull throws if the field has
     * no text object.
     */
    private void changePhoneMS(ChangePhoneActivityMSViewModel msViewModel) {
        showFabLoading(true);
        msViewModel.modifyPhone(Objects.requireNonNull(changePhoneNumberBinding.etPhoneNumber.getText()).toString());
    }

    @Override
    public void onFragmentBackPressed(boolean fromDialog) {
        // After the sheet is dismissed the button is re-enabled with the replacement icon; newIcon
        // true also skips the fab-enabled tracking event.
        enableFabNext(true, true);
    }

    @Override
    public void onFragmentResult(AthMovilConstants.FragmentRequestCode requestCode, Bundle data) {

        if (requestCode.equals(AthMovilConstants.FragmentRequestCode.VERIFICATION_CODE)) {

            // The new number is saved under the "phone" key only when a result bundle exists, but
            // the screen closes either way.
            if (data != null) {
                AppManager.getApplicationInstance().getUser().setCustomerPhone(data.getString("phone"));
            }

            finish();

        } else if (requestCode.equals(AthMovilConstants.FragmentRequestCode.VERIFICATION_CODE_EMAIL)) {
            // Reopens the sheet in email-verification mode with the field's current text after a
            // 400 ms delay.
            new Handler(Looper.getMainLooper()).postDelayed(() -> showValidationCodeBottomSheet(changePhoneNumberBinding.etPhoneNumber.getText().toString(), true), 400L);

        }
    }

    private void setupNewViewModel() {

        // The factory lambda runs only when the activity's ViewModelStore has no instance yet, so
        // after a configuration change the existing view model is reused.
        PhoneVerificationRepository repository = new PhoneVerificationRepository(ApiClientProvider.getCloudApiClient().create(CloudApiService.class));
        ViewModelProvider.Factory viewFactory = ViewModelFactoryKt.viewModelFactory(() -> new ChangePhoneActivityMSViewModel(repository));
        msViewModel = new ViewModelProvider(this, viewFactory).get(ChangePhoneActivityMSViewModel.class);

        // Registered on each onCreate; the lifecycle owner removes the previous activity's
        // observer when it is destroyed.
        setChangePhoneObserver(msViewModel);

        changePhoneNumberBinding.fabChangePhoneNumberNext.setOnClickListener(view -> {
            changePhoneMS(msViewModel);
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracking.addScreenTracking(className, "settings_change_phone_screen");

        // Focus and keyboard are delayed 400 ms; the cursor is then moved to the end of the text.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            //Show Keyboard
            changePhoneNumberBinding.etPhoneNumber.requestFocus();
            AthMovilUtils.showSoftKeyboard(this, changePhoneNumberBinding.etPhoneNumber);
            changePhoneNumberBinding.etPhoneNumber.setSelection(changePhoneNumberBinding.etPhoneNumber.length());
        }, 400L);
        if (pendingSheet != null) {
            // Cleared before running because the run can set pendingSheet again if state is still
            // saved when its delayed post fires.
            Runnable sheet = pendingSheet;
            pendingSheet = null;
            sheet.run();
        }
    }
    //region HelperMethods

    private void initialSetUp() {
        enableFabNext(false, false);
        // Runs before setListeners, so pre-filling the stored number does not trigger the watcher
        // and the button stays disabled.
        setPhoneNumberProperties();
        setListeners();
    }

    private void setListeners(){
        setPhoneNumberListener();
        changePhoneNumberBinding.ivChangePhoneNumberExit.setOnClickListener( v -> {
            EventTracking.addEventTracking(className,"update_phone_number_exit_button_selected");
            finish();
        });
    }

    /**Listener para el Edittext del numero telefonico*/
    private void setPhoneNumberListener(){
        phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Without removing the watcher first, setText would call onTextChanged again and
                // recurse.
                changePhoneNumberBinding.etPhoneNumber.removeTextChangedListener(phoneTextWatcher);
                changePhoneNumberBinding.etPhoneNumber.setText(AthMovilUtils.formatPhoneNumber(charSequence.toString()));
                changePhoneNumberBinding.etPhoneNumber.setSelection(changePhoneNumberBinding.etPhoneNumber.length());
                changePhoneNumberBinding.etPhoneNumber.addTextChangedListener(phoneTextWatcher);
                // Enabled only when the formatted text is exactly 14 characters and not equal to
                // currentPhoneNumber; 13 characters, or the stored number retyped, keeps it
                // disabled.
                enableFabNext(AthMovilUtils.formatPhoneNumber(charSequence.toString()).length() == 14
                        && !currentPhoneNumber.equals(AthMovilUtils.formatPhoneNumber(charSequence.toString())), false);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
        changePhoneNumberBinding.etPhoneNumber.addTextChangedListener(phoneTextWatcher);

        changePhoneNumberBinding.etPhoneNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus){
                AthMovilUtils.hideSoftKeyboard(this, v);
            }
        });
    }

    private void setPhoneNumberProperties() {
        // With no stored phone, currentPhoneNumber stays empty, so any 14-character input enables
        // the button.
        if (AppManager.getApplicationInstance().getUser().getCustomerPhone() != null) {
            this.currentPhoneNumber = AppManager.getApplicationInstance().getUser().getCustomerPhone();
            changePhoneNumberBinding.etPhoneNumber.setText(currentPhoneNumber);
        }
    }

    private void showFabLoading(boolean showLoading){
        // The loading view and the next button are never visible at the same time.
        changePhoneNumberBinding.rlChallengeLoading.setVisibility(showLoading? View.VISIBLE: View.GONE);
        changePhoneNumberBinding.fabChangePhoneNumberNext.setVisibility(showLoading? View.GONE: View.VISIBLE);
    }

    /**Actualiza estatus del boton next*/
    private void enableFabNext(boolean enable, boolean newIcon){
        changePhoneNumberBinding.fabChangePhoneNumberNext.setEnabled(enable);
        // The icon is only ever replaced here, never restored.
        if(newIcon){
            changePhoneNumberBinding.fabChangePhoneNumberNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), 2131230937, null));
        }
        // Tracks enabling caused by typing only, not re-enabling after the sheet closes.
        if(enable && !newIcon){
            EventTracking.addEventTracking(className,"update_your_phone_number_fab_enabled");
        }
    }

    /**Muestra el bottomSheet para la pantalla de validacion*/
    private void showValidationCodeBottomSheet(String phoneNumber, boolean isEmailValidation){
        showFabLoading(false);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Checked inside the delayed runnable because the activity may have stopped during the
            // 400 ms wait; showing a dialog after state is saved would throw.
            if (getSupportFragmentManager().isStateSaved()) {
                pendingSheet = () -> showValidationCodeBottomSheet(phoneNumber, isEmailValidation);
                return;
            }
            // The sheet receives the formatted number, its unformatted form, and the
            // email-verification flag, and is shown with the tag "VALIDATE_PHONE".
            Bundle data = new Bundle();
            data.putString("phone",phoneNumber);
            data.putString("unformatted_phone", AthMovilUtils.getUnformattedPhoneNumber(phoneNumber));
            data.putBoolean("is_email_verification_key", isEmailValidation);
            ChangePhoneVerificationCodeFragment verificationCodeFragment = new ChangePhoneVerificationCodeFragment();
            verificationCodeFragment.setArguments(data);
            verificationCodeFragment.show(getSupportFragmentManager(), "VALIDATE_PHONE");
        }, 400L);
    }

    /**Alerta de cualquier error devuelto de los microservicios*/
    private void showErrorAlert(ErrorObject errorObject, AthMovilConstants.AlertDialogId alertDialogId) {
        String title, message, buttonText;
        AthMovilConstants.AlertDialogId actionId;
        // A resource id of -1 selects the fallback title or message resource.
        title = errorObject.getTitleId() != -1 ? getString(errorObject.getTitleId()) : getString(2131951679);
        message = errorObject.getMessageId() != -1 ? getString(errorObject.getMessageId()) : getString(2131952010);
        actionId = alertDialogId != null ? alertDialogId : AthMovilConstants.AlertDialogId.ERROR;
        // These three message ids force the LOGOUT action, overriding any action passed by the
        // caller.
        if (errorObject.getMessageId() == 2131952481 ||
                errorObject.getMessageId() == 2131952484 ||
                errorObject.getMessageId() == 2131952377) {
            actionId = AthMovilConstants.AlertDialogId.LOGOUT;
        }
        buttonText = getString(2131952233);
        AlertDialogFragment.show(this, title, message, buttonText, null, actionId, null);
    }

    /**Despliegue de una alerta en caso de ser necesario*/
    private void validateError(ErrorObject errorObject) {
        // A null or empty name skips every special case and shows the error with the default ERROR
        // action, unless its message id forces logout.
        if (!TextUtils.isEmpty(errorObject.getName())) {
            if (errorObject.getName().equalsIgnoreCase("PCUS_0019")) {
                // The server's own error is replaced by a fixed title and message.
                this.showErrorAlert(new ErrorObject(2131952011, 2131952010), null);
                return;
            } else if (validateFeatureDisabledError(errorObject)) {
                featureDisabledError();
                return;
            } else if (errorObject.getName().equalsIgnoreCase("PCUS_0065") || errorObject.getName().equalsIgnoreCase("PCUS_0064")) {
                // Both names keep the server's text but use the LOGOUT action.
                this.showErrorAlert(errorObject, AthMovilConstants.AlertDialogId.LOGOUT);
                return;
            }else if(errorObject.getName().equalsIgnoreCase("PCUS_0076")){
                // Keeps the server's text but uses the ERROR_BACK action.
                this.showErrorAlert(errorObject, AthMovilConstants.AlertDialogId.ERROR_BACK);
                return;
            }
        }
        this.showErrorAlert(errorObject, null);
    }

    /**Muestra un error si devuelto indica una feature deshabilitada*/
    private void featureDisabledError() {
        // Shows fixed title and message resources instead of the server's, with the ERROR_BACK
        // action.
        AlertDialogFragment.show(this, getString(2131951986), getString(2131952482), getString(2131952233), null, AthMovilConstants.AlertDialogId.ERROR_BACK, null);
    }

    /**Valida si el error devuelto es por una feature deshabilitada*/
    private Boolean validateFeatureDisabledError(ErrorObject errorObject) {
        // Matching ignores case; only called after the name was found non-empty, so getName is not
        // null here.
        return errorObject.getName().equalsIgnoreCase("PCUS_0057") || errorObject.getName().equalsIgnoreCase("PCUS_0006");
    }
    //endregion
}
