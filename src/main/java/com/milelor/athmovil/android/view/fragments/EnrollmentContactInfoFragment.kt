/*
 * Collects the email and phone for enrollment. The first step's data arrives as JSON under
 * "signUpInfo", and the same key carries it on to the code sheet and the credentials step. Text
 * watchers clean both fields and enable the next button only when both are complete. The button
 * sends the validation request to the EnrollmentActivity's shared view model. The screen then
 * follows a chain of LiveData on that view model: a valid account opens the code sheet for the
 * email, a validated email opens it for the phone, and a validated phone navigates on. Two error
 * LiveData fill the field errors.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.SignUpContactInfoBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.UserProfile
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.EnrollmentActivity
import com.milelor.athmovil.android.viewModels.EnrollmentActivityViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

/**
 * Second enrollment step: email and phone. The account is validated with the personal data of the
 * first step, then the email and the phone are each confirmed with a code
 * ([EnrollmentVerificationCodeSheet]) before the credentials step.
 */
class EnrollmentContactInfoFragment : Fragment(R.layout.sign_up_contact_info) {

    private lateinit var binding: SignUpContactInfoBinding
    /**
     * Taken from the hosting EnrollmentActivity; under any other host it stays null, and the
     * button and observers then do nothing.
     */
    private var vm: EnrollmentActivityViewModel? = null
    /**
     * Starts empty and is replaced by the first step's data in onCreate; email and phone are
     * written into it when the user continues.
     */
    private var enrollmentInfo = UserProfile()
    private val className = "EnrollmentContactInfoFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Malformed JSON is reported and the whole activity is closed, because the validation
        // request is built from these fields.
        try {
            arguments?.getString("signUpInfo")?.let {
                enrollmentInfo = Gson().fromJson(it, UserProfile::class.java)
            }
        } catch (exception: JsonSyntaxException) {
            AppManager.submitException(exception)
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking(className, "enrollment_ms_contact_info_screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SignUpContactInfoBinding.bind(view)
        vm = (activity as? EnrollmentActivity)?.viewModel
        // Disabled until the text watchers find both fields complete.
        binding.fabNext.isEnabled = false
        showLoading(false)
        setEmailTextWatcher()
        setPhoneNumberTextWatcher()
        binding.ivExitSignUp.setOnClickListener { activity?.finish() }
        binding.fabNext.setOnClickListener { validateAccount() }
        setObservers()
    }

    private fun setEmailTextWatcher() {
        binding.etSignUpEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.ilSignUpEmail.error = ""
                if (s.contains(" ")) {
                    binding.etSignUpEmail.removeTextChangedListener(this)
                    binding.etSignUpEmail.setText(s.toString().replace(Regex("\\s"), ""))
                    binding.etSignUpEmail.setSelection(binding.etSignUpEmail.length())
                    binding.etSignUpEmail.addTextChangedListener(this)
                }
                binding.fabNext.isEnabled = areFieldsFilled()
            }
        })
    }

    private fun setPhoneNumberTextWatcher() {
        binding.etSignUpPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.ilSignUpPhoneNumber.error = ""
                // Every change is reformatted through formatPhoneNumber, with the same remove and
                // re-add so the rewrite does not call this watcher again.
                binding.etSignUpPhoneNumber.removeTextChangedListener(this)
                binding.etSignUpPhoneNumber.setText(AthMovilUtils.formatPhoneNumber(s.toString()))
                binding.etSignUpPhoneNumber.setSelection(binding.etSignUpPhoneNumber.length())
                binding.etSignUpPhoneNumber.addTextChangedListener(this)
                binding.fabNext.isEnabled = areFieldsFilled()
            }
        })
    }

    /**
     * A complete formatted phone is 14 characters long, as on the other enrollment forms.
     */
    private fun areFieldsFilled(): Boolean =
        binding.etSignUpPhoneNumber.length() == 14 && AthMovilUtils.isEmailValid(
            binding.etSignUpEmail.text.toString(),
            "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z-A-Z]+"
        )

    private fun validateAccount() {
        // Moves focus off the text fields, and old field errors are cleared before a new request.
        binding.llSignUpContactInfoMain.requestFocus()
        binding.ilSignUpEmail.error = ""
        binding.ilSignUpPhoneNumber.error = ""
        enrollmentInfo.email = binding.etSignUpEmail.text.toString()
        enrollmentInfo.phoneNumber = binding.etSignUpPhoneNumber.text.toString()
        val account = JsonObject().apply {
            addProperty("firstName", enrollmentInfo.firstName)
            addProperty("lastName", enrollmentInfo.lastName)
            addProperty("birthDate", enrollmentInfo.getFormatedBirthDate())
            addProperty("email", enrollmentInfo.email)
            // The server gets the phone without its display formatting, while enrollmentInfo keeps
            // the formatted number that later steps receive.
            addProperty("phoneNumber", AthMovilUtils.getUnformattedPhoneNumber(enrollmentInfo.phoneNumber))
            // zipCode is sent only when the stored preference enable_signup_zip_code is true;
            // without the preference it is left out.
            if (AthMovilUtils.getPrefsBoolean("enable_signup_zip_code", false)) {
                addProperty("zipCode", enrollmentInfo.zipCode)
            }
        }
        vm?.validateAccount(account)
    }

    private fun setObservers() {
        // The view model belongs to the activity, so results of an earlier view are cleared
        // before observing.
        vm?.validateAccountObserver?.value = null
        // EmptyResult is read as the request in progress, and DataResult as a valid account, which
        // opens the sheet for the email code.
        vm?.validateAccountObserver?.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.EmptyResult<*> -> showLoading(true)
                is ApiResult.DataResult<*> -> {
                    showLoading(false)
                    showVerificationCodeSheet(true)
                }
                is ApiResult.ErrorResult<*> -> {
                    showLoading(false)
                    validateError(result.error)
                }
                null -> {}
            }
        }
        vm?.emailValidatedObserver?.value = null
        vm?.emailValidatedObserver?.observe(viewLifecycleOwner) { validated ->
            if (validated == true) {
                // Cleared once handled, so the same true is acted on only once.
                vm?.emailValidatedObserver?.value = null
                showVerificationCodeSheet(false)
            }
        }
        vm?.phoneValidatedObserver?.value = null
        vm?.phoneValidatedObserver?.observe(viewLifecycleOwner) { validated ->
            if (validated == true) {
                vm?.phoneValidatedObserver?.value = null
                val bundle = Bundle()
                // The credentials step gets the profile with email and phone, as the same
                // "signUpInfo" JSON this fragment read.
                bundle.putString("signUpInfo", Gson().toJson(enrollmentInfo))
                findNavController().navigate(R.id.credentialsFragment, bundle)
            }
        }
        vm?.emailErrorObserver?.value = null
        // A null message leaves the current field error in place.
        vm?.emailErrorObserver?.observe(viewLifecycleOwner) { message ->
            if (message != null) binding.ilSignUpEmail.error = message
        }
        vm?.phoneErrorObserver?.value = null
        vm?.phoneErrorObserver?.observe(viewLifecycleOwner) { message ->
            if (message != null) binding.ilSignUpPhoneNumber.error = message
        }
    }

    /**
     * Email and phone codes are entered in the same sheet; the flag picks which one.
     */
    private fun showVerificationCodeSheet(isEmail: Boolean) {
        val sheet = EnrollmentVerificationCodeSheet()
        val bundle = Bundle()
        bundle.putString("signUpInfo", Gson().toJson(enrollmentInfo))
        // The sheet reads this flag to know which code it checks, and gets the profile under the
        // same "signUpInfo" key.
        bundle.putBoolean("is_email_verification_key", isEmail)
        sheet.arguments = bundle
        // Shown on the parent's fragment manager with the tag VALIDATE_CODE, so its results arrive
        // through the shared view model's LiveData observed above.
        sheet.show(parentFragmentManager, "VALIDATE_CODE")
    }

    private fun validateError(error: ErrorObject?) {
        // Without an EnrollmentActivity host the error is dropped.
        val activity = activity as? EnrollmentActivity ?: return
        if (error == null) {
            // A null error still shows an alert, built from ErrorObject(-1, -1).
            activity.showErrorAlert(ErrorObject(-1, -1))
            return
        }
        when (error.name) {
            "AUTH_1029", "AUTH_1035", "AUTH_1040" -> {
                if (error.name == "AUTH_1040") {
                    EventTracking.reportError(className, "pending_regain_access_verification_error")
                }
                binding.ilSignUpEmail.error = getString(error.messageId)
            }
            "AUTH_1030" -> binding.ilSignUpPhoneNumber.error = getString(error.messageId)
            else -> activity.showErrorAlert(error)
        }
    }

    private fun showLoading(isLoading: Boolean) {
        // The button and its spinner swap places, so the request cannot be sent twice while it
        // runs.
        binding.fabNext.isVisible = !isLoading
        binding.fabLoading.isVisible = isLoading
    }
}
