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
import app.remote.TransactionsRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.AthMovilConstants.ThemeOptions
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.MainNavBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.qa.LogsActivity
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.viewModels.TransactionsHistoryViewModelMS
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.ClaimsAndActivityApi
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

@Instrumented
class TransactionDetailsActivityMS : AthBaseActivity() {

    private lateinit var binding: MainNavBinding
    val progressDialog = LoadingDialog()
    private var selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey", ThemeOptions.DEFAULT.ordinal)

    private var navHostFragment: NavHostFragment? = null
    lateinit var viewModel: TransactionsHistoryViewModelMS

    //Callback to handle back press events, which finishes the activity if there is no screen to pop from the
    // navigation stack
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Both values are cleared on every back press, whether or not a screen is popped.
            AppManager.getApplicationInstance().shortcutSelected = null
            AppManager.getApplicationInstance().deepLinkData = null
            val canPop = navHostFragment?.navController?.let {
                // A NavHostController is popped through New Relic's NavigationController wrapper.
                // Any other controller is popped directly. Both return whether a screen was
                // removed.
                if (it is NavHostController) NavigationController.popBackStack(it) else it.popBackStack()
            }
            // canPop is null when there is no NavHostFragment or controller. Only an explicit
            // false from popBackStack finishes the activity, so with no nav host a back press does
            // nothing.
            if (canPop == false) finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so that the views inflated afterwards pick
        // it up. selectedTheme is read once, when the activity is constructed, so a changed
        // preference only applies after the activity is recreated.
        if (selectedTheme == ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.HighContrastAppTheme_Base)
        }
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        binding = MainNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val apiService = ApiClientProvider.getCloudApiClient().create(ClaimsAndActivityApi::class.java)
        val repository = TransactionsRepository(apiService)

        val factory = viewModelFactory {
            TransactionsHistoryViewModelMS(repository)
        }

        viewModel = ViewModelProvider(this, factory)[TransactionsHistoryViewModelMS::class.java]
        val intent = intent
        // Without a transactionId extra the activity finishes without setting any graph.
        if (intent != null && intent.hasExtra("transactionId")) {
            // Only a subtype of exactly "MONEY_REQUEST" starts at moneyRequestDetails. A missing
            // or different subtype keeps the graph's default start destination.
            if (intent != null && intent.hasExtra("transactionSubtype") && intent.getStringExtra("transactionSubtype")
                    .equals("MONEY_REQUEST")) {
                val id: String = intent.getStringExtra("transactionId")!!
                setNavigation(id, R.id.moneyRequestDetails)
            } else {
                val id: String = intent.getStringExtra("transactionId")!!
                setNavigation(id)
            }
        } else {
            finish()
        }
    }

    private fun setCancelPendingObserver() {
        // LiveData hands its last value to a newly added observer. Resetting it to null first
        // means the observer, which ignores null, does not replay an earlier cancel result.
        viewModel.cancelPendingObserver.removeObservers(this)
        viewModel.cancelPendingObserver.value = null // Clean any previous responses
        val observer = Observer<ApiResult<*>?> {
            when (it) {
                null -> return@Observer
                is ApiResult.DataResult -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    AppManager.getApplicationInstance().isRefreshTransactions = true
                    showErrorAlert(ErrorObject(R.string.dialog_alert_error_title, R.string.success_status_text))
                }

                is ApiResult.ErrorResult -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    // A result with no error falls back to ErrorObject(-1, -1), which
                    // showErrorAlert shows as the generic warning.
                    showErrorAlert(it.error ?: ErrorObject(-1, -1))
                }

                is ApiResult.EmptyResult -> AthMovilUtils.showDialog(progressDialog, this)
            }
        }
        viewModel.cancelPendingObserver.observe(this, observer)
    }

    /**
     * Method used to define the navigation flow for the current Activity, and provides any additional parameters as start destination or arguments that the graph might be
     * required or using.
     * @param startingId: Argument used to define any specific start destination in the reference navigation graph to be used.
     * @param id: Argument used to define any specific entity id in the reference navigation graph to be used.
     */
    private fun setNavigation(id: String?, startingId: Int? = null) {
        setTestingTools()
        navHostFragment = supportFragmentManager.findFragmentById(R.id.default_fragment_container_nav_host) as? NavHostFragment
        val inflater = navHostFragment?.navController?.navInflater
        val graph = inflater?.inflate(R.navigation.transaction_details_nav)
        // If the NavHostFragment or the graph is missing, no graph is set, and the back callback
        // then never finishes the activity.
        if (navHostFragment != null && graph != null) {
            startingId?.let { graph.setStartDestination(it) }
            val bundle = Bundle()
            bundle.apply {
                // The graph's start destination receives the id under the key "transactionId".
                putString("transactionId", id)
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
            AppManager.getApplicationInstance().showLogsButton.observe(
                this,
                Observer<Boolean?> {
                    // showLogsButton values must be Booleans, or this cast throws.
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

    /**
     * Method triggered when the positive button of an alert is clicked, used to confirm the cancellation of a pending transfer.
     * @param dialog : the current alert calling the Method.
     * @param id : the current alert Id to know the action performed.
     * @param userData : any information that the fragment may need to proceed with the final flow.
     */
    override fun onPositiveClick(
        dialog: DialogFragment, id: AlertDialogId, userData: Bundle?,
    ) {
        // Only CANCEL_PENDING_TRANSFER with a transactionId in userData is handled here. The
        // return skips the base handling, and every other case falls through to super.
        if (id == AlertDialogId.CANCEL_PENDING_TRANSFER && userData != null) {
            userData.getString("transactionId")?.let {
                // The observer is attached before the request so that the EmptyResult loading
                // state is caught.
                setCancelPendingObserver()
                viewModel.cancelPendingWith(it)
                return
            }
        }
        super.onPositiveClick(dialog, id, userData)
    }

    /**
     * Method used to display the given ErrorObject within an AlertDialog.
     * @param error : The ErrorObject that needs to be presented.
     * @param action: The action identifier used to handle the alert behavior
     */
    fun showErrorAlert(error: ErrorObject, action: AlertDialogId = AlertDialogId.ERROR_BACK) {
        val title: String
        val description: String
        // A messageId of -1 and unknown_error both show the generic warning. Otherwise a titleId
        // of -1 means the default error title is used.
        when (error.messageId) {
            -1 -> {
                title = getString(R.string.dialog_alert_warning_title)
                description = getString(R.string.main_warning_status_text)
            }

            R.string.unknown_error -> {
                title = getString(R.string.dialog_alert_warning_title)
                description = getString(R.string.main_warning_status_text)
            }

            else -> {
                val errorTitleCode: Int = if (error.titleId == -1) R.string.dialog_alert_error_title else error.titleId
                title = getString(errorTitleCode)
                description = getString(error.messageId)
            }
        }
        // Logout and session expired messages override the given action.
        val actionFun = if (error.messageId == R.string.dialog_ob_logout_message || error.messageId == R.string.session_expired)
            AlertDialogId.LOGOUT
        else action
        AlertDialogFragment.show(this, title, description, getString(R.string.dialog_alert_button), null, actionFun, null)
    }

}
