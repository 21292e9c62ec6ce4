/*
 * Hosts the card-to-card transfer flow. onCreate applies the high-contrast theme when the stored
 * preference selects it and inflates the shared MainNavBinding layout. It then loads
 * card_to_card_nav_graph into the nav host, with a title and a request code as start arguments.
 * After that it builds a TransferViewModel backed by a CloudRepository over CardTransferApi, which
 * stays reachable through the public viewModel field, and in debug mode wires a floating button
 * that opens LogsActivity.
 */
package com.milelor.athmovil.android.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.remote.CloudRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.MainNavBinding
import com.milelor.athmovil.android.qa.LogsActivity
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.viewModels.TransferViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.CardTransferApi

class BetweenCardsActivityMS : AthBaseActivity() {

    private lateinit var binding: MainNavBinding
    /**
     * Read when the activity object is constructed, before onCreate; the stored int is compared
     * against ThemeOptions ordinals, so reordering that enum changes which saved value means high
     * contrast.
     */
    private val selectedTheme = AthMovilUtils.getPrefsInt(
        "selectedThemeKey",
        AthMovilConstants.ThemeOptions.DEFAULT.ordinal
    )

    lateinit var viewModel: TransferViewModel

    private fun setViewModel() {
        val cardApi =
            ApiClientProvider.getCloudApiClient().create(CardTransferApi::class.java)

        val repository = CloudRepository(
            cardApi
        )

        val factory: ViewModelProvider.Factory = viewModelFactory {
            TransferViewModel(repository)
        }

        // ViewModelProvider scoped to this activity returns the existing instance across
        // configuration changes; the factory lambda only runs when no TransferViewModel exists
        // yet.
        viewModel = ViewModelProvider(this, factory)[TransferViewModel::class.java]
    }

    private fun setTestingTools() {
        // The observer is tied to this activity's lifecycle, so changes to showLogsButton show or
        // hide the button while the activity is active.
        if (AppManager.getApplicationInstance().isDebugMode()) {
            AppManager.getApplicationInstance().showLogsButton
                .observe(this) { show ->
                    if (show == true) {
                        binding.fabOpenLogcat.visibility = View.VISIBLE
                        binding.fabOpenLogcat.setOnClickListener {
                            startActivity(
                                Intent(
                                    this,
                                    LogsActivity::class.java
                                )
                            )
                        }
                    } else {
                        // Any value other than true, including null, hides the button and drops
                        // its click listener.
                        binding.fabOpenLogcat.visibility = View.GONE
                        binding.fabOpenLogcat.setOnClickListener(null)
                    }
                }
        }
    }

    /**
     * Does nothing if the container fragment is not a NavHostFragment or the graph cannot be
     * inflated; otherwise setGraph replaces the graph and passes the bundle as the start
     * destination's arguments.
     */
    fun navigation() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.default_fragment_container_nav_host)
                as? NavHostFragment

        val navController = navHostFragment?.navController
        val inflater = navController?.navInflater
        val destination = inflater?.inflate(R.navigation.card_to_card_nav_graph)
        if (navHostFragment != null && destination != null) {
            val bundle = Bundle().apply {
                putString("title", getString(R.string.transfer_to))
                putInt("requestCode", AthMovilConstants.FragmentRequestCode.SELECT_CARD_TO.ordinal)
            }
            navHostFragment.navController.setGraph(destination, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must run before super.onCreate and before inflation so the inflated views pick
        // up the high-contrast style.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal)
            setTheme(R.style.Theme_Ath_Movil_HighContrast)
        super.onCreate(savedInstanceState)
        // binding is lateinit and must be assigned here before setTestingTools touches
        // fabOpenLogcat.
        binding = MainNavBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navigation()
        setViewModel()
        setTestingTools()
    }
}
