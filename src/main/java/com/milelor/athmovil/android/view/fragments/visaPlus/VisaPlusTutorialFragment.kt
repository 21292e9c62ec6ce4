package com.milelor.athmovil.android.view.fragments.visaPlus

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ScanQrPromptBinding
import com.milelor.athmovil.android.utils.AthMovilUtils

/**
 * First visit to Visa Plus: what it is (more information opens the Firestore address), then on to
 * the step the user still needs (confirm information, accept the terms, or choose a payname).
 */
class VisaPlusTutorialFragment : Fragment(R.layout.scan_qr_prompt) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ScanQrPromptBinding.bind(view)
        binding.btnGetMoreInformation.setOnClickListener {
            val url = AppManager.getApplicationInstance().visaPlusMoreInfoUrl
            if (!url.isNullOrBlank()) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AthMovilUtils.appendLanguageUrlParameter(url))))
            }
        }
        binding.btnContinueToScanQrView.setOnClickListener {
            AthMovilUtils.setPrefsBoolean("wasVisaPlusTutorialShowed", true, context)
            openVisaPlusNextStep()
        }
    }
}

/**
 * Goes to the first step the user hasn't done, as VisaPlusActivity starts: confirm information,
 * accept the terms, else the payname search; this screen leaves the back stack.
 */
internal fun Fragment.openVisaPlusNextStep() {
    val validation = AppManager.getApplicationInstance().visaPlusInitialValidationData
    val next = when {
        validation != null && !validation.confirmedInfo -> R.id.visaPlusConfirmationFragment
        validation != null && !validation.acceptedVisaTermsAndConditions -> R.id.visaTermsConditionVisaPlus
        else -> R.id.visaPlusOnboardingFragment
    }
    val navController = findNavController()
    val current = navController.currentDestination?.id ?: return
    navController.navigate(next, arguments,
        androidx.navigation.NavOptions.Builder().setPopUpTo(current, true).build())
}
