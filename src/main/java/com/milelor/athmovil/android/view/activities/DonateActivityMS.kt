/*
 * Hosts the business donation flow. onCreate applies the high-contrast theme when the stored
 * preference selects it, inflates the shared MainNavBinding layout, builds a DonateViewModel
 * backed by a DonationRepository over BusinessDonationApi and exposes it through the public
 * viewModel field. It then installs donation_nav_graph in the nav host with no start arguments
 * and, in debug mode, wires a floating button that opens LogsActivity.
 */
package com.milelor.athmovil.android.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.remote.DonationRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.MainNavBinding
import com.milelor.athmovil.android.qa.LogsActivity
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.viewModels.DonateViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.BusinessDonationApi

class DonateActivityMS : AthBaseActivity() {

    private lateinit var binding: MainNavBinding

    lateinit var viewModel: DonateViewModel
    /**
     * Read when the activity object is constructed; onCreate compares it against ThemeOptions
     * ordinals.
     */
    private val selectedTheme = AthMovilUtils.getPrefsInt(
        "selectedThemeKey",
        AthMovilConstants.ThemeOptions.DEFAULT.ordinal
    )

    private fun setTestingTools() {
        if (AppManager.getApplicationInstance().isDebugMode()) {
            // Observed with this activity as lifecycle owner; any value other than true, null
            // included, hides the button and clears its listener.
            AppManager.getApplicationInstance().showLogsButton
                .observe(this) { show ->
                    if (show == true) {
                        binding.fabOpenLogcat.visibility = View.VISIBLE
                        binding.fabOpenLogcat.setOnClickListener {
                            startActivity(Intent(this, LogsActivity::class.java))
                        }
                    } else {
                        binding.fabOpenLogcat.visibility = View.GONE
                        binding.fabOpenLogcat.setOnClickListener(null)
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme precedes super.onCreate and inflation so the inflated views use the
        // high-contrast style.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal)
            setTheme(R.style.Theme_Ath_Movil_HighContrast)
        super.onCreate(savedInstanceState)

        binding = MainNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val donateApi =
            ApiClientProvider.getCloudApiClient().create(BusinessDonationApi::class.java)

        val repository = DonationRepository(
            donateApi
        )

        val factory: ViewModelProvider.Factory = viewModelFactory {
            DonateViewModel(repository)
        }

        // Activity-scoped provider: an existing DonateViewModel survives configuration changes,
        // and the factory lambda runs only when none exists.
        viewModel = ViewModelProvider(this, factory)[DonateViewModel::class.java]

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.default_fragment_container_nav_host)
                as? NavHostFragment

        val navController = navHostFragment?.navController
        val inflater = navController?.navInflater
        val destination = inflater?.inflate(R.navigation.donation_nav_graph)
        // If the container is not a NavHostFragment or inflation yields nothing, no graph is set;
        // assigning graph starts at the graph's start destination without arguments.
        if (navHostFragment != null && destination != null)
            navHostFragment.navController.graph = destination
        setTestingTools()
    }
}
