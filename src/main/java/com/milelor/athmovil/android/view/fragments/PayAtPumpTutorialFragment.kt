/*
 * Shows the pay-at-pump tutorial, logs screen and button events, and offers two actions. The
 * more-info button opens the configured URL in a view intent. If that URL is blank or not a web
 * address, it opens the portal instead, with language and agent-type parameters added. The
 * continue button saves a preference marking the tutorial as shown, then navigates to the QR
 * capture screen.
 */
package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ScanQrPromptBinding
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.ScreenTracking

class PayAtPumpTutorialFragment : Fragment(R.layout.scan_qr_prompt) {

    private lateinit var binding: ScanQrPromptBinding

    private val className = "PayAtPumpTutorialFragment"

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back to this screen records it again.
        ScreenTracking.addScreenTracking(className,
            "pay_at_pump_tutorial_screen")
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ScanQrPromptBinding.bind(view)

        // Applies only on API level 34 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.root.fitsSystemWindows = true
        }

        // Resolved once per view creation; the click listener below captures the checked or
        // fallback value.
        var url =
            AppManager.getApplicationInstance().payAtPumMoreInfoUrl

        // Fall back to the portal when the configured URL is missing or not a valid web URL
        if (url != null && !url.isBlank()) {
            // The URL is kept only if URLUtil accepts it as http or https and it also fully
            // matches the web URL pattern.
            if (!URLUtil.isNetworkUrl(url)
                || !Patterns.WEB_URL.matcher(url)
                    .matches()
            )
                url = "https://portal.wallet.example/"
        } else
            url = "https://portal.wallet.example/"

        binding.btnGetMoreInformation.setOnClickListener() {
            EventTracking.addEventTracking(
                className,
                "pay_at_pump_more_info_button_pressed"
            )
            // The language parameter is appended first, then agent type, on each press.
            val moreInfoUrl: String = AthMovilUtils.appendAgentTypeUrlParameter(
                AthMovilUtils.appendLanguageUrlParameter(url)
            )
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(moreInfoUrl))
            startActivity(intent)
        }

        binding.btnContinueToScanQrView.setOnClickListener() {
            EventTracking.addEventTracking(
                className,
                "pay_at_pump_tutorial_ok_button_pressed"
            )

            // The flag is written before navigating, so it is already saved when the QR screen
            // opens.
            AthMovilUtils.setPrefsBoolean(
                "wasPayAtPumpTutorialShowed",
                true,
                context
            )

            findNavController().navigate(
                R.id.action_payAtPumTutorialFragment_to_captureQrFragment
            )
        }
    }
}
