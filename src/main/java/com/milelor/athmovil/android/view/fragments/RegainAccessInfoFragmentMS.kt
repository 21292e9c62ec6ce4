/*
 * Offers the two ways out when the regain-access code did not arrive: resend to the same target,
 * or switch to the other method. It reads the credentials and current method from its arguments in
 * onCreate. In onViewCreated it uses the activity view model's resend flags and switch counter to
 * decide which options appear. Each option sends a JSON body with "method" to the shared view
 * model and then watches that view model's result LiveData. A resend success pops back to the
 * waiting code step, and a switch success opens the step for the other method.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.VerificationOptionBinding
import com.milelor.athmovil.android.objects.AccountCredentials
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.RegainAccessActivityMS
import com.milelor.athmovil.android.viewModels.RegainAccessActivityMSViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

/**
 * Options when the regain-access code did not arrive: resend it by the same method (once per
 * method), or have it sent by the other method (email or text message). Switching asks the
 * server for the new method (otp-method) and opens the matching code step.
 *
 * Arguments: "regainAccessInfo" (AccountCredentials JSON) and "is_email_verification_key" (the
 * current method).
 */
class RegainAccessInfoFragmentMS : Fragment(R.layout.verification_option) {

    private lateinit var binding: VerificationOptionBinding
    /**
     * Taken from RegainAccessActivityMS. It is null under any other host, and then every call and
     * observer here is skipped.
     */
    private var vm: RegainAccessActivityMSViewModel? = null
    private var regainAccessInfo = AccountCredentials()
    private var isEmail = true
    private val progressDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A successful decode replaces the empty default credentials. A missing argument keeps
        // them.
        try {
            arguments?.getString("regainAccessInfo")?.let {
                regainAccessInfo = Gson().fromJson(it, AccountCredentials::class.java)
            }
        } catch (exception: JsonSyntaxException) {
            // Bad JSON is reported and the flow is ended by finishing the activity.
            AppManager.submitException(exception)
            activity?.finish()
        }
        // Defaults to email when the key is absent.
        isEmail = arguments?.getBoolean("is_email_verification_key", true) ?: true
    }

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking("RegainAccessInfoFragmentMS", "regain_ms_code_options_screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = VerificationOptionBinding.bind(view)
        vm = (activity as? RegainAccessActivityMS)?.viewModel
        // The resend flag is tracked per method, so an email resend does not hide the text-message
        // resend.
        val wasResent = if (isEmail) vm?.wasEmailOtpResend == true else vm?.wasSmsOtpResend == true
        val currentTarget = if (isEmail) regainAccessInfo.email else regainAccessInfo.phoneNumber
        val otherTarget = if (isEmail) regainAccessInfo.phoneNumber else regainAccessInfo.email

        binding.tvResendCodeTitle.text = getString(R.string.regain_ms_resend_code_to, currentTarget)
        // Once this method has been resent, the resend row is hidden.
        binding.llResendCode.isVisible = !wasResent
        binding.llResendCode.setOnClickListener { resendCode() }

        binding.tvOptionTitle.text =
            getString(if (isEmail) R.string.regain_ms_use_sms else R.string.regain_ms_use_email)
        binding.tvOptionDetail.text = otherTarget
        // Visible only while fewer than two switches were made. For example, counters 0 and 1 show
        // the option, and 2 hides it. With no view model the counter counts as the limit, so the
        // option is hidden.
        binding.llVerificationOption.isVisible =
            (vm?.changeOtpMethodCounter ?: MAX_METHOD_CHANGES) < MAX_METHOD_CHANGES
        binding.llVerificationOption.setOnClickListener { changeMethod() }

        binding.ibClose.setOnClickListener { findNavController().popBackStack() }
        setObservers()
    }

    /**
     * Gives the server's method name, "email" or "sms".
     */
    private fun method(email: Boolean) = if (email) "email" else "sms"

    private fun resendCode() {
        val body = JsonObject()
        body.addProperty("method", method(isEmail))
        vm?.resendOtp(isEmail, body)
    }

    private fun changeMethod() {
        // The counter is raised before the request, so a switch that fails still counts toward the
        // limit.
        vm?.let { it.changeOtpMethodCounter = it.changeOtpMethodCounter + 1 }
        val body = JsonObject()
        body.addProperty("method", method(!isEmail))
        vm?.setOtpMethod(body)
    }

    private fun setObservers() {
        // Clearing the shared LiveData before observing keeps a result left from an earlier visit
        // from being replayed to this new observer.
        vm?.resendOtpObserver?.value = null
        vm?.resendOtpObserver?.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.EmptyResult<*> -> AthMovilUtils.showDialog(progressDialog, activity)
                is ApiResult.DataResult<*> -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    // Cleared again after success so the result is not redelivered when this
                    // screen comes back.
                    vm?.resendOtpObserver?.value = null
                    // Back to the code step, which waits for the new code.
                    findNavController().popBackStack()
                }
                is ApiResult.ErrorResult<*> -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    showError(result.error)
                }
                null -> {}
            }
        }
        // Cleared for the same reason as the resend result, so only a new switch request triggers
        // navigation.
        vm?.otpMethodObserver?.value = null
        vm?.otpMethodObserver?.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.EmptyResult<*> -> AthMovilUtils.showDialog(progressDialog, activity)
                is ApiResult.DataResult<*> -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    vm?.otpMethodObserver?.value = null
                    // The new step uses the other method, the one just requested from the server.
                    openCodeStep(!isEmail)
                }
                is ApiResult.ErrorResult<*> -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    showError(result.error)
                }
                null -> {}
            }
        }
    }

    /**
     * The new code step replaces the old one, so back from it returns to the first form.
     */
    private fun openCodeStep(email: Boolean) {
        val bundle = Bundle()
        bundle.putString("regainAccessInfo", Gson().toJson(regainAccessInfo))
        bundle.putBoolean("is_email_verification_key", email)
        // Pops back to mainEnterInformationFragment and keeps it, because inclusive is false.
        val options = NavOptions.Builder().setPopUpTo(R.id.mainEnterInformationFragment, false).build()
        findNavController().navigate(
            if (email) R.id.regainAccessVerificationCodeFragmentMS else R.id.mainValidatePhoneFragmentMS,
            bundle, options)
    }

    /**
     * A null error becomes ErrorObject(-1, -1), so showErrorAlert always receives an object.
     */
    private fun showError(error: ErrorObject?) {
        (activity as? RegainAccessActivityMS)?.showErrorAlert(error ?: ErrorObject(-1, -1))
    }

    companion object {
        /** How many times the customer may switch between email and text message. */
        private const val MAX_METHOD_CHANGES = 2
    }
}
