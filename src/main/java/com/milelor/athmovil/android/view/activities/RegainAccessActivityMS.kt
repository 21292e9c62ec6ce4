/*
 * Hosts a multi-step navigation flow whose horizontal progress bar follows the current
 * destination. onCreate applies the high-contrast theme if chosen, builds the binding, turns on
 * TokenManager's dynamic token (turned off again in onDestroy), creates the view model over a
 * repository built on the network API, then sets up navigation and debug tools. Back presses pop
 * the nav back stack and finish the activity once nothing is left to pop. showErrorAlert turns an
 * ErrorObject's resource ids into a dialog title, body and dialog id.
 */
package com.milelor.athmovil.android.view.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import app.model.TokenManager
import app.remote.RegainAccessRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.MainNavBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.qa.LogsActivity
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.viewModels.RegainAccessActivityMSViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.RegainAccessApi
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class RegainAccessActivityMS: AthBaseActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: RegainAccessActivityMSViewModel
    private lateinit var binding: MainNavBinding
    /**
     * Enabled from creation, so once registered in onCreate it handles every back press instead of
     * the default finish.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Finish only when a nav controller exists and has nothing left to pop
            val shouldExit = navHostFragment?.navController?.let { navController ->
                if (navController is NavHostController) {
                    // Both branches give the same result: exit only when popBackStack returns
                    // false, meaning the first destination was showing.
                    !navController.popBackStack()
                } else {
                    if (!navController.popBackStack()) {
                        true
                    } else {
                        false
                    }
                }
            } ?: false

            // If navHostFragment or its controller is null, shouldExit is false and back does
            // nothing.
            if (shouldExit) {
                finish()
            }
        }
    }
    private var navHostFragment: NavHostFragment? = null

    /**
     * Read at construction, before onCreate, so a theme change takes effect only for a new
     * instance.
     */
    private val selectedTheme: Int = AthMovilUtils.getPrefsInt("selectedThemeKey", AthMovilConstants.ThemeOptions.DEFAULT.ordinal)

    /**
     * If the container is not a NavHostFragment, no graph is set and the field stays null, which
     * leaves back presses inert.
     */
    private fun setNavigation() {
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.default_fragment_container_nav_host) as? NavHostFragment
        this.navHostFragment = navHostFragment
        val navController = navHostFragment?.navController
        val graph = navController?.navInflater?.inflate(R.navigation.main_regain_access_nav_graph)

        if (navHostFragment != null && graph != null) {
            navHostFragment.navController.graph = graph

            // Example: moving to mainEnterInformationFragment sets 33, mainValidatePhoneFragmentMS
            // sets 66, and any destination not listed sets 100.
            navHostFragment.navController.addOnDestinationChangedListener { _, navDestination, _ ->
                when(navDestination.id){
                    R.id.mainInfoFragment -> { binding.navHostHorizontalProgressBar.progress = 66}
                    R.id.mainEnterInformationFragment -> { binding.navHostHorizontalProgressBar.progress = 33 }
                    R.id.mainValidatePhoneFragmentMS -> { binding.navHostHorizontalProgressBar.progress = 66 }
                    else -> { binding.navHostHorizontalProgressBar.progress = 100}
                }
            }
        }
    }

    private fun setTestingTools() {
        if (AppManager.getApplicationInstance().isDebugMode) {
            // Observed with this activity as lifecycle owner; a null value counts as hidden.
            AppManager.getApplicationInstance().showLogsButton.observe(this) { show -> updateLogsButton(show == true) }
        }
    }
    private fun updateLogsButton(show: Boolean) {
        with(binding.fabOpenLogcat) {
            if (show) {
                this.visibility = View.VISIBLE
                this.setOnClickListener {
                    val i = Intent(this@RegainAccessActivityMS, LogsActivity::class.java)
                    startActivity(i)
                }
            } else {
                this.visibility = View.GONE
                // Clears the listener so a hidden button keeps no reference to this activity.
                this.setOnClickListener(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must run before super.onCreate and inflation, or views would use the default
        // theme.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.AppTheme_HighContrast)
        }
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        binding = MainNavBinding.inflate(layoutInflater)
        // From API 34 the root is padded for the system bars.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            binding.root.fitsSystemWindows = true

        setContentView(binding.root)

        // App-wide flag held true while this activity is alive; onDestroy resets it.
        TokenManager.useDynamicToken = true
        binding.navHostHorizontalProgressBar.visibility = View.VISIBLE
        // Starts at 33 before the destination listener has fired for the first destination.
        binding.navHostHorizontalProgressBar.progress = 33
        val regainAccessRepository = RegainAccessRepository(ApiClientProvider.getSimpleClient().create(RegainAccessApi::class.java))

        // The factory runs only when no view model exists for this owner; after a configuration
        // change the existing one is reused and this new repository goes unused.
        viewModel = ViewModelProvider(this, viewModelFactory { RegainAccessActivityMSViewModel(regainAccessRepository = regainAccessRepository) } ).get(
            RegainAccessActivityMSViewModel::class.java)

        setNavigation()
        setTestingTools()
        binding.ivChatBot.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        TokenManager.useDynamicToken = false
    }

    fun showErrorAlert(errorObject: ErrorObject, dialogId: AthMovilConstants.AlertDialogId = AthMovilConstants.AlertDialogId.ERROR) {
        // A messageId of -1 is treated as a network error, giving the network title and body;
        // otherwise a titleId of -1 falls back to the generic error title.
        val errorTitle = if (errorObject.messageId == -1) {
            getString(R.string.network_error_title)
        } else {
            if (errorObject.titleId != -1) getString(errorObject.titleId) else getString(R.string.error_alert_title)
        }
        val errorBody =
            if (errorObject.messageId == -1) getString(R.string.error_network_error_99) else getString(
                errorObject.messageId
            )

        // The two attempt-limit messages force ERROR_BACK whatever dialogId the caller passed.
        val attemptsDialogId: AthMovilConstants.AlertDialogId  =
            if(errorObject.messageId == R.string.error_reach_limit_attempts || errorObject.messageId == R.string.error_reach_account_attempts_limit){
                AthMovilConstants.AlertDialogId.ERROR_BACK
            } else dialogId
        // Network errors and the transaction-limit message also force ERROR_BACK; e.g. messageId
        // -1 with the default ERROR becomes ERROR_BACK.
        val finalDialogId: AthMovilConstants.AlertDialogId = if(errorObject.messageId == -1 || errorObject.messageId == R.string.error_network_error_99 || errorObject.messageId == R.string.error_reach_transaction_limit) AthMovilConstants.AlertDialogId.ERROR_BACK
        else attemptsDialogId

        AlertDialogFragment.show(
            this, errorTitle, errorBody, getString(R.string.ok_message), null, finalDialogId, null
        )
    }
}
