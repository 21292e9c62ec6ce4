package com.milelor.athmovil.android.view.activities

import android.os.Build
import android.os.Bundle
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.UpdateAvailableBinding
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * This will show a view to notify the user that an update is available.
 */
@Instrumented
class MaintenanceActivity : AthBaseActivity() {

    /**
     * Current binding to initialize the Activity.
     * */
    private lateinit var binding: UpdateAvailableBinding

    /**
     * Variable that access the preference settings that determine if the app is in High Contrast Mode.
     */
    private val selectedTheme =
        AthMovilUtils.getPrefsInt("selectedThemeKey", AthMovilConstants.ThemeOptions.DEFAULT.ordinal)

    private fun actionCloseButton() {
        binding.ivClose.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before the layout is inflated, so the views pick it up.
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.AppTheme_HighContrastTheme)
        }
        binding = UpdateAvailableBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // From Android 14 on, the root view is padded to stay clear of the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.root.fitsSystemWindows = true
        }
        actionCloseButton()
    }
}
