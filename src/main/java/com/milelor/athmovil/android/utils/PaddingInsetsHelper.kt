package com.milelor.athmovil.android.utils

import android.os.Build
import android.view.View
import com.milelor.athmovil.android.AthMovilConstants
import w0.W_2
import w0.x0_2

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
            // Below API 34 this does nothing, so views keep the padding from their layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                W_2.s0(view) { v, windowInsets ->
                    val insets = windowInsets.f(
                        (x0_2.o_2.d() or x0_2.o_2.e())
                    )
                    // Entries are applied in order, and each one keeps the current padding on the
                    // sides it does not set. With ALL followed by TOP, the top padding is written
                    // twice with the same value and nothing else changes. Inset values replace the
                    // existing padding on a side rather than being added to it. The first value
                    // goes to the left, the second to the top, the third to the right and the
                    // fourth to the bottom.
                    paddings.forEach { padding ->
                        when (padding) {
                            AthMovilConstants.InsetsType.ALL -> {
                                v.setPadding(insets.a, insets.b, insets.c, insets.d)
                            }

                            AthMovilConstants.InsetsType.HORIZONTAL -> {
                                v.setPadding(insets.a, v.paddingTop, insets.c, v.paddingBottom)
                            }

                            AthMovilConstants.InsetsType.VERTICAL -> {
                                v.setPadding(v.paddingLeft, insets.b, v.paddingRight, insets.d)
                            }

                            AthMovilConstants.InsetsType.LEFT -> {
                                v.setPadding(insets.a, v.paddingTop, v.paddingRight, v.paddingBottom)
                            }

                            AthMovilConstants.InsetsType.TOP -> {
                                v.setPadding(v.paddingLeft, insets.b, v.paddingRight, v.paddingBottom)
                            }

                            AthMovilConstants.InsetsType.RIGHT -> {
                                v.setPadding(v.paddingLeft, v.paddingTop, insets.c, v.paddingBottom)
                            }

                            AthMovilConstants.InsetsType.BOTTOM -> {
                                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.d)
                            }
                        }
                    }
                    x0_2.b
                }
            }
        }
    }
}
