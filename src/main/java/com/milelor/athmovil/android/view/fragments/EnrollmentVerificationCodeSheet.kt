/*
 * A bottom sheet that collects a six-character verification code for either the email or the phone
 * step of enrollment, chosen by a boolean argument. onCreate reads the profile JSON and the flag,
 * onCreateDialog inflates the binding and expands the sheet, and onCreateView calls onViewCreated
 * to wire listeners and subscribe to the host activity's view model. Tapping next sends the typed
 * code plus profile fields through vm.sendOtp. The result comes back through sendOtpObserver,
 * which toggles the loading state, shows an inline error, routes certain errors to other view
 * model observers, or marks the step validated and dismisses.
 */
package com.milelor.athmovil.android.view.fragments

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.text.HtmlCompat

import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.VerificationCodeBinding3
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.UserProfile
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.ChatBotActivity
import com.milelor.athmovil.android.view.activities.EnrollmentActivity
import com.milelor.athmovil.android.viewModels.EnrollmentActivityViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class EnrollmentVerificationCodeSheet : BottomSheetDialogFragment() {

    /**
     * Passed as the tag for screen tracking and error reporting.
     */
    private val className = "EnrollmentVerificationCodeFragment"

    /**
     * Overwritten in onResume according to isVerificationEmail, and read when the chat bot icon is
     * tapped.
     */
    private var screenName = "enrollment_ms_email_verification_screen"

    private lateinit var binding: VerificationCodeBinding3

    /**
     * Replaced in onCreate from the "signUpInfo" argument; if parsing fails it keeps this empty
     * profile while the host is finished.
     */
    private var enrollmentInfo: UserProfile = UserProfile()

    /**
     * Taken from the hosting EnrollmentActivity; if the host is another activity it stays null and
     * every vm call here does nothing.
     */
    private var vm: EnrollmentActivityViewModel? = null

    /**
     * Once set, showVerificationCodeLoading keeps the resend button disabled, so only one resend
     * is possible per sheet.
     */
    private var hasResendVerificationCode = false
    private var isVerificationEmail = false

    private fun addChatBot(){
        val enableChatBot = AthMovilUtils.getPrefsBoolean("enable_chat_bot_flow_enrollment", false)
        // The chat bot icon shows only when this preference flag is true, defaulting to hidden.
        if (!enableChatBot)binding.ivChatBot.visibility = View.GONE else binding.ivChatBot.visibility = View.VISIBLE

        binding.ivChatBot.setOnClickListener {
            val i = Intent(requireActivity(), ChatBotActivity::class.java)
            // screenName is read at tap time, so after onResume it names the email or phone
            // screen.
            i.putExtra("screenName", screenName)
            startActivity(i)
        }
    }

    private fun enableVerificationCodeNext(enable: Boolean) {
        binding.ivVerificationCodeNext.isEnabled = enable
    }

    private fun resendVerificationCode() {
        hasResendVerificationCode = true
        // Disabled right away to block a second tap before the request starts.
        binding.btnResendVerificationCode.isEnabled = false
        vm?.resendOtp(isVerificationEmail)
    }

    private fun sendVerificationCode() {
        // Clears any earlier inline error before the new attempt.
        binding.ilVerificationCode.error = ""
        val jsonObject = JsonObject()
        jsonObject.addProperty("code", binding.etVerificationCode.text.toString())
        jsonObject.addProperty("phoneNumber", AthMovilUtils.getUnformattedPhoneNumber(enrollmentInfo.phoneNumber))
        jsonObject.addProperty("firstName", enrollmentInfo.firstName)
        jsonObject.addProperty("lastName", enrollmentInfo.lastName)
        jsonObject.addProperty("birthDate", enrollmentInfo.getFormatedBirthDate())
        // The zip code is sent only on the phone step, and only when the signup zip code
        // preference is on.
        if (AthMovilUtils.getPrefsBoolean("enable_signup_zip_code", false) && !isVerificationEmail) {
            jsonObject.addProperty("zipCode", enrollmentInfo.zipCode)
        }
        vm?.sendOtp(isVerificationEmail, jsonObject)
    }

    private fun setBehaviour() {
        // The behaviour belongs to the container that wraps the content, so it is taken from the
        // root's parent, which exists only after setContentView.
        val bottomSheetBehavior = BottomSheetBehavior.from((binding.root.parent as? View) ?: View(context))
        // With collapse skipped, the sheet opens fully expanded, and dragging it down goes
        // straight to hidden.
        bottomSheetBehavior.skipCollapsed = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.isDraggable = true
    }

    private fun setFocusChangeListener() {
        binding.etVerificationCode.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                AthMovilUtils.hideSoftKeyboard(activity, view)
            }
        }
    }

    private fun setOnClickListeners() {
        binding.ibBottomSheetClose.setOnClickListener { dismiss() }
        binding.btnResendVerificationCode.setOnClickListener { resendVerificationCode() }
        binding.ivVerificationCodeNext.setOnClickListener { sendVerificationCode() }
    }

    private fun setOtpObserver() {
        // Clearing the shared value before observing stops an old result from an earlier sheet
        // being delivered at once to this new observer.
        vm?.sendOtpObserver?.value = null
        vm?.sendOtpObserver?.observe(this) { result ->
            if (result == null) return@observe
            when (result) {
                is ApiResult.EmptyResult<*> -> showVerificationCodeLoading(true)

                is ApiResult.ErrorResult<*> -> {
                    // With no error object attached, a generic ErrorObject(-1, -1) alert is shown
                    // instead.
                    result.error?.let { error -> validateError(error) } ?: (activity as? EnrollmentActivity)?.showErrorAlert(ErrorObject(-1, -1))
                    showVerificationCodeLoading(false)
                }

                is ApiResult.DataResult<*> -> {
                    showVerificationCodeLoading(false)
                    // The sheet closes first, then the matching validated flag is set so the host
                    // can move to the next step.
                    dismiss()
                    if (isVerificationEmail) {
                        vm?.emailValidatedObserver?.value = true
                    } else {
                        vm?.phoneValidatedObserver?.value = true
                    }
                }

            }
        }
    }

    private fun setTextChangeListener() {
        binding.etVerificationCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Dropping below six characters clears a stale error. For example, typing the
                // sixth character enables next, and deleting one takes the length to 5 and
                // disables it again.
                if (s.length < 6) binding.ilVerificationCode.error = ""
                enableVerificationCodeNext(s.length == 6)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun setTextsOnScreen() {
        val title: String
        val description: Spanned
        if (isVerificationEmail){
            title = getString(R.string.enrollment_email_verification_bottom_sheet_title)
            description = HtmlCompat.fromHtml(getString(R.string.enrollment_email_verification_bottom_sheet_description, enrollmentInfo.email), 0)
        }else{
            title = getString(R.string.enrollment_phone_verification_bottom_sheet_title)
            description = HtmlCompat.fromHtml(getString(R.string.enrollment_phone_verification_bottom_sheet_description, enrollmentInfo.phoneNumber), 0)
        }
        binding.tvBottomSheetTitle.text = title
        binding.tvBottomSheetDescription.text = description
    }

    private fun showVerificationCodeLoading(loading: Boolean) {
        // After a resend, hasResendVerificationCode is true, so the button stays disabled even
        // when loading ends.
        binding.btnResendVerificationCode.isEnabled = !loading && !hasResendVerificationCode
        binding.rlVerificationCodeNextLoading.visibility = if (loading) View.VISIBLE else View.GONE
        binding.ivVerificationCodeNext.visibility = if (loading) View.GONE else View.VISIBLE
    }

    private fun validateError(error: ErrorObject) {
        // A wrong-code error stays on the field and keeps the sheet open for another try.
        if (error.messageId == R.string.enrollment_verification_code_error) {
            binding.ilVerificationCode.error = getString(error.messageId)
        } else {
            // AUTH_1040, AUTH_1029 and AUTH_1035 go to the email error observer and AUTH_1030 to
            // the phone one, each closing the sheet; AUTH_1040 is also reported. Any other error
            // shows an activity alert and keeps the sheet open.
            if (error.name == "AUTH_1040") {
                EventTracking.reportError(className, "pending_regain_access_verification_error")

                vm?.emailErrorObserver?.value = getString(error.messageId)
                dismiss()
            } else if(error.name == "AUTH_1029" || error.name == "AUTH_1035") {
                vm?.emailErrorObserver?.value = getString(error.messageId)
                dismiss()
            }else if(error.name == "AUTH_1030") {
                vm?.phoneErrorObserver?.value = getString(error.messageId)
                dismiss()
            }else {
                (activity as? EnrollmentActivity)?.showErrorAlert(error)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so the dialog is built with this theme.
        setStyle(STYLE_NORMAL, R.style.EnrollmentAlertDialog)
        super.onCreate(savedInstanceState)
        // Without "signUpInfo" the sheet has no profile to send, so the host activity is finished.
        if (arguments != null && arguments?.containsKey("signUpInfo") == true) {
            try {
                val gson = Gson()
                enrollmentInfo = gson.fromJson(arguments?.getString("signUpInfo"), UserProfile::class.java)
            } catch (exception: JsonSyntaxException) {
                AppManager.submitException(exception)
                // Bad JSON is reported and the host is finished.
                activity?.finish()
            }
            // A missing email flag defaults to the phone step.
            isVerificationEmail = arguments != null && arguments?.getBoolean("is_email_verification_key") == true
        } else {
            activity?.finish()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base bottom sheet fragment builds a BottomSheetDialog, and the binding is created
        // here so it exists before onCreateView uses it.
        val dialog = super.onCreateDialog(savedInstanceState) as? BottomSheetDialog
        binding = VerificationCodeBinding3.inflate(layoutInflater)
        dialog?.setContentView(binding.root)
        dialog?.dismissWithAnimation = true
        // Must follow setContentView, because setBehaviour needs the root's parent.
        setBehaviour()
        return dialog!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is already the dialog's content, so setup is started here with the binding
        // root.
        onViewCreated(binding.root, savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        screenName = if(isVerificationEmail) "enrollment_ms_email_verification_screen" else "enrollment_ms_phone_verification_screen"

        ScreenTracking.addScreenTracking(className, screenName)

        // The 400 ms delay lets the sheet finish opening before the field takes focus and the
        // keyboard is shown.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.etVerificationCode.requestFocus()
            AthMovilUtils.showSoftKeyboard(activity, binding.etVerificationCode)
        }, 400)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scroll content is set to full width and wrap-content height in its FrameLayout
        // parent.
        binding.llContentOnScroll.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        // vm must be set before setOtpObserver and the click listeners, which use it.
        vm = (activity as? EnrollmentActivity)?.viewModel
        // Next starts disabled until six characters are typed.
        enableVerificationCodeNext(false)
        setTextsOnScreen()
        setTextChangeListener()
        setFocusChangeListener()
        setOnClickListeners()
        setOtpObserver()
        addChatBot()
    }

}
