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
import com.milelor.athmovil.android.databinding.ScanQrParkingLayoutBinding
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.ScreenTracking

class ParkingTutorialFragment : Fragment(R.layout.scan_qr_parking_layout) {
    private lateinit var binding: ScanQrParkingLayoutBinding
    private val className = "ParkingTutorialFragment"

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking(className, "parking_tutorial_screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ScanQrParkingLayoutBinding.bind(view)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            binding.root.fitsSystemWindows = true
        val parkingsUrl = AppManager.getApplicationInstance().participatingParkingsUrl
        // The fallback address is used when the configured URL is blank, not http or https, or
        // fails Patterns.WEB_URL. Checking once here means the click handler never needs to handle
        // a bad URL.
        val finalUrl = if (parkingsUrl.isNullOrBlank() || !URLUtil.isNetworkUrl(parkingsUrl) || !Patterns.WEB_URL.matcher(parkingsUrl).matches())
            "https://portal.example/"
        else
            parkingsUrl
        with(binding) {
            btnViewParticipatingParkings.setOnClickListener {
                EventTracking.addEventTracking(className, "view_participating_parkings_btn_pressed")
                // The language parameter is added first and the agent type second, and both are
                // rebuilt on each tap from finalUrl.
                val parkingsUrlParameterLanguage = AthMovilUtils.appendLanguageUrlParameter(finalUrl)
                val aux = AthMovilUtils.appendAgentTypeUrlParameter(parkingsUrlParameterLanguage)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(aux)))
            }
            btnContinueToScanQrView.setOnClickListener {
                EventTracking.addEventTracking(className, "parking_tutorial_ok_button_pressed")
                // The flag is saved before navigating, so it is stored even though this screen is
                // replaced.
                AthMovilUtils.setPrefsBoolean("wasParkingTutorialShowed", true, context)
                findNavController().navigate(R.id.action_nav_parking_tutorial_to_nav_scan_qr_parking)
            }
        }
    }
}
