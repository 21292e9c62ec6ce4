/*
 * Holds a tooltip's string and image resources and its placement; offsetOperation combines the
 * anchor's bottom with verticalOffset and adds them by default.
 */
package com.milelor.athmovil.android.utils

data class ToolTipData(
    val imageId: Int? = null,
    val titleId: Int,
    val descriptionId: Int,
    val verticalOffset: Int = 0,
    val offsetOperation: (Int, Int) -> Int = Int::plus,
    val type: ToolTipView.ToolTipType? = null
)
