/*
 * Sends the delete-account codes through a DeleteAccountViewModel scoped to this sheet. Each
 * request goes through send, which marks the call type, shows the spinner and hands the Retrofit
 * call to RequestExecutor with the view model as the receiver. Replies come back on
 * verificationCodeResponse or errorResult. The verifying flag decides whether a reply is acted on.
 * Each time the view is created, TokenManager.useDynamicToken is set to true and a new code is
 * requested.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.model.TokenManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.VerificationCodeBinding
import com.milelor.athmovil.android.model.responses.PhoneVerificationResponse
import com.milelor.athmovil.android.viewModels.DeleteAccountViewModel
import com.milelor.athmovil.android.utils.FragmentListener
import com.milelor.athmovil.android.webServices.RequestExecutor
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import retrofit2.Call

/**
 * Last step of deleting the account: a code is sent to the customer's phone when the sheet
 * opens (and again on resend); the typed code is verified and the host gets
 * DELETE_ACCOUNT_VALIDATE_PHONE_SUCCESS, which deletes the account.
 */
class DeleteAccountVerificationCodeFragment : BottomSheetDialogFragment() {
    private lateinit var binding: VerificationCodeBinding
    private lateinit var vm: DeleteAccountViewModel
    /**
     * True only while the last request sent was a verification; replies to a code request or a
     * resend only hide the spinner.
     */
    private var verifying = false

    private fun send(call: Call<String>, isVerification: Boolean) {
        verifying = isVerification
        // All three requests share the CODE_VALIDATION call type, so the reply cannot be told
        // apart by type; the verifying flag does that.
        vm.callType = DeleteAccountViewModel.CallType.CODE_VALIDATION
        binding.rlVerificationCodeNextLoading.visibility = View.VISIBLE
        RequestExecutor.getInstance().execute(null, call, vm, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VerificationCodeBinding.inflate(inflater, container, false)
        vm = ViewModelProvider(this)[DeleteAccountViewModel::class.java]
        val api = RequestExecutor.getInstance().simpleClient
        binding.ivClose.setOnClickListener { dismiss() }
        binding.tvResendVerificationCode.setOnClickListener { send(api.unregisterAccountResendCode(), false) }
        binding.ivVerificationCodeNext.setOnClickListener {
            // Null text becomes an empty string and surrounding spaces are dropped, so a field
            // holding only spaces counts as empty and shows the error without a request.
            val code = binding.etVerificationCode.text?.toString().orEmpty().trim()
            if (code.isEmpty()) {
                binding.tilVerificationCode.error = getString(R.string.invalid_verification_code)
                return@setOnClickListener
            }
            binding.tilVerificationCode.error = null
            val body = JsonObject()
            // The body sent is {"validationCode": code}, with the trimmed code.
            body.addProperty("validationCode", code)
            send(api.unregisterAccountVerifyCode(body), true)
        }
        vm.verificationCodeResponse.observe(viewLifecycleOwner) { data ->
            binding.rlVerificationCodeNextLoading.visibility = View.GONE
            // A reply of another type only hides the spinner.
            val response = data as? PhoneVerificationResponse ?: return@observe
            if (!verifying) return@observe
            if (response.verifyPhoneNumberSuccessful) {
                (activity as? FragmentListener)?.onFragmentResult(
                    AthMovilConstants.FragmentRequestCode.DELETE_ACCOUNT_VALIDATE_PHONE_SUCCESS, null)
                dismiss()
            } else {
                binding.tilVerificationCode.error = getString(R.string.invalid_verification_code)
            }
        }
        vm.errorResult.observe(viewLifecycleOwner) { error ->
            binding.rlVerificationCodeNextLoading.visibility = View.GONE
            showDeleteAccountError(this, error)
        }
        // Set before the first request below, which is sent without waiting for any tap.
        TokenManager.useDynamicToken = true
        send(api.unregisterAccountRequestCode(), false)
        return binding.root
    }
}
