/*
 * Builds a page of four buttons sharing the favorite icon: two icon-only ImageButtons and two
 * MaterialButtons with icon and label, each pair made once enabled and once disabled, then laid
 * out top to bottom by baselinesPage.
 */
package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.milelor.athmovil.android.R

/**
 * QA page of the image buttons: icon-only buttons enabled and disabled, and buttons with an icon
 * and a label.
 */
class DesignBaselinesImagesButtonsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val views = listOf(true, false).map { enabled ->
            ImageButton(context).apply {
                setImageResource(R.drawable.ic_favorite_empty)
                // An ImageButton has no text, so its contentDescription names the sample and marks
                // the disabled one.
                contentDescription = if (enabled) "Image button" else "Image button disabled"
                isEnabled = enabled
            }
        } + listOf(true, false).map { enabled ->
            MaterialButton(context).apply {
                text = if (enabled) "Icon button" else "Icon button disabled"
                setIconResource(R.drawable.ic_favorite_empty)
                isEnabled = enabled
            }
        }
        return baselinesPage(context, views)
    }
}
