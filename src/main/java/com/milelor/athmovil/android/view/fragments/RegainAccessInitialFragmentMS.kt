/*
 * Runs the first step of regaining account access: the user enters a phone number and an email,
 * and Continue is enabled only when both pass the checks in validateFields. As the user types, the
 * phone field is reformatted and whitespace is stripped from the email, and each edit re-runs that
 * validation. Pressing Continue consumes one attempt from a daily limit kept in preferences, then
 * asks the host activity's shared view model to validate the account. The two LiveData observers
 * then chain the calls: a successful validation requests an email OTP, and a successful OTP
 * request navigates to the verification code screen with the credentials as JSON. Setup happens in
 * onViewCreated, where the view model is fetched before the observers that use it are attached.
 */
package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.RegainAccessInitialBinding
import com.milelor.athmovil.android.objects.AccountCredentials
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.DatePickerBottomSheet
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.ChatBotActivity
import com.milelor.athmovil.android.view.activities.RegainAccessActivityMS
import com.milelor.athmovil.android.viewModels.RegainAccessActivityMSViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class RegainAccessInitialFragmentMS : Fragment(R.layout.regain_access_initial) {

    /**
     * Set in onViewCreated; every listener and observer reads views through it, so none may run
     * before that point.
     */
    private lateinit var binding: RegainAccessInitialBinding

    /**
     * Kept in a field so the watcher can detach itself while it rewrites the field's text, and
     * then reattach itself.
     */
    private var emailTextWatcher: TextWatcher? = null

    private var phoneTextWatcher: TextWatcher? = null

    /**
     * Set when the keyboard's Next action is pressed, so the focus loss that follows does not hide
     * the keyboard. It is cleared on every focus change.
     */
    private var keyboardNextPressed = false

    /**
     * Taken from the host activity. If the host is not RegainAccessActivityMS this stays null and
     * every vm call is skipped.
     */
    private var vm: RegainAccessActivityMSViewModel? = null

    private val className = "RegainAccessInitialFragmentMS"

    /**
     * One instance is shared by both observers: it is shown when validation reports EmptyResult
     * and dismissed on the OTP result or on either error.
     */
    private val progressDialog = LoadingDialog()

    /**
     * Ties the local attempt counter to the stored last_request_date. Example: if the stored
     * attempts date is A and the last request date is B, the date becomes B and the counter drops
     * to 0. On first use the date is copied from last_request_date, so no reset happens on that
     * call.
     */
    private fun checkIfNecessaryResetDailyAttempts() {
        //Gets last request date and daily attempts data stored
        var lastAttemptDate = AthMovilUtils.getPrefsString("regain_access_daily_attempts_date", activity)
        val lastRequestDate = AthMovilUtils.getPrefsString("last_request_date", activity)
        //If first time, saves last request date as last attempts date
        if (TextUtils.isEmpty(lastAttemptDate)) {
            lastAttemptDate = lastRequestDate
            AthMovilUtils.setPrefsString("regain_access_daily_attempts_date", lastAttemptDate, activity)
        }
        //Resets daily attempts
        if (lastAttemptDate != lastRequestDate) {
            AthMovilUtils.setPrefsString("regain_access_daily_attempts_date", lastRequestDate, activity)
            AthMovilUtils.setPrefsInt("regain_access_local_daily_attempts", 0, activity)
        }
    }

    /**
     * Returns true and consumes one attempt while under the limit, which defaults to 3. Example: a
     * counter of 2 becomes 3 and the method returns true; on the next call 3 < 3 fails, so the
     * limit alert is shown and the method returns false.
     */
    private fun checkRegainAccessAttempts(): Boolean {
        //Prevents from starting access recovery if has reached daily attempts limit
        checkIfNecessaryResetDailyAttempts()
        var dailyAttempts = AthMovilUtils.getPrefsInt("regain_access_local_daily_attempts", 0)
        val dailyLimit = AthMovilUtils.getPrefsInt("regain_access_daily_attempts", 3)
        if (dailyAttempts < dailyLimit) {
            dailyAttempts++
            AthMovilUtils.setPrefsInt("regain_access_local_daily_attempts", dailyAttempts, AppManager.getApplicationInstance())
        } else {
            AlertDialogFragment.show(activity as? RegainAccessActivityMS, getString(R.string.limit_reached), getString(R.string.limit_reached_message),
                    getString(R.string.ok), null,
                    AthMovilConstants.AlertDialogId.ERROR_BACK, null)
            return false
        }
        return true
    }

    /**
     * Posts the picker to the main looper with a 100 ms delay, passing the date-of-birth field to
     * the picker.
     */
    private fun openCalendarBottomSheet() {
            Handler(Looper.getMainLooper()).postDelayed({
                DatePickerBottomSheet().openCalendarBottomSheet(context, binding.regainAccessInitialDateOfBirthEditText)
            }, 100)
        }

    /**
     * The screenName extra matches the name this fragment uses for its own screen tracking.
     */
    private fun openChatBotBottomSheet() {
        startActivity(Intent(activity, ChatBotActivity::class.java).putExtra("screenName", "regain_ms_form_screen"))
    }

    /**
     * The phone number is stored exactly as displayed, formatted, whereas the validation request
     * sends the unformatted number.
     */
    private fun openVerificationCodeScreen() {
        val accountCredentials = AccountCredentials()
        accountCredentials.email = binding.regainAccessInitialEmailAddressEditText.text.toString()
        accountCredentials.phoneNumber = binding.regainAccessInitialPhoneNumberEditText.text.toString()
        //Navigates to otp screen
        val bundle = Bundle()
        bundle.putString("regainAccessInfo", GsonInstrumentation.toJson(Gson(), accountCredentials))
        // Marks the verification screen as email-based, matching the "email" OTP method requested
        // before navigation.
        bundle.putBoolean("is_email_verification_key", true)
        findNavController().navigate(R.id.regainAccessVerificationCodeFragmentMS, bundle)
    }

    private fun setDateOfBirthListener() {
        binding.regainAccessInitialDateOfBirthEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //No implementation necessary
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // validateFields does not look at the date itself; a date change only re-checks
                // the phone and email.
                validateFields()
            }

            override fun afterTextChanged(s: Editable?) {
                //No implementation necessary
            }
        })

        binding.regainAccessInitialDateOfBirthEditText.setOnClickListener {
            // Moving focus to the main container first takes focus away from the text fields,
            // which can fire their focus listener.
            binding.regainAccessInitialMain.requestFocus()
            openCalendarBottomSheet()
        }
    }

    private fun setEmailListener() {
        emailTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //No implementation necessary
            }

            override fun onTextChanged(emailString: CharSequence, start: Int, before: Int, count: Int) {
                if (emailString.contains(" ")) {
                    binding.regainAccessInitialEmailAddressEditText.removeTextChangedListener(emailTextWatcher)
                    val tempString: String = emailString.toString().replace("\\s".toRegex(), "")
                    binding.regainAccessInitialEmailAddressEditText.setText(tempString)
                    binding.regainAccessInitialEmailAddressEditText.setSelection(binding.regainAccessInitialEmailAddressEditText.length())
                    binding.regainAccessInitialEmailAddressEditText.addTextChangedListener(emailTextWatcher)
                }
                validateFields()
            }

            override fun afterTextChanged(s: Editable) {
                //No implementation necessary
            }
        }
        binding.regainAccessInitialEmailAddressEditText.addTextChangedListener(emailTextWatcher)
    }

    private fun setFocusChangeListener() {
        //Clears focus when done is pressed and remembers when next is pressed
        val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    binding.regainAccessInitialMain.requestFocus()
                    // Returning true consumes Done. Next falls through to false, so the default
                    // focus move still happens.
                    return@OnEditorActionListener true
                }
                EditorInfo.IME_ACTION_NEXT -> {
                    keyboardNextPressed = true
                }
                else -> {
                    //No implementation necessary
                }
            }
            false
        }
        binding.regainAccessInitialPhoneNumberEditText.setOnEditorActionListener(editorActionListener)
        binding.regainAccessInitialEmailAddressEditText.setOnEditorActionListener(editorActionListener)
        val listener: View.OnFocusChangeListener = View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (!hasFocus && !keyboardNextPressed) AthMovilUtils.hideSoftKeyboard(context, view ?: binding.root)
            keyboardNextPressed = false
        }
        binding.regainAccessInitialPhoneNumberEditText.onFocusChangeListener = listener
        binding.regainAccessInitialEmailAddressEditText.onFocusChangeListener = listener
    }

    private fun setOnClickListeners() {
        binding.regainAccessInitialBackButton.setOnClickListener {
            activity?.finish()
        }
        binding.regainAccessInitialContinueButton.setOnClickListener {
            // The button press is tracked even when the attempt limit then blocks the request.
            trackButtonContinue()
            if (checkRegainAccessAttempts()) {
                //Validates the account if user hasn't reached daily attempts limit
                val phoneNumber = vm?.getUnformattedNumber(binding.regainAccessInitialPhoneNumberEditText.text.toString())
                val account = JsonObject().apply {
                    addProperty("email", binding.regainAccessInitialEmailAddressEditText.text.toString())
                    addProperty("phoneNumber", phoneNumber)
                }
                vm?.validateAccount(account)
            }
        }

        binding.ivChatBot.setOnClickListener {
            openChatBotBottomSheet()
        }
    }

    private fun setOtpMethodObserver() {
        //Observes changes emerged from the request to change OTP method
        vm?.otpMethodObserver?.value = null
        vm?.otpMethodObserver?.observe(this.viewLifecycleOwner) { data ->
            if (data == null) return@observe
            when (data) {
                is ApiResult.EmptyResult -> {
                    //No implementation necessary
                }
                is ApiResult.DataResult -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    openVerificationCodeScreen()
                }
                is ApiResult.ErrorResult -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    // If the result carries no error object, a generic ErrorObject(-1, -1) is
                    // shown instead.
                    data.error?.also { (activity as? RegainAccessActivityMS)?.showErrorAlert(it) }
                            ?: (activity as? RegainAccessActivityMS)?.showErrorAlert(ErrorObject(-1, -1))
                }
            }
        }
    }

    private fun setPhoneNumberListener() {
        phoneTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //No implementation necessary
            }

            // Reformats on every change, detaching the watcher so setText does not recurse.
            // Because the cursor is forced to the end, an edit made mid-number moves the cursor to
            // the end.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.regainAccessInitialPhoneNumberEditText.removeTextChangedListener(phoneTextWatcher)
                val phoneNumber = AthMovilUtils.formatPhoneNumber(s.toString())
                binding.regainAccessInitialPhoneNumberEditText.setText(phoneNumber)
                binding.regainAccessInitialPhoneNumberEditText.setSelection(binding.regainAccessInitialPhoneNumberEditText.length())
                binding.regainAccessInitialPhoneNumberEditText.addTextChangedListener(phoneTextWatcher)
                validateFields()
            }

            override fun afterTextChanged(s: Editable) {
                //No implementation necessary
            }
        }
        binding.regainAccessInitialPhoneNumberEditText.addTextChangedListener(phoneTextWatcher)
    }

    private fun setValidateAccountObserver() {
        //Observes changes emerged from the request
        vm?.validateAccountObserver?.value = null
        vm?.validateAccountObserver?.observe(this.viewLifecycleOwner) { data ->
            if (data == null) return@observe
            when (data) {
                is ApiResult.EmptyResult -> {
                    // The dialog shown here stays up through the OTP request, because DataResult
                    // below does not dismiss it; the OTP observer dismisses it later.
                    AthMovilUtils.showDialog(progressDialog, activity)
                }
                is ApiResult.DataResult -> {
                    //Requests the OTP to be sent to email
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("method", "email")
                    // The result of this request arrives through otpMethodObserver.
                    vm?.setOtpMethod(jsonObject)
                }
                is ApiResult.ErrorResult -> {
                    AthMovilUtils.dismissDialog(progressDialog)
                    data.error?.also { (activity as? RegainAccessActivityMS)?.showErrorAlert(it) }
                            ?: (activity as? RegainAccessActivityMS)?.showErrorAlert(ErrorObject(-1, -1))
                }
            }
        }
    }

    private fun trackButtonContinue() {
        EventTracking.addEventTracking(className, "regain_ms_btn_form_pressed")
    }

    private fun validateFields() {
        var isFlagsValid = true
        // The formatted phone text must be exactly 14 characters long. Any other length disables
        // Continue, and the email is then never checked.
        if (binding.regainAccessInitialPhoneNumberEditText.length() != 14) {
            isFlagsValid = false
        }
        // The email must match the pattern passed here; it is tested only after the phone length
        // check passes.
        val email = isFlagsValid && AthMovilUtils.isEmailValid(binding.regainAccessInitialEmailAddressEditText.text.toString(), "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z-A-Z]+")
        if (isFlagsValid && email) {
            binding.regainAccessInitialContinueButton.isEnabled = true
        } else {
            binding.regainAccessInitialContinueButton.isEnabled = false
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen is recorded again.
        ScreenTracking.addScreenTracking(className, "regain_ms_form_screen")
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before any of the setup calls below, since all of them read
        // views through it.
        binding = RegainAccessInitialBinding.bind(view)
        // Replaces the layout params of the scrolled content with full width and wrap-content
        // height, using FrameLayout params.
        binding.llRegainAccessInitialContentOnScroll.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        vm = (activity as? RegainAccessActivityMS)?.viewModel
        // Clears resend flags and the change counter on the shared view model so a new attempt
        // starts fresh.
        vm?.wasEmailOtpResend = false
        vm?.wasSmsOtpResend = false
        vm?.changeOtpMethodCounter = 0
        setPhoneNumberListener()
        setEmailListener()
        setDateOfBirthListener()
        setFocusChangeListener()
        // Observers are attached after vm is assigned; with a null vm they attach nothing.
        setValidateAccountObserver()
        setOtpMethodObserver()
        setOnClickListeners()
        // The chat bot icon is shown only when the preference flag is true; otherwise it is
        // hidden.
        if (AthMovilUtils.getPrefsBoolean("enable_chat_bot_flow_regain_access", false)) {
            binding.ivChatBot.visibility = View.VISIBLE
        } else {
            binding.ivChatBot.visibility = View.GONE
        }
    }
}
