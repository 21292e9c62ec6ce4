package com.milelor.athmovil.android.qa

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

/**
 * A scrolling column holding the given sample views one under the other, spaced 16dp apart: the
 * page of the baselines built in code (buttons, image buttons, chips and switches, fabs).
 */
internal fun baselinesPage(context: Context, views: List<View>): View {
    val spacing = (16 * context.resources.displayMetrics.density).toInt()
    val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(spacing, spacing, spacing, spacing)
    }
    views.forEach { view ->
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = spacing
        column.addView(view, params)
    }
    return ScrollView(context).apply { addView(column) }
}
