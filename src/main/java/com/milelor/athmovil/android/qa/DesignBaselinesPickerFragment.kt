/*
 * Shows a QA screen with error-styled text fields and twelve fields that open a month and year
 * picker in a bottom sheet. onViewCreated sets the content layout, puts the same error text on
 * four fields and wires et1 to et12 to showSelectDateBottomsheet. That method builds a new sheet
 * for each click and writes the chosen month and year back into the field that opened it.
 */
package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.CardExpirationDateBinding
import com.milelor.athmovil.android.databinding.ErrorEditTextsBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar

class DesignBaselinesPickerFragment : Fragment(R.layout.error_edit_texts) {

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ErrorEditTextsBinding.bind(view)
        with(binding) {
            // Replaces the layout params so the content fills the parent's width and wraps its
            // height.
            designBaselinesContent.layoutParams =
                FrameLayout.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
                )
            // Setting error on each of these four sample fields makes it show its error state with
            // this text.
            errorEditTextDisabled.error = "Description"
            errorEditTextEnabled.error = "Description"
            errorEditTextDisabledLarge.error = "Description"
            errorEditTextEnabledLarge.error = "Description"
            // Each field passes itself in, so the picker writes into the field that was tapped.
            et1.setOnClickListener {
                showSelectDateBottomsheet(et1)
            }
            et2.setOnClickListener {
                showSelectDateBottomsheet(et2)
            }
            et3.setOnClickListener {
                showSelectDateBottomsheet(et3)
            }
            et4.setOnClickListener {
                showSelectDateBottomsheet(et4)
            }
            et5.setOnClickListener {
                showSelectDateBottomsheet(et5)
            }
            et6.setOnClickListener {
                showSelectDateBottomsheet(et6)
            }
            et7.setOnClickListener {
                showSelectDateBottomsheet(et7)
            }
            et8.setOnClickListener {
                showSelectDateBottomsheet(et8)
            }
            et9.setOnClickListener {
                showSelectDateBottomsheet(et9)
            }
            et10.setOnClickListener {
                showSelectDateBottomsheet(et10)
            }
            et11.setOnClickListener {
                showSelectDateBottomsheet(et11)
            }
            et12.setOnClickListener {
                showSelectDateBottomsheet(et12)
            }
        }
    }

    /**
     * Each call inflates a new picker layout and a new dialog, so no picker state is kept between
     * taps. With no context, the dialog is null, and the safe calls skip setting content, closing
     * and showing.
     */
    private fun showSelectDateBottomsheet(text: TextInputEditText) {
        val bindings = CardExpirationDateBinding.inflate(layoutInflater)
        val bottomSheetDialog = context?.let {
            BottomSheetDialog(
                it,
               R.style.BottomSheetDialogThemeItem
            )
        }
        val calendar = Calendar.getInstance()
        bottomSheetDialog?.setContentView(bindings.root)

        with(bindings) {
            npExpirationDateMonth.minValue = 1
            npExpirationDateMonth.maxValue = 12
            // Calendar.MONTH counts from zero, so adding 1 fits the 1..12 range: a value of 0
            // starts the picker at 1, and 11 starts it at 12.
            npExpirationDateMonth.value = calendar[Calendar.MONTH] + 1

            val currentYear = calendar[Calendar.YEAR]
            // The year choices run from the current year Y to Y+10, which is 11 values, and the
            // picker opens on Y.
            npExpirationDateYear.minValue = currentYear
            npExpirationDateYear.maxValue = currentYear + 10
            npExpirationDateYear.value = currentYear

            btnExpirationDateConfirm.setOnClickListener {
                val month = npExpirationDateMonth.value
                val year = npExpirationDateYear.value
                // Written as month/year with no zero padding, so month 3 and year Y give "3/Y".
                // This replaces any earlier text in the field.
                text.setText(TextUtils.concat(month.toString(), "/", year.toString()))
                // Closes the sheet once the text is written; dismissing it any other way leaves
                // the field unchanged.
                bottomSheetDialog?.cancel()
            }

        }
        bottomSheetDialog?.show()
    }
}
