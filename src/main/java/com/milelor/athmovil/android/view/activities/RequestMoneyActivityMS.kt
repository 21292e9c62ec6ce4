/*
 * Hosts the request-money navigation flow and picks its start screen from the launching intent. A
 * notification payload leads to a name lookup and a card balance check before the confirm screen,
 * and a customer id leads to a QR lookup that ends at the review screen; otherwise the tutorial or
 * the graph's default start is shown. Two view models are built over the cloud API client, and
 * their LiveData observers drive the loading indicators, error alerts and navigation. One
 * TransferInfoMS object collects amount, cards and contact along the way and is serialized into
 * the graph arguments, so it must be filled before setNavigation runs.
 */
package com.milelor.athmovil.android.view.activities

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId.BLOCK_CONTACT
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId.DECLINE_REQUEST
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId.ERROR_BACK
import com.milelor.athmovil.android.AthMovilConstants.SendMoneySubType
import com.milelor.athmovil.android.AthMovilConstants.ThemeOptions
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.MainNavBinding
import com.milelor.athmovil.android.model.responses.PhoneLookupResponse
import com.milelor.athmovil.android.objects.Card
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.PhoneContact
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.qa.LogsActivity
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.ContactLookupTask
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.viewModels.RequestMoneyViewModel
import com.milelor.athmovil.android.viewModels.SendMoneyViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.PersonalTransferApi
import com.milelor.athmovil.android.webServices.RequestMoneyApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import app.model.NotificationsData
import app.remote.RequestMoneyRepository
import app.remote.SendMoneyRepository

@Instrumented
class RequestMoneyActivityMS : AthBaseActivity() {

    /**
     * Not private, unlike the other view model; assigned in onCreate before any intent branch can
     * use it.
     */
    lateinit var viewModel: RequestMoneyViewModel

    private lateinit var sendMoneyViewModel: SendMoneyViewModel
    /**
     * Shared by the notification, QR and contact-lookup paths; only its state at the moment
     * setNavigation serializes it reaches the fragments, so later changes are not seen by them.
     */
    private val transferInfo = TransferInfoMS()

    private lateinit var binding: MainNavBinding

    // SharedPreferences
    private val dateKey = "request_money_search_users_date"

    /**
     * Single dialog instance, shown in validateNotification and dismissed either there on a bad
     * payload or when the name response arrives.
     */
    private val progressDialog = LoadingDialog()

    // Theme
    private var selectedTheme =
        AthMovilUtils.getPrefsInt("selectedThemeKey", ThemeOptions.DEFAULT.ordinal)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and before inflation so the inflated views
        // use it; selectedTheme was already read from prefs when the activity object was
        // constructed.
        if (selectedTheme == ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.AppTheme_WhiteBlack)
        }

        super.onCreate(savedInstanceState)

        // Clears any pending deep link and shortcut selection on the application instance each
        // time this screen is created.
        AppManager.getApplicationInstance().deepLinkData = null
        AppManager.getApplicationInstance().shortcutSelected = null

        binding = MainNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both view models must exist before the branches below, since each branch calls into one
        // of them.
        setRequestMoneyViewModel()
        setSendMoneyViewModel()

        // The notification path runs only on a fresh start; after recreation with saved state the
        // same intent falls through to the customer-id check or the plain navigation branch.
        if (intent.hasExtra("selectedNotification") &&
            savedInstanceState == null
        ) {
            val selectedNotification = intent.getStringExtra("selectedNotification")
            validateNotification(selectedNotification)
        } else if (intent.hasExtra("customerId")) {
            // The observer is attached before the lookup starts so the QR result is delivered to
            // it.
            setQrObserver()
            sendMoneyViewModel.validateQrData(intent.getStringExtra("customerId")!!)
        } else {
            // The flag records whether the tutorial was already seen; false makes the tutorial
            // fragment the start destination. Nothing in this class sets it.
            val showTutorial = AthMovilUtils.getPrefsBoolean("wasRequestMoneyTutorialShowed", false)
            if (!showTutorial) {
                setNavigation(R.id.tutorialMSFragment)
            } else {
                setNavigation()
            }
        }
    }

    override fun onDestroy() {
        // Undoes the subtype set in validateNotification so it does not outlive this screen.
        AppManager.getApplicationInstance().transferSubType = null
        super.onDestroy()
    }

    override fun onPositiveClick(dialog: DialogFragment, id: AlertDialogId?, extras: Bundle?) {
        when (id) {
            // Builds a body like {"requestId": "<id>", "newStatus": "REJECTED"}; if extras are
            // missing, Gson stores requestId as JSON null.
            DECLINE_REQUEST -> {
                val requestDeclineBody = JsonObject().apply {
                    addProperty(
                        "requestId",
                        extras?.getString("requestId")
                    )
                    addProperty("newStatus", "REJECTED")
                }
                viewModel.cancelRequest(requestDeclineBody)
            }
            // Same rejection body as a decline plus the contact's phone number, sent through the
            // block call instead.
            BLOCK_CONTACT -> {
                val requestDeclineBody = JsonObject().apply {
                    addProperty(
                        "phoneNumber",
                        extras?.getString("contactPhone")
                    )
                    addProperty(
                        "requestId",
                        extras?.getString("requestId")
                    )
                    addProperty("newStatus", "REJECTED")
                }
                viewModel.blockContact(requestDeclineBody)
            }
            else -> {
                // Any other dialog id, including ERROR_BACK and LOGOUT from showErrorAlert, is
                // left to the base activity.
                super.onPositiveClick(dialog, id, extras)
            }
        }
    }

    private fun validateNotification(selectedNotification: String?) {

        // The loading dialog is opened first and closed on both outcomes below.
        AthMovilUtils.showDialog(progressDialog, this)

        AppManager.getApplicationInstance().transferSubType = SendMoneySubType.COMPLETE_REQUEST_MONEY

        var data: NotificationsData? = null
        // Malformed JSON is reported and leaves data null; a null string also yields null from
        // Gson, so both end in the error alert.
        try {
            data = GsonInstrumentation.fromJson(
                Gson(),
                selectedNotification,
                NotificationsData::class.java
            )
        } catch (ex: JsonSyntaxException) {
            AppManager.submitException(ex)
        }

        // The notification's name field is used as a phone number: it is sent to the name lookup
        // here and later searched in contacts.
        if (data?.name == null) {
            showErrorAlert(null, ERROR_BACK)
            AthMovilUtils.dismissDialog(progressDialog)
        } else {
            // Registering the observer before the request ensures the response is received.
            setNameObserver(data)
            viewModel.getRegisteredClientName(data.name!!)
        }
    }

    private fun setQrObserver() {
        // Null values are skipped because this code resets the LiveData to null after use; that
        // reset stops a replayed value from navigating twice when an observer reattaches. Errors
        // are not reset.
        sendMoneyViewModel.qrResponseData.observe(this) { responseData ->
            responseData ?: return@observe

            when (responseData) {
                is ApiResult.DataResult -> {
                    binding.pbSendMoneyLoading.visibility = View.GONE
                    responseData.data?.let {
                        sendP2pQRDataToReview(it as PhoneLookupResponse.PhoneLookupData)
                        sendMoneyViewModel.qrResponseData.value = null
                    }
                }
                is ApiResult.ErrorResult -> {
                    binding.pbSendMoneyLoading.visibility = View.GONE
                    showErrorAlert(responseData.error, ERROR_BACK)
                }
                is ApiResult.EmptyResult -> {
                    // EmptyResult is treated as the in-flight state and shows the progress bar.
                    binding.pbSendMoneyLoading.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setNameObserver(notificationData: NotificationsData) {
        // The emitted value is not inspected: any emission, including the null set when the daily
        // limit is hit, closes the dialog and continues to the balance check.
        viewModel.clientNameResponse.observe(this) {
            AthMovilUtils.dismissDialog(progressDialog)
            validateCardsBalances(notificationData)
        }
    }

    /**
     * Resets the daily lookup counter when the stored date differs from "last_request_date".
     * Example: stored "X", current "Y" stores "Y" and sets the counter to 0; an empty stored value
     * adopts the current one without a reset.
     */
    private fun validateLastRequestDate() {
        var prefsRequestDate = AthMovilUtils.getPrefsString(dateKey, this)
        val currentRequestDate = AthMovilUtils.getPrefsString("last_request_date", this)

        if (TextUtils.isEmpty(prefsRequestDate)) {
            AthMovilUtils.setPrefsString(dateKey, currentRequestDate, this)
            prefsRequestDate = currentRequestDate
        }

        if (prefsRequestDate != currentRequestDate) {
            AthMovilUtils.setPrefsString(dateKey, currentRequestDate, this)
            AthMovilUtils.setPrefsInt("requestMoneyRegisteredNameDailyAttemptsCounter", 0, this)
        }
    }

    /**
     * Keeps only cards whose balance covers the requested amount. Example: amount 25.0 with
     * balances 10.0 and 40.0 keeps just the second card. A missing amount counts as 0.0, so any
     * card with a non-negative balance qualifies.
     */
    private fun validateCardsBalances(notificationData: NotificationsData) {
        // if user has enough money in any of his cards then we can proceed
        val activeCards = AppManager.getApplicationInstance().activeCards
        val activeCardsWithBalance = ArrayList<Card>()

        val amountFromNotification = notificationData.amount ?: 0.0

        activeCards.forEach {
            if (it.balance.toDouble() >= amountFromNotification) {
                activeCardsWithBalance.add(it)
            }
        }

        if (activeCardsWithBalance.isNotEmpty()) {
            transferInfo.notificationData = notificationData
            transferInfo.selectedAmount = amountFromNotification
            transferInfo.activeCardsWithBalance = activeCardsWithBalance
            val phoneNumber = notificationData.name
            // With contacts permission the number is resolved to a contact name asynchronously;
            // without it, the raw value fills both the name and number of the contact.
            if (AthMovilUtils.hasPermissions(this, Manifest.permission.READ_CONTACTS) && phoneNumber != null) {
                findContactInPhone(phoneNumber, R.id.confirmMSFragment)
            } else {
                val selectedContact = PhoneContact(notificationData.name, notificationData.name)
                transferInfo.selectedContact = selectedContact
                setNavigation(R.id.confirmMSFragment)
            }
        } else {
            // When no card covers the amount, the alert uses ERROR_BACK, which the base activity
            // handles.
            showErrorAlert(ErrorObject(R.string.not_enough_balance_title, R.string.not_enough_balance_message), ERROR_BACK)
        }
    }

    /**
     * Rate-limits name lookups per day. Example with the default limit 3: counter 2 becomes 3 and
     * the request is sent; on the next call 3 is not below 3, so no request is made and null is
     * posted instead. The counter rises before the request, whatever its result.
     */
    fun requestClientName(rawPhoneNumber: String) {
        validateLastRequestDate()

        var dailyAttempts = AthMovilUtils.getPrefsInt(
            "requestMoneyRegisteredNameDailyAttemptsCounter",
            0
        )
        val maxDailyAttempts = AthMovilUtils.getPrefsInt(
            "registered_name_daily_attempts",
            3
        )

        // If number of attempts is lower than the max daily limit
        if (dailyAttempts < maxDailyAttempts) {
            dailyAttempts++
            AthMovilUtils.setPrefsInt("requestMoneyRegisteredNameDailyAttemptsCounter", dailyAttempts, this)
            viewModel.getRegisteredClientName(rawPhoneNumber)
        } else {
            viewModel.clientNameResponse.value = null
        }
    }

    fun showErrorAlert(
        error: ErrorObject?,
        alertId: AlertDialogId
    ) {
        var title: String
        var message: String
        var id = alertId

        // A null error or a messageId of -1 falls back to the default title and message; otherwise
        // a titleId of -1 gets the generic service-error title.
        if (error == null || error.messageId == -1) {
            title = getString(R.string.error_dialog_title_default)
            message = getString(R.string.error_dialog_message_default)
        } else {

            title = if (error.titleId != -1) {
                getString(error.titleId)
            } else {
                getString(R.string.error_dialog_title_ServiceError)
            }
            message = getString(error.messageId)
        }

        // If client error message is either Invalid or Expired token, we redirect the user to Login
        if (message.equals(getString(R.string.error_medium_invalid_message), ignoreCase = true) || message.equals(getString(R.string.error_medium_expired_message), ignoreCase = true)) {
            id = AlertDialogId.LOGOUT
        }

        AlertDialogFragment.show(
            this, title, message, getString(R.string.ok_button), null,
            id, null
        )
    }

    /**
     * The factory is used only when no RequestMoneyViewModel already exists for this activity;
     * ViewModelProvider returns the existing instance after configuration changes.
     */
    private fun setRequestMoneyViewModel() {
        val retrofit = ApiClientProvider.getCloudApiClient()
        val apiClient = retrofit.create(RequestMoneyApi::class.java)

        val repository =
            RequestMoneyRepository(apiClient)

        val viewModelFactory = viewModelFactory {
            RequestMoneyViewModel(repository)
        }
        viewModel = ViewModelProvider(this, viewModelFactory).get(RequestMoneyViewModel::class.java)
    }

    /**
     * Built the same way over PersonalTransferApi; supplies the QR lookup used when the intent
     * carries a customer id.
     */
    private fun setSendMoneyViewModel() {
        val retrofit =
            ApiClientProvider.getCloudApiClient()
        val sendMoneyApi =
            retrofit.create(
                PersonalTransferApi::class.java
            )
        val sendMoneyRepository =
            SendMoneyRepository(sendMoneyApi)

        val sendMoneyViewModelFactory = viewModelFactory {
            SendMoneyViewModel(sendMoneyRepository)
        }
        sendMoneyViewModel =
            ViewModelProvider(this, sendMoneyViewModelFactory).get(SendMoneyViewModel::class.java)
    }

    /**
     * Posts the looked-up name so clientNameResponse observers see it, and sets the amount to 0.0,
     * leaving the amount open on the review screen.
     */
    private fun sendP2pQRDataToReview(lookupResponse: PhoneLookupResponse.PhoneLookupData) {
        viewModel.clientNameResponse.value = lookupResponse.name
        transferInfo.fullName = lookupResponse.name
        transferInfo.fragmentTitle = getString(R.string.p2p_to_text)
        transferInfo.selectedAmount = 0.0

        if (AthMovilUtils.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            findContactInPhone(lookupResponse.phoneNumber, R.id.reviewRequestMSFragment)
        } else {
            val selectedContact = PhoneContact(lookupResponse.phoneNumber, lookupResponse.phoneNumber)
            transferInfo.selectedContact = selectedContact
            setNavigation(R.id.reviewRequestMSFragment)
        }
    }

    private fun findContactInPhone(incomingNumber: String, navigationOption: Int) {

        // Navigation happens inside the callback, so the screen waits for the contact lookup; if
        // no contact matches, the number itself is used as the name.
        val contactLookupTask = ContactLookupTask { contactLookupMap ->
            val contact =
                AthMovilUtils.replacePhoneWithContactName(contactLookupMap, incomingNumber)

            val name = if (contact != null) contact.name else incomingNumber
            val selectedContact = PhoneContact(name, incomingNumber)
            transferInfo.selectedContact = selectedContact
            setNavigation(navigationOption)
        }
        contactLookupTask.execute()
    }

    /**
     * With no option the graph's own start destination is kept. If the nav host fragment is not
     * found, nothing is navigated and no error is raised.
     */
    private fun setNavigation(navigationOption: Int? = null) {
        setTestingTools()
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.default_fragment_container_nav_host) as? NavHostFragment
        val navController = navHostFragment?.navController
        val navInflater = navController?.navInflater
        val graph = navInflater?.inflate(R.navigation.request_money_ms_navigation)
        navHostFragment?.let { navHost ->
            graph?.let { navGraph ->
                navigationOption?.let { option ->
                    navGraph.setStartDestination(option)
                }
                val bundle = Bundle()
                // transferInfo is passed as a JSON string under the "transferInfo" key, which is
                // how the graph's fragments receive the gathered data.
                bundle.putString("transferInfo", GsonInstrumentation.toJson(Gson(), transferInfo))
                navHost.navController.setGraph(navGraph, bundle)
            }
        }
    }

    /**
     * Only in debug mode: the logs button follows the showLogsButton LiveData, and its click
     * listener is removed whenever the button is hidden.
     */
    private fun setTestingTools() {
        if (AppManager.getApplicationInstance().isDebugMode) {
            val showLogsButton = AppManager.getApplicationInstance().showLogsButton
            showLogsButton.observe(this) { show ->
                if (show == true) {
                    binding.fabOpenLogcat.visibility = View.VISIBLE

                    binding.fabOpenLogcat.setOnClickListener {
                        startActivity(Intent(this, LogsActivity::class.java))
                    }
                } else {
                    binding.fabOpenLogcat.visibility = View.GONE
                    binding.fabOpenLogcat.setOnClickListener(null)
                }
            }
        }
    }
}
