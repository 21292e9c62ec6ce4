/*
 * Builds a page of three floating action buttons, a normal and a mini one with icons only and an
 * extended one with a label and icon, and lays them out with baselinesPage.
 */
package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.milelor.athmovil.android.R

/**
 * QA page of the floating action buttons: normal, mini and extended.
 */
class DesignBaselinesFabsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val normal = FloatingActionButton(context).apply {
            setImageResource(R.drawable.ic_fab_check)
            // The icon-only fabs get a contentDescription so accessibility services have a label
            // to read; the extended fab has its text for that.
            contentDescription = "Fab"
        }
        val mini = FloatingActionButton(context).apply {
            // SIZE_MINI switches this fab to the Material library's smaller size; the other fab
            // keeps the default.
            size = FloatingActionButton.SIZE_MINI
            setImageResource(R.drawable.ic_fab_next)
            contentDescription = "Mini fab"
        }
        val extended = ExtendedFloatingActionButton(context).apply {
            text = "Extended fab"
            setIconResource(R.drawable.ic_fab_check)
        }
        return baselinesPage(context, listOf(normal, mini, extended))
    }
}
