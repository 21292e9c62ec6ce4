/*
 * Hosts the business-payment navigation graph and picks its start destination from a JSON
 * "recipient_contact" extra. onCreate applies the theme, registers back handling, builds the view
 * model over a cloud API client and repository, then parses the extra into a PaymentPath. When
 * that yields a path name, it requests tip info and fills the shared transferInfo. It then either
 * waits for businessTipsData, when an amount was supplied, or opens the tips fragment at once.
 * Otherwise the graph starts at its default destination, and transferInfo.selectedAmount later
 * decides whether back pops the stack or closes the screen.
 */
package com.milelor.athmovil.android.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.MainNavBinding
import com.milelor.athmovil.android.objects.PathItem
import com.milelor.athmovil.android.objects.PaymentPath
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.qa.LogsActivity
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.viewModels.PayBusinessActivityViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.BusinessPaymentApi
import app.remote.BusinessPaymentRepository
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class PayBusinessActivityMS : AthBaseActivity() {
    private lateinit var binding: MainNavBinding
    private var navHostFragment: NavHostFragment? = null
    /**
     * Read when the activity is constructed, so onCreate can apply the high-contrast theme before
     * super.onCreate runs.
     */
    private var selectedTheme = AthMovilUtils.getPrefsInt(
        "selectedThemeKey",
        AthMovilConstants.ThemeOptions.DEFAULT.ordinal
    )
    lateinit var viewModel: PayBusinessActivityViewModel
    /**
     * Serialized to JSON into the navigation bundle when the tips screen starts, so the fragment
     * receives a snapshot taken at that moment.
     */
    private val transferInfo = TransferInfoMS()

    val progressDialog: LoadingDialog = LoadingDialog()

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Every back press discards any pending shortcut or deep link, whichever branch
            // follows.
            AppManager.getApplicationInstance().shortcutSelected = null
            AppManager.getApplicationInstance().deepLinkData = null
            // onCreate resets the amount to 0.0 once a path is found, and only the tips observer
            // sets it otherwise. A supplied amount such as "1,250.00" becomes 1250.0, so back then
            // closes the activity instead of popping a fragment.
            if (transferInfo.selectedAmount == 0.0) {
                val navController = navHostFragment?.navController
                // Finish only when there is no back stack entry left to pop
                if (navController?.popBackStack() == false) {
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    /**
     * With isTip, the transferInfo JSON is passed under "transferInfo" and the graph starts at
     * tipsNewFragment. Without it, an empty bundle is passed and the graph keeps its own start
     * destination.
     */
    private fun setNavigation(isTip: Boolean) {
        setTestingTools()
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.default_fragment_container_nav_host) as? NavHostFragment
        val navInflater = navHostFragment?.navController?.navInflater
        val graph = navInflater?.inflate(R.navigation.nav_graph_business)
        graph?.let {
            if (navHostFragment != null) {
                val bundle = Bundle()
                if (isTip) {
                    bundle.putString("transferInfo", Gson().toJson(transferInfo))
                    graph.setStartDestination(R.id.tipsNewFragment)
                }
                navHostFragment?.navController?.setGraph(it, bundle)
            }
        }
    }

    /**
     * Only in debug mode: observes showLogsButton for this activity's lifecycle, showing the
     * floating button with a click that opens LogsActivity, or hiding it and removing the
     * listener.
     */
    private fun setTestingTools() {
        if (AppManager.getApplicationInstance().isDebugMode) {
            AppManager.getApplicationInstance().showLogsButton.observe(
                this@PayBusinessActivityMS
            ) {
                if (it == true) {
                    binding.fabOpenLogcat.visibility = View.VISIBLE
                    binding.fabOpenLogcat.setOnClickListener {
                        startActivity(
                            Intent(
                                this@PayBusinessActivityMS,
                                LogsActivity::class.java
                            )
                        )
                    }
                } else {
                    binding.fabOpenLogcat.visibility = View.GONE
                    binding.fabOpenLogcat.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * The emitted tip data itself is ignored. Each emission strips commas from the amount before
     * parsing, for example "1,250.50" becomes 1250.5, then hides the loading dialog and starts at
     * the tips screen.
     */
    private fun setTipsObserverMS(swhTransaction: PaymentPath) {
        viewModel.businessTipsData.observe(this@PayBusinessActivityMS) {
            if (swhTransaction.amount.isNotEmpty()) {
                transferInfo.selectedAmount =
                    swhTransaction.amount.replace(",", "").toDouble()
            }
            AthMovilUtils.dismissDialog(progressDialog)
            setNavigation(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so that the inflated views use it.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.AppThemeHighContrast)
        }
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this@PayBusinessActivityMS, onBackPressedCallback)
        binding = MainNavBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val apiService = ApiClientProvider.getCloudApiClient().create(BusinessPaymentApi::class.java)
        val repository = BusinessPaymentRepository(apiService)
        val viewModelFactory = viewModelFactory { PayBusinessActivityViewModel(repository) }
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            PayBusinessActivityViewModel::class.java
        )
        // A QR payment marks the app-wide transfer subtype, which onDestroy clears again.
        transferInfo.isPayQR = intent.getBooleanExtra("isPayQR", false)
        if (transferInfo.isPayQR) {
            AppManager.getApplicationInstance().setTransferSubType(AthMovilConstants.SendMoneySubType.TO_BUSINESS_QR)
        }
        val swhTransactionString = intent.getStringExtra("recipient_contact")
        try {
            if (swhTransactionString != null) {
                val swhTransaction =
                    Gson().fromJson(
                        swhTransactionString,
                        PaymentPath::class.java
                    )
                // The path is built from the recipient's name and business type. A null pathName
                // skips tip handling and falls through to the default graph.
                val selectedPath = PathItem(swhTransaction.name, swhTransaction.getbusinessType())
                val pathItem = selectedPath.pathName
                if (pathItem != null) {
                    viewModel.getBusinessTipInfo(pathItem)
                    transferInfo.selectedPathMS = selectedPath
                    transferInfo.fragmentTitle = this.getString(R.string.fragment_title_contact_list)
                    transferInfo.selectedAmount = 0.0
                    transferInfo.metadata1 = swhTransaction.metadata1
                    transferInfo.metadata2 = swhTransaction.metadata2
                    // With an amount, navigation is deferred until tip data arrives while the
                    // loading dialog shows. Both branches return so the default navigation below
                    // is not also applied.
                    if (swhTransaction.amount.isNotEmpty()) {
                        setTipsObserverMS(swhTransaction)
                        AthMovilUtils.showDialog(progressDialog, this)
                        return
                    } else {
                        setNavigation(true)
                        return
                    }
                }
                setNavigation(false)
            } else {
                setNavigation(false)
            }
        } catch (e: JsonSyntaxException) {
            AppManager.submitException(e)
        }
    }

    override fun onDestroy() {
        // Clears the subtype before teardown so a later transfer does not inherit the QR marking.
        AppManager.getApplicationInstance().setTransferSubType(null)
        super.onDestroy()
    }

}
