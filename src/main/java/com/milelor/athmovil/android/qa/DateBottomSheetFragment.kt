/*
 * Shows a month/year picker in a bottom sheet whose height is chosen by fullExpanded(),
 * halfExpanded() or minExpanded() before the dialog starts. onCreateView sets the pickers to the
 * current month and year, and onStart applies the stored expansion to the sheet's layout height
 * and its BottomSheetBehavior. The confirm button only dismisses the sheet; the picked values are
 * not read here.
 */
package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.milelor.athmovil.android.databinding.CardExpirationDateBinding
import java.util.Calendar

/**
 * Baseline bottom sheet holding the month/year picker. The expansion set before show decides how
 * much of the screen the sheet takes: all of it, half of it, or only the picker's height.
 */
class DateBottomSheetFragment : BottomSheetDialogFragment() {

    private enum class Expansion { FULL, HALF, MIN }

    /**
     * Defaults to FULL and is not written to saved state, so after the fragment is recreated it is
     * FULL again.
     */
    private var expansion = Expansion.FULL

    fun fullExpanded() {
        expansion = Expansion.FULL
    }

    fun halfExpanded() {
        expansion = Expansion.HALF
    }

    fun minExpanded() {
        expansion = Expansion.MIN
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CardExpirationDateBinding.inflate(inflater, container, false)
        val calendar = Calendar.getInstance()
        with(binding) {
            npExpirationDateMonth.minValue = 1
            npExpirationDateMonth.maxValue = 12
            // Calendar.MONTH counts from 0, so adding 1 fits the picker's 1 to 12 range:
            // Calendar's 2 is shown as 3.
            npExpirationDateMonth.value = calendar[Calendar.MONTH] + 1
            val currentYear = calendar[Calendar.YEAR]
            npExpirationDateYear.minValue = currentYear
            // The year picker spans eleven years, from the current year Y up to Y + 10.
            npExpirationDateYear.maxValue = currentYear + 10
            npExpirationDateYear.value = currentYear
            btnExpirationDateConfirm.setOnClickListener { dismiss() }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The sheet view exists once the dialog has started; if the dialog is not a
        // BottomSheetDialog or has no sheet, the expansion is not applied.
        val sheet = (dialog as? BottomSheetDialog)
            ?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val behavior = BottomSheetBehavior.from(sheet)
        val screenHeight = resources.displayMetrics.heightPixels
        when (expansion) {
            Expansion.FULL -> {
                sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // skipCollapsed makes a dragged-down sheet go straight to hidden instead of
                // stopping at the peek height.
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            Expansion.HALF -> {
                // Half of the display height in pixels, e.g. 2000 px gives a 1000 px sheet.
                sheet.layoutParams.height = screenHeight / 2
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            Expansion.MIN -> {
                sheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // MIN wraps the picker and starts collapsed, so the sheet first shows at the
                // behavior's peek height.
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        // The height was changed on the existing layout params, so a new layout pass is asked for
        // to apply it.
        sheet.requestLayout()
    }
}
