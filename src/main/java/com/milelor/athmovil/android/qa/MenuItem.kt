package com.milelor.athmovil.android.qa

/**
 * One entry of a previewed bottom navigation bar: its label and icon (0 for none).
 */
data class MenuItem(
    val title: String,
    val iconResId: Int
)
