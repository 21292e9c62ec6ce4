/*
 * Shows the legacy regain-access password form inside a host that owns the Next button and loading
 * state. It hides its own action controls and reports on every keystroke in either field. report
 * shows inline errors for an invalid password or a mismatched confirmation and sends the password
 * and "enable_next_button" to the FragmentListener. The host can put a server error on the
 * password field through setPasswordError.
 */
package com.milelor.athmovil.android.view.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.PasswordSetupBinding2
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.FragmentListener
import com.milelor.athmovil.android.utils.ScreenTracking

/**
 * New-password step of the legacy regain access. The host's Next button sends it, so this screen
 * only reports the password (NEW_PASSWORD) with "enable_next_button" once both fields match and
 * the password is valid, and shows the error the host passes back.
 */
class RegainAccessNewPasswordFragment : Fragment(R.layout.password_setup) {

    private lateinit var binding: PasswordSetupBinding2
    private var listener: FragmentListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? FragmentListener
    }

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking("RegainAccessNewPasswordFragment", "regain_access_credentials_screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PasswordSetupBinding2.bind(view)
        binding.tvPasswordSetupTitle.title = getString(R.string.regain_access_title)
        binding.tilNewPassword.hint = getString(R.string.title_create_new_pass)
        binding.tilConfirmNewPassword.hint = getString(R.string.title_create_pass_confirm)
        // The host activity has its own Next button and loading state.
        listOf(binding.fabNext, binding.fabLoading, binding.flFabsContainer, binding.flLargeButtonContainer,
            binding.signUpCreateCredentialButton, binding.cbAcceptTermAndConditions,
            binding.tvSignUpAgreementContainer, binding.ivChatBot).forEach { it.visibility = View.GONE }
        // Closing ends the whole activity instead of stepping back.
        binding.ivPasswordSetupClose.setOnClickListener { activity?.finish() }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                report()
            }
        }
        binding.etNewPassword.addTextChangedListener(watcher)
        binding.etConfirmNewPassword.addTextChangedListener(watcher)
    }

    /**
     * Called by the host. It has no effect before the view exists, and the next keystroke's report
     * replaces the error.
     */
    fun setPasswordError(error: String?) {
        if (::binding.isInitialized) binding.tilNewPassword.error = error
    }

    private fun report() {
        val password = binding.etNewPassword.text.toString()
        val confirm = binding.etConfirmNewPassword.text.toString()
        val isValid = AthMovilUtils.isPasswordValid(password)
        // The invalid-password error waits until there are eight characters. For example, "abc"
        // shows no error even if it fails isPasswordValid.
        binding.tilNewPassword.error =
            if (password.length >= 8 && !isValid) getString(R.string.txt_invalid_password) else ""
        // The mismatch error waits until the confirmation is at least as long as the password. For
        // example, with password "Secret12", "Secr" shows nothing and "Secret13" shows the error.
        binding.tilConfirmNewPassword.error =
            if (confirm.isNotEmpty() && confirm.length >= password.length && confirm != password)
                getString(R.string.lbl_warning_wrong_password) else ""
        val data = Bundle()
        data.putString("password", password)
        // Next is enabled only when the password is valid and both fields are exactly equal.
        data.putBoolean("enable_next_button", isValid && password == confirm)
        listener?.onFragmentResult(AthMovilConstants.FragmentRequestCode.NEW_PASSWORD, data)
    }
}
