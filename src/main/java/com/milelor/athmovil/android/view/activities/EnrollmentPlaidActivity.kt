/*
 * Hosts the Plaid enrollment flow in the same way as the standard enrollment screen. It has a view
 * model built over a PasswordRepository that uses AccountEnrollmentApi. The progress bar has only
 * two states, and there is no chat-bot button or screenName tracking. TokenManager.useDynamicToken
 * is set in onCreate and cleared in onDestroy. showErrorAlert also accepts a missing ErrorObject
 * and treats it as an unexpected error.
 */
package com.milelor.athmovil.android.view.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import app.model.TokenManager
import app.remote.PasswordRepository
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
import com.milelor.athmovil.android.viewModels.EnrollmentPlaidActivityViewModel
import com.milelor.athmovil.android.webServices.AccountEnrollmentApi
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class EnrollmentPlaidActivity : AthBaseActivity() {
    /**
     * Created in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: EnrollmentPlaidActivityViewModel

    private lateinit var binding: MainNavBinding

    private var navHostFragment: NavHostFragment? = null

    /**
     * Back finishes the activity instead of returning to an earlier step in the graph.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    /**
     * Read when the activity is constructed so the theme can be chosen before super.onCreate.
     */
    private var selectedTheme: Int = AthMovilUtils.getPrefsInt(
        "selectedThemeKey", AthMovilConstants.ThemeOptions.DEFAULT.ordinal)

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to come before super.onCreate and inflation to take effect.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.Theme_AthDesignSystem_ContrastTheme_RoundedCrossSell)
        }
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        binding = MainNavBinding.inflate(layoutInflater)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.root.fitsSystemWindows = true
        }

        setContentView(binding.root)
        // Stays on while this activity lives; onDestroy turns it off.
        TokenManager.useDynamicToken = true

        binding.navHostHorizontalProgressBar.visibility = View.VISIBLE
        // Starts at 33; the destination listener overwrites it when navigation begins.
        binding.navHostHorizontalProgressBar.progress = 33

        val restClient = ApiClientProvider.getSimpleClient().create(AccountEnrollmentApi::class.java)
        val recoverPasswordRepository = PasswordRepository(restClient)
        val factory = viewModelFactory { EnrollmentPlaidActivityViewModel(recoverPasswordRepository) }

        // The factory runs only when no view model is already stored for this activity, for
        // example not after a rotation.
        viewModel = ViewModelProvider(this, factory).get(EnrollmentPlaidActivityViewModel::class.java)

        setNavigation()
        setTestingTools()
    }

    private fun setNavigation() {
        // If the container is not a NavHostFragment, the cast gives null and navigation setup is
        // skipped.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.default_fragment_container_nav_host) as? NavHostFragment
        val navController = navHostFragment?.navController
        val graph = navController?.navInflater?.inflate(R.navigation.enrollment_plaid_nav_graph)
        navHostFragment?.also { navFragment ->
            graph?.let { navGraph ->
                navFragment.navController.graph = navGraph
                // The listener fires at once for the current destination, so progress is correct
                // as soon as the graph is set.
                navFragment.navController.addOnDestinationChangedListener { _, destination, _ ->
                    onDestinationChanged(destination)
                }
            }
        }
    }

    private fun onDestinationChanged(destination: NavDestination) {
        // There is no middle step here: personalFragment shows 33, and any other destination shows
        // 100.
        when (destination.id) {
            R.id.personalFragment -> binding.navHostHorizontalProgressBar.progress = 33
            else -> binding.navHostHorizontalProgressBar.progress = 100
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cleared after super.onDestroy so the flag does not outlive this flow.
        TokenManager.useDynamicToken = false
    }

    /**
     * errorObject defaults to null, which is handled like a messageId of -1.
     */
    fun showErrorAlert(
        errorObject: ErrorObject? = null,
        dialogId: AthMovilConstants.AlertDialogId = AthMovilConstants.AlertDialogId.ERROR,
    ) {
        val title: String
        val message: String

        // The null check short-circuits, so errorObject is known to be non-null in the else
        // branch.
        if (errorObject == null || errorObject.messageId == -1) {
            title = getString(R.string.unexpected_error_title)
            message = getString(R.string.unexpected_error_message)
        } else {
            title = if (errorObject.titleId != -1) getString(errorObject.titleId)
            else getString(R.string.app_name)
            message = getString(errorObject.messageId)
        }

        // If errorObject is null, each safe call yields null, which never equals a resource id, so
        // the caller's dialogId is used.
        val alertId =
            if (errorObject?.messageId == R.string.get_token_failure ||
                errorObject?.messageId == R.string.device_bind_failure_not_blocked ||
                errorObject?.messageId == R.string.customer_info_failure_not_blocked
            ) {
                AthMovilConstants.AlertDialogId.ERROR_BACK
            } else {
                dialogId
            }

        AlertDialogFragment.show(this, title, message,
            getString(R.string.ok), null, alertId, null)
    }

    private fun setTestingTools() {
        // The logs button is wired only in debug mode, and the observer follows this activity's
        // lifecycle.
        if (AppManager.getApplicationInstance().isDebugMode) {
            AppManager.getApplicationInstance().showLogsButton.observe(this) {
                // A null value counts as false, which hides the button and removes its listener.
                if (it == true) {
                    binding.fabOpenLogcat.visibility = View.VISIBLE
                    binding.fabOpenLogcat.setOnClickListener { startActivity(Intent(this, LogsActivity::class.java)) }
                } else {
                    binding.fabOpenLogcat.visibility = View.GONE
                    binding.fabOpenLogcat.setOnClickListener(null)
                }
            }
        }
    }
}
