/*
 * Password step shared by EnrollmentActivity and EnrollmentPlaidActivity; for its view model, the
 * password call and the error alert it casts to each activity in turn and uses whichever cast
 * succeeds. The profile arrives as JSON in the "signUpInfo" argument, and its email is shown in
 * the description and sent as username. Each edit in either password field and each terms checkbox
 * change recomputes the state of both submit buttons. Submitting sends the password encrypted with
 * AesCipher, and sendPasswordObserver swaps the next button for a loading one until the answer
 * arrives.
 */
package com.milelor.athmovil.android.view.fragments.enrollment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.PasswordSetupBinding2
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.UserProfile
import com.milelor.athmovil.android.utils.AesCipher
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.EnrollmentActivity
import com.milelor.athmovil.android.view.activities.EnrollmentPlaidActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

/**
 * Last enrollment step of both flows (classic and Plaid): once email and phone are verified the
 * customer sets a password; the email is the username. On success the flow ends with
 * RESULT_CANCELED and the username/password extras the login screen signs in with.
 */
class EnrollmentCredentialsFragment : Fragment(R.layout.password_setup) {

    private lateinit var binding: PasswordSetupBinding2
    /**
     * Stays an empty UserProfile when no argument is passed.
     */
    private var enrollmentInfo = UserProfile()
    /**
     * Screen name passed to ScreenTracking on each resume.
     */
    private val className = "EnrollmentCredentialsFragment"

    /**
     * Evaluated on each access; null when the host is neither enrollment activity.
     */
    private val sendPasswordObserver: MutableLiveData<ApiResult<*>?>?
        get() = (activity as? EnrollmentActivity)?.viewModel?.sendPasswordObserver
            ?: (activity as? EnrollmentPlaidActivity)?.viewModel?.sendPasswordObserver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            arguments?.getString("signUpInfo")?.let {
                enrollmentInfo = Gson().fromJson(it, UserProfile::class.java)
            }
        } catch (exception: JsonSyntaxException) {
            // Malformed JSON is reported and the enrollment activity is closed.
            AppManager.submitException(exception)
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking(className, "enrollment_ms_credentials_screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PasswordSetupBinding2.bind(view)
        binding.tvPasswordSetupTitle.title = getString(R.string.enrollment_credentials_title)
        binding.tvPasswordSetupDescription.text =
            getString(R.string.enrollment_credentials_description, enrollmentInfo.email)
        binding.tilNewPassword.hint = getString(R.string.title_create_new_pass)
        binding.tilConfirmNewPassword.hint = getString(R.string.title_create_pass_confirm)
        binding.ivChatBot.isVisible = false
        binding.fabLoading.isVisible = false
        binding.ivPasswordSetupClose.setOnClickListener { activity?.finish() }
        binding.fabNext.setOnClickListener { sendPassword() }
        binding.signUpCreateCredentialButton.setOnClickListener { sendPassword() }
        // The checkbox only affects the buttons; it does not re-run field validation.
        binding.cbAcceptTermAndConditions.setOnCheckedChangeListener { _, _ -> enableButtons() }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                validatePasswords()
            }
        }
        binding.etNewPassword.addTextChangedListener(watcher)
        binding.etConfirmNewPassword.addTextChangedListener(watcher)
        // Sets the buttons' state before any typing.
        enableButtons()
        // Must run after the binding exists, since the observer reads the password field.
        setPasswordObserver()
    }

    private fun validatePasswords() {
        val password = binding.etNewPassword.text.toString()
        val confirm = binding.etConfirmNewPassword.text.toString()
        // The invalid-password error waits for at least 8 characters, so shorter input shows none
        // even if it would fail isPasswordValid.
        binding.tilNewPassword.error =
            if (password.length >= 8 && !AthMovilUtils.isPasswordValid(password)) getString(R.string.txt_invalid_password) else ""
        // The mismatch error waits until the confirmation is as long as the password: with an
        // 8-character password, 4 typed characters show nothing, 8 wrong ones show the error.
        binding.tilConfirmNewPassword.error =
            if (confirm.length >= password.length && confirm.isNotEmpty() && confirm != password) getString(R.string.lbl_warning_wrong_password) else ""
        enableButtons()
    }

    private fun enableButtons() {
        val password = binding.etNewPassword.text.toString()
        // All three must hold: valid password, identical confirmation and accepted terms.
        val enable = AthMovilUtils.isPasswordValid(password) &&
                password == binding.etConfirmNewPassword.text.toString() &&
                binding.cbAcceptTermAndConditions.isChecked
        binding.fabNext.isEnabled = enable
        binding.signUpCreateCredentialButton.isEnabled = enable
    }

    private fun sendPassword() {
        val credentials = JsonObject().apply {
            addProperty("username", enrollmentInfo.email)
            // Only the encrypted form goes into the request body.
            addProperty("password", AesCipher.encrypt(binding.etNewPassword.text.toString()))
        }
        (activity as? EnrollmentActivity)?.viewModel?.sendPassword(credentials)
        (activity as? EnrollmentPlaidActivity)?.viewModel?.sendPassword(credentials)
    }

    private fun setPasswordObserver() {
        // The view model belongs to the activity, so a result left from earlier is cleared before
        // observing.
        sendPasswordObserver?.value = null
        sendPasswordObserver?.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.EmptyResult<*> -> showLoading(true)
                is ApiResult.DataResult<*> -> {
                    showLoading(false)
                    val data = Intent()
                    data.putExtra("username", enrollmentInfo.email)
                    // Holds the text as typed, not the encrypted value sent to the server.
                    data.putExtra("password", binding.etNewPassword.text.toString())
                    activity?.setResult(Activity.RESULT_CANCELED, data)
                    activity?.finish()
                }
                is ApiResult.ErrorResult<*> -> {
                    showLoading(false)
                    // A fallback ErrorObject is used when the result carries none.
                    showError(result.error ?: ErrorObject(-1, -1))
                }
                // The null set by setPasswordObserver lands here and does nothing.
                null -> {}
            }
        }
    }

    private fun showError(error: ErrorObject) {
        (activity as? EnrollmentActivity)?.showErrorAlert(error)
        (activity as? EnrollmentPlaidActivity)?.showErrorAlert(error)
    }

    private fun showLoading(isLoading: Boolean) {
        binding.fabNext.isVisible = !isLoading
        binding.fabLoading.isVisible = isLoading
    }
}
