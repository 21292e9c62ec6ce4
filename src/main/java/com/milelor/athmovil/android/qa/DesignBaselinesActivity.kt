package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.HighContrastSettingsBinding

/**
 * Debug catalogue of the design baselines: hosts the baselines navigation graph (its start page
 * lists the components), a back button, and a switch that redraws the pages in the high-contrast
 * theme. Pages that rebuild themselves ask for it through FragmentReloadListener.
 */
class DesignBaselinesActivity : AppCompatActivity(), FragmentReloadListener {

    private lateinit var binding: HighContrastSettingsBinding

    /** The theme choice; it survives recreate() through the saved state. */
    private var highContrast = false

    private val navHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(binding.designBaselinestContainerNavHost.id) as NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        highContrast = savedInstanceState?.getBoolean(EXTRA_HIGH_CONTRAST)
            ?: intent.getBooleanExtra(EXTRA_HIGH_CONTRAST, false)
        if (highContrast) {
            setTheme(R.style.AppTheme_HC)
        }
        super.onCreate(savedInstanceState)
        binding = HighContrastSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.designBaselineProgressBar.visibility = View.GONE
        binding.tbTitle.title = getString(R.string.design_baselines_title)

        binding.highContrastSwitch.isChecked = highContrast
        binding.highContrastSwitch.setOnCheckedChangeListener { _, isChecked ->
            highContrast = isChecked
            recreate()
        }

        binding.ibBack.setOnClickListener {
            if (!navHostFragment.navController.popBackStack()) {
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_HIGH_CONTRAST, highContrast)
    }

    /**
     * Shows the current page again from scratch.
     */
    override fun onFragmentReload() {
        val navController = navHostFragment.navController
        val destinationId = navController.currentDestination?.id ?: return
        navController.popBackStack()
        navController.navigate(destinationId)
    }

    companion object {
        const val EXTRA_HIGH_CONTRAST = "highContrast"
    }
}
