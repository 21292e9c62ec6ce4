/*
 * Runs the Visa Plus flow inside one navigation host. onCreate applies the saved theme and builds
 * the view model over a PaynameApi-backed repository. It then picks a start destination from the
 * tutorial flag, or the mock flag, and the app-wide validation data before setNavigation inflates
 * the graph with a serialized TransferInfoMS as its argument. Back presses clear the shortcut and
 * deep-link state held on the application instance, then pop the navigation stack. The activity
 * finishes only when that stack cannot pop, and onDestroy clears the shared transferSubType.
 */
package com.milelor.athmovil.android.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import app.remote.VisaPlusRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.AthMovilConstants.ThemeOptions
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.MainNavBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.qa.LogsActivity
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.viewModels.VisaPlusViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.PaynameApi
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

@Instrumented
class VisaPlusActivity: AthBaseActivity() {

    private lateinit var binding: MainNavBinding
    /**
     * Never changed in this class; setNavigation only reads it, turning a freshly constructed
     * instance into JSON for the graph's start arguments.
     */
    private val transferInfo = TransferInfoMS()
    private var selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey", ThemeOptions.DEFAULT.ordinal)
    /**
     * Stays null until setNavigation finds the host fragment; the back callback reads it with safe
     * calls.
     */
    private var navHostFragment: NavHostFragment? = null
    lateinit var viewModel: VisaPlusViewModel

    //Callback to handle back press events, which finishes the activity if there is no screen to pop from the navigation stack
    private val onBackPressedCallback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            AppManager.getApplicationInstance().shortcutSelected = null
            AppManager.getApplicationInstance().deepLinkData = null
            val canPop = navHostFragment?.navController?.let {
                // NavHostController instances are popped through the
                // NavigationController.popBackStack wrapper; any other controller pops directly.
                if(it is NavHostController) NavigationController.popBackStack(it) else it.popBackStack()
            }
            // canPop is null when no nav host was found, so the activity then stays open; only an
            // explicit false from a pop finishes it.
            if (canPop == false) finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and before the layout is inflated, or the
        // inflated views keep the default style.
        if (selectedTheme == ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.HighContrastAppTheme_Base)
        }
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        binding = MainNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val apiService = ApiClientProvider.getCloudApiClient().create(PaynameApi::class.java)
        val repository = VisaPlusRepository(apiService)
        val factory = viewModelFactory {
            VisaPlusViewModel(repository)
        }
        viewModel = ViewModelProvider(this, factory)[VisaPlusViewModel::class.java]
        // With mocked responses, isFirstTimeMock decides; otherwise this is true until the
        // tutorial-shown preference is stored. True keeps the graph's own start destination.
        val condition = if (AppManager.getApplicationInstance().useMockedResponse)AppManager.getApplicationInstance().isFirstTimeMock else !AthMovilUtils.getPrefsBoolean(
            "wasVisaPlusTutorialShowed", false)
        if (condition){
            setNavigation()
        }else{
            val confirmationData = AppManager.getApplicationInstance().visaPlusInitialValidationData
            // Both values read the same visaPlusInitialValidationData. The confirmation check runs
            // first, so confirmedInfo = true with acceptedVisaTermsAndConditions = false starts at
            // the terms screen. Null data falls through to onboarding.
            val termsData = AppManager.getApplicationInstance().visaPlusInitialValidationData
            if (confirmationData != null && !confirmationData.confirmedInfo){
                setNavigation(R.id.visaPlusConfirmationFragment)
            }else if (termsData != null && !termsData.acceptedVisaTermsAndConditions){
                setNavigation(R.id.visaTermsConditionVisaPlus)
            }else{
                setNavigation(R.id.visaPlusOnboardingFragment)
            }

        }
    }

    /**
     * Method used to define the navigation flow for the current Activity, and provides any additional parameters as start destination or arguments that
     * the graph might be required or using.
     * @param startingId: Argument used to define any specific start destination in the reference navigation graph to be used.
     */
    private fun setNavigation(startingId: Int? = null) {
        setTestingTools()
        // The safe cast yields null if the container holds another fragment type, so the graph is
        // not inflated and nothing is set.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.default_fragment_container_nav_host) as? NavHostFragment
        val inflater = navHostFragment?.navController?.navInflater
        val graph = inflater?.inflate(R.navigation.visa_plus_flow_nav)
        if (navHostFragment!= null && graph != null) {
            // Only a non-null startingId overrides the start destination declared in the graph.
            startingId?.let { graph.setStartDestination(it) }
            val bundle = Bundle()
            bundle.apply {
                // Destinations receive the transfer data as a JSON string under the "transferInfo"
                // key, not as a parcelable.
                putString("transferInfo", Gson().toJson(transferInfo))
            }
            navHostFragment?.navController?.setGraph(graph, bundle)
        }
    }

    /**
     * Method used to show and initialize all the debugging and testing tools used to ease the app testing,
     * only if the app is being tested in debug mode.
     */
    private fun setTestingTools() {
        if (AppManager.getApplicationInstance().isDebugMode) {
            // The observer is tied to this activity's lifecycle, so the button toggles with
            // showLogsButton only while the activity is alive.
            AppManager.getApplicationInstance().showLogsButton.observe(
                this,
                Observer<Boolean?> {
                    if (it as Boolean) {
                        binding.fabOpenLogcat.visibility = View.VISIBLE
                        binding.fabOpenLogcat.setOnClickListener {
                            startActivity(Intent(this, LogsActivity::class.java))
                        }
                    } else {
                        binding.fabOpenLogcat.visibility = View.GONE
                        binding.fabOpenLogcat.setOnClickListener(null)
                    }
                }
            )
        }
    }

    override fun onDestroy() {
        // Clears the app-wide subtype before the base teardown, so a later flow does not see a
        // value left from this one.
        AppManager.getApplicationInstance().transferSubType = null
        super.onDestroy()
    }

    /**
     * Method used to display the given ErrorObject within an AlertDialog.
     * @param error: The ErrorObject that needs to be presented.
     * @param action: The action identifier used to handle the alert behavior
     */
    fun showErrorAlert(error: ErrorObject, action: AlertDialogId = AlertDialogId.ERROR_BACK) {
        val title: String
        val description: String
        // Starts as the caller's action; the -1 and unknown_error branches replace it with
        // ERROR_BACK.
        var actionFun = action
        when (error.messageId) {
            -1 -> {
                title = getString(R.string.dialog_alert_warning_title)
                description = getString(R.string.main_warning_status_text)
                actionFun = AlertDialogId.ERROR_BACK
            }
            R.string.unknown_error -> {
                title = getString(R.string.dialog_alert_warning_title)
                description = getString(R.string.main_warning_status_text)
                actionFun = AlertDialogId.ERROR_BACK
            }
            else -> {
                // A titleId of -1 means no title was given, so the generic error title is used.
                val idError = if (error.titleId == -1) R.string.dialog_alert_error_title else error.titleId
                title = getString(idError)
                description = getString(error.messageId)
            }
        }
        // Logout and session expired messages override the given action.
        actionFun = if (error.messageId == R.string.dialog_ob_logout_message || error.messageId == R.string.session_expired) {
            AlertDialogId.LOGOUT
        } else
            actionFun
        // Example: messageId -1 with action LOGOUT shows the warning title and text with
        // ERROR_BACK. messageId session_expired with action ERROR_BACK shows that message with
        // LOGOUT.
        AlertDialogFragment.show(this, title, description, getString(R.string.dialog_alert_button), null, actionFun, null)
    }
}
