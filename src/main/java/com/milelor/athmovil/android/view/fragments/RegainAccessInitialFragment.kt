/*
 * Collects the legacy regain-access contact and card fields and reports them to the host on every
 * edit. Each text change calls report, which refreshes the no-card option and sends the phone,
 * trimmed email, card digits and "enable_next_button" to the FragmentListener. The phone field is
 * reformatted as it is typed. The host can switch the no-card option back on through
 * enableNoCardOption after its confirmation.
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
import com.milelor.athmovil.android.databinding.RegainAccessBinding
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.FragmentListener
import com.milelor.athmovil.android.utils.ScreenTracking

/**
 * First step of the legacy regain access: phone, email and card number. Every change is reported
 * to the host (REGAIN_ACCESS_INITIAL) with "enable_next_button"; "I have no card" reports
 * REGAIN_ACCESS_NO_CARDS and the host asks for confirmation.
 */
class RegainAccessInitialFragment : Fragment(R.layout.regain_access) {

    private lateinit var binding: RegainAccessBinding
    private var listener: FragmentListener? = null
    /**
     * Set to false after a no-card tap until the host calls enableNoCardOption. Even while true,
     * the option also needs valid contact data.
     */
    private var isNoCardOptionEnabled = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? FragmentListener
    }

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking("RegainAccessInitialFragment", "regain_access_form_screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RegainAccessBinding.bind(view)
        binding.etRegainAccessPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The watcher removes itself before setText and re-adds itself afterwards.
                // Otherwise the reformatting would trigger onTextChanged again without end.
                binding.etRegainAccessPhoneNumber.removeTextChangedListener(this)
                binding.etRegainAccessPhoneNumber.setText(AthMovilUtils.formatPhoneNumber(s.toString()))
                // The cursor goes to the end because setText would otherwise leave it at the start
                // of the reformatted number.
                binding.etRegainAccessPhoneNumber.setSelection(binding.etRegainAccessPhoneNumber.length())
                binding.etRegainAccessPhoneNumber.addTextChangedListener(this)
                // Reported only after formatting, so the host receives the formatted phone.
                report(AthMovilConstants.FragmentRequestCode.REGAIN_ACCESS_INITIAL)
            }
        })
        // The email and card fields share one watcher, since they only need to report.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                report(AthMovilConstants.FragmentRequestCode.REGAIN_ACCESS_INITIAL)
            }
        }
        binding.etRegainAccessEmail.addTextChangedListener(watcher)
        binding.etRegainAccessCardNumber.addTextChangedListener(watcher)
        binding.ivExitRegainAccess.setOnClickListener { activity?.finish() }
        // The option is disabled before reporting, so repeat taps cannot send a second request
        // while the host asks for confirmation.
        binding.tvNoCard.setOnClickListener {
            disableNoCardOption()
            report(AthMovilConstants.FragmentRequestCode.REGAIN_ACCESS_NO_CARDS)
        }
        updateNoCardOption()
    }

    fun disableNoCardOption() {
        isNoCardOptionEnabled = false
        updateNoCardOption()
    }

    fun enableNoCardOption() {
        isNoCardOptionEnabled = true
        updateNoCardOption()
    }

    private fun phone() = binding.etRegainAccessPhoneNumber.text.toString()
    private fun email() = binding.etRegainAccessEmail.text.toString().trim()
    /**
     * Only digits are kept, so "4111-1111-1111-1111" yields 16 digits.
     */
    private fun card() = binding.etRegainAccessCardNumber.text.toString().replace(Regex("[^0-9]"), "")

    /** A complete formatted phone is 14 characters long. */
    private fun isContactValid() = phone().length == 14 &&
            AthMovilUtils.isEmailValid(email(), "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z-A-Z]+")

    private fun updateNoCardOption() {
        // enable and disable are public and can be called before the view exists, so they do
        // nothing until the binding is set.
        if (!::binding.isInitialized) return
        binding.tvNoCard.isEnabled = isNoCardOptionEnabled && isContactValid()
    }

    private fun report(requestCode: AthMovilConstants.FragmentRequestCode) {
        updateNoCardOption()
        val data = Bundle()
        data.putString("phone", phone())
        data.putString("email", email())
        data.putString("card", card())
        // Next is enabled only with a full phone, a valid email and exactly 16 card digits. For
        // example, 15 or 17 digits keep it disabled.
        data.putBoolean("enable_next_button", isContactValid() && card().length == CARD_NUMBER_LENGTH)
        listener?.onFragmentResult(requestCode, data)
    }

    companion object {
        private const val CARD_NUMBER_LENGTH = 16
    }
}
