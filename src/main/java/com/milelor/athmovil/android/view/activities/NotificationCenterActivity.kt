/*
 * Hosts the notification navigation graph and its dialogs. onCreate sets the theme, registers the
 * back handler and inflates the layout. It then builds two view models, each from a cloud API
 * client, a repository and a factory, and starts merging notifications. Last, it sets the graph,
 * opening the flyout fragment first when the launching intent carries a "selectedNotification"
 * key. Back presses pop the navigation back stack. A positive click on a decline-request alert
 * sends a REJECTED status through the request view model. The public progress and error helpers
 * share one LoadingDialog instance and build single-button alerts.
 */
package com.milelor.athmovil.android.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.remote.PaymentNotificationRepository
import app.remote.RequestMoneyRepository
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
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.viewModels.NotificationCenterViewModel
import com.milelor.athmovil.android.viewModels.RequestMoneyViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.PaymentNotificationApi
import com.milelor.athmovil.android.webServices.RequestMoneyApi
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class NotificationCenterActivity: AthBaseActivity() {

    /** The navigation host fragment */
    private var navHostFragment: NavHostFragment? = null

    /** Gets view model */
    lateinit var viewModel: NotificationCenterViewModel
    /**
     * Request-money view model, used here only to cancel a request when a decline alert is
     * confirmed.
     */
    lateinit var viewModelRequest: RequestMoneyViewModel

    private lateinit var binding: MainNavBinding

    /** Handles theme switching */
    private var selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
        AthMovilConstants.ThemeOptions.DEFAULT.ordinal
    )

    /**
     * To show loading dialog
     * */
    val progressDialog = LoadingDialog()

    /**
     * Enabled from construction, and tied to the activity's lifecycle when added to the dispatcher
     * in onCreate.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Closes the activity once there is nothing left to pop
            val navigateSuccess = navHostFragment?.navController?.popBackStack() ?: true
            if (!navigateSuccess) {
                finish()
            }
        }
    }

    /**
     * Sets the navigation graph
     * @dLink Whether to open a selected notification
     * @actionsKey The selected notification key
     */
    private fun setNavigation(dLink: Boolean = false, actionsKey: String? = null) {
        setTestingTools()
        // The safe cast gives null when the container is missing or holds another fragment type,
        // and then no graph is set.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.default_fragment_container_nav_host) as? NavHostFragment
        navHostFragment?.let { navHostFragment ->
            val navController = navHostFragment.navController
            val navGraph = navController.navInflater.inflate(R.navigation.notification_nav_graph)
            val bundle = Bundle()
            // Both conditions must hold, so a true dLink with a null key falls back to the graph's
            // own start destination.
            if (dLink && actionsKey != null) {
                // The start destination is changed on the inflated graph before setGraph applies
                // it, and the key reaches the flyout as its start arguments.
                navGraph.setStartDestination(R.id.notificationFlyoutFragment)
                bundle.putString(
                    "selectedNotification",
                    actionsKey
                )
                navController.setGraph(navGraph, bundle)
            } else {
                // Passes an empty bundle, so the default start destination gets no arguments.
                navController.setGraph(navGraph, bundle)
            }
        }
    }

    /**
     * Sets testing tools buttons
     * */
    private fun setTestingTools() {
        // Runs only in debug mode, and the observer stops with the activity's lifecycle.
        if (AppManager.getApplicationInstance().isDebugMode) {
            AppManager.getApplicationInstance().showLogsButton.observe(this) {
                if (it == true) {
                    binding.fabOpenLogcat.visibility = View.VISIBLE
                    binding.fabOpenLogcat.setOnClickListener {
                        val intent = Intent(this, LogsActivity::class.java)
                        startActivity(intent)
                    }
                } else {
                    binding.fabOpenLogcat.visibility = View.GONE
                    // Clearing the listener keeps a hidden button from still opening the logs
                    // screen.
                    binding.fabOpenLogcat.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Dismiss loading
     * */
    fun dismissProgressDialog() {
        AthMovilUtils.dismissDialog(progressDialog)
    }

    /**
     * Android function that runs when the activity is first created
     * @savedInstanceState A saved instance state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and inflation so that the views are created
        // with the HighContrast style.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.HighContrast)
        }
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        binding = MainNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val api = ApiClientProvider.getCloudApiClient().create(PaymentNotificationApi::class.java)
        val repository = PaymentNotificationRepository(api)
        val factory = viewModelFactory { NotificationCenterViewModel(repository) }
        viewModel = ViewModelProvider(this, factory)[NotificationCenterViewModel::class.java]
        // Runs on every onCreate, including recreation, where ViewModelProvider returns the
        // existing view model instance.
        viewModel.mergeNotifications(this)


        val apiRequest =
            ApiClientProvider.getCloudApiClient().create(RequestMoneyApi::class.java)
        val repositoryRequest = RequestMoneyRepository(apiRequest)
        val factoryRequest = viewModelFactory { RequestMoneyViewModel(repositoryRequest) }
        viewModelRequest = ViewModelProvider(
            this,
            factoryRequest
        )[RequestMoneyViewModel::class.java]

        if (intent.hasExtra("selectedNotification")) {
            // Read only after hasExtra confirms the key is present.
            val notificationKey = intent.getStringExtra("selectedNotification")!!
            setNavigation(true, notificationKey)
        } else {
            setNavigation()
        }
    }

    /**
     * On user positive click
     * @dialog The dialog
     * @buttonId Positive button id
     * @data Any additional data
     * */
    override fun onPositiveClick(
        dialog: DialogFragment,
        buttonId: AthMovilConstants.AlertDialogId?,
        data: Bundle?
    ) {
        // A confirmed decline builds a body with the request id and status REJECTED. If data is
        // null, requestId is added as a JSON null. Every other button id goes to the base
        // handling.
        if(buttonId == AthMovilConstants.AlertDialogId.DECLINE_REQUEST){
            val requestObject = JsonObject()
            requestObject.addProperty("requestId", data?.getString("requestId"))
            requestObject.addProperty("newStatus", "REJECTED")
            viewModelRequest.cancelRequest(
                requestObject)
        }else {
            super.onPositiveClick(dialog, buttonId, data)
        }
    }

    /**
     * Shows error alert
     * @object_ The error object
     * @dialogId The alert dialog id
     */
    fun showErrorAlert(object_: ErrorObject?, dialogId: AthMovilConstants.AlertDialogId) {
        val title: String?
        var message: String?

        if (object_?.messageId != -1 && object_ != null) {
            title = if (object_.titleId != -1)
                getString(object_.titleId)
            else
                getString(R.string.alert_missing_title)
            message = getString(object_.messageId)
        } else {
            title = getString(R.string.alert_default_title)
            message = getString(R.string.alert_default_msg)
        }

        var positiveId = dialogId
        // The logout and token-expiration texts are matched case-insensitively and override the
        // caller's dialogId with LOGOUT, whatever the caller passed.
        if (message.equals(getString(R.string.logout_message), ignoreCase = true) || message.equals(
                getString(R.string.token_expiration_message), ignoreCase = true
            )
        ) {
            positiveId = AthMovilConstants.AlertDialogId.LOGOUT
        }
        // Shows one default-text button with no second button text and no extra data.
        AlertDialogFragment.show(
            this,
            title,
            message,
            getString(R.string.button_alert_default_text),
            null,
            positiveId,
            null
        )
    }

    /**
     * Shows loading
     */
    fun showProgressDialog(){
        AthMovilUtils.showDialog(progressDialog, this)
    }


}
