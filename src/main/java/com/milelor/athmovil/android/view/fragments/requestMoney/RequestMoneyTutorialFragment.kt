/*
 * Shows a request-money tutorial screen with two buttons. One opens a configured web page in an
 * external viewer, and the other marks the tutorial as seen and moves to the request details
 * screen. The screen and each button press are reported through the tracking helpers under this
 * class's name. The link is resolved once per view creation and captured by the click listener.
 */
package com.milelor.athmovil.android.view.fragments.requestMoney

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
import com.milelor.athmovil.android.databinding.ContinueButtonsBinding
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.ScreenTracking

class RequestMoneyTutorialFragment : Fragment(R.layout.fragment_request_money_tutorial) {
    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking(className, "request_money_tutorial_screen")
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * This is bound in onViewCreated, and because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: ContinueButtonsBinding
    private val className = "RequestMoneyTutorialFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ContinueButtonsBinding.bind(view)
        // On API level 34 and above, the root view is told to fit system windows so its content is
        // padded clear of them.
        if (Build.VERSION.SDK_INT >= 34) {
            binding.root.fitsSystemWindows = true
        }

        // Falls back to the portal when the configured URL is missing or not a valid web URL
        val url = AppManager.getApplicationInstance().requestMoneyUrl.let { url ->
            if(!url.isNullOrBlank() && URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches()){
                url
            }else{
                "https://portal.example/"
            }
        }

        binding.btnViewUrl.setOnClickListener {
            EventTracking.addEventTracking(className, "view_request_money_btn_pressed")
            // The language parameter is appended first and the agent-type parameter second, both
            // to the validated or fallback URL.
            val webIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(AthMovilUtils.appendAgentTypeUrlParameter(AthMovilUtils.appendLanguageUrlParameter(url)))
            )
            startActivity(webIntent)
        }


        binding.btnContinue.setOnClickListener {
            EventTracking.addEventTracking(className, "request_money_tutorial_ok_button_pressed")
            // Records under this preference key that the tutorial was shown, before moving on to
            // the details screen.
            AthMovilUtils.setPrefsBoolean("wasRequestMoneyTutorialShowed", true, context)
            findNavController().navigate(R.id.requestMoneyDetailsFragment)
        }
    }


}
