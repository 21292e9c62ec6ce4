/*
 * Has the user confirm the name, date of birth and zip code held for Visa+, and posts them to the
 * server. Confirm first asks the view model to resolve the zip code to an address. The address
 * observer then builds the JSON body and calls postConfirmationInfo, whose observer stores the
 * confirmedInfo flag and calls openVisaPlusNextStep. Both observers clear their LiveData after
 * handling a result, so a recreated view doesn't act on the same result again.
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
import com.milelor.athmovil.android.databinding.ConfirmInfoBinding
import com.milelor.athmovil.android.view.activities.VisaPlusActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The user confirms the name and date of birth the server has and gives a zip code; the city and
 * state of the zip code (Geocoder) go with them to the server.
 */
class VisaPlusConfirmInfoFragment : Fragment() {

    private var binding: ConfirmInfoBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ConfirmInfoBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // This is a hard cast, so the fragment throws if any other activity hosts it.
        val activity = requireActivity() as VisaPlusActivity
        val customer = AppManager.getApplicationInstance().visaPlusInitialValidationData?.customer
        binding.etConfirmFirstName.setText(customer?.name)
        binding.etConfirmLastName.setText(customer?.lastName)
        // Formatting in UTC makes the day shown for the stored timestamp the same whatever the
        // device's time zone.
        val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // A birthdate of zero counts as none and leaves the field empty.
        customer?.birthdate?.takeIf { it != 0L }?.let { binding.etConfirmDateOfBirth.setText(dateFormat.format(Date(it))) }
        binding.btnGoBack.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        binding.btnConfirm.setOnClickListener {
            // Stays disabled for the whole request chain; only an error from postConfirmationInfo
            // enables it again.
            binding.btnConfirm.isEnabled = false
            activity.viewModel.getAddreesFrom(binding.etConfirmZipCode.text.toString(), requireContext())
        }
        activity.viewModel.getAddressObserver.observe(viewLifecycleOwner) { result ->
            // A zip code the geocoder can't place (or no geocoder) still goes, without the city.
            if (result == null || result is ApiResult.EmptyResult) return@observe
            // Cleared so the same value isn't replayed when the view is created again.
            activity.viewModel.getAddressObserver.value = null
            // An ErrorResult leaves address null, so city and state are sent as empty strings.
            val address = (result as? ApiResult.DataResult)?.data
            activity.viewModel.postConfirmationInfo(JsonObject().apply {
                addProperty("firstName", binding.etConfirmFirstName.text.toString())
                addProperty("lastName", binding.etConfirmLastName.text.toString())
                addProperty("dateOfBirth", binding.etConfirmDateOfBirth.text.toString())
                addProperty("zipCode", binding.etConfirmZipCode.text.toString())
                addProperty("city", address?.locality ?: "")
                addProperty("state", address?.adminArea ?: "")
            })
        }
        activity.viewModel.postConfirmationInfoObserver.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.DataResult -> {
                    activity.viewModel.postConfirmationInfoObserver.value = null
                    // Only a data value of exactly true marks the info confirmed; false or null
                    // stores false.
                    AppManager.getApplicationInstance().visaPlusInitialValidationData?.confirmedInfo = result.data == true
                    openVisaPlusNextStep()
                }
                is ApiResult.ErrorResult -> {
                    activity.viewModel.postConfirmationInfoObserver.value = null
                    binding.btnConfirm.isEnabled = true
                    // A null error re-enables the button but shows no alert.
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
