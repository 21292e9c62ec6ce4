/*
 * Hosts the three-step enrollment flow inside a navigation host and tracks which step is on
 * screen. onCreate applies the high-contrast theme if it was chosen, inflates the layout, and sets
 * TokenManager.useDynamicToken, which onDestroy clears again. It then builds the view model over
 * an OtpRepository and wires up navigation, the debug logs button and the chat-bot button. Each
 * destination change updates the progress bar and screenName, and the chat-bot button passes
 * screenName on. showErrorAlert turns an ErrorObject's string resource ids into a dialog, and a
 * few failures are forced to the ERROR_BACK dialog id.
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
import app.remote.OtpRepository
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
import com.milelor.athmovil.android.viewModels.EnrollmentActivityViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.EnrollmentApi
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class EnrollmentActivity : AthBaseActivity() {
    /**
     * Public and created in onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: EnrollmentActivityViewModel

    private lateinit var binding: MainNavBinding

    private var navHostFragment: NavHostFragment? = null

    /**
     * Starts at the personal-info value to match the starting progress of 33; onDestinationChanged
     * keeps it in step with the current destination.
     */
    private var screenName: String = "enrollment_ms_personal_info_screen"

    /**
     * Back always finishes the activity instead of popping the navigation back stack, so pressing
     * back on any step leaves enrollment.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    private fun addChatBot() {
        // Read once per onCreate; if the preference is missing, the default of false hides the
        // button.
        val isChatBotEnable: Boolean =
            AthMovilUtils.getPrefsBoolean("enable_chat_bot_flow_enrollment", false)
        if (!isChatBotEnable) binding.ivChatBot.visibility = View.GONE else binding.ivChatBot.visibility =
            View.VISIBLE

        // screenName is read when the button is tapped, not when the listener is set, so the chat
        // bot gets the step shown at that moment.
        binding.ivChatBot.setOnClickListener {
            val intent = Intent(this, ChatBotActivity::class.java)
            intent.putExtra("screenName", screenName)
            startActivity(intent)
        }
    }

    /**
     * Initialized when the activity is constructed, so the value is ready before onCreate needs it
     * for setTheme.
     */
    private var selectedTheme: Int = AthMovilUtils.getPrefsInt(
        "selectedThemeKey", AthMovilConstants.ThemeOptions.DEFAULT.ordinal)

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate and before inflation, or the views would be
        // built with the default theme.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.Theme_AthDesignSystem_ContrastTheme_RoundedCrossSell)
        }
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        binding = MainNavBinding.inflate(layoutInflater)

        // On API 34 and above, the root view is padded for the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.root.fitsSystemWindows = true
        }

        setContentView(binding.root)
        // Stays on for the life of this activity and is reset only in onDestroy.
        TokenManager.useDynamicToken = true

        binding.navHostHorizontalProgressBar.visibility = View.VISIBLE
        binding.navHostHorizontalProgressBar.progress = 33

        val restClient = ApiClientProvider.getSimpleClient().create(EnrollmentApi::class.java)
        val otpRepository = OtpRepository(restClient)
        val factory = viewModelFactory { EnrollmentActivityViewModel(otpRepository) }

        // ViewModelProvider reuses a stored instance after a configuration change, so the factory
        // lambda runs only when none exists yet.
        viewModel = ViewModelProvider(this, factory).get(EnrollmentActivityViewModel::class.java)

        setNavigation()
        setTestingTools()
        addChatBot()
    }

    private fun setNavigation() {
        // The safe cast leaves navHostFragment null if the container holds another fragment type,
        // and then no graph or listener is set.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.default_fragment_container_nav_host) as? NavHostFragment
        val navController = navHostFragment?.navController
        val graph = navController?.navInflater?.inflate(R.navigation.enrollment_nav_graph)
        navHostFragment?.also { navFragment ->
            graph?.let { navGraph ->
                navFragment.navController.graph = navGraph
                // NavController calls a newly added listener right away with the current
                // destination, so progress and screenName match the start destination at once.
                navFragment.navController.addOnDestinationChangedListener { _, destination, _ ->
                    onDestinationChanged(destination)
                }
            }
        }
    }

    private fun onDestinationChanged(destination: NavDestination) {
        // Progress maps step to a fraction: personal 33, address 66, and every other destination
        // 100.
        when (destination.id) {
            R.id.addressFragment -> {
                binding.navHostHorizontalProgressBar.progress = 66
                screenName = "enrollment_ms_contact_info_screen"
            }
            R.id.personalFragment -> {
                binding.navHostHorizontalProgressBar.progress = 33
                screenName = "enrollment_ms_personal_info_screen"
            }
            else -> {
                binding.navHostHorizontalProgressBar.progress = 100
                screenName = "enrollment_ms_credentials_screen"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        TokenManager.useDynamicToken = false
    }

    fun showErrorAlert(
        errorObject: ErrorObject,
        dialogId: AthMovilConstants.AlertDialogId = AthMovilConstants.AlertDialogId.ERROR,
    ) {
        val title: String
        val message: String

        // A messageId of -1 means no specific error, so the generic title and message are used and
        // titleId is ignored.
        if (errorObject.messageId == -1) {
            title = getString(R.string.unexpected_error_title)
            message = getString(R.string.unexpected_error_message)
        } else {
            // A titleId of -1 falls back to the app name as the title.
            title = if (errorObject.titleId != -1) getString(errorObject.titleId)
            else getString(R.string.app_name)
            message = getString(errorObject.messageId)
        }

        // These three failures replace whatever dialogId the caller passed. For example, messageId
        // get_token_failure with dialogId ERROR shows ERROR_BACK.
        val alertId =
            if (errorObject.messageId == R.string.get_token_failure ||
                errorObject.messageId == R.string.device_bind_failure_not_blocked ||
                errorObject.messageId == R.string.customer_info_failure_not_blocked
            ) {
                AthMovilConstants.AlertDialogId.ERROR_BACK
            } else {
                dialogId
            }

        AlertDialogFragment.show(this, title, message,
            getString(R.string.ok), null, alertId, null)
    }

    private fun setTestingTools() {
        // The observer is tied to this activity's lifecycle, so it stops when the activity is
        // destroyed.
        if (AppManager.getApplicationInstance().isDebugMode) {
            AppManager.getApplicationInstance().showLogsButton.observe(this) {
                // Comparing with true treats a null value the same as false and hides the button.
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
