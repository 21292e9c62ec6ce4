/*
 * Shows a bottom sheet that takes a six-digit verification code for either the email or the phone
 * number in the enrollment profile passed as arguments, then sends or resends it through the
 * hosting activity's view model. onCreate parses the arguments and sets the email flag, which
 * every later step reads for texts, tracking and the view-model calls. The binding is built in
 * onCreateDialog, and onCreateView then calls onViewCreated itself to wire listeners and the
 * result observer. A stored preference picks one of two button layouts, and enabling and loading
 * both follow whichever container is visible.
 */
package com.milelor.athmovil.android.view.fragments.enrollment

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

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.VerificationCodeBinding3
import com.milelor.athmovil.android.objects.UserProfile
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.ChatBotActivity
import com.milelor.athmovil.android.view.activities.EnrollmentPlaidActivity
import com.milelor.athmovil.android.viewModels.EnrollmentPlaidActivityViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import text.HtmlFormatter

@Instrumented
class EnrollmentVerificationCodePlaidFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateDialog, so any use before the dialog is built throws.
     */
    private lateinit var binding: VerificationCodeBinding3

    /**
     * Stays null unless the host is EnrollmentPlaidActivity, in which case every safe call on it
     * does nothing.
     */
    private var vm: EnrollmentPlaidActivityViewModel? = null
    /**
     * Once set, the resend button stays disabled even after loading ends, so a code can be resent
     * once per sheet instance.
     */
    private var hasResendVerificationCode = false
    private var isVerificationEmail = false
    private var enrollmentInfo: UserProfile = UserProfile()

    private val className = "EnrollmentVerificationCodePlaidFragment"
    /**
     * The default equals the email value; onResume reassigns it from isVerificationEmail, and the
     * chat bot intent sends whichever value is current.
     */
    private var screenName = "enrollment_plaid_email_verification_screen"


    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is applied before super.onCreate, so the dialog built later uses it.
        super.setStyle(DialogFragment.STYLE_NORMAL, R.style.DefaultBottomSheetDialog)
        super.onCreate(savedInstanceState)

        // If the profile argument is absent, the host activity is finished and enrollmentInfo
        // stays an empty UserProfile.
        if (arguments != null && arguments?.containsKey("signUpInfo") == true) {
            try {
                // Malformed JSON is reported and the host activity is finished instead of crashing
                // here.
                enrollmentInfo = GsonInstrumentation.fromJson(
                    Gson(),
                    arguments?.getString("signUpInfo"),
                    UserProfile::class.java
                ) as UserProfile
            } catch (e: JsonSyntaxException) {
                AppManager.submitException(e)
                activity?.finish()
            }
            // A missing key reads as false, which selects the phone variant.
            isVerificationEmail =
                arguments != null && requireArguments().getBoolean("is_email_verification_key")
        } else {
            activity?.finish()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A result that is not a BottomSheetDialog leaves dialog null, and the non-null assertion
        // in the return throws.
        val dialog = super.onCreateDialog(savedInstanceState) as? BottomSheetDialog

        binding = VerificationCodeBinding3.inflate(layoutInflater)
        dialog?.setContentView(binding.root)
        dialog?.dismissWithAnimation = true

        // Runs after setContentView because the behavior is looked up from the content's parent
        // container.
        setBehaviour()
        return dialog!!
    }

    /**
     * Opens the chat bot screen
     */
    private fun openChatBotBottomSheet() {
        startActivity(
            Intent(activity, ChatBotActivity::class.java)
                .putExtra("screenName", screenName)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The content view belongs to the dialog, so view setup is triggered here
        onViewCreated(binding.root, savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        screenName = if (isVerificationEmail) {
            "enrollment_plaid_email_verification_screen"
        } else {
            "enrollment_plaid_phone_verification_screen"
        }

        ScreenTracking.addScreenTracking(className, screenName)
        // Focus and the soft keyboard are requested 400 ms after resume, once the sheet is on
        // screen, and this repeats on every resume.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.etVerificationCode.requestFocus()
            AthMovilUtils.showSoftKeyboard(activity, binding.etVerificationCode)
        }, 400L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Width fills the parent and height wraps the content inside its FrameLayout parent.
        binding.llContentOnScroll.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val activity = activity as? EnrollmentPlaidActivity

        vm = activity?.viewModel

        // Targets whichever container is visible from the layout; validateIfChatBotEnable then
        // explicitly disables the button of the layout it chooses.
        enableVerificationCodeNext(false)
        setTextsOnScreen()
        setTextChangeListener()
        setFocusChangeListener()
        setOnClickListeners()
        setOtpObserver()
        validateIfChatBotEnable()
    }

    private fun setBehaviour() {
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.root.parent as? View?: View(context))
        // With collapse skipped and the state expanded, the sheet opens at full height and
        // dragging it down dismisses it instead of stopping at a peek height.
        bottomSheetBehavior.skipCollapsed = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.isDraggable = true
    }

    private fun setTextChangeListener() {
        binding.etVerificationCode.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // A null text counts as length zero.
                val validationCodeLength = p0?.length?: 0

                // Editing below six characters clears the inline error, and only exactly six
                // enables the next button, so 5 or 7 characters leave it disabled.
                if (validationCodeLength < 6) {
                    binding.ilVerificationCode.error = ""
                }
                enableVerificationCodeNext(validationCodeLength == 6)
            }
            override fun afterTextChanged(p0: Editable?) {}
        }
        )
    }

    private fun setFocusChangeListener() {
        // Focus loss hides the keyboard, and sendVerificationCode triggers this by moving focus to
        // the main container.
        binding.etVerificationCode.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                AthMovilUtils.hideSoftKeyboard(activity, v)
            }
        }
    }

    private fun setOnClickListeners() {
        binding.ibBottomSheetClose.setOnClickListener { dismiss() }
        binding.btnResendVerificationCode.setOnClickListener { resendVerificationCode() }
    }

    /**
     * Depends on onCreate having already set isVerificationEmail and enrollmentInfo.
     */
    private fun setTextsOnScreen() {
        val title: String
        val description: Spanned
        if (isVerificationEmail) {
            title = getString(R.string.verify_your_email_body)
            // The email is substituted into the string resource and the result is parsed as HTML,
            // so the caption can carry markup around the address.
            description = HtmlFormatter.fromHtml(
                getString(
                    R.string.verify_your_email_caption,
                    enrollmentInfo.email
                ), 0
            )
        } else {
            title = getString(R.string.verify_your_phone_title)
            description = HtmlFormatter.fromHtml(
                getString(
                    R.string.verify_your_phone_caption,
                    enrollmentInfo.phoneNumber
                ), 0
            )
        }

        binding.tvBottomSheetDescription.text = description
        binding.tvBottomSheetTitle.text = title
    }

    private fun setOtpObserver() {
        // Clearing the shared value first keeps a result from an earlier sheet from being handled
        // again when observing starts, and null falls into the empty branch.
        vm?.sendOtpObserver?.value = null
        vm?.sendOtpObserver?.observe(this) { data ->
            when (data) {
                is ApiResult.EmptyResult<*> -> conditionShowLoading()
                is ApiResult.DataResult<*> -> {
                    conditionDismissLoading()
                    dismiss()
                    // Tells the host which channel was verified: true for email, false for phone.
                    vm?.otpValidatedObserver?.value = isVerificationEmail
                }
                is ApiResult.ErrorResult<*> -> {
                    conditionDismissLoading()
                    val error = data.error
                    // Only the invalid-activation-code error is shown inline under the field, and
                    // every other error, including a null one, goes to the activity's alert.
                    if (error != null && error.messageId == R.string.invalid_activation_code) {
                        binding.ilVerificationCode.error = getString(error.messageId)
                    } else {
                        (activity as? EnrollmentPlaidActivity)?.showErrorAlert(data.error)
                    }
                }
                null -> {}
            }
        }
    }

    private fun sendVerificationCode() {
        // Moving focus off the field hides the keyboard through the focus listener.
        binding.rlVerificationCodeMain.requestFocus()

        binding.ilVerificationCode.error = ""

        // Sends a body of the form {"code": "123456"} taken from the field as typed.
        val data = JsonObject().apply {
            addProperty("code", binding.etVerificationCode.text.toString())
        }

        vm?.sendOtp(data, isVerificationEmail)
    }

    /**
     * The inline spinner is used with the round button layout, and the modal progress dialog with
     * the large-button layout.
     */
    private fun conditionDismissLoading() {
        if (binding.fabButtonContainer.isVisible) {
            showVerificationCodeLoading(false)
        } else {
            AthMovilUtils.dismissDialog(progressDialog)
        }
    }

    private fun conditionShowLoading() {
        if (binding.fabButtonContainer.isVisible) {
            showVerificationCodeLoading(true)
        } else {
            AthMovilUtils.showDialog(progressDialog, activity)
        }
    }

    /**
     * Created with the fragment, so both loading methods can use it at any time.
     */
    private val progressDialog = LoadingDialog()

    private fun showVerificationCodeLoading(show: Boolean) {
        // After loading, resend is re-enabled only when no resend has happened yet.
        binding.btnResendVerificationCode.isEnabled = !show && !hasResendVerificationCode
        binding.rlVerificationCodeNextLoading.isVisible = show
        binding.ivVerificationCodeNext.isVisible = !show
    }

    /**
     * Enables only the button of the visible layout, leaving the hidden one unchanged.
     */
    private fun enableVerificationCodeNext(enable: Boolean) {
        if (binding.fabButtonContainer.isVisible) {
            binding.ivVerificationCodeNext.isEnabled = enable
        } else {
            binding.signUpValidationCodeButton.isEnabled = enable
        }
    }

    /**
     * The flag is set before the call so later loading cycles keep the resend button disabled.
     */
    private fun resendVerificationCode() {
        hasResendVerificationCode = true
        binding.btnResendVerificationCode.isEnabled = false
        vm?.resendOtp(isVerificationEmail)
    }

    private fun validateIfChatBotEnable() {
        // The preference defaults to false, which shows the round next button; true shows the
        // large button and the chat bot icon.
        if (!AthMovilUtils.getPrefsBoolean("enable_chat_bot_flow_enrollment", false)) {
            binding.ivVerificationCodeNext.isEnabled = false
            binding.ivVerificationCodeNext.setOnClickListener { sendVerificationCode() }
            binding.fabButtonContainer.isVisible = true
            binding.flLargeButtonContainer.isVisible = false
        } else {
            binding.ivChatBotNew.isVisible = true
            binding.signUpValidationCodeButton.isEnabled = false
            binding.fabButtonContainer.isVisible = false
            binding.flLargeButtonContainer.isVisible = true
            binding.signUpValidationCodeButton.setOnClickListener { sendVerificationCode() }
        }
        // The chat bot click is wired in both cases, but the icon is made visible only in the
        // enabled branch.
        binding.ivChatBotNew.setOnClickListener { openChatBotBottomSheet() }
    }

}
