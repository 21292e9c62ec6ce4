/*
 * Builds a page of selection controls in code and hands chips, switches and check boxes, in that
 * order, to baselinesPage. Each kind gets a checked and an unchecked sample from states; chips and
 * switches also get a disabled sample, check boxes do not, so the page holds eight views.
 */
package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.google.android.material.chip.Chip
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * QA page of the selection controls: chips, switches and check boxes, checked, unchecked and
 * disabled.
 */
class DesignBaselinesChipsAndSwitchesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val states = listOf("Checked" to true, "Unchecked" to false)
        val chips = states.map { (name, checked) ->
            Chip(context).apply {
                text = "Chip $name"
                isCheckable = true
                isChecked = checked
            }
        } + Chip(context).apply {
            text = "Chip disabled"
            isEnabled = false
        }
        val switches = states.map { (name, checked) ->
            SwitchMaterial(context).apply {
                text = "Switch $name"
                isChecked = checked
            }
        } + SwitchMaterial(context).apply {
            text = "Switch disabled"
            isEnabled = false
        }
        val checkBoxes = states.map { (name, checked) ->
            CheckBox(context).apply {
                text = "Check box $name"
                isChecked = checked
            }
        }
        return baselinesPage(context, chips + switches + checkBoxes)
    }
}
