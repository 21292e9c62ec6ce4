/*
 * Shows the terms address and keeps the enable button usable only while the box is ticked. A tap
 * on the button sends the acceptance. On success the cached initial validation is marked as
 * accepted, and openVisaPlusNextStep picks the next screen. On error the button follows the box
 * again and an alert is shown.
 */
package com.milelor.athmovil.android.view.fragments.visaPlus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.TermsAcceptBinding
import com.milelor.athmovil.android.view.activities.VisaPlusActivity

/**
 * The Visa Plus terms (the Firestore address): enabling needs the box ticked; the server records
 * the acceptance.
 */
class VisaPlusTermsFragment : Fragment() {

    private var binding: TermsAcceptBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TermsAcceptBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val activity = requireActivity() as VisaPlusActivity
        // The address is shown as plain text.
        binding.tvTerms.text = AppManager.getApplicationInstance().visaPlusTermsUrl
        binding.btnEnable.isEnabled = false
        binding.cbAcceptTermAndConditions.setOnCheckedChangeListener { _, checked -> binding.btnEnable.isEnabled = checked }
        binding.btnGoBack.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        binding.btnEnable.setOnClickListener {
            // Disabled while the call runs so a second tap can't send it again.
            binding.btnEnable.isEnabled = false
            activity.viewModel.acceptTerms(JsonObject().apply { addProperty("accepted", true) })
        }
        activity.viewModel.acceptTermsObserver.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.DataResult -> {
                    // Reset so the result isn't replayed to a new observer.
                    activity.viewModel.acceptTermsObserver.value = null
                    // openVisaPlusNextStep reads this flag, so it must be set first or the terms
                    // screen would be chosen again. With no cached validation, the next step is
                    // the payname search.
                    AppManager.getApplicationInstance().visaPlusInitialValidationData?.acceptedVisaTermsAndConditions = true
                    openVisaPlusNextStep()
                }
                is ApiResult.ErrorResult -> {
                    activity.viewModel.acceptTermsObserver.value = null
                    // Restores whatever state the checkbox allows.
                    binding.btnEnable.isEnabled = binding.cbAcceptTermAndConditions.isChecked
                    result.error?.let { activity.showErrorAlert(it) }
                }
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
