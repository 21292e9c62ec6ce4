/*
 * Shows a tutorial screen with two buttons: one opens a web page in another app, the other marks
 * the tutorial as seen and moves on. onResume records a screen view each time the fragment
 * resumes. onViewCreated binds the layout, picks the URL once and attaches both click handlers.
 * The app-wide URL is read only at view creation, so a later change is not seen until the view is
 * recreated.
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
import com.milelor.athmovil.android.databinding.ContinueButtonsBinding
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.ScreenTracking
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class RequestMoneyTutorialFragment : Fragment(R.layout.fragment_request_money_tutorial),
    TraceFieldInterface {
    /**
     * A public Java field with no accessors; nothing in this class reads or writes it.
     */
    @JvmField
    var _nr_trace: Trace? = null
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ContinueButtonsBinding
    private val className = "RequestMoneyTutorialFragment"

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking(className, "request_money_tutorial_screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ContinueButtonsBinding.bind(view)

        // Only on API 34 and later does the root apply system window insets as padding; older
        // versions keep the layout unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.root.setFitsSystemWindows(true)
        }

        // Fall back to the portal when the configured URL is missing or not a valid web URL
        val configuredUrl = AppManager.getApplicationInstance().requestMoneyUrl
        val safeUrl =
            if (!configuredUrl.isNullOrBlank() &&
                URLUtil.isNetworkUrl(configuredUrl) &&
                Patterns.WEB_URL.matcher(configuredUrl).matches()
            ) {
                configuredUrl
            } else {
                "https://portal.example/"
            }

        binding.btnViewUrl.setOnClickListener {
            EventTracking.addEventTracking(className, "view_request_money_btn_pressed")
            // The language parameter is added first, and the agent type is then appended to that
            // already-tagged URL.
            val updatedUrl = AthMovilUtils.appendAgentTypeUrlParameter(AthMovilUtils.appendLanguageUrlParameter(safeUrl))
            val webpage = Uri.parse(updatedUrl)
            val intent = Intent(Intent.ACTION_VIEW, webpage)

            startActivity(intent)
        }

        binding.btnContinue.setOnClickListener {
            EventTracking.addEventTracking(
                className,
                "request_money_tutorial_ok_button_pressed"
            )
            // The flag is written before navigation, so the seen state is kept even if navigation
            // changes the screen.
            AthMovilUtils.setPrefsBoolean("wasRequestMoneyTutorialShowed", true, context)

            findNavController().navigate(
                R.id.action_tutorial_finished
            )
        }
    }
}
