/*
 * Hosts the pay-at-pump navigation graph in a nav host fragment and sets it up one of two ways.
 * With a "scannedUrl" extra, it sends the scanned data through the view model and observes the
 * check-in result. That result shows a loading dialog, builds navigation from the intro screen, or
 * shows an error alert. Without the extra, navigation is built at once. The shared transferInfo is
 * filled before setNavigation serializes it into the graph's start arguments. Alert button clicks
 * resume the scanner, log out or finish.
 */
package com.milelor.athmovil.android.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import app.remote.GasPumpRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.AthMovilConstants.ThemeOptions
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.MainNavBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.qa.LogsActivity
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.viewModels.PayAtPumpActivityViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.GasPumpApi
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

@Instrumented
class PayAtPumpActivity : CameraHelperActivity() {
    private lateinit var binding: MainNavBinding
    private var navHostFragment: NavHostFragment? = null
    lateinit var viewModel: PayAtPumpActivityViewModel
    /**
     * Read once when the activity is constructed, so onCreate can apply it before super.onCreate.
     */
    private var selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey", ThemeOptions.DEFAULT.ordinal)
    /**
     * Filled by the check-in observer and copied as JSON into the graph arguments, so it must be
     * set before setNavigation runs.
     */
    private val transferInfo = TransferInfoMS()
    private val progressDialog = LoadingDialog()

    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Both values are cleared on every back press, even when only one screen is
                // popped.
                AppManager.getApplicationInstance().shortcutSelected = null
                AppManager.getApplicationInstance().deepLinkData = null
                // popBackStack returns true when it removed a destination, so the negation is true
                // only when the stack was already empty. If the host has not been found yet, the
                // result is false and the activity stays open.
                val shouldCloseActivity = navHostFragment?.navController?.let { navController ->
                    if (navController is NavHostController) {
                        NavigationController.popBackStack(navController).not()
                    } else {
                        navController.popBackStack().not()
                    }
                } ?: false

                // If returns false, it means there is no next screen on the nav stack
                // in which case, we finish the activity
                if (shouldCloseActivity) finish()
            }
        }

    private fun setCheckInObserver() {
        val observer = viewModel.pumpCheckInObserver
        observer.observe(
            this,
            Observer {
                when (it) {
                    // A null value means no check-in has been sent yet.
                    null -> {}
                    is ApiResult.DataResult -> {
                        transferInfo.fragmentTitle = getString(R.string.pay_at_pump_short_label)
                        transferInfo.pumpData = it.data
                        // Navigation is built before the loading dialog is dismissed.
                        setNavigation(true)
                        AthMovilUtils.dismissDialog(progressDialog)
                    }
                    is ApiResult.ErrorResult -> {
                        AthMovilUtils.dismissDialog(progressDialog)
                        // A missing error becomes ErrorObject(-1, -1). showErrorAlert shows the
                        // default title and message for it and keeps ERROR_BACK, so accepting
                        // finishes the activity.
                        if (it.error == null) showErrorAlert(ErrorObject(-1, -1))
                        else showErrorAlert(it.error)
                    }
                    is ApiResult.EmptyResult -> AthMovilUtils.showDialog(progressDialog, this)
                }
            }
        )
    }

    private fun setNavigation(fromCheckIn: Boolean = false) {
        setTestingTools()
        navHostFragment = supportFragmentManager.findFragmentById(R.id.default_fragment_container_nav_host) as? NavHostFragment
        val inflater = navHostFragment?.navController?.navInflater
        val graph = inflater?.inflate(R.navigation.pay_at_pump_nav)
        val hasSeenTutorial = AthMovilUtils.getPrefsBoolean("wasPayAtPumpTutorialShowed", false)
        // Returns only after the lookup and inflation, so when the host is missing no graph is set
        // and later back presses never finish the activity.
        if (navHostFragment == null || graph == null) return
        // Check-in always starts at the intro. Otherwise a seen tutorial starts at the order
        // screen, and a first visit keeps the graph's own start.
        if (fromCheckIn) graph.setStartDestination(R.id.pay_at_pump_intro)
        else if (hasSeenTutorial) graph.setStartDestination(R.id.fuel_pump_order)
        val bundle = Bundle()
        // The object is serialized at this moment, so later changes to transferInfo do not reach
        // the fragments.
        bundle.putString("transferInfo", GsonInstrumentation.toJson(Gson(), transferInfo))
        navHostFragment?.navController?.setGraph(graph, bundle)
    }

    private fun setTestingTools() {
        // The logs button is wired only in debug mode.
        if (!AppManager.getApplicationInstance().isDebugMode) return
        // A new observer is registered each time setNavigation runs.
        AppManager.getApplicationInstance().showLogsButton.observe(
            this,
            Observer { showLogsButton ->
                if (showLogsButton == true) {
                    binding.fabOpenLogcat.visibility = View.VISIBLE
                    binding.fabOpenLogcat.setOnClickListener { startActivity(Intent(this, LogsActivity::class.java)) }
                } else {
                    binding.fabOpenLogcat.visibility = View.GONE
                    binding.fabOpenLogcat.setOnClickListener(null)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A theme must be set before super.onCreate inflates any views.
        if (selectedTheme == ThemeOptions.HIGH_CONTRAST.ordinal) setTheme(R.style.Theme_Ath_Movil_HighContrast)
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        binding = MainNavBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val apiInterface = ApiClientProvider.getCloudApiClient().create(GasPumpApi::class.java)
        val repository = GasPumpRepository(apiInterface)
        val factory = viewModelFactory { PayAtPumpActivityViewModel(repository) }
        // ViewModelProvider returns the existing view model after recreation, so the repository
        // built above is used only the first time.
        viewModel = ViewModelProvider(this, factory)[PayAtPumpActivityViewModel::class.java]
        if (intent.hasExtra("scannedUrl")) {
            // A recreated screen keeps its view model, whose check-in was already sent.
            val checkInStarted = viewModel.pumpCheckInObserver.value != null
            // The observer is registered before the request, so the in-progress and result states
            // are delivered to it.
            setCheckInObserver()
            val qrData = intent.getStringExtra("scannedUrl")!!
            if (!checkInStarted) viewModel.sendQrData(qrData)
        } else {
            setNavigation()
        }
    }

    override fun onDestroy() {
        // Cleared when the activity is destroyed, including on recreation.
        AppManager.getApplicationInstance().transferSubType = null
        super.onDestroy()
    }

    /**
     * ERROR_BACK, a null id and any other id all finish the activity.
     */
    override fun onPositiveClick(dialog: DialogFragment?, id: AlertDialogId?, bundle: Bundle?) {
        when(id) {
            AlertDialogId.SCAN_QR_CONFIRMATION -> resumeAnalyzer()
            AlertDialogId.LOGOUT -> AppManager.appLogout(this)
            else -> finish()
        }
        dialog?.dismiss()
    }

    /**
     * Show a pop-up error
     */
    fun showErrorAlert(errorObject: ErrorObject, dialogId: AlertDialogId = AlertDialogId.ERROR_BACK) {
        val title: String
        val message: String
        // A messageId of -1 selects both default strings, whatever titleId holds.
        if (errorObject.messageId == -1) {
            title = getString(R.string.error_title_default)
            message = getString(R.string.error_message_default)
        } else {
            // A titleId of -1 falls back to the generic error title.
            title = getString(if (errorObject.titleId != -1) errorObject.titleId else R.string.error)
            message = getString(errorObject.messageId)
        }
        // The checks below run in order, so a later match overrides an earlier one. err_028 always
        // ends as ERROR_BACK.
        var id = dialogId
        if (errorObject.messageId == R.string.err_001 || errorObject.messageId == R.string.err_004) {
            id = AlertDialogId.LOGOUT
        }
        // A messageId equal to error_message_default forces logout. A messageId of -1 shows the
        // same text but keeps the passed dialogId.
        if (errorObject.messageId == R.string.error_message_default || errorObject.messageId == R.string.err_2000) {
            id = AlertDialogId.LOGOUT
        }
        if (errorObject.messageId == R.string.err_028) {
            id = AlertDialogId.ERROR_BACK
        }
        // Only an accept button is given, so the choice is handled by onPositiveClick using this
        // id.
        AlertDialogFragment.show(this, title, message, getString(R.string.aceptar), null, id, null)
    }
}
