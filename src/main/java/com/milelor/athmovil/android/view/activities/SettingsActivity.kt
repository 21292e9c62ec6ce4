/*
 * Shows the signed-in user's settings screen as one RecyclerView list, and routes each row's tap
 * to a preference write, a bottom sheet, a dialog fragment, another activity or a server call.
 * loadList() clears optionList and refills it section by section, in display order, then hands it
 * to the adapter. It runs on every onResume and again whenever a server reply or a theme pick
 * changes a row. Dialog fragments report back through the FragmentListener callbacks. Those
 * callbacks chain the account-deletion steps and reach the held fragment references when a
 * confirmation dialog is accepted. Deletion results come back through two view-model LiveData
 * observers, which are registered once in onCreate.
 */
package com.milelor.athmovil.android.view.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.AthMovilConstants.FragmentRequestCode
import com.milelor.athmovil.android.AthMovilConstants.InsetsType
import com.milelor.athmovil.android.AthMovilConstants.ThemeOptions
import com.milelor.athmovil.android.AthMovilConstants.WebViewId
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.WebViewActivity
import com.milelor.athmovil.android.adapters.SettingsAdapter
import com.milelor.athmovil.android.databinding.LanguageBottomSheetBinding
import com.milelor.athmovil.android.databinding.SettingsBinding
import com.milelor.athmovil.android.databinding.ThemeSelectorBinding
import com.milelor.athmovil.android.model.responses.PhoneVerificationResponse
import com.milelor.athmovil.android.model.responses.ValidationResponse2
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.PushNotificationsResponse
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.FragmentListener
import com.milelor.athmovil.android.utils.PaddingInsetsHelper
import com.milelor.athmovil.android.utils.RemoteFlags
import com.milelor.athmovil.android.utils.SettingsActivityOptions
import com.milelor.athmovil.android.view.fragments.AuthorizedDevicesFragment
import com.milelor.athmovil.android.view.fragments.BottomChangePasswordFragment
import com.milelor.athmovil.android.view.fragments.BottomLinkedAppsFragment
import com.milelor.athmovil.android.view.fragments.ConfirmPasswordFragment
import com.milelor.athmovil.android.view.fragments.DeleteAccountQuestionsFragment
import com.milelor.athmovil.android.view.fragments.DeleteAccountVerificationCodeFragment
import com.milelor.athmovil.android.viewModels.SettingsActivityViewModel
import com.milelor.athmovil.android.webServices.RequestExecutor
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.FirebaseMessaging
import com.newrelic.agent.android.instrumentation.Instrumented
import app.model.SettingsActivityItemModel
import app.model.TokenManager

/**
 * Settings screen activity; it implements FragmentListener so that the bottom-sheet and dialog
 * fragments it shows can hand results and alert clicks back to it.
 */
@Instrumented
class SettingsActivity : AthBaseActivity(), FragmentListener {

    /**
     * Used as the source name for every EventTracking event sent from this screen.
     */
    private val className = SettingsActivity::class.java.simpleName

    /**
     * Read when the instance is constructed, before onCreate, so a recreate() after the
     * high-contrast switch builds a new instance that sees the new stored value.
     */
    private var selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey", ThemeOptions.DEFAULT.ordinal)

    /**
     * Obtained in onCreate through ViewModelProvider, so it survives configuration changes while
     * this activity instance does not.
     */
    private lateinit var vm: SettingsActivityViewModel
    private lateinit var binding: SettingsBinding
    /**
     * Assigned in initializeOnClicks(); reading it earlier throws
     * UninitializedPropertyAccessException, which is why onCreate calls initializeOnClicks()
     * before setting the adapter's listener.
     */
    private lateinit var itemClickListener: (SettingsActivityItemModel) -> Unit

    /**
     * Kept so onPositiveClick can forward DEAUTHORIZE_DEVICE and AUTHORIZED_DEVICES_ERROR to the
     * open fragment; it stays null until that fragment is first opened, and the forwarded calls
     * are then skipped.
     */
    private var authorizedDevicesFragment: AuthorizedDevicesFragment? = null
    /**
     * Kept so onPositiveClick can call deleteLink() on the open linked-apps sheet; it stays null
     * until the sheet is first opened.
     */
    private var linkedAppsFragment: BottomLinkedAppsFragment? = null
    /**
     * Server-side notification language code, "en" or "es"; it is null until
     * getNotificationsLanguage answers, and while null the language row shows an empty
     * description.
     */
    private var currentLanguage: String? = null

    /**
     * Sets up the screen; the list itself is filled by the onResume that follows, and filled again
     * by the language callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The high-contrast theme must be applied before super.onCreate and before inflation, or
        // the inflated views would keep the default theme.
        if (selectedTheme == ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.highContrastTheme)
        }
        super.onCreate(savedInstanceState)
        // Tied to this activity's lifecycle, so system back and the header back button both finish
        // with RESULT_OK.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        vm = ViewModelProvider(this)[SettingsActivityViewModel::class.java]
        binding = SettingsBinding.inflate(layoutInflater)
        // On API 34 and higher the root and the header apply the system window insets themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.root.setFitsSystemWindows(true)
            binding.abSettingsHeader.setFitsSystemWindows(true)
        }
        setContentView(binding.root)
        // Adds bottom inset padding to the list so its last rows are not hidden behind the
        // navigation bar.
        PaddingInsetsHelper.setPaddingInsetsFor(binding.rvSettingsOptionsList, InsetsType.BOTTOM)
        // Both observers are registered here, before any deletion request can be started from
        // onFragmentResult.
        setDeleteAccountDataObserver()
        setDeleteAccountErrorObserver()
        initializeOnClicks()
        // Starts an asynchronous fetch; its callback sets currentLanguage and rebuilds the list a
        // second time once the reply arrives.
        setNotificationLanguage()

        adapter.setOnItemClickListener(itemClickListener)
        binding.rvSettingsOptionsList.adapter = adapter
        binding.rvSettingsOptionsList.layoutManager = LinearLayoutManager(this)
        // The list's size does not depend on its content, so RecyclerView can skip remeasuring
        // itself when items change.
        binding.rvSettingsOptionsList.setHasFixedSize(true)
    }

    /**
     * Wires the header buttons and builds the single row-click dispatcher that the adapter calls
     * with the tapped item.
     */
    private fun initializeOnClicks() {
        binding.btnSettingBack.setOnClickListener { settingActivityOnBackPressed() }
        binding.btnSetingsLogout.setOnClickListener { showLogoutAlert() }
        // Dispatches on the item id; the ids not matched here, such as HEADER and
        // INFORMATION_VERSION, fall through to otherSectionsOnclick, where the unmatched ones do
        // nothing.
        itemClickListener = { item ->
            when (item.id) {
                SettingsActivityOptions.PROFILE_PASSWORD -> openBottomChangePasswordFragment()
                SettingsActivityOptions.PROFILE_PHONE -> openChangePhoneNumber()
                SettingsActivityOptions.PROFILE_EMAIL -> openChangeEmailActivity()

                // Switch rows hand over the item's isSwitchChecked flag, and the handler stores
                // that flag as the new setting.
                SettingsActivityOptions.SECURITY_BIOMETRIC -> setBiometric(item.isSwitchChecked)
                SettingsActivityOptions.SECURITY_PASSCODE -> openPasscodeActivity()
                SettingsActivityOptions.SECURITY_DEVICES -> openAuthorizedDevicesFragment()
                SettingsActivityOptions.SECURITY_APPS -> openBottomLinkedAppsFragment()
                SettingsActivityOptions.SECURITY_BLOCKED_USERS -> openBlockedContactsActivity()

                SettingsActivityOptions.NOTIFICATIONS_PUSH -> pushNotificationStatus(item.isSwitchChecked)
                SettingsActivityOptions.NOTIFICATIONS_LANGUAGE -> openNotificationLanguageBottomSheet()

                SettingsActivityOptions.PREFERENCES_THEME -> openThemeBottomSheet()
                SettingsActivityOptions.PREFERENCES_BALANCE -> setHideBalancesCard(item.isSwitchChecked)
                SettingsActivityOptions.LOGOUT -> showLogoutAlert()
                SettingsActivityOptions.DELETE -> openBottomConfirmPasswordFragment()
                else -> otherSectionsOnclick(item)
            }
        }
    }

    /**
     * Second half of the row dispatcher; the path string given to each web view is turned into a
     * full address by AppManager.getPortalUrl.
     */
    private fun otherSectionsOnclick(item: SettingsActivityItemModel) {
        when (item.id) {
            SettingsActivityOptions.PREFERENCES_INSTANT_QR_PAYMENTS -> setInstantQrPayments(item.isSwitchChecked)
            SettingsActivityOptions.PREFERENCES_CONTRAST -> setHighContrast(item.isSwitchChecked)
            SettingsActivityOptions.INFORMATION_HELP -> openPortalWebView(WebViewId.HElP, "ayuda", getString(R.string.help))
            SettingsActivityOptions.INFORMATION_POLICY ->
                openPortalWebView(WebViewId.PRIVACY_POLICY, "politica_privacidad", getString(R.string.privacy_policy))
            SettingsActivityOptions.INFORMATION_TERMS ->
                openPortalWebView(WebViewId.TERMS_AND_CONDITIONS, "terminos", getString(R.string.terms_and_conditions))
            else -> {}
        }
    }

    /**
     * Turns the stored "theme_key" night mode into the theme row's description;
     * MODE_NIGHT_FOLLOW_SYSTEM and any other unmatched value show as "system".
     */
    private fun getThemeString() =
        when (AthMovilUtils.getPrefsInt("theme_key", this)) {
            AppCompatDelegate.MODE_NIGHT_YES -> getString(R.string.dark)
            AppCompatDelegate.MODE_NIGHT_NO -> getString(R.string.light)
            else -> getString(R.string.system)
        }

    /**
     * Appends the header plus the password, phone and email rows; the phone and email descriptions
     * are null when the application has no user loaded.
     */
    private fun setProfileSection() {
        val profileHeader = SettingsActivityItemModel(SettingsActivityOptions.HEADER,
            getString(R.string.profile)
        )
        val passwordItem = SettingsActivityItemModel(
            id = SettingsActivityOptions.PROFILE_PASSWORD,
            title = getString(R.string.change_password_title),
            image = AppCompatResources.getDrawable(this, R.drawable.lock_icon)
        )
        val phoneNumberItem = SettingsActivityItemModel(
            id = SettingsActivityOptions.PROFILE_PHONE,
            title = getString(R.string.phone_number_header),
            description = AppManager.getApplicationInstance().user?.customerPhone,
            image = AppCompatResources.getDrawable(this, R.drawable.ic_phone_icon)
        )
        val emailItem = SettingsActivityItemModel(
            id = SettingsActivityOptions.PROFILE_EMAIL,
            title = getString(R.string.email),
            description = AppManager.getApplicationInstance().user?.customerEmail,
            image = AppCompatResources.getDrawable(this, R.drawable.at_icon)
        )
        optionList.add(profileHeader)
        optionList.add(passwordItem)
        optionList.add(phoneNumberItem)
        optionList.add(emailItem)
    }

    /**
     * Appends the security rows; the blocked-users row appears only when both remote flags are on.
     */
    private fun setSecuritySection() {
        val securityHeader = SettingsActivityItemModel(SettingsActivityOptions.HEADER, getString(R.string.security))
        // The switch is disabled when biometrics are unavailable or no credentials are stored, and
        // it is shown checked only when it is enabled and "use_fingerprint" is also true.
        val biometricItem = SettingsActivityItemModel(
            id = SettingsActivityOptions.SECURITY_BIOMETRIC,
            title = getString(R.string.biometrics_option),
            image = AppCompatResources.getDrawable(this, R.drawable.fingerprint_icon),
            hasSwitch = true,
            isSwitchChecked = isBiometricEnabled() && AthMovilUtils.getPrefsBoolean("use_fingerprint", false),
            enabled = isBiometricEnabled()
        )
        val passcodeItem = SettingsActivityItemModel(
            id = SettingsActivityOptions.SECURITY_PASSCODE,
            title = getString(R.string.set_up_passcode),
            image = AppCompatResources.getDrawable(this, R.drawable.ic_passcode)
        )
        val deviceItem = SettingsActivityItemModel(
            id = SettingsActivityOptions.SECURITY_DEVICES,
            title = getString(R.string.devices),
            image = AppCompatResources.getDrawable(this, R.drawable.devices_icon)
        )
        val appsItem = SettingsActivityItemModel(
            id = SettingsActivityOptions.SECURITY_APPS,
            title = getString(R.string.linked_apps),
            image = AppCompatResources.getDrawable(this, R.drawable.ic_logout)
        )

        optionList.add(securityHeader)
        optionList.add(biometricItem)
        optionList.add(passcodeItem)
        optionList.add(deviceItem)
        optionList.add(appsItem)

        // Both remote flags must be true; if either one is false the section ends with the
        // linked-apps row.
        if (RemoteFlags.requestMoneyActive && RemoteFlags.blockContactActive) {
            val blockedContactsItem = SettingsActivityItemModel(
                id = SettingsActivityOptions.SECURITY_BLOCKED_USERS,
                title = getString(R.string.request_money_blocked_users),
                description = getString(R.string.request_money_blocked_users_summary),
                image = AppCompatResources.getDrawable(this, R.drawable.ic_circle_cross)
            )
            optionList.add(blockedContactsItem)
        }
    }

    /**
     * Appends the notifications header, the push switch and the language row.
     */
    private fun setNotificationsSection() {
        val notificationManager = NotificationManagerCompat.from(this)
        // The switch shows on only when the app-level flag and the system notification permission
        // are both true; with notifications blocked by the system it is also disabled.
        val usePushNotifications = AppManager.getApplicationInstance().usePushNotifications && notificationManager.areNotificationsEnabled()

        val notificationsHeader = SettingsActivityItemModel(
            SettingsActivityOptions.HEADER,
            getString(R.string.notifications)
        )
        val pushNotificationsOption = SettingsActivityItemModel(
            SettingsActivityOptions.NOTIFICATIONS_PUSH,
            getString(R.string.push_notifications_option),
            image = AppCompatResources.getDrawable(this, R.drawable.ic_notifications),
            hasSwitch = true,
            isSwitchChecked = usePushNotifications,
            enabled = notificationManager.areNotificationsEnabled()
        )
        val languageOption = SettingsActivityItemModel(
            SettingsActivityOptions.NOTIFICATIONS_LANGUAGE,
            getString(R.string.notifications_language_option),
            description = when (currentLanguage) {
                "en" -> getString(R.string.notifications_language_english)
                "es" -> getString(R.string.notifications_language_spanish)
                else -> ""
            },
            image = AppCompatResources.getDrawable(this, R.drawable.earth_icon)
        )

        optionList.add(notificationsHeader)
        optionList.add(pushNotificationsOption)
        optionList.add(languageOption)
    }

    /**
     * Appends the theme, high-contrast, instant QR payments and hide-balances rows, each switch
     * reading its own stored preference.
     */
    private fun setPreferencesSection() {
        val preferencesHeader = SettingsActivityItemModel(SettingsActivityOptions.HEADER, getString(R.string.preferences))
        val themeItem = SettingsActivityItemModel(
            SettingsActivityOptions.PREFERENCES_THEME,
            getString(R.string.theme_title),
            getThemeString(),
            image = AppCompatResources.getDrawable(this, R.drawable.theme)
        )
        // Reflects selectedTheme as it was read at construction, which matches the stored value
        // because any change to it goes through recreate().
        val highContrastItem = SettingsActivityItemModel(
            SettingsActivityOptions.PREFERENCES_CONTRAST,
            getString(R.string.high_contrast_title),
            image = AppCompatResources.getDrawable(this, R.drawable.ic_high_contrast),
            hasSwitch = true,
            isSwitchChecked = selectedTheme == ThemeOptions.HIGH_CONTRAST.ordinal
        )
        val instantPaymentsItem = SettingsActivityItemModel(
            SettingsActivityOptions.PREFERENCES_INSTANT_QR_PAYMENTS,
            getString(R.string.qr_configuration_turn_on_instant_payments),
            getString(R.string.qr_configuration_turn_on_instant_payments_message),
            image = AppCompatResources.getDrawable(this, R.drawable.ic_quickpay),
            hasSwitch = true,
            isSwitchChecked = AthMovilUtils.getPrefsBoolean("instantQrPayments", false)
        )
        val balancesOption = SettingsActivityItemModel(
            SettingsActivityOptions.PREFERENCES_BALANCE,
            getString(R.string.settings_hide_balances_title),
            image = AppCompatResources.getDrawable(this, R.drawable.ic_lock),
            hasSwitch = true,
            isSwitchChecked = AthMovilUtils.getPrefsBoolean("HideBalancesCardKey", false)
        )

        optionList.add(preferencesHeader)
        optionList.add(themeItem)
        optionList.add(highContrastItem)
        optionList.add(instantPaymentsItem)
        optionList.add(balancesOption)
    }

    /**
     * Appends the terms, privacy, help and version rows; the version row has no click action in
     * either dispatcher.
     */
    private fun setInformationSection() {
        val informationHeader = SettingsActivityItemModel(SettingsActivityOptions.HEADER, getString(R.string.information))
        val termsAndConditions = SettingsActivityItemModel(
            SettingsActivityOptions.INFORMATION_TERMS,
            getString(R.string.terms_and_conditions),
            image = AppCompatResources.getDrawable(this, R.drawable.ic_terms)
        )
        val policyItem = SettingsActivityItemModel(
            SettingsActivityOptions.INFORMATION_POLICY,
            getString(R.string.privacy_policy),
            image = AppCompatResources.getDrawable(this, R.drawable.ic_privacy_policy)
        )
        val helpItem = SettingsActivityItemModel(
            SettingsActivityOptions.INFORMATION_HELP,
            getString(R.string.help),
            image = AppCompatResources.getDrawable(this, R.drawable.ic_help)
        )
        val versionItem = SettingsActivityItemModel(
            SettingsActivityOptions.INFORMATION_VERSION,
            getString(R.string.version),
            description = "20.0.1 (325)",
            image = AppCompatResources.getDrawable(this, R.drawable.ic_version)
        )

        optionList.add(informationHeader)
        optionList.add(termsAndConditions)
        optionList.add(policyItem)
        optionList.add(helpItem)
        optionList.add(versionItem)
    }

    /**
     * A HEADER with an empty title acts only as a separator before the logout row.
     */
    private fun setLogoutSection() {
        val logoutHeader = SettingsActivityItemModel(SettingsActivityOptions.HEADER, "")
        val logoutItem = SettingsActivityItemModel(
            SettingsActivityOptions.LOGOUT,
            getString(R.string.logout_title),
            image = AppCompatResources.getDrawable(this, R.drawable.log_out)
        )

        optionList.add(logoutHeader)
        optionList.add(logoutItem)
    }

    /**
     * A separator header is followed by the delete-account row, which starts the deletion chain.
     */
    private fun setDeleteAccountSection() {
        val deleteHeader = SettingsActivityItemModel(SettingsActivityOptions.HEADER, "")
        val deleteItem = SettingsActivityItemModel(
            SettingsActivityOptions.DELETE,
            getString(R.string.delete_your_account_option),
            image = AppCompatResources.getDrawable(this, R.drawable.ic_delete_gray)
        )

        optionList.add(deleteHeader)
        optionList.add(deleteItem)
    }

    /**
     * Rebuilds the whole list from the current preferences and state; each section method only
     * appends, so the clear must come first or every call would duplicate the rows.
     */
    private fun loadList() {
        optionList.clear()

        setProfileSection()
        setSecuritySection()
        setNotificationsSection()
        setPreferencesSection()
        setInformationSection()
        setLogoutSection()
        setDeleteAccountSection()

        adapter.submitList(optionList)
    }

    /**
     * The new instance replaces any earlier reference, so onPositiveClick always targets the most
     * recently opened sheet.
     */
    private fun openBottomLinkedAppsFragment() {
        linkedAppsFragment = BottomLinkedAppsFragment()
        linkedAppsFragment?.show(supportFragmentManager, linkedAppsFragment?.javaClass?.simpleName)
    }

    /**
     * Stores the switch state and tracks an on or off event.
     */
    private fun setInstantQrPayments(isChecked: Boolean) {
        AthMovilUtils.setPrefsBoolean("instantQrPayments", isChecked, this)
        EventTracking.addEventTracking(
            className,
            if (isChecked) "settings_instant_qr_payments_turned_on" else "settings_instant_qr_payments_turned_off")
    }

    /**
     * Stores the chosen theme ordinal, then recreates the activity 200 ms later; the new instance
     * reads the ordinal in the selectedTheme initializer, and onCreate applies highContrastTheme
     * from it.
     */
    private fun setHighContrast(isChecked: Boolean) {
        val newTheme = if (isChecked) ThemeOptions.HIGH_CONTRAST else ThemeOptions.DEFAULT
        AthMovilUtils.setPrefsInt("selectedThemeKey", newTheme.ordinal, this)
        Handler(Looper.getMainLooper()).postDelayed({  recreate() }, 200)
    }

    /**
     * Tracks the change, then stores "use_fingerprint", the flag setSecuritySection reads back to
     * check the switch.
     */
    private fun setBiometric(isChecked: Boolean) {
        EventTracking.addEventTracking(
            className,
            if (isChecked) "settings_biometrics_turned_on" else "settings_biometrics_turned_off")
        AthMovilUtils.setPrefsBoolean("use_fingerprint", isChecked, this)
    }

    /**
     * Stores the flag read by setPreferencesSection and tracks an on or off event.
     */
    private fun setHideBalancesCard(isChecked: Boolean) {
        AthMovilUtils.setPrefsBoolean("HideBalancesCardKey", isChecked, this)
        val eventName = if (isChecked) "hide_balance_on_settings_section" else "hide_balance_off_settings_section"
        EventTracking.addEventTracking(className,eventName)
    }

    /**
     * The sheet reports back through onFragmentResult with SETTINGS_CHANGE_PASSWORD_SUCCESS or
     * SETTINGS_CHANGE_PASSWORD_ERROR.
     */
    private fun openBottomChangePasswordFragment() {
        EventTracking.addEventTracking(className, "update_password_option_selected")
        BottomChangePasswordFragment()
            .show(supportFragmentManager, BottomChangePasswordFragment::class.java.simpleName)
    }

    /**
     * First step of account deletion; CONFIRM_PASSWORD_SUCCESS opens the questions,
     * SEND_ANSWER_DELETE_ACCOUNT_SUCCESS opens the code entry, and
     * DELETE_ACCOUNT_VALIDATE_PHONE_SUCCESS sends the deletion request.
     */
    private fun openBottomConfirmPasswordFragment() {
        EventTracking.addEventTracking(className, "delete_my_account_option_selected")
        val controller = ConfirmPasswordFragment()
        controller.show(supportFragmentManager, ConfirmPasswordFragment::class.java.simpleName)
    }

    private fun openDeleteAccountQuestions() {
        val controller = DeleteAccountQuestionsFragment()
        controller.show(supportFragmentManager, DeleteAccountQuestionsFragment::class.java.simpleName)
    }

    private fun openDeleteAccountVerificationCodeFragment() {
        val controller = DeleteAccountVerificationCodeFragment()
        controller.show(supportFragmentManager, DeleteAccountVerificationCodeFragment::class.java.simpleName)
    }

    /**
     * Handles the deletion reply; it first turns off the dynamic token that onFragmentResult
     * switched on for this request.
     */
    private fun setDeleteAccountDataObserver() {
        vm.deleteAccountData.observe(this, FunctionObserver { data ->
            run {
                TokenManager.useDynamicToken = false
                // A non-null reply must be a PhoneVerificationResponse for this cast to succeed;
                // only deleteAccount == true counts as success.
                if (data != null && (data as PhoneVerificationResponse).deleteAccount) {
                    // account_delete_message is listed in validateMessageId, so this alert gets
                    // the LOGOUT id and its OK button runs logout().
                    showErrorAlert(ErrorObject(R.string.account_delete_title, R.string.account_delete_message))
                    // Wipes all stored preferences, credentials included, once the server confirms
                    // the account is deleted.
                    AthMovilUtils.clearAllPrefs(this)
                } else {
                    // With both ids at -1 the alert shows the generic title and undefined-error
                    // message; its id is ERROR, because -1 itself is not one of the LOGOUT message
                    // ids.
                    showErrorAlert(ErrorObject(-1, -1))
                }
            }
        })
    }

    /**
     * Any ErrorObject is shown as an alert, while any other value, null included, logs the user
     * out through AppManager.
     */
    private fun setDeleteAccountErrorObserver() {
        vm.deleteAccountError.observe(this, { error ->
            TokenManager.useDynamicToken = false
            if (error is ErrorObject) {
                showErrorAlert(error)
            } else {
                AppManager.appLogout(this)
            }
        })
    }

    /**
     * Opens passcode setup only when a username and a password are stored; otherwise the tap does
     * nothing and no event is tracked.
     */
    private fun openPasscodeActivity() {
        val username = AthMovilUtils.getPrefsString("username", this)
        val password = AthMovilUtils.getPrefsString("password", this)
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            EventTracking.addEventTracking(className, "enter_new_passcode_option_selected")
            val intent = Intent(this, PassCodeSetUpActivity::class.java)
            startActivity(intent)
        }
    }

    private fun openChangePhoneNumber() {
        EventTracking.addEventTracking(className, "update_your_phone_number_selected")
        val intent = Intent(this, ChangePhoneNumberActivity::class.java)
        startActivity(intent)
    }

    private fun openChangeEmailActivity() {
        val intent = Intent(this, ChangeEmailActivity::class.java)
        startActivity(intent)
    }

    /**
     * Keeps the reference before showing the fragment so alert callbacks can reach it.
     */
    private fun openAuthorizedDevicesFragment() {
        EventTracking.addEventTracking(className, "authorized_devices_option_selected")
        val bdl = AuthorizedDevicesFragment()
        authorizedDevicesFragment = bdl
        bdl.show(supportFragmentManager, AuthorizedDevicesFragment::class.java.simpleName)
    }

    private fun openBlockedContactsActivity() {
        val intent = Intent(this, BlockContactActivity::class.java)
        startActivity(intent)
    }

    /**
     * Builds a fresh sheet on each tap; a language button calls the server only when the code
     * differs from currentLanguage, ignoring case, and the sheet closes either way.
     */
    private fun openNotificationLanguageBottomSheet() {
        val bottomBinding = LanguageBottomSheetBinding.inflate(layoutInflater)
        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        bottomSheetDialog.setContentView(bottomBinding.root)

        bottomBinding.btnSpanishLanguageContainer.setOnClickListener {
            if (currentLanguage.isNullOrBlank() || !currentLanguage.equals("es", true)) {
                changeNotificationLanguage("es")
            }
            bottomSheetDialog.cancel()
        }

        bottomBinding.btnEnglishLanguageContainer.setOnClickListener {
            if (currentLanguage.isNullOrBlank() || !currentLanguage.equals("en", true)) {
                changeNotificationLanguage("en")
            }
            bottomSheetDialog.cancel()
        }

        bottomBinding.ibBottomSheetClose.setOnClickListener { bottomSheetDialog.cancel() }
        bottomSheetDialog.show()
    }

    /**
     * Each choice applies the night mode app-wide, stores it under "theme_key" for getThemeString,
     * rebuilds the list so the theme row's description updates, then closes the sheet.
     */
    private fun openThemeBottomSheet() {
        val bottomBinding = ThemeSelectorBinding.inflate(layoutInflater)
        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        bottomSheetDialog.setContentView(bottomBinding.root)
        bottomBinding.btnDarkContainer.setOnClickListener {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            AthMovilUtils.setPrefsInt("theme_key", AppCompatDelegate.MODE_NIGHT_YES, this)
            loadList()
            bottomSheetDialog.cancel()
        }
        bottomBinding.btnLightContainer.setOnClickListener {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            AthMovilUtils.setPrefsInt("theme_key", AppCompatDelegate.MODE_NIGHT_NO, this)
            loadList()
            bottomSheetDialog.cancel()
        }
        bottomBinding.ibBottomSheetClose.setOnClickListener { bottomSheetDialog.cancel() }
        bottomBinding.btnSystemContainer.setOnClickListener {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            AthMovilUtils.setPrefsInt("theme_key", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, this)
            loadList()
            bottomSheetDialog.cancel()
        }
        bottomSheetDialog.show()
    }

    /**
     * True only when the device can use biometrics and both a username and a password are stored.
     */
    private fun isBiometricEnabled(): Boolean {
        val username = AthMovilUtils.getPrefsString("username", this)
        val password = AthMovilUtils.getPrefsString("password", this)
        return AthMovilUtils.canUseBiometrics() && !username.isNullOrBlank() && !password.isNullOrBlank()
    }

    /**
     * The error argument is ignored; if the reply is not a ValidationResponse2, currentLanguage
     * stays unchanged and the list is not rebuilt.
     */
    private fun setNotificationLanguage() {
        vm.getNotificationsLanguage { body, _ ->
            if (body is ValidationResponse2) {
                currentLanguage = body.dataContent?.language
                loadList()
            }
        }
    }

    /**
     * currentLanguage changes only after the server answers with valid content, so a failed call
     * leaves the row showing the old language.
     */
    private fun changeNotificationLanguage(notificationLang: String) {
        vm.postNotificationsLanguage(this, notificationLang) { body, _ ->
            if (body is ValidationResponse2 && body.dataContent.isValid) {
                currentLanguage = notificationLang
                loadList()
            }
        }
    }

    /**
     * Fetches the messaging token first; if that fails, the exception is reported and no server
     * call is made.
     */
    private fun pushNotificationStatus(isChecked: Boolean) {
        EventTracking.addEventTracking(
            className,
            if (isChecked) "settings_push_notifications_turned_on" else "settings_push_notifications_turned_off")
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                AppManager.submitException(task.exception)
            } else {
                val token = task.result
                // The subscription state is sent as the string "true" or "false", not as a
                // Boolean.
                val checked = if (isChecked) "true" else "false"

                vm.changePushNotificationsStatus(this, checked, token) { response, error ->
                    when {
                        // An error takes priority; a PushNotificationsResponse updates the
                        // app-wide flags that setNotificationsSection reads on the next rebuild,
                        // and any other reply shows the generic error.
                        error != null -> showErrorAlert(error)
                        response is PushNotificationsResponse -> {
                            AppManager.getApplicationInstance().usePushNotifications = response.isSubscribed
                            AppManager.getApplicationInstance().showPushNotificationsCard = response.canShowCard()
                        } else -> showErrorAlert(ErrorObject(-1, -1))
                    }
                }
            }
        }
    }

    /**
     * Hands the portal address, the id as a string and the title to WebViewActivity as intent
     * extras.
     */
    private fun openPortalWebView(webViewId: WebViewId, path: String, title: String) {
        val webIntent = Intent(this, WebViewActivity::class.java).apply {
            putExtra("web_view_url", AppManager.getPortalUrl(path))
            putExtra("web_view_id", webViewId.toString())
            putExtra("web_view_title", title)
        }
        startActivity(webIntent)
    }

    /**
     * A titleId or messageId of -1 selects the default text; token-invalid, token-reject and the
     * messages listed in validateMessageId get the LOGOUT id, so OK ends the session. For example,
     * ErrorObject(x, R.string.error_token_reject) gives LOGOUT, while ErrorObject(-1, -1) gives
     * ERROR.
     */
    private fun showErrorAlert(errorObject: ErrorObject) {
        val titleDialog = if (errorObject.titleId != -1) {
            getString(errorObject.titleId)
        } else {
            getString(R.string.error_dialog_title)
        }
        val messageDialog = if (errorObject.messageId != -1) {
            getString(errorObject.messageId)
        } else {
            getString(R.string.error_undefined_message_dialog)
        }
        val id = if (errorObject.messageId == R.string.error_token_invalid ||
            errorObject.messageId == R.string.error_token_reject ||
            validateMessageId(errorObject.messageId)
        ) {
            AlertDialogId.LOGOUT
        } else { AlertDialogId.ERROR }

        AlertDialogFragment.show(this, titleDialog, messageDialog, getString(R.string.ok)
            , null, id, null)
    }

    /**
     * Message resources whose alert should log the user out when dismissed with OK.
     */
    private fun validateMessageId(messageRes: Int): Boolean =
        when (messageRes) {
            R.string.account_delete_message -> true
            R.string.blocked_user_message -> true
            R.string.error_undefined_message_dialog -> true
            else -> false
        }

    /**
     * Records a cancel event when the device-deauthorization dialog is declined, then always lets
     * the base class handle the click.
     */
    override fun onNegativeClick(
        dialogFragment: DialogFragment?,
        dialogId: AlertDialogId,
        bundle: Bundle?
    ) {
        if (dialogId == AlertDialogId.DEAUTHORIZE_DEVICE) {
            EventTracking.addEventTracking("AuthorizedDevicesFragment", "remove_access_cancel_option_selected")
        }
        super.onNegativeClick(dialogFragment, dialogId, bundle)
    }

    /**
     * Forwards confirmed dialogs to the fragment that asked for them; if that fragment reference
     * is null, the call is skipped, and unmatched ids go to the base class.
     */
    override fun onPositiveClick(
        dialogFragment: DialogFragment?,
        dialogId: AlertDialogId,
        bundle: Bundle?
    ) {
        when (dialogId) {
            AlertDialogId.DELETE_LINKED_ACCOUNT -> {
                linkedAppsFragment?.deleteLink()
            }
            AlertDialogId.DEAUTHORIZE_DEVICE -> {
                EventTracking.addEventTracking("AuthorizedDevicesFragment", "remove_access_confirmed_option_selected")
                authorizedDevicesFragment?.deauthorizeDevice()
            }
            AlertDialogId.LOGOUT -> logout()
            AlertDialogId.AUTHORIZED_DEVICES_ERROR -> authorizedDevicesFragment?.closeDialog()
            else -> super.onPositiveClick(dialogFragment, dialogId, bundle)
        }
    }

    /**
     * Uses the LOGOUT id, so the positive button reaches logout() through onPositiveClick.
     */
    private fun showLogoutAlert() {
        AlertDialogFragment.show(this, getString(R.string.logout_title),
            getString(R.string.logout_message), getString(R.string.logout_title), getString(R.string.cancel), AlertDialogId.LOGOUT,
            null)
    }

    /**
     * RESULT_CANCELED tells the calling activity this screen closed through logout, unlike the
     * RESULT_OK of a plain back.
     */
    private fun logout() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Shared by the header back button and the system back callback.
     */
    private fun settingActivityOnBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * A property initializer, so it exists by construction time even though it is declared after
     * onCreate; onCreate can therefore register it.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            settingActivityOnBackPressed()
        }
    }

    /**
     * Also created at construction, before onCreate configures it and loadList fills it.
     */
    private val adapter = SettingsAdapter()
    /**
     * The single list that every section method appends to and that loadList hands to the adapter.
     */
    private val optionList = ArrayList<SettingsActivityItemModel>()

    /**
     * Receives results from the fragments this activity opened and advances the password-change
     * and account-deletion flows.
     */
    override fun onFragmentResult(code: FragmentRequestCode?, bundle: Bundle?) {
        when (code) {
            FragmentRequestCode.SETTINGS_CHANGE_PASSWORD_SUCCESS -> {
                // A success without a bundle carries no new password, so the session is ended
                // instead of keeping stale credentials.
                if (bundle == null) {
                    logout()
                    return
                }
                val newPassword = bundle.getString("password")
                // The new password is stored under both "password" and "pinPassword";
                // isBiometricEnabled and openPasscodeActivity read the "password" entry.
                AthMovilUtils.setPrefsString("password", newPassword, this)
                AthMovilUtils.setPrefsString("pinPassword", newPassword, this)
            }
            FragmentRequestCode.SETTINGS_CHANGE_PASSWORD_ERROR ->
                if (bundle == null) {
                    AlertDialogFragment.show(this, getString(R.string.error_dialog_title),
                        getString(R.string.search_account_network_error), getString(R.string.ok), null,
                        AlertDialogId.ERROR, null)
                } else {
                    AlertDialogFragment.show(this, getString(R.string.error_dialog_title), getString(bundle.getInt("errorData")),
                        getString(R.string.ok), null, AlertDialogId.ERROR, null)
                }
            FragmentRequestCode.CONFIRM_PASSWORD_SUCCESS -> openDeleteAccountQuestions()
            FragmentRequestCode.SEND_ANSWER_DELETE_ACCOUNT_SUCCESS -> openDeleteAccountVerificationCodeFragment()
            // Switches on the dynamic token for the deletion request; both observers set it back
            // to false when the reply or the error arrives.
            FragmentRequestCode.DELETE_ACCOUNT_VALIDATE_PHONE_SUCCESS -> {
                TokenManager.useDynamicToken = true
                // Marks the view model's pending call as the account deletion before the request
                // is executed with it.
                vm.callType = SettingsActivityViewModel.CallType.DELETE_ACCOUNT
                val token = RequestExecutor.getInstance().simpleClient.unregisterAccountDeleteAccount()
                RequestExecutor.getInstance().execute(this, token, vm, true)
            }
            else -> {}
        }
    }

    /**
     * Fragment back presses need no handling on this screen.
     */
    override fun onFragmentBackPressed(backPressed: Boolean) {
    }

    /**
     * Rebuilds on every resume, so changes made in other screens, such as a new phone number or
     * email, appear when the user returns.
     */
    override fun onResume() {
        super.onResume()
        loadList()
    }
}
