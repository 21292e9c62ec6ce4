/*
 * Handles the code-entry step. A text watcher enables continue only at exactly 6 characters, and
 * continue sends the code through the host view model's validateOtp. validateOtpObserver then
 * supplies the loading state, success (which opens the new-password step), or an error, which
 * showError routes to the field or the host alert. The binding, view model and arguments are
 * protected in an open class, so subclasses share them.
 */
package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.VerificationCodeBinding2
import com.milelor.athmovil.android.objects.AccountCredentials
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.ChatBotActivity
import com.milelor.athmovil.android.view.activities.RegainAccessActivityMS
import com.milelor.athmovil.android.viewModels.RegainAccessActivityMSViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

/**
 * Regain-access code step: the code sent by the chosen method (email, or text message on the
 * phone step) is checked with validate-otp; a valid code opens the new-password step. "Resend"
 * opens the options step (resend, or switch method).
 *
 * Arguments: "regainAccessInfo" (AccountCredentials JSON) and "is_email_verification_key".
 */
open class RegainAccessVerificationCodesFragmentMS : Fragment(R.layout.verification_code) {

    protected lateinit var binding: VerificationCodeBinding2
    protected var vm: RegainAccessActivityMSViewModel? = null
    /**
     * Stays a default AccountCredentials when the "regainAccessInfo" argument is missing.
     */
    protected var regainAccessInfo = AccountCredentials()
    protected var isEmail = true
    private val progressDialog = LoadingDialog()
    private val className = "RegainAccessVerificationCodesFragmentMS"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            arguments?.getString("regainAccessInfo")?.let {
                regainAccessInfo = Gson().fromJson(it, AccountCredentials::class.java)
            }
        } catch (exception: JsonSyntaxException) {
            // Malformed JSON is reported and the host is asked to finish. onCreate still goes on
            // to read isEmail, keeping the default credentials.
            AppManager.submitException(exception)
            activity?.finish()
        }
        // Email is the default when the flag or the whole arguments bundle is missing.
        isEmail = arguments?.getBoolean("is_email_verification_key", true) ?: true
    }

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking(className, screenName())
    }

    /**
     * Used both for screen tracking and as the chatbot's "screenName" extra, so both follow the
     * chosen method.
     */
    private fun screenName() =
        if (isEmail) "regain_ms_email_verification_screen" else "regain_ms_phone_verification_screen"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = VerificationCodeBinding2.bind(view)
        vm = (activity as? RegainAccessActivityMS)?.viewModel
        setTexts()
        binding.btnVerificationCodeContinue.isEnabled = false
        binding.etVerificationCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Below 6 characters, any earlier rejection is cleared and the button is off.
                // Typing the sixth digit of "123456" enables it; deleting one disables it again
                // and wipes the error.
                if (s.length < 6) binding.ilVerificationCode.error = ""
                binding.btnVerificationCodeContinue.isEnabled = s.length == 6
            }
        })
        binding.btnVerificationCodeContinue.setOnClickListener { validateCode() }
        binding.btnResendVerificationCode.setOnClickListener { openCodeOptions() }
        binding.regainAccessVerificationCodeBackButton.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        binding.ivChatBot.visibility =
            if (AthMovilUtils.getPrefsBoolean("enable_chat_bot_flow_regain_access", false)) View.VISIBLE else View.GONE
        binding.ivChatBot.setOnClickListener {
            startActivity(Intent(activity, ChatBotActivity::class.java).putExtra("screenName", screenName()))
        }
        setValidateOtpObserver()
    }

    private fun setTexts() {
        if (isEmail) {
            binding.regainAccessVerificationCodeTitle.title = getString(R.string.verify_your_email_body)
            // The caption string is formatted with the email and parsed as HTML. Flag 0 selects
            // the legacy parsing mode.
            binding.regainAccessVerificationCodeDescription.text = HtmlCompat.fromHtml(
                getString(R.string.verify_your_email_caption, regainAccessInfo.email), 0)
        } else {
            binding.regainAccessVerificationCodeTitle.title = getString(R.string.verify_your_phone_title)
            binding.regainAccessVerificationCodeDescription.text = HtmlCompat.fromHtml(
                getString(R.string.verify_your_phone_caption, regainAccessInfo.phoneNumber), 0)
        }
    }

    private fun validateCode() {
        // The previous rejection is cleared before the new request, so a stale error does not stay
        // under the field while the code is checked.
        binding.ilVerificationCode.error = ""
        val otp = JsonObject()
        otp.addProperty("code", binding.etVerificationCode.text.toString())
        vm?.validateOtp(otp)
    }

    private fun openCodeOptions() {
        val bundle = Bundle()
        // The same two arguments are passed on, so the options step receives the account and the
        // method unchanged.
        bundle.putString("regainAccessInfo", Gson().toJson(regainAccessInfo))
        bundle.putBoolean("is_email_verification_key", isEmail)
        findNavController().navigate(R.id.mainInfoFragment, bundle)
    }

    private fun setValidateOtpObserver() {
        // A result of an earlier view would otherwise be replayed as soon as this one observes.
        vm?.validateOtpObserver?.value = null
        vm?.validateOtpObserver?.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.EmptyResult<*> -> AthMovilUtils.showDialog(progressDialog, activity)
                is ApiResult.DataResult<*> -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    // Cleared after success, so coming back to this view does not replay the
                    // success and navigate forward again.
                    vm?.validateOtpObserver?.value = null
                    findNavController().navigate(R.id.regainAccessNewPasswordFragmentMS)
                }
                is ApiResult.ErrorResult<*> -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    // A missing error becomes ErrorObject(-1, -1). showError treats it as a
                    // network error because its messageId is -1.
                    showError(result.error ?: ErrorObject(-1, -1))
                }
                // Null is the cleared state, set before observing and again after success, so it
                // does nothing.
                null -> {}
            }
        }
    }

    /**
     * Network and attempt-limit errors go to the host's alert (which may close the flow); a
     * rejected code is shown on the field.
     */
    private fun showError(error: ErrorObject) {
        // A name starting with "network.error" counts as a network error even when messageId is a
        // real string id.
        val isNetworkError = error.messageId == -1 || error.name?.startsWith("network.error") == true
        val isLimit = error.messageId == R.string.error_reach_limit_attempts ||
                error.messageId == R.string.error_reach_account_attempts_limit ||
                error.messageId == R.string.error_reach_transaction_limit
        if (isNetworkError || isLimit) {
            (activity as? RegainAccessActivityMS)?.showErrorAlert(error)
        } else {
            // Any other error's messageId is read as a string resource for the field's error text.
            binding.ilVerificationCode.error = getString(error.messageId)
        }
    }
}
