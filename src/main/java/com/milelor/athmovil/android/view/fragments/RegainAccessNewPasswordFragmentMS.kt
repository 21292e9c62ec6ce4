/*
 * Runs the new-password step of the regain-access flow. Both fields are checked as the user types,
 * and continue is enabled only when the two match and pass AthMovilUtils.isPasswordValid. On
 * continue, the password is encrypted and sent through the host's view model. Its
 * newPasswordObserver then drives the loading dialog, field or alert errors, and on success a
 * result Intent that ends the host. The keyboardNextPressed flag links the editor-action listener
 * to both focus listeners, so moving between fields with Next keeps the keyboard open.
 */
package com.milelor.athmovil.android.view.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.model.RegainAccessResponseData
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.PasswordSetupBinding3
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.AesCipher
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.DeviceInfoCollector
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.ChatBotActivity
import com.milelor.athmovil.android.view.activities.RegainAccessActivityMS
import com.milelor.athmovil.android.viewModels.RegainAccessActivityMSViewModel
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class RegainAccessNewPasswordFragmentMS : Fragment(R.layout.password_setup_3) {

    private lateinit var binding: PasswordSetupBinding3
    /**
     * Taken from the host in onViewCreated. It stays null when the host is not a
     * RegainAccessActivityMS, and then the request and the observer both do nothing.
     */
    private var vm: RegainAccessActivityMSViewModel? = null
    private val progressDialog = LoadingDialog()
    private val className = "RegainAccessNewPasswordFragmentMS"
    private val screenName = "regain_ms_credentials_screen"
    /**
     * Shared by both fields. It is set when IME Next is pressed and read by the focus listener of
     * the field that loses focus. That listener resets it after every focus change, so only the
     * change caused by Next keeps the keyboard up.
     */
    private var keyboardNextPressed = false

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking(className, screenName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PasswordSetupBinding3.bind(view)
        vm = (activity as? RegainAccessActivityMS)?.viewModel
        setOnClickListeners()
        setPasswordListener()
        setPasswordConfirmationListener()
        setEditorActionListener()
        setPasswordObserver()
        addChatBot()
        // The 400 ms delay lets the view finish attaching before the first field is focused and
        // the soft keyboard is shown.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.etNewPassword.requestFocus()
            AthMovilUtils.showSoftKeyboard(this.context, binding.etNewPassword)
        }, 400)
    }

    private fun addChatBot() {
        // A missing preference reads as false, so the chatbot icon stays hidden unless the flag is
        // stored as true.
        val isChatBotAppEnabled = AthMovilUtils.getPrefsBoolean("enable_chat_bot_flow_regain_access", false)

        if (isChatBotAppEnabled) {
            binding.ivChatBot.visibility = View.VISIBLE
        } else {
            binding.ivChatBot.visibility = View.GONE
        }
        binding.ivChatBot.setOnClickListener {
            val chatBotIntent: Intent = Intent(requireActivity(), ChatBotActivity::class.java).putExtra("screenName", screenName)
            startActivity(chatBotIntent)
        }
    }

    private fun setEditorActionListener() {
        val listener = TextView.OnEditorActionListener { _, actionId, _ ->
            return@OnEditorActionListener if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Returning false for Next lets the default handling move focus to the next field.
                // The flag tells the losing field's focus listener not to hide the keyboard.
                keyboardNextPressed = true
                false
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done moves focus to the scroll view, so the field loses focus and its focus
                // listener hides the keyboard. For the first field, that listener also shows or
                // clears the invalid-password error. Returning true marks the action as consumed.
                binding.svPasswordMain.requestFocus()
                true
            } else {
                false
            }
        }
        binding.etNewPassword.setOnEditorActionListener(listener)
        binding.etConfirmNewPassword.setOnEditorActionListener(listener)
    }

    private fun setOnClickListeners() {
        binding.tilNewPassword.hint = getString(R.string.title_create_new_pass)
        binding.tilConfirmNewPassword.hint = getString(R.string.title_create_pass_confirm)
        binding.btnClose.setOnClickListener {
            activity?.finish()
        }
        binding.regainAccessPasswordContinueButton.setOnClickListener {
            EventTracking.addEventTracking(className, "regain_ms_btn_credentials_pressed")

            // The button is tappable only when both fields match and the password is valid, so the
            // first field alone is encrypted into the body, together with the device info.
            val newPassword = AesCipher.encrypt(binding.etNewPassword.text.toString())
            val jsonBody = JsonObject()
            jsonBody.addProperty("newPassword", newPassword)
            jsonBody.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
            vm?.sendNewPassword(jsonBody)
        }
    }

    private fun setPasswordConfirmationListener() {
        binding.etConfirmNewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val password = binding.etNewPassword.text.toString()
                // A mismatch is flagged only once the confirmation is at least as long as the
                // password. With "Abcdef12", typing "Abc" shows no error, "Abcdef13" shows it, and
                // "Abcdef12" clears it.
                if (charSequence.length >= password.length && charSequence.toString() != password) {
                    binding.tilConfirmNewPassword.error = getString(R.string.lbl_warning_wrong_password)
                } else {
                    binding.tilConfirmNewPassword.error = ""
                }
                enableButton(charSequence.toString(), password)
            }
            override fun afterTextChanged(editable: Editable) {}
        })

        // Unlike the first field, leaving this one runs no validation. It only hides the keyboard
        // when the move was not caused by Next.
        binding.etConfirmNewPassword.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus && !keyboardNextPressed) {
                AthMovilUtils.hideSoftKeyboard(context, view)
            }
            keyboardNextPressed = false
        }
    }

    private fun setPasswordListener() {

        binding.etNewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val valid = AthMovilUtils.isPasswordValid(charSequence.toString())
                // This watcher only clears the invalid-password error. The error itself is set
                // when the field loses focus, so it never appears mid-typing.
                if (valid) {
                    binding.tilNewPassword.error = ""
                }
                val confirmPassword = binding.etConfirmNewPassword.text.toString()
                // A mismatch is judged only when a confirmation exists and the new password has at
                // least 8 characters. Otherwise any earlier mismatch error is cleared.
                if (confirmPassword.isNotEmpty() && charSequence.length >= 8) {
                    if (charSequence.toString() != confirmPassword) {
                        binding.tilConfirmNewPassword.error = getString(R.string.lbl_warning_wrong_password)
                    } else {
                        binding.tilConfirmNewPassword.error = ""
                    }
                } else {
                    binding.tilConfirmNewPassword.error = ""
                }
                // The arguments come in the reverse order of the confirmation watcher's call. The
                // button needs them equal, so checking the validity of either gives the same
                // result.
                enableButton(charSequence.toString(), confirmPassword)
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        binding.etNewPassword.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            binding.apply {
                if (!hasFocus) {
                    if (!keyboardNextPressed) {
                        AthMovilUtils.hideSoftKeyboard(context, view)
                    }
                    if (AthMovilUtils.isPasswordValid(binding.etNewPassword.text.toString())) {
                        tilNewPassword.error = ""
                    } else {
                        tilNewPassword.error = getString(R.string.txt_invalid_password)
                    }
                }
                keyboardNextPressed = false
            }
        }
    }

    private fun handlePasswordResult(result: ApiResult<*>?) {
        // setPasswordObserver stores null to drop an earlier result, so null is ignored here.
        result ?: return
        when (result) {
            is ApiResult.DataResult<*> -> {
                // Return the username and the new password to the calling activity.
                val resultBundle = Intent().apply {
                    // The username comes back encrypted in the response and is decrypted. The
                    // password is the plain text still in the field.
                    putExtra("username", AesCipher.decrypt((result.data as RegainAccessResponseData?)?.username))
                    putExtra("password", binding.etNewPassword.text.toString())
                }
                activity?.setResult(Activity.RESULT_CANCELED, resultBundle)
                activity?.finish()
            }
            is ApiResult.EmptyResult<*> -> {
                // Show the progress dialog while the request runs.
                AthMovilUtils.showDialog(progressDialog, activity)
            }
            is ApiResult.ErrorResult<*> -> {
                // Handle error result operation.
                AthMovilUtils.dismissDialog(progressDialog)
                // A missing error body is shown through the host's alert as a generic
                // ErrorObject(-1, -1).
                val error = result.error
                if (error == null) {
                    (activity as? RegainAccessActivityMS)?.showErrorAlert(ErrorObject(-1, -1))
                } else {
                    // Handle error result operation according to error code.
                    when (error.name) {
                        "AUTH_1119" -> {
                            // AUTH_1119 is shown on the new-password field. Every other named
                            // error goes to the host's alert.
                            binding.tilNewPassword.error = getString(R.string.txt_invalid_password)
                        }
                        else -> {
                            (activity as? RegainAccessActivityMS)?.showErrorAlert(error)
                        }
                    }
                }
            }
        }
    }

    private fun setPasswordObserver() {
        // Clearing the stored value first stops a result left from an earlier view from firing as
        // soon as this view observes.
        vm?.newPasswordObserver?.value = null
        vm?.newPasswordObserver?.observe(viewLifecycleOwner, ::handlePasswordResult)
    }

    fun enableButton(confirm: String, password: String) {
        // The button starts disabled and turns on only for equal strings that pass
        // isPasswordValid.
        binding.regainAccessPasswordContinueButton.isEnabled = false
        if (confirm == password && AthMovilUtils.isPasswordValid(password)) {
            binding.regainAccessPasswordContinueButton.isEnabled = true
        }
    }
}
