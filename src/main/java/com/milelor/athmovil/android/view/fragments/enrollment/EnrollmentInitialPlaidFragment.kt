/*
 * Collects an applicant's first and last name, birth date, ZIP code, email and phone number,
 * checks them as they are typed, and enables the forward button only when every field passes. Each
 * text watcher calls areFieldsFilled and writes the result to whichever button
 * validateIfChatBotEnable left visible, so that method's choice of container drives every later
 * button update. Pressing the button copies the fields into enrollmentInfo and asks the activity's
 * view model for an address from the ZIP code. The address observer completes enrollmentInfo and
 * sends it for validation, and the validation and OTP observers then open the code sheet, show
 * errors or navigate on.
 */
package com.milelor.athmovil.android.view.fragments.enrollment

import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.view.activities.MaintenanceActivity
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.SignUpInfoBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.UserProfile
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.DatePickerBottomSheet
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.LoadingDialog
import com.milelor.athmovil.android.utils.SafeNavigation
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.ChatBotActivity
import com.milelor.athmovil.android.view.activities.EnrollmentPlaidActivity
import com.milelor.athmovil.android.viewModels.EnrollmentPlaidActivityViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject

class EnrollmentInitialPlaidFragment : Fragment(R.layout.sign_up_info) {

    /**
     * Bound in onViewCreated. Every listener and the delayed focus runnable in onResume read it,
     * so none of them may run before the view exists.
     */
    private lateinit var binding: SignUpInfoBinding
    /**
     * Taken from the host activity when it is an EnrollmentPlaidActivity. If the host is any other
     * activity this stays null, every vm?. call does nothing, and none of the three observers gets
     * registered.
     */
    private var vm: EnrollmentPlaidActivityViewModel? = null
    /**
     * Built up in two steps: getAddress copies the typed fields, then validateAddress fills
     * street, city, region and country. The finished object is serialized for the validation
     * request and for the bundles passed to the code sheet and the next screen.
     */
    private var enrollmentInfo = UserProfile()
    private val className = "EnrollmentInitialPlaidFragment"
    /**
     * Only the first onResume logs the screen and focuses the first-name field. Later resumes, for
     * example after returning from the chat bot activity, skip both.
     */
    private var isFirstTimeOnResume = true
    /**
     * Set while replaceStringZipCode calls setText, so the afterTextChanged that this setText
     * triggers returns early instead of reformatting again.
     */
    private var isEditing = false
    private val progressDialog: LoadingDialog = LoadingDialog()
    /**
     * Matches a V, an optional G, then up to four digits, ignoring case for both letters. "V",
     * "vg" and "VG12" match, while "VG12345" does not. Because of this, the longest string it
     * accepts is six characters.
     */
    private val vgZipCode = Regex("^([Vv])([Gg])?\\d{0,4}$")
    /**
     * Matches any single non-digit character, so replacing its matches with "" leaves only the
     * digits.
     */
    private val intZipCode = Regex("[^\\d]")
    /**
     * Set when the keyboard's Next action is used, so that the next focus loss keeps the soft
     * keyboard open. The focus listener clears it again on every focus change.
     */
    private var keyboardNextPressed = false

    override fun onResume() {
        super.onResume()
        if (isFirstTimeOnResume) {
            isFirstTimeOnResume = false
            ScreenTracking.addScreenTracking(className, "enrollment_plaid_personal_info_screen")
            // The focus and keyboard request run on the main looper 400 ms after the first resume,
            // not directly inside onResume.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.etSingUpFirstName.requestFocus()
                AthMovilUtils.showSoftKeyboard(activity, binding.etSingUpFirstName)
            }, 400L)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before any of the setup calls below, because all of them reach
        // views through it.
        binding = SignUpInfoBinding.bind(view)
        vm = (activity as? EnrollmentPlaidActivity)?.viewModel
        setUpFirstNameTextWatcher()
        binding.etSingUpFirstName.run {
            // Assigning filters replaces any filters the field already had. Names are therefore
            // limited to 30 characters, and spaces are restricted by addTextFilter.
            filters = arrayOf(addTextFilter(this), InputFilter.LengthFilter(30))
        }
        setUpLastNameTextWatcher()
        binding.etSingUpLastName.run {
            filters = arrayOf(addTextFilter(this), InputFilter.LengthFilter(30))
        }
        setUpDateOfBirthTextWatcher()
        setUpZipCodeTextWatcher()
        setEmailTextWatcher()
        setPhoneNumberTextWatcher()
        setFocusChangeListener()
        // All three observers watch LiveData owned by the activity's view model. Each one clears
        // the stored value before observing, so a result left over from an earlier visit is not
        // acted on again.
        setAddressObserver()
        setValidationObserver()
        setOtpValidationObserver()
        binding.etDateOfBirth.setOnClickListener {
            openCalendarBottomSheet()
        }
        binding.ivExitSignUp.setOnClickListener {
            activity?.finish()
        }
        // Runs last and picks which button container is visible. Every watcher checks that
        // visibility on each keystroke to decide which button to enable.
        validateIfChatBotEnable()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun setUpFirstNameTextWatcher() {
        binding.etSingUpFirstName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Clears the error as soon as the name becomes valid, but never sets it. The error
            // message itself is only shown from validateEnteredText when a field loses focus.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val enteredText = s.toString().trim()
                val isNameValid = isStringValid(enteredText)
                if (isNameValid) {
                    binding.ilSingUpFirstName.error = ""
                }
                // The same branch appears in every watcher: the fab is updated when the fab
                // container is shown, and the large continue button otherwise.
                if (binding.flFabsContainer.isVisible) {
                    binding.fabNext.isEnabled = areFieldsFilled()
                } else {
                    binding.signUpInitialContinueButton.isEnabled = areFieldsFilled()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
    }

    private fun setUpLastNameTextWatcher() {
        binding.etSingUpLastName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val enteredText = s.toString().trim()
                val isNameValid = isStringValid(enteredText)
                if (isNameValid) {
                    binding.ilSingUpLastName.error = ""
                }
                if (binding.flFabsContainer.isVisible) {
                    binding.fabNext.isEnabled = areFieldsFilled()
                } else {
                    binding.signUpInitialContinueButton.isEnabled = areFieldsFilled()
                }

            }

            override fun afterTextChanged(s: Editable) {
            }

        })
    }

    private fun setUpDateOfBirthTextWatcher() {
        binding.etDateOfBirth.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The date text is written by the date picker, which receives this field in
            // openCalendarBottomSheet. This watcher only re-checks the form.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (binding.flFabsContainer.isVisible) {
                    binding.fabNext.isEnabled = areFieldsFilled()
                } else {
                    binding.signUpInitialContinueButton.isEnabled = areFieldsFilled()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
    }

    /*
    * This method sets the ZIP code as the user types
    *
    * If the first character isn't a letter, the input is processed as a regular ZIP code 5 digits max
    * If it starts with a letter, it's processed as a VG ZIP code
    * */
    private fun setUpZipCodeTextWatcher() {
        binding.etConfirmZipCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // When replaceStringZipCode rewrites the text, this method runs again with the
            // formatted value even though afterTextChanged is blocked. The button state therefore
            // always reflects the text that ends up in the field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (binding.flFabsContainer.isVisible) {
                    binding.fabNext.isEnabled = areFieldsFilled()
                } else {
                    binding.signUpInitialContinueButton.isEnabled = areFieldsFilled()
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Skips processing while replaceStringZipCode is writing, so that write does not
                // start another reformat.
                if (isEditing) return
                replaceStringZipCode(s.toString())
            }

        })
    }

    private fun setEmailTextWatcher() {
        binding.etSignUpEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.ilSignUpEmail.error = ""
                if (!TextUtils.isEmpty(s) && s.toString().contains(" ")) {
                    binding.etSignUpEmail.removeTextChangedListener(this)
                    binding.etSignUpEmail.setText(s.toString().replace(Regex("\\s"), ""))
                    binding.etSignUpEmail.setSelection(binding.etSignUpEmail.length())
                    binding.etSignUpEmail.addTextChangedListener(this)
                }
                if (binding.flFabsContainer.isVisible) {
                    binding.fabNext.isEnabled = areFieldsFilled()
                } else {
                    binding.signUpInitialContinueButton.isEnabled = areFieldsFilled()
                }
            }
        })
    }

    private fun setPhoneNumberTextWatcher() {
        binding.etSignUpPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Reformats the whole number through formatPhoneNumber on every change, with the
            // listener removed so the rewrite does not re-enter. The cursor always jumps to the
            // end, and the check in areFieldsFilled depends on the length this formatter produces.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.ilSignUpPhoneNumber.error = ""
                binding.etSignUpPhoneNumber.removeTextChangedListener(this)
                binding.etSignUpPhoneNumber.setText(AthMovilUtils.formatPhoneNumber(s.toString()))
                binding.etSignUpPhoneNumber.setSelection(binding.etSignUpPhoneNumber.length())
                binding.etSignUpPhoneNumber.addTextChangedListener(this)
                if (binding.flFabsContainer.isVisible) {
                    binding.fabNext.isEnabled = areFieldsFilled()
                } else {
                    binding.signUpInitialContinueButton.isEnabled = areFieldsFilled()
                }
            }
        })
    }

    /**
     * The Done action moves focus to the main layout and consumes the event. The Next action only
     * sets the flag and returns false, so the default move to the next field still happens.
     */
    private fun setFocusChangeListener() {
        val onEditorAction =
            TextView.OnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        binding.llSignUpInfoMain.requestFocus()
                        true
                    }
                    EditorInfo.IME_ACTION_NEXT -> {
                        keyboardNextPressed = true
                        false
                    }
                    else -> {
                        false
                    }
                }
            }
        // The date field gets neither this listener nor the focus listener, because it is filled
        // through the picker.
        binding.etSingUpFirstName.setOnEditorActionListener(onEditorAction)
        binding.etSingUpLastName.setOnEditorActionListener(onEditorAction)
        binding.etConfirmZipCode.setOnEditorActionListener(onEditorAction)
        binding.etSignUpEmail.setOnEditorActionListener(onEditorAction)
        binding.etSignUpPhoneNumber.setOnEditorActionListener(onEditorAction)

        // Runs on both focus gain and focus loss for the five text fields. Each time, it trims
        // trailing spaces from both name fields and re-checks them, so leaving any of these fields
        // can change the name error messages.
        val onFocusChangeEvent =
            View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus && !keyboardNextPressed) {
                    AthMovilUtils.hideSoftKeyboard(activity, view)
                }
                keyboardNextPressed = false
                removeEmptySpacesAtEndOfString()
                validateEnteredText()
            }
        binding.etSingUpFirstName.onFocusChangeListener = onFocusChangeEvent
        binding.etSingUpLastName.onFocusChangeListener = onFocusChangeEvent
        binding.etConfirmZipCode.onFocusChangeListener = onFocusChangeEvent
        binding.etSignUpEmail.onFocusChangeListener = onFocusChangeEvent
        binding.etSignUpPhoneNumber.onFocusChangeListener = onFocusChangeEvent
    }

    /**
     * Rejects a single typed space in three cases: when the field is empty, at the start, or next
     * to an existing space. Returning "" drops the input and null keeps it. For example, "Ana"
     * followed by a space is accepted, but a second space after "Ana " is dropped. Input longer
     * than one character is never checked.
     */
    private fun addTextFilter(text: EditText) =
        InputFilter { source, _, _, dest, destStart, _ ->
            val sourceString = source.toString()
            val destString = dest.toString()
            if (sourceString == " ") {
                if (destString.isEmpty()) {
                    return@InputFilter ""
                }
                val isPreviousCharSpace = destStart > 0 && text.text[destStart - 1] == ' '
                val isNextCharSpace = text.length() > destStart && text.text[destStart] == ' '
                if (isPreviousCharSpace || isNextCharSpace || destStart == 0) {
                    return@InputFilter ""
                }
            }
            null
        }

    /**
     * Because the filter blocks spaces at the start and repeated spaces, trimming only the end of
     * each name leaves it tidy. The setText call also runs the name watchers again.
     */
    private fun removeEmptySpacesAtEndOfString() {
        val firstNameText = binding.etSingUpFirstName.text.toString()
        if (!TextUtils.isEmpty(firstNameText) && firstNameText.endsWith(" ")) {
            val newFirstNameValue = firstNameText.trim()
            binding.etSingUpFirstName.setText(newFirstNameValue)
        }

        val lastNameText = binding.etSingUpLastName.text.toString()
        if (!TextUtils.isEmpty(lastNameText) && lastNameText.endsWith(" ")) {
            val newLastNameValue = lastNameText.trim()
            binding.etSingUpLastName.setText(newLastNameValue)
        }
    }

    /**
     * If the text starts with anything other than a letter, it keeps at most five digits; for
     * example, "12a345678" becomes "12345". If it starts with a letter, it goes to the VG check.
     * The field is only rewritten when the result differs, which avoids moving the cursor and
     * triggering extra callbacks.
     */
    private fun replaceStringZipCode(text: String) {
        isEditing = true
        val originalText = binding.etConfirmZipCode.text.toString()
        val formattedText = when {
            text.firstOrNull()?.isLetter() == true -> verifyVGZipCodeString(text)
            else -> intZipCode.replace(text, "").let { if (it.length > 5) it.take(5) else it }
        }

        if (originalText != formattedText) {
            binding.etConfirmZipCode.setText(formattedText)
            binding.etConfirmZipCode.setSelection(formattedText.length)
        }
        isEditing = false
    }

    /*
    * Uppercases a VG zip code, or drops its first character when it doesn't match the VG pattern
    * */
    private fun verifyVGZipCodeString(zipCode: String): String {
        val newZipCode =
        if (zipCode.length < 6) {
            when {
                isPartialVGZipCode(zipCode) -> zipCode.uppercase()
                else -> {
                    val newZipCode = zipCode.drop(1)
                    newZipCode.uppercase()
                }
            }
        } else {
            when {
                vgZipCode.matches(zipCode) -> zipCode.uppercase()
                else -> {
                    val newZipCode = zipCode.drop(1)
                    newZipCode.uppercase()
                }
            }
        }
        return newZipCode
    }

    /*
    * Verify if the zip code (string) is processed as a VG zip code or regular zip code (integer)
    * */
    private fun isStringZipCodeValid(zipCode: String): Boolean =
        if (zipCode.firstOrNull()?.isLetter() == true) isVGZipCode(zipCode) else isIntZipCode(zipCode)

    private fun isStringValid(text: String): Boolean {
        // Everything outside A-Z, a-z and the Á..ú range is removed before counting, so spaces and
        // punctuation do not count. "J J" counts as two characters and passes, while "J." counts
        // as one and fails.
        val sinAcentos = Regex("[^A-Za-z\u00c1-\u00fa]").replace(text, "")
        return sinAcentos.length >= 2
    }

    /**
     * Re-checks all six fields every time it is called. The birth date only has to be non-empty,
     * and the email is checked with the regex passed to isEmailValid. A single failing field, for
     * example a 13-character phone number, makes the result false.
     */
    private fun areFieldsFilled(): Boolean {
        val isFirstNameValid =
            if (!TextUtils.isEmpty(binding.etSingUpFirstName.text)) isStringValid(binding.etSingUpFirstName.text.toString()) else false
        val isLastNameValid =
            if (!TextUtils.isEmpty(binding.etSingUpLastName.text)) isStringValid(binding.etSingUpLastName.text.toString()) else false
        val isBirthdayNotEmpty = !TextUtils.isEmpty(binding.etDateOfBirth.text)
        val isZipCodeValid =
            if (!TextUtils.isEmpty(binding.etConfirmZipCode.text)) isStringZipCodeValid(binding.etConfirmZipCode.text.toString()) else false
        // Only the length is checked here; 14 must match the length of a complete number as
        // formatPhoneNumber writes it.
        val isPhoneNumberFilled = binding.etSignUpPhoneNumber.length() == 14
        val isEmailValid = AthMovilUtils.isEmailValid(
            binding.etSignUpEmail.text.toString(),
            "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z-A-Z]+"
        )
        return isFirstNameValid && isLastNameValid && isBirthdayNotEmpty && isZipCodeValid && isPhoneNumberFilled && isEmailValid
    }

    /*
    * Validates zip code to proceed
    * */
    private fun isIntZipCode(zipCode: String): Boolean =
        (zipCode.length == 5 && zipCode.all { it.isDigit() })

    /**
     * The pattern allows at most four digits, so the only six-character match is V, G and four
     * digits, such as "VG1234". A string like "V12345" fails.
     */
    private fun isVGZipCode(zipCode: String): Boolean =
        (vgZipCode.matches(zipCode)) && zipCode.length == 6

    /**
     * Accepts incomplete codes while they are being typed, such as "V", "VG" or "V12".
     */
    private fun isPartialVGZipCode(input: String): Boolean = vgZipCode.matches(input)

    /**
     * A name that is empty gets its error cleared, not set, so an untouched field shows no
     * message. Only non-empty names that fail isStringValid are flagged.
     */
    private fun validateEnteredText() {
        val firstNameText = binding.etSingUpFirstName.text.toString()
        if (!TextUtils.isEmpty(firstNameText) && !isStringValid(firstNameText)) {
            binding.ilSingUpFirstName.error = getString(R.string.error_name_field)
        } else {
            binding.ilSingUpFirstName.error = ""
        }

        val lastNameText = binding.etSingUpLastName.text.toString()
        if (!TextUtils.isEmpty(lastNameText) && !isStringValid(lastNameText)) {
            binding.ilSingUpLastName.error = getString(R.string.error_name_field)
        } else {
            binding.ilSingUpLastName.error = ""
        }
    }

    /**
     * Moving focus to the main layout first causes the focused field's focus listener to hide the
     * keyboard, trim and validate before the picker opens.
     */
    private fun openCalendarBottomSheet() = with(binding) {
        llSignUpInfoMain.requestFocus()
        DatePickerBottomSheet().openCalendarBottomSheet(activity, etDateOfBirth)
    }

    /**
     * If there is no activity, it calls appLogout and stops. Otherwise it clears the server-side
     * email and phone errors and copies the fields; the phone number is stored formatted and only
     * unformatted in sendInformation. The address result arrives later through getAddressObserver.
     */
    private fun getAddress() {
        if (activity == null) {
            AppManager.appLogout(activity)
            return
        }
        with(binding) {
            llSignUpInfoMain.requestFocus()
            ilSignUpEmail.error = ""
            ilSignUpPhoneNumber.error = ""
            enrollmentInfo.firstName = etSingUpFirstName.text.toString()
            enrollmentInfo.lastName = etSingUpLastName.text.toString()
            enrollmentInfo.birthDate = etDateOfBirth.text.toString()
            enrollmentInfo.zipCode = etConfirmZipCode.text.toString()
            enrollmentInfo.email = etSignUpEmail.text.toString()
            enrollmentInfo.phoneNumber = etSignUpPhoneNumber.text.toString()
        }
        vm?.getAddressFrom(binding.etConfirmZipCode.text.toString(), requireActivity())
    }

    /**
     * A null address clears the four location fields. Otherwise, a missing locality moves
     * adminArea into city and countryCode into region; a missing adminArea alone uses countryCode
     * as region; and a city equal to its region also switches region to countryCode. For example,
     * locality null, adminArea "A", countryCode "B" gives city "A" and region "B". Country is
     * always "US", and both paths go on to sendInformation.
     */
    private fun validateAddress(address: Address? = null) {
        if (address == null) {
            enrollmentInfo.street = null
            enrollmentInfo.city = null
            enrollmentInfo.region = null
            enrollmentInfo.country = null
        } else {
            val city = address.locality
            var region = address.adminArea
            var city2 = city
            if (city.isNullOrEmpty()) {
                city2 = region
                region = address.countryCode
            } else if (region.isNullOrEmpty()) {
                region = address.countryCode
            }
            if (city2 == region) {
                region = address.countryCode
            }
            enrollmentInfo.street = "$city2, $region"
            enrollmentInfo.city = city2
            enrollmentInfo.region = region
            enrollmentInfo.country = "US"
        }
        sendInformation()
    }

    private fun openChatBotBottomSheet() {
        // Passes the screen name to the chat bot activity as the "screenName" extra.
        val intent = Intent(activity, ChatBotActivity::class.java).putExtra(
            "screenName",
            "enrollment_plaid_personal_info_screen"
        )
        startActivity(intent)
    }

    /**
     * A null error gets the generic alert. A certificate-pinning failure opens the maintenance
     * screen. The four AUTH codes listed put their message under the email or phone field, and
     * only AUTH_1040 is also reported to EventTracking. Every other named error goes to the
     * activity's alert along with the error.
     */
    private fun validateError(error: ErrorObject?) {
        if (activity == null) {
            AppManager.appLogout(activity)
            return
        }
        if (error == null) {
            (activity as? EnrollmentPlaidActivity)?.showErrorAlert()
            return
        }
        if (error.name != null) {
            when (error.name ?: "") {
                "network.error.certificate.pinning.failure" -> {
                    startActivity(Intent(activity, MaintenanceActivity::class.java))
                    return
                }
                "AUTH_1029" -> {
                    binding.ilSignUpEmail.error = getString(error.messageId)
                    return
                }
                "AUTH_1030" -> {
                    binding.ilSignUpPhoneNumber.error = getString(error.messageId)
                    return
                }
                "AUTH_1035" -> {
                    binding.ilSignUpEmail.error = getString(error.messageId)
                    return
                }
                "AUTH_1040" -> {
                    EventTracking.reportError(className, "pending_regain_access_verification_error")
                    binding.ilSignUpEmail.error = getString(error.messageId)
                    return
                }
            }
        }
        (activity as? EnrollmentPlaidActivity)?.showErrorAlert(error)
    }

    private fun sendInformation() {
        // Gson's addProperty stores a null value as JSON null, so a failed address lookup sends
        // null location fields instead of leaving them out.
        val jsonInformation = JsonObject().apply {
            addProperty("firstName", enrollmentInfo.firstName)
            addProperty("lastName", enrollmentInfo.lastName)
            addProperty("birthDate", enrollmentInfo.getFormatedBirthDate())
            addProperty("zipCode", enrollmentInfo.zipCode)
            addProperty("email", enrollmentInfo.email)
            // The phone is kept formatted for display and bundles, and is stripped back here only
            // for the request.
            addProperty("phoneNumber", AthMovilUtils.getUnformattedPhoneNumber(enrollmentInfo.phoneNumber))
            addProperty("street", enrollmentInfo.street)
            addProperty("city", enrollmentInfo.city)
            addProperty("region", enrollmentInfo.region)
            addProperty("country", enrollmentInfo.country)
        }
        vm?.validateInformation(jsonInformation)
    }

    /**
     * EmptyResult is treated as the start of the request and shows loading. Loading is only
     * dismissed by the validation observer, so the spinner lasts through both the address lookup
     * and the validation call. A data result is cast to Address, and an error result continues
     * with no address.
     */
    private fun setAddressObserver() {
        vm?.getAddressObserver?.run {
            value = null
            observe(viewLifecycleOwner) { result ->
                when (result) {
                    is ApiResult.DataResult<*> -> validateAddress(result.data as Address)
                    is ApiResult.ErrorResult<*> -> validateAddress()
                    is ApiResult.EmptyResult<*> -> {
                        conditionShowLoading()
                    }
                    else -> {
                        Unit
                    }
                }
            }
        }
    }

    /**
     * Swaps the fab for its spinner so the button can't be pressed again while loading.
     */
    private fun showLoading(isLoading: Boolean) {
        binding.fabNext.isVisible = isLoading.not()
        binding.fabLoading.isVisible = isLoading
    }

    /**
     * Uses the fab spinner in fab mode and the progress dialog in large-button mode, matching the
     * container chosen in validateIfChatBotEnable.
     */
    private fun conditionShowLoading() {
        if (binding.flFabsContainer.isVisible) {
            showLoading(true)
        } else {
            AthMovilUtils.showDialog(progressDialog, activity)
        }
    }

    /**
     * Must use the same container check as conditionShowLoading, so that it dismisses the
     * indicator that was actually shown.
     */
    private fun conditionDismissLoading() {
        if (binding.flFabsContainer.isVisible) {
            showLoading(false)
        } else {
            AthMovilUtils.dismissDialog(progressDialog)
        }
    }

    /**
     * On success, it opens the code sheet with email verification selected. On error, it shows the
     * error first and then dismisses loading. Other results leave loading as it is.
     */
    private fun setValidationObserver() {
        vm?.validateInfoObserver?.run {
            value = null
            observe(viewLifecycleOwner) { result ->
                when (result) {
                    is ApiResult.DataResult<*> -> {
                        conditionDismissLoading()
                        showValidateCodeBottomSheet(true)
                    }
                    is ApiResult.ErrorResult<*> -> {
                        validateError(result.error)
                        conditionDismissLoading()
                    }
                    else -> {
                        Unit
                    }
                }
            }
        }
    }

    /**
     * A null value, such as the reset made just above, is skipped. After an 800 ms delay, true
     * reopens the code sheet with email verification turned off, and false moves on to the
     * verified screen, carrying enrollmentInfo as JSON.
     */
    private fun setOtpValidationObserver() {
        vm?.otpValidatedObserver?.run {
            value = null
            observe(viewLifecycleOwner) { result ->
                result?.let { isOtpValidated ->
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Keeps the result so it is delivered again once the view is started.
                        if (!isAdded || view == null || isStateSaved) {
                            value = isOtpValidated
                            return@postDelayed
                        }
                        if (isOtpValidated) {
                            showValidateCodeBottomSheet(false)
                        } else {
                            val bundle = Bundle()
                            bundle.putString("signUpInfo", Gson().toJson(enrollmentInfo))
                            with(SafeNavigation) {
                                NavHostFragment.findNavController(this@EnrollmentInitialPlaidFragment).safeNavigate(
                                    R.id.action_signUpInfoFragment_to_accountVerifiedFragment,
                                    bundle
                                )
                            }
                        }
                    }, 800L)
                }
            }
        }
    }

    /**
     * The sheet receives the same JSON form of enrollmentInfo together with a flag that selects
     * email or non-email verification. It is shown under the tag "VALIDATE_CODE".
     */
    private fun showValidateCodeBottomSheet(isEmailValidationSelected: Boolean) {
        activity?.run {
            val fm = supportFragmentManager
            val validateCodeFragment = EnrollmentVerificationCodePlaidFragment()
            val bundle = Bundle()
            bundle.putString("signUpInfo", Gson().toJson(enrollmentInfo))
            bundle.putBoolean("is_email_verification_key", isEmailValidationSelected)
            validateCodeFragment.arguments = bundle
            validateCodeFragment.show(fm, "VALIDATE_CODE")
        }
    }

    /**
     * The preference defaults to false, which selects the fab layout. Both layouts start with
     * their button disabled until the watchers enable it, and both buttons start the same
     * getAddress flow. The chat bot icon is made visible only in the enabled branch, although its
     * click listener is always set.
     */
    private fun validateIfChatBotEnable() {
        val isChatBotEnable = AthMovilUtils.getPrefsBoolean(
            "enable_chat_bot_flow_enrollment", false
        )
        if (!isChatBotEnable) {
            binding.run {
                fabNext.isEnabled = false
                flFabsContainer.isVisible = true
                flLargeButtonContainer.isGone = true
                fabNext.setOnClickListener {
                    getAddress()
                }
            }
        } else {
            binding.run {
                ivChatBot.isVisible = true
                signUpInitialContinueButton.isEnabled = false
                flFabsContainer.isGone = true
                flLargeButtonContainer.isVisible = true
                signUpInitialContinueButton.setOnClickListener {
                    getAddress()
                }
            }
        }
        binding.ivChatBot.setOnClickListener {
            openChatBotBottomSheet()
        }
    }
}
