/*
 * Hosts the send-money navigation graph and opens it either at its normal start or directly on the
 * review screen when launched with a "customerId" extra. onCreate builds the API, repository and
 * view model. In the QR path an observer on qrResponseData waits for validateQrData, fills the
 * shared transferInfo, may resolve a contact name, then sets the graph with transferInfo passed as
 * JSON. requestClientName limits registered-name lookups with a preference counter, which
 * validateLastRequestDate resets whenever the stored date changes.
 */
package com.milelor.athmovil.android.view.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.remote.SendMoneyRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.MainNavBinding
import com.milelor.athmovil.android.model.responses.PhoneLookupResponse
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.PhoneContact
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.qa.LogsActivity
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.ContactLookupTask
import com.milelor.athmovil.android.viewModels.SendMoneyViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.PersonalTransferApi
import com.google.gson.Gson

class SendMoneyActivityMS : AthBaseActivity() {

    /**
     * Public and lateinit, so touching it before onCreate reaches the ViewModelProvider call, or
     * after the finish branch, throws.
     */
    lateinit var viewModel: SendMoneyViewModel

    private lateinit var binding: MainNavBinding
    private lateinit var navController: NavController

    /**
     * Read when the activity object is constructed, so a theme change takes effect only for newly
     * created instances.
     */
    private var selectedTheme = AthMovilUtils.getPrefsInt(
        "selectedThemeKey",
        AthMovilConstants.ThemeOptions.DEFAULT.ordinal
    )

    /**
     * Preference key for the date of the last counter reset; validateLastRequestDate compares it
     * with "last_request_date".
     */
    private val dateKey = "search_users_date"

    /**
     * Filled before navigating to review. setNavigation serializes it to a JSON string, so later
     * changes do not reach the review arguments.
     */
    val transferInfo = TransferInfoMS()

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme runs before super.onCreate and inflation so the high-contrast style applies to
        // the inflated views.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.ATHV2HCTheme)
        }
        super.onCreate(savedInstanceState)

        AppManager.getApplicationInstance().deepLinkData = null
        AppManager.getApplicationInstance().shortcutSelected = null

        binding = MainNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navHostFragment = supportFragmentManager.findFragmentById(
            R.id.default_fragment_container_nav_host
        ) as? NavHostFragment
        // Without a nav host there is nothing to show, so this activity is finished
        if (navHostFragment == null) {
            // On this branch navController and viewModel stay uninitialized.
            finish()
        } else {
            navController = navHostFragment.navController

            val api = ApiClientProvider.getCloudApiClient().create(PersonalTransferApi::class.java)

            val repository =
                SendMoneyRepository(api)

            val factory = viewModelFactory {
                SendMoneyViewModel(
                    repository
                )
            }
            // The factory lambda runs only when this activity's store has no SendMoneyViewModel
            // yet, so an existing instance is reused.
            viewModel = ViewModelProvider(this, factory).get(SendMoneyViewModel::class.java)

            // The observer is attached before validateQrData starts the request, so the loading,
            // data and error results reach setQrObserver's handler.
            if (intent.hasExtra("customerId")) {
                AppManager.getApplicationInstance().transferSubType =
                    AthMovilConstants.SendMoneySubType.TO_USER_QR

                setQrObserver()
                val customerId = intent.getStringExtra("customerId")
                // The !! throws if the extra exists but holds no string.
                viewModel.validateQrData(customerId!!)
            } else {
                setNavigation(false)
            }
        }
    }

    override fun onDestroy() {
        // Clears the subtype set in the QR branch of onCreate.
        AppManager.getApplicationInstance().transferSubType = null
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * Lookup contact info from the phone contacts using the [phoneNumber] information
     */
    @SuppressLint("CheckResult")
    private fun findContactInPhone(phoneNumber: String) {
        // The callback stores the contact and then navigates, so review opens only after the
        // lookup completes. When no contact matches, the phone number doubles as the name.
        ContactLookupTask(ContactLookupTask.OnContactFoundListener { contacts ->

            val athMovilContact = AthMovilUtils.replacePhoneWithContactName(contacts, phoneNumber)
            val contactName = if (athMovilContact != null) athMovilContact.name else phoneNumber

            transferInfo.selectedContact = PhoneContact(contactName, phoneNumber)
            setNavigation(true)
        }
        ).execute()
    }

    private fun sendP2pQRDataToReview(p2pData: PhoneLookupResponse.PhoneLookupData) {
        transferInfo.fullName = p2pData.name
        transferInfo.fragmentTitle = getString(R.string.header)
        transferInfo.selectedAmount = 0.0

        // Without READ_CONTACTS no lookup is attempted, and the phone number is used both as name
        // and number.
        if (!AthMovilUtils.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            val phoneNumber = p2pData.phoneNumber
            transferInfo.selectedContact = PhoneContact(phoneNumber, phoneNumber)
            setNavigation(true)
        } else {
            findContactInPhone(p2pData.phoneNumber)
        }
    }

    /**
     * Set graph of navigation, if is required send data [transferInfo] to review
     */
    private fun setNavigation(openReview: Boolean) {
        // Registers the debug observer each time the graph is set.
        setTestingTools()

        val navGraph = navController.navInflater.inflate(R.navigation.send_money_navigation)
        val args = Bundle()
        if (openReview) {
            args.putString(
                "transferInfo",
                Gson().toJson(transferInfo)
            )
            // Review becomes the graph's first screen, and args are delivered to it under
            // "transferInfo".
            navGraph.setStartDestination(R.id.fragment_send_money_review)
        }

        navController.setGraph(navGraph, args)
    }

    /**
     * Requests the registered name of a client, limited to a daily number of attempts
     */
    fun requestClientName(rawPhoneNumber: String) {

        // Runs first so the counter read below is already zero on a new date.
        validateLastRequestDate()

        val attempts = AthMovilUtils.getPrefsInt(
            "registeredNameDailyAttemptsCounter",
            0
        )

        val maxAttempts: Int =
            AthMovilUtils.getPrefsInt(
                "registered_name_daily_attempts",
                3
            )

        // With the default limit of 3, calls seeing counts 0, 1 and 2 proceed and bump the counter
        // to 3. The fourth call falls to the else branch.
        if (attempts < maxAttempts) {
            AthMovilUtils.setPrefsInt(
                "registeredNameDailyAttemptsCounter",
                attempts + 1,
                this
            )
            viewModel.getRegisteredClientName(rawPhoneNumber)
        } else {
            // Posting null tells clientNameResponse observers that the limit was reached and no
            // request was sent.
            viewModel.clientNameResponse.value = null
        }
    }

    private fun setQrObserver() {
        viewModel.qrResponseData.observe(this) { result ->
            if (result == null) return@observe
            when (result) {
                is ApiResult.EmptyResult -> {
                    binding.pbSendMoneyLoading.visibility = View.VISIBLE
                }
                is ApiResult.DataResult -> {
                    binding.pbSendMoneyLoading.visibility = View.GONE
                    // If data is null, only the loader is hidden and no navigation happens.
                    result.data?.run {
                        //Send to review the success result
                        sendP2pQRDataToReview(this)
                        // Clearing the value means a later re-observation does not resend the same
                        // result to review.
                        viewModel.qrResponseData.value = null
                    }
                }
                is ApiResult.ErrorResult -> {
                    binding.pbSendMoneyLoading.visibility = View.GONE
                    showErrorAlert(result.error)
                }
            }
        }
    }

    private fun setTestingTools() {
        // The logs button observer exists only in debug mode; otherwise fabOpenLogcat is left as
        // inflated.
        if (AppManager.getApplicationInstance().isDebugMode) {

            AppManager.getApplicationInstance().showLogsButton.observe(
                this
            ) { enabled ->
                if (enabled == true) {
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
    
    /**
     * Show generic dialog message
     */
    private fun showErrorAlert(errorObject: ErrorObject?) {
        var title = ""
        var desc = ""
        val buttonId = AthMovilConstants.AlertDialogId.ERROR_BACK

        errorObject?.run {
            // A messageId of -1 means no specific message, so the service-unavailable texts are
            // used. A missing titleId alone falls back to the generic error title.
            if (messageId != -1) {
                title = if (titleId != -1) getString(titleId) else getString(R.string.error)
                desc = getString(messageId)
            } else {
                title = getString(R.string.serviceUnavailableTitle)
                desc = getString(R.string.serviceUnavailableDesc)
            }
        } ?: run {
            title = getString(R.string.serviceUnavailableTitle)
            desc = getString(R.string.serviceUnavailableDesc)
        }

        // The case-insensitive text match picks the dialog id. For example, a null errorObject
        // yields serviceUnavailableDesc, so the button gets LOGOUT rather than ERROR_BACK.
        val finalButtonId = if (desc.equals(getString(R.string.serviceUnavailableDesc), true)
            || desc.equals(getString(R.string.lockedAccount), true)
            || desc.equals(getString(R.string.inactiveAccountDesc), true)
        ) {
            AthMovilConstants.AlertDialogId.LOGOUT
        } else {
            buttonId
        }
        AlertDialogFragment.show(
            this,
            title,
            desc,
            getString(R.string.acceptButton),
            null,
            finalButtonId,
            null
        )
    }

    /**
     * On first use savedDate is empty and is seeded with newDate, so the counter is not reset.
     * Afterwards, a "last_request_date" that differs from the stored one stores the new date and
     * zeroes the attempts counter.
     */
    private fun validateLastRequestDate() {
        var savedDate = AthMovilUtils.getPrefsString(dateKey, this)
        val newDate: String = AthMovilUtils.getPrefsString(
            "last_request_date",
            this
        )
        if (TextUtils.isEmpty(savedDate)) {
            AthMovilUtils.setPrefsString(dateKey, newDate, this)
            savedDate = newDate
        }
        if (savedDate != newDate) {
            AthMovilUtils.setPrefsString(dateKey, newDate, this)
            AthMovilUtils.setPrefsInt(
                "registeredNameDailyAttemptsCounter",
                0,
                this
            )
        }
    }
}
