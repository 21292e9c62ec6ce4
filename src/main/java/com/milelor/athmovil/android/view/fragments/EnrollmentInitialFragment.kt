/*
 * Drives the first sign-up screen, where the user enters first name, last name, date of birth and,
 * when a stored preference enables it, a zip code. Each field's text watcher calls areFieldsFilled
 * to enable or disable the next button. Name errors are set only when a name or zip field changes
 * focus, and the name watchers clear them once the text becomes valid. Name input is filtered
 * against leading and doubled spaces, and the zip watcher rewrites its text into five digits or an
 * uppercase VG code, with the isEditing flag blocking re-entry. Pressing next serializes the
 * values into a UserProfile JSON string and navigates to the contact info screen.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.SignUpInfoBinding
import com.milelor.athmovil.android.objects.UserProfile
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.DatePickerBottomSheet
import com.milelor.athmovil.android.utils.ScreenTracking
import com.google.gson.Gson

/**
 * Inflates sign_up_info through the Fragment constructor; the view binding is attached later, in
 * onViewCreated.
 */
class EnrollmentInitialFragment : Fragment(R.layout.sign_up_info) {

    /**
     * Bound in onViewCreated; every listener and the delayed focus task in onResume read it, so
     * none of them may run before that call.
     */
    private lateinit var binding: SignUpInfoBinding
    /**
     * Accepts V, an optional G, then up to four digits, in either case, so partial input such as
     * "v", "VG" or "VG12" matches; adding the length-6 check leaves only VG plus four digits as a
     * complete code.
     */
    private val vgZipCode = "^(V|v)(G|g)?\\d{0,4}$".toRegex()
    /**
     * Matches any single non-digit; replaceStringZipCode deletes every match so that only digits
     * remain.
     */
    private val intZipCode = """[^\d]""".toRegex()
    /**
     * True while replaceStringZipCode rewrites the field, so the afterTextChanged fired by its own
     * setText returns early instead of recursing.
     */
    private var isEditing = false
    /**
     * Read once when the fragment is constructed; it decides both whether the zip field is shown
     * and whether areFieldsFilled requires it.
     */
    private var enableZipCode =
        AthMovilUtils.getPrefsBoolean("enable_signup_zip_code", false)
    /**
     * Set by the IME Next action and cleared by the next focus change, so moving between fields
     * with Next keeps the keyboard open.
     */
    private var keyboardNextPressed = false

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking(
            "EnrollmentInitialFragment", "enrollment_ms_personal_info_screen"
        )
        // The 400 ms delay on the main looper defers focusing the first name and opening the
        // keyboard until after onResume has returned.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            binding.etSingUpFirstName.requestFocus()
            AthMovilUtils.showSoftKeyboard(activity, binding.etSingUpFirstName)
        }, 400L)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = SignUpInfoBinding.bind(view)
        binding.flFabsContainer.visibility = View.VISIBLE
        // The next button starts disabled; only the text watchers set up below can enable it,
        // through areFieldsFilled.
        binding.fabNext.isEnabled = false
        setUpFirstNameTextWatcher()
        // The space filter runs before the 30-character length filter, so a rejected space reaches
        // the length filter as empty input and never counts toward the limit.
        binding.etSingUpFirstName.filters =
            arrayOf(addTextFilter(binding.etSingUpFirstName), InputFilter.LengthFilter(30))
        setUpLastNameTextWatcher()
        binding.etSingUpLastName.filters =
            arrayOf(addTextFilter(binding.etSingUpLastName), InputFilter.LengthFilter(30))
        setUpDateOfBirthTextWatcher()
        setUpZipCodeTextWatcher()
        setFocusChangeListener()
        binding.etDateOfBirth.setOnClickListener { openCalendarBottomSheet() }
        // Closing the sign-up ends the whole hosting activity, not just this fragment.
        binding.ivExitSignUp.setOnClickListener { activity?.finish() }
        binding.fabNext.setOnClickListener { navigateToContactInfoScreen() }
    }

    /**
     * Open the calendar bottom sheet dialog
     */
    private fun openCalendarBottomSheet() {
        // Moving focus to the container first makes whichever name or zip field had focus lose it,
        // so the focus listener hides the keyboard, trims trailing spaces and validates the names
        // before the sheet opens.
        binding.llSignUpInfoMain.requestFocus()
        val datePickerBottomSheet = DatePickerBottomSheet()
        datePickerBottomSheet.openCalendarBottomSheet(
            activity,
            binding.etDateOfBirth
        )
    }

    /**
     * Function to check if the string is valid
     * @param text
     * @return True if the text is valid, False if not
     */
    private fun isStringValid(text: String): Boolean {
        // Everything outside ASCII letters and the range Á to ú is removed, spaces included, and
        // at least two characters must remain; for example "J. R" keeps "JR" and passes, while
        // "J." keeps "J" and fails.
        val letters = """[^A-Za-z\u00C1-\u00FA]""".toRegex()
        val lettersWithOutSpaces =
            letters.replace(text, "")
        return lettersWithOutSpaces.length >= 2
    }

    /**
     * Function to set the listener when the user change the focus of the views
     */
    private fun setFocusChangeListener() {
        val imeActionListener = TextView.OnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done moves focus to the container and consumes the action, so the field loses
                // focus and the focus listener below runs.
                binding.llSignUpInfoMain.requestFocus()
                return@OnEditorActionListener true
            } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Next is not consumed because false is returned, so the system still moves to the
                // next field; the flag only tells the focus listener not to hide the keyboard.
                keyboardNextPressed = true
            }
            false
        }
        binding.etSingUpFirstName.setOnEditorActionListener(imeActionListener)
        binding.etSingUpLastName.setOnEditorActionListener(imeActionListener)
        binding.etConfirmZipCode.setOnEditorActionListener(imeActionListener)

        // Runs when a field gains focus and when it loses it; the keyboard is hidden only when
        // focus is lost without Next.
        val focusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus && !keyboardNextPressed)
                AthMovilUtils.hideSoftKeyboard(activity, view)
            // Cleared on every focus change, so the flag covers only the single transition that
            // follows the Next press.
            keyboardNextPressed = false

            // Trimming first means validation sees the final text; setText inside it also fires
            // the watchers, which recompute the next button.
            removeEmptySpacesAtEndOfString()
            validateEnteredText()
        }
        binding.etSingUpFirstName.onFocusChangeListener = focusChangeListener
        binding.etSingUpLastName.onFocusChangeListener = focusChangeListener
        binding.etConfirmZipCode.onFocusChangeListener = focusChangeListener
    }

    /**
     * An empty name field shows no error; a non-empty one gets an error only when it fails
     * isStringValid, and is cleared otherwise.
     */
    private fun validateEnteredText() {
        val firstName = binding.etSingUpFirstName.text.toString()
        if (!TextUtils.isEmpty(firstName) && !isStringValid(firstName)) {
            binding.ilSingUpFirstName.error = getString(R.string.three_or_more_characters)
        } else {
            binding.ilSingUpFirstName.error = ""
        }
        val lastName = binding.etSingUpLastName.text.toString()
        if (!TextUtils.isEmpty(lastName) && !isStringValid(lastName)) {
            binding.ilSingUpLastName.error = getString(R.string.three_or_more_characters)
        } else {
            binding.ilSingUpLastName.error = ""
        }
    }

    /**
     * Function to add a text filter for the introduction characters
     * It help to limit two simultaneous spaces in the EditText
     * @param editText EditTex that is going to have the filter
     */
    private fun addTextFilter(editText: EditText): InputFilter {
        // Only an input that is exactly one space is examined; any other input, including pasted
        // text that contains spaces, passes through unchanged because null keeps the source.
        return InputFilter { source: CharSequence, _, _, dest: Spanned, dstart, _ ->
            var sourceTemp = source.toString()
            val destTemp = dest.toString()
            if (sourceTemp == " ") {
                if (destTemp.isEmpty()) return@InputFilter ""
                val charAtStart = dstart > 0 && editText.text[dstart - 1] == ' '
                val charAtEnd = editText.length() > dstart && editText.text[dstart] == ' '
                // A space is rejected at position 0, or when the character before or after the
                // insertion point is already a space; with "Ana" and the cursor at 3 a space is
                // accepted, and a second space at 4 is rejected because position 3 now holds a
                // space.
                if (charAtStart || charAtEnd || dstart == 0) {
                    return@InputFilter ""
                }
            }
            null
        }
    }

    /**
     * Function to remove empty spaces at the end of first name and last name
     */
    private fun removeEmptySpacesAtEndOfString() {
        val firstName = binding.etSingUpFirstName.text.toString()
        // Trims only when the text ends with a space, but trim() also drops any leading
        // whitespace; setText then fires the field's watcher.
        if (!TextUtils.isEmpty(firstName) && firstName.endsWith(" ")) {
            val firstNameWithNoSpaces = firstName.trim()
            binding.etSingUpFirstName.setText(firstNameWithNoSpaces)
        }
        val lastName = binding.etSingUpLastName.text.toString()
        if (!TextUtils.isEmpty(lastName) && lastName.endsWith(" ")) {
            val lastNameWithNoSpaces = lastName.trim()
            binding.etSingUpLastName.setText(lastNameWithNoSpaces)
        }
    }

    /**
     * Function to set a listener to the first name EditText
     *
     */
    private fun setUpFirstNameTextWatcher() {
        val inputTextWatcherSingUpFirstName: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val text = charSequence.toString().trim()
                val isStringValid = isStringValid(text)
                // The watcher can only clear the error; setting it is left to validateEnteredText
                // on focus change, so no error appears while the user is still typing.
                if (isStringValid) {
                    binding.ilSingUpFirstName.error = ""
                }
                binding.fabNext.isEnabled = areFieldsFilled()
            }

            override fun afterTextChanged(editable: Editable) {}
        }
        binding.etSingUpFirstName.addTextChangedListener(inputTextWatcherSingUpFirstName)
    }

    /**
     * Function to set a listener to the last name EditText
     *
     */
    private fun setUpLastNameTextWatcher() {
        val inputTextWatcherSingUpLastName: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val text = charSequence.toString().trim()
                val isStringValid = isStringValid(text)
                if (isStringValid)
                    binding.ilSingUpLastName.error = ""
                binding.fabNext.isEnabled = areFieldsFilled()
            }

            override fun afterTextChanged(editable: Editable) {}
        }
        binding.etSingUpLastName.addTextChangedListener(inputTextWatcherSingUpLastName)
    }

    /**
     * Function to set a listener to the birthday EditText
     *
     */
    private fun setUpDateOfBirthTextWatcher() {
        val inputTextWatcherDateOfBirth: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // The date is only required to be non-empty; no other check is applied to its
                // text.
                binding.fabNext.isEnabled = areFieldsFilled()
            }

            override fun afterTextChanged(editable: Editable) {}
        }
        binding.etDateOfBirth.addTextChangedListener(inputTextWatcherDateOfBirth)
    }

    /**
     * Function to set a listener to the zip code EditText
     *
     */
    private fun setUpZipCodeTextWatcher() {
        // When the preference is off, the field is hidden and areFieldsFilled ignores it.
        binding.etConfirmZipCode.visibility = if (enableZipCode) View.VISIBLE else View.GONE
        val inputTextWatcherZipCode: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // onTextChanged sees the raw text before afterTextChanged reformats it; the
                // reformatting setText fires this again, so the button ends up reflecting the
                // rewritten text.
                binding.fabNext.isEnabled = areFieldsFilled()
            }

            override fun afterTextChanged(editable: Editable) {
                if (isEditing) return
                replaceStringZipCode(editable.toString())
            }
        }
        binding.etConfirmZipCode.addTextChangedListener(inputTextWatcherZipCode)
    }

    /**
     * Function to verify all the text entered
     */
    private fun areFieldsFilled(): Boolean {
        val validFirstName =
            if (TextUtils.isEmpty(binding.etSingUpFirstName.text)) {
                false
            } else {
                isStringValid(binding.etSingUpFirstName.text.toString())
            }
        val validLastName =
            if (TextUtils.isEmpty(binding.etSingUpLastName.text)) {
                false
            } else {
                isStringValid(binding.etSingUpLastName.text.toString())
            }
        val isNotEmptyBirthday = !TextUtils.isEmpty(binding.etDateOfBirth.text)
        val isNotEmptyString =
            if (TextUtils.isEmpty(binding.etConfirmZipCode.text)) {
                false
            } else {
                isStringZipCodeValid(binding.etConfirmZipCode.text.toString())
            }
        var isAllFieldsFilled =
            validFirstName && validLastName && isNotEmptyBirthday
        // With the preference on, valid names and a date are not enough; for example, a zip of
        // "0090" still keeps the button disabled.
        if (enableZipCode) isAllFieldsFilled =
            isAllFieldsFilled && isNotEmptyString
        return isAllFieldsFilled
    }

    /**
     * Function to verify if the string is a valid vg zip code or int zip code
     * @param text: String
     * @return Boolean
     */
    private fun isStringZipCodeValid(text: String?): Boolean {
        // A leading letter selects the VG rule; anything else, including null or a leading digit,
        // selects the numeric rule; "VG1234" and "00901" pass while "V1234" and "0090" fail.
        return if (text?.firstOrNull()?.isLetter() == true) {
            isVGZipCode(text)
        } else {
            isIntZipCode(text)
        }
    }

    /**
     * Function to verify if the string is a valid vg zip code
     * @param zipCode: String
     * @return Boolean
     */
    private fun isVGZipCode(zipCode: String?): Boolean {
        return vgZipCode.matches(zipCode.toString()) && zipCode?.length == 6
    }

    /**
     * Function to verify if the string is a valid int zip code
     * @param text: String
     * @return Boolean
     */
    private fun isIntZipCode(text: String?): Boolean {
        // Requires exactly five characters, each of them a digit.
        if (text?.length == 5) {
            for (element in text) {
                if (!Character.isDigit(element)) return false
            }
            return true
        }
        return false
    }

    /**
     * Function to replace the string by zip code
     * @param text: String
     */
    private fun replaceStringZipCode(text: String?) {
        isEditing = true
        val currentString = binding.etConfirmZipCode.text.toString()
        val firstChar: Char? = text?.firstOrNull()
        // text comes from Editable.toString() in the watcher, so it is non-null here, and the !!
        // below relies on that.
        val textInsert: String = if (firstChar?.isLetter() == true) {
            verifyVGZipCodeString(text)
        } else {
            // Non-digits are stripped and the result is cut to five characters; "12a34567" becomes
            // "1234567" and then "12345".
            var textString = text?.replace(intZipCode, "")
            if (textString?.length!! > 5) {
                textString = textString.substring(0, 5)
            }
            textString
        }
        // Writes back only when the result differs, then moves the cursor to the end of the new
        // text.
        if (currentString != textInsert) {
            binding.etConfirmZipCode.setText(textInsert)
            binding.etConfirmZipCode.setSelection(textInsert.length)
        }
        isEditing = false
    }

    /**
     * Function to verify the format to vg zip code
     * @param text: String
     * @return String
     */
    private fun verifyVGZipCodeString(text: String?): String {
        // Under six characters, a valid prefix is kept and uppercased, so "vg1" becomes "VG1";
        // otherwise the last character is dropped, so a first letter other than V empties the
        // field, as "A" becomes "".
        if (text?.length!! < 6) {
            return if (isPartialVGZipCode(text)) {
                text.uppercase()
            } else {
                text.substring(0, text.length - 1).uppercase()
            }
        }
        // At six characters or more, only VG plus four digits matches; anything else loses just
        // its last character per call, so "VG12345" becomes "VG1234".
        return if (vgZipCode.matches(text)) {
            text.uppercase()
        } else {
            text.substring(0, text.length - 1).uppercase()
        }
    }

    /**
     * Function to verify if the string is a valid partial vg zip code
     * @param zipCode: String
     * @return Boolean
     */
    private fun isPartialVGZipCode(zipCode: String?) = vgZipCode.matches(zipCode.toString())

    /**
     * Go to the contact info screen
     */
    private fun navigateToContactInfoScreen() {
        val userProfile = UserProfile()
        userProfile.firstName = binding.etSingUpFirstName.text.toString()
        userProfile.lastName = binding.etSingUpLastName.text.toString()
        userProfile.birthDate = binding.etDateOfBirth.text.toString()
        // The zip code is copied even when its field is hidden.
        userProfile.zipCode = binding.etConfirmZipCode.text.toString()

        val bundle = Bundle()
        // The profile is passed as a JSON string under "signUpInfo", together with
        // is_email_verification_key set to true, as the arguments of the navigation action.
        bundle.putString(
            "signUpInfo",
            Gson().toJson(userProfile)
        )
        bundle.putBoolean("is_email_verification_key", true)
        findNavController().navigate(R.id.action_nav_sign_up_info_fragment_to_nav_sign_up_contact_info_fragment, bundle)
    }

}
