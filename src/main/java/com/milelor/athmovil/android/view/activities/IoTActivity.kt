package com.milelor.athmovil.android.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.core.text.HtmlCompat
import androidx.navigation.NavHostController
import androidx.navigation.NavInflater
import androidx.navigation.fragment.NavHostFragment
import app.model.IoTCheckInData
import app.model.IoTCheckInMetadata
import app.remote.IotRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.MainNavBinding
import com.milelor.athmovil.android.objects.Card
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.qa.LogsActivity
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.viewModels.IoTActivityViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.IotPaymentApi
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

/**
 * @description [com.milelor.athmovil.android.view.activities.IoTActivity] Activity that hosts the IoT payment navigation flow
 */
@Instrumented
class IoTActivity : CameraHelperActivity(){

    /**
     * @description [binding] Layour inflater -> main_nav.xml
     */
    private lateinit var binding: MainNavBinding

    /**
     * @description [navHostFragment] Fragment container used on this activity
     */
    private var navHostFragment: NavHostFragment? = null

    /**
     * @description [viewModel] Viewmodel to lookup iot check in
     */
    lateinit var viewModel: IoTActivityViewModel

    /**
     * @description [transferInfo] Object that holds info about the payment request
     */
    private val transferInfo = TransferInfoMS()

    /**
     * @description [progressDialog] Indeterminate progress bar returned to have a constant reference to the progress bar
     */
    private val progressDialog = LoadingDialog()

    /**
     * @description Selected theme of the activity
     */
    private var selectedTheme = AthMovilUtils.getPrefsInt(
        "selectedThemeKey", AthMovilConstants.ThemeOptions.DEFAULT.ordinal
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must run before super.onCreate and inflation, or the high-contrast style would
        // not apply to the views.
        if(selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal){
            setTheme(R.style.AppTheme_NoActionBar_HighContrast)
        }
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        binding = MainNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /**
         * ViewModel - Logic
         */
        val apiService = ApiClientProvider.getCloudApiClient().create(IotPaymentApi::class.java)
        val payrollRepository = IotRepository(apiService)
        val factory = viewModelFactory { IoTActivityViewModel(payrollRepository) }
        val viewModelProvider = ViewModelProvider(this, factory)
        viewModel = viewModelProvider[IoTActivityViewModel::class.java]

        // The scanned-QR branch is checked first, so it wins over the parking tutorial. In that
        // branch navigation waits for the check-in result.
        when {
            //We need to set up our transaction checkIn
            intent.hasExtra("scannedUrl")-> {
                val checkInStarted = viewModel.iotCheckInObserver.value != null
                // The observer is registered before sending the QR data so the result is not
                // missed.
                setCheckInObserver()
                if (savedInstanceState == null || !checkInStarted) {
                    val scanned =
                        intent.getStringExtra("scannedUrl")
                    viewModel.sendQrData(scanned!!)
                }
            }
            //Parking transaction flow
            AppManager.getApplicationInstance().transferType == AthMovilConstants.SendMoneyType.PARKING &&
                    //whose parking tutorial was not shown yet
                    !AthMovilUtils.getPrefsBoolean("wasParkingTutorialShowed", false) -> {
                setNavigation(R.id.iotFragmentTutorialPark)
            } else -> setNavigation()
        }
    }

    /**
     *
     * Function that observes to changes in iotCheckInObserver
     **/
    private fun setCheckInObserver(){
        viewModel.iotCheckInObserver.observe(this) { apiResult ->
            when (apiResult) {
                null -> {}
                is ApiResult.EmptyResult<*> -> {
                    // EmptyResult shows the loading dialog, and every other result path dismisses
                    // it before showing a dialog or navigating.
                    AthMovilUtils.showDialog(progressDialog, this)
                }
                is ApiResult.DataResult<*> -> {
                    // The data is cast without a check, so any other type throws
                    // ClassCastException.
                    val iotCheckInData = apiResult.data as IoTCheckInData
                    validateIcon(iotCheckInData)
                }
                is ApiResult.ErrorResult<*> -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    when (apiResult.error) {
                        // A null error becomes ErrorObject(-1, -1), which showErrorAlert turns
                        // into the generic error title and message.
                        null -> showErrorAlert(
                            ErrorObject(-1, -1),
                            AthMovilConstants.AlertDialogId.ERROR_BACK
                        )
                        else -> showErrorAlert(
                            apiResult.error!!,
                            AthMovilConstants.AlertDialogId.ERROR_BACK
                        )
                    }
                }
            }
        }
    }

    /**
     * @description Function to set up the internal navigation and navigate to a specific fragment
     * @param resourceID [Int] Specific resource id to change navigation graph
     */
    private fun setNavigation(resourceID: Int? = null){
        setTestingTools()
        navHostFragment = supportFragmentManager.findFragmentById(R.id.default_fragment_container_nav_host) as? NavHostFragment
        val inflater: NavInflater? = navHostFragment?.navController?.navInflater
        val graph = inflater?.inflate(R.navigation.nav_iot)
        //Check navHost Fragment for null graph
        if(navHostFragment != null && graph != null){
            // The resource id is applied to the graph only when one was given.
            resourceID?.let { graph.setStartDestination(it) }
            //Set up our transfer info arguments
            val bundle = Bundle()
            // transferInfo is serialized when this runs, so values set on it before setNavigation
            // reach the graph and later changes do not.
            bundle.putString("transferInfo", GsonInstrumentation.toJson(Gson(), transferInfo))
            navHostFragment?.navController?.setGraph(graph, bundle)
        }
    }

    /**
     * @description Function to initialize testing tools if is enabled
     */
    private fun setTestingTools(){
        //Access qa tools
        if (AppManager.getApplicationInstance().isDebugMode) {
            // The observer is tied to this activity's lifecycle. Each true value shows the logs
            // button and each false value hides it.
            AppManager.getApplicationInstance().showLogsButton.observe(this) { openQaTools ->
                //The qa trigger was changed
                if (openQaTools == true) {
                    binding.fabOpenLogcat.visibility = View.VISIBLE
                    binding.fabOpenLogcat.setOnClickListener {
                        val intent = Intent(this, LogsActivity::class.java)
                        startActivity(intent)
                    }
                } else {
                    binding.fabOpenLogcat.visibility = View.GONE
                    binding.fabOpenLogcat.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * @description Function to validate each icon
     * @param iotCheckInData [IoTCheckInData] Scanned qr data object
     */
    private fun validateIcon(iotCheckInData: IoTCheckInData){
        val sendMoneyType = when (iotCheckInData.icon) {
            "parking" -> {
                // transferType is set to PARKING before the total is checked, so it stays set even
                // when the code then fails.
                AppManager.getApplicationInstance().transferType = AthMovilConstants.SendMoneyType.PARKING
                // A null total counts as 0.0, which leads to the free-exit dialog and not to an
                // error.
                val total = iotCheckInData.total ?: 0.0
                //If the total is 0
                if(total == 0.0) {
                    showContinueWithoutPayment(iotCheckInData.metadata, false)
                    return
                }
                //Check our total for empty or negative value.
                if (total > 0) {
                    //The total is a positive value
                    // Validate the cards balances
                    validateCardsBalances(iotCheckInData)
                } else {
                    // Launch an error the code is incorrect
                    showIncorrectCodeError()
                }
                // Parking handles every outcome itself and must skip the sendMoneyType check
                // below.
                return
            }
            "ev-charging" -> {
                AppManager.getApplicationInstance().transferType = AthMovilConstants.SendMoneyType.EV_CHARGING
                // Only "ev-charging" reaches the amount screen. Any other icon yields null and the
                // incorrect-code error.
                AthMovilConstants.SendMoneyType.EV_CHARGING
            }
            else -> {
                null
            }
        }
        when (sendMoneyType) {
            null -> {
                // Launch an error the code is incorrect
                showIncorrectCodeError()
            }
            else -> {
                // Launch the amount fraggment passing the options
                showSelectAmountScreen(iotCheckInData)
            }
        }
    }

    /**
     * @description Function that inflates the error incorrect code
     *
     **/
    private fun showIncorrectCodeError(){
        AthMovilUtils.dismissDialog(progressDialog)
        showErrorAlert(
            ErrorObject(
                R.string.alertDialog_iot_dynamic_title_error_code,
                R.string.alertDialog_iot_dynamic_message_error_code
            )
        )
    }


    /**
     * @description Function that pregenerates the transction data and navigates to select amount screen
     * @param iotCheckInData [IoTCheckInData] Scanned qr data object
     **/
    private fun showSelectAmountScreen(iotCheckInData: IoTCheckInData){
        transferInfo.fragmentTitle = getString(R.string.lbl_send_money_transfer_to)
        //Save our check in data.
        transferInfo.iotCeckInData = iotCheckInData
        //We dismiss the progressDialog
        AthMovilUtils.dismissDialog(progressDialog)
        //Set up the navigation to amount screen
        setNavigation(R.id.selectCardAmountFragment)
    }

    /**
     *
     * Funciont that validates the cards balances
     * @param iotCheckInData [IoTCheckInData] Scanned qr data object
     **/
    private fun validateCardsBalances(iotCheckInData: IoTCheckInData){
        //Get all active cards
        val cards = AppManager.getApplicationInstance().activeCards
        val activeCardsWithBalance: MutableList<Card> = ArrayList()
        val total = iotCheckInData.total ?: 0.0
        for (card in cards) {
            val cardBalance = card.balance.toDouble()
            // A card whose balance exactly equals the total still qualifies.
            if (cardBalance >= total) {
                activeCardsWithBalance.add(card)
            }
        }
        if (activeCardsWithBalance.isEmpty()) {
            //We dismiss the progressDialog
            AthMovilUtils.dismissDialog(progressDialog)
            showErrorAlert(
                ErrorObject(
                    R.string.alerDialog_iot_dynamic_title_not_enough_balance_one_card,
                    R.string.alerDialog_iot_dynamic_message_not_enough_balance_one_card
                )
            )
        } else {
            // The total is stored as the selected amount, so the user only picks a card.
            transferInfo.iotCeckInData = iotCheckInData
            transferInfo.selectedAmount = total
            transferInfo.activeCardsWithBalance = activeCardsWithBalance as ArrayList<Card>
            //We dismiss the progressDialog
            AthMovilUtils.dismissDialog(progressDialog)
            setNavigation(R.id.selectCardFragment)
        }
    }

    /**
     * Any id other than SCAN_QR_CONFIRMATION or LOGOUT, null included, finishes the activity. This
     * means every ERROR_BACK dialog closes the IoT flow when OK is pressed.
     */
    override fun onPositiveClick(dialog: DialogFragment?, id: AthMovilConstants.AlertDialogId?, extra: Bundle?) {
        when (id) {
            AthMovilConstants.AlertDialogId.SCAN_QR_CONFIRMATION -> resumeAnalyzer()
            AthMovilConstants.AlertDialogId.LOGOUT -> AppManager.appLogout(this)
            else -> finish()
        }
        dialog?.dismiss()
    }

    /**
     * With showQrConfirmation false, OK maps to ERROR_BACK and closes the activity. With true, it
     * maps to SCAN_QR_CONFIRMATION and resumes the analyzer.
     */
    fun showContinueWithoutPayment(timeLeftToParkList: List<IoTCheckInMetadata>?, showQrConfirmation: Boolean) {

        var timeString: String
        var timeLeft: String? = "0"

        timeLeftToParkList?.let {
            for (timeLeftToPark in timeLeftToParkList) {
                // Labels match case-insensitively in English or Spanish, and the first match wins.
                // With no match, or with null metadata, the time stays "0".
                if (timeLeftToPark.label.equals("Time to exit", true) ||
                    timeLeftToPark.label.equals("Tiempo para salir", true)
                ) {
                    timeLeft = timeLeftToPark.value
                    break
                }
            }
        }

        // A blank, null or "0" value is shown as zero minutes.
        if (timeLeft.isNullOrBlank() || timeLeft == "0") {
            timeLeft = "0"
        } else {
            if (timeLeft!!.contains(":")) {
                val timeString = timeLeft!!.split(":")

                if (timeString.isNotEmpty() && timeString.size > 1) {
                    timeLeft = timeString[1]
                } else {
                    timeLeft = "0"
                }
            } else {
                timeLeft = "0"
            }
        }
        timeString = timeLeft!!.replace("[^0-9]".toRegex(), "")
        val message = HtmlCompat.fromHtml(this.getString(R.string.alertDialog_continue_in_free_parking_message,timeString), HtmlCompat.FROM_HTML_MODE_LEGACY)
        AthMovilUtils.dismissDialog(progressDialog)
        AlertDialogFragment.show(
            this, this.getString(R.string.alertDialog_continue_in_free_parking_title), message,
            this.getString(R.string.lbl_ok), null,
            if (showQrConfirmation) AthMovilConstants.AlertDialogId.SCAN_QR_CONFIRMATION else AthMovilConstants.AlertDialogId.ERROR_BACK,
            null
        )
    }

    /**
     * @description [showErrorAlert] This function shows an alert with the information received on the errorObject parameter
     * @param errorObject - [com.milelor.athmovil.android.objects.ErrorObject]
     **/
    fun showErrorAlert(errorObject: ErrorObject, dialogId: AthMovilConstants.AlertDialogId = AthMovilConstants.AlertDialogId.ERROR_BACK) {
        val title: String
        val message: String
        var id = dialogId

        if (errorObject.getMessageId() == -1) {
            title = getString(R.string.alertDialog_error_title)
            message = getString(R.string.alertDialog_error_message)
        } else {
            // A title id of -1 falls back to the generic alert title. This applies only when a
            // real message id exists.
            title = if (errorObject.getTitleId() != -1) {
                getString(errorObject.getTitleId())
            } else {
                getString(R.string.alert_dialog_title)
            }
            message = getString(errorObject.getMessageId())
        }

        id = if(errorObject.getMessageId() == R.string.alertDialog_multiple_access_off_hours_message || errorObject.getMessageId() == R.string.alertDialog_multiple_access_off_time_ath_movil_message )
            AthMovilConstants.AlertDialogId.LOGOUT
        else id

        // Later checks override earlier ones, so the user-block message always ends on ERROR_BACK.
        // The ErrorObject(-1, -1) fallback is not caught here, because its message id stays -1 and
        // not the generic message resource, so it keeps the caller's dialogId.
        id = if(errorObject.getMessageId() == R.string.alertDialog_error_message || errorObject.getMessageId() == R.string.alertDialog_multiple_access_off_time_message )
            AthMovilConstants.AlertDialogId.LOGOUT
        else id

        id = if(errorObject.getMessageId() == R.string.alertDialog_iot_user_block_message )
            AthMovilConstants.AlertDialogId.ERROR_BACK
        else id

        AlertDialogFragment.show(
            this,
            title,
            message,
            getString(R.string.lbl_ok),
            null,
            id,
            null
        )
    }

    override fun onDestroy(){
        // The sub type is cleared so it does not leak into the next transfer.
        AppManager.getApplicationInstance().transferSubType = null
        super.onDestroy()
    }
    /**
     * Clears the shortcut and deep link data and finishes the activity when the navigation stack can't be popped.
     */
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            AppManager.getApplicationInstance().shortcutSelected = null
            AppManager.getApplicationInstance().deepLinkData = null
            // A null host falls back to true, so the back press then only clears the shortcut and
            // deep-link data and never finishes the activity.
            val canPopBackStack: Boolean =
                (navHostFragment?.navController?.let { controller ->
                    return@let if (controller is NavHostController) {
                        NavigationController.popBackStack(controller)
                    } else controller.popBackStack()
                }) ?: true
            // Nothing could be popped, so leaving the flow means closing the activity.
            if (!canPopBackStack) {
                finish()
            }
        }
    }
}
