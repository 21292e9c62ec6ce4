/*
 * Builds the button-styles page in code and lays it out with baselinesPage. flatMap over the three
 * styles, each mapped over enabled and disabled, gives six buttons in the order Filled, Filled
 * disabled, Outlined, Outlined disabled, Text, Text disabled.
 */
package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton

/**
 * QA page of the button styles: filled, outlined and text buttons, each enabled and disabled.
 */
class DesignBaselinesButtonsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val styles = listOf(
            "Filled" to com.google.android.material.R.attr.materialButtonStyle,
            "Outlined" to com.google.android.material.R.attr.materialButtonOutlinedStyle,
            "Text" to androidx.appcompat.R.attr.borderlessButtonStyle
        )
        val buttons = styles.flatMap { (name, style) ->
            listOf(true, false).map { enabled ->
                MaterialButton(context, null, style).apply {
                    text = if (enabled) name else "$name disabled"
                    isEnabled = enabled
                }
            }
        }
        return baselinesPage(context, buttons)
    }
}
