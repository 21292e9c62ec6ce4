/*
 * Applies system bar and display cutout insets as padding on a view, with the sides chosen by
 * InsetsType values. The work is done in a window-insets listener, so padding is recomputed each
 * time insets are dispatched rather than when this method is called.
 */
package com.milelor.athmovil.android.utils

import android.os.Build
import android.view.View
import com.milelor.athmovil.android.AthMovilConstants
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class PaddingInsetsHelper {

    companion object {
        /**
         * Sets padding to a view based on its window insets.
         * Only applied on API 34 and above.
         *
         * @param view The view to apply padding to
         * @param paddings Which sides of the view should receive padding (VERTICAL, HORIZONTAL, TOP, BOTTOM, etc.)
         */
        fun setPaddingInsetsFor(view: View, vararg paddings: AthMovilConstants.InsetsType) {
            // Below API 34 no listener is set, and the view keeps its layout padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                    val insets = windowInsets.getInsets(
                        (WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                    )
                    // Types are applied in the order given, and each call keeps unset sides from
                    // the view's current padding, so entries build on one another. For example,
                    // TOP then BOTTOM sets both, while ALL overwrites every side.
                    paddings.forEach { padding ->
                        when (padding) {
                            AthMovilConstants.InsetsType.ALL -> {
                                v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                            }

                            AthMovilConstants.InsetsType.HORIZONTAL -> {
                                // Insets replace the padding on the affected sides rather than
                                // adding to it, while top and bottom keep their current values.
                                v.setPadding(insets.left, v.paddingTop, insets.right, v.paddingBottom)
                            }

                            AthMovilConstants.InsetsType.VERTICAL -> {
                                v.setPadding(v.paddingLeft, insets.top, v.paddingRight, insets.bottom)
                            }

                            AthMovilConstants.InsetsType.LEFT -> {
                                v.setPadding(insets.left, v.paddingTop, v.paddingRight, v.paddingBottom)
                            }

                            AthMovilConstants.InsetsType.TOP -> {
                                v.setPadding(v.paddingLeft, insets.top, v.paddingRight, v.paddingBottom)
                            }

                            AthMovilConstants.InsetsType.RIGHT -> {
                                v.setPadding(v.paddingLeft, v.paddingTop, insets.right, v.paddingBottom)
                            }

                            AthMovilConstants.InsetsType.BOTTOM -> {
                                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
                            }
                        }
                    }
                    // Returning CONSUMED stops these insets from being dispatched to the view's
                    // children.
                    WindowInsetsCompat.CONSUMED
                }
            }
        }
    }
}
