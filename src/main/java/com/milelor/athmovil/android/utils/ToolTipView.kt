/*
 * Shows a PopupWindow tooltip, built from ToolTipData, at an anchor view. The constructor inflates
 * and fills the layout, sets the animation and installs a dismiss listener; showToolTip then
 * places the popup from the anchor's screen position. The binding lives from construction until
 * the popup is dismissed.
 */
package com.milelor.athmovil.android.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ToolTipBinding
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.math.roundToInt

class ToolTipView(
    private val context: Context,
    private val data: ToolTipData,
    private val anchor: View
) {
    @Instrumented
    enum class ToolTipType {
        NOTIFICATION_CENTER
    }

    private var _binding: ToolTipBinding? = null
    /**
     * Non-null only between construction and dismissal; reading it after the dismiss listener has
     * run throws.
     */
    private val binding get() = _binding!!

    private val tooltipWindow = PopupWindow(context)

    init {
        initViews()
        addAnimation()
        addDismissListener()
    }

    private fun addAnimation() {
        tooltipWindow.setAnimationStyle(R.style.TooltipAnimation)
        tooltipWindow.enterTransition = null
        tooltipWindow.exitTransition = null
    }

    private fun addDismissListener() {
        tooltipWindow.setOnDismissListener {
            _binding = null
        }
    }

    @Suppress("MagicNumber")
    private fun initViews() {
        _binding = ToolTipBinding.inflate(LayoutInflater.from(context), null, false)
        binding.apply {
            data.imageId?.let {
                ivToolTipImage.setImageResource(it)
                ivToolTipImage.visibility = View.VISIBLE
            } ?: run {
                ivToolTipImage.visibility = View.GONE
            }

            tvToolTipTitle.text = context.getString(data.titleId)
            tvToolTipDescription.text = context.getString(data.descriptionId)

            // Only this close button records the notification-center flag, and it does so before
            // dismissing; a dismissal by touching outside does not set it.
            tvToolTipClose.setOnClickListener {
                validateType()
                tooltipWindow.dismiss()
            }
        }.also {
            tooltipWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
            val screensize = AthMovilUtils.getPhoneScreenWidth(context)
            // Width is 80% of the screen width, rounded; for example, a 1080 px screen gives 864
            // px.
            tooltipWindow.width = (0.8F * screensize).roundToInt()
            tooltipWindow.isOutsideTouchable = true
            tooltipWindow.isTouchable = true
            tooltipWindow.setBackgroundDrawable(null)
        }
    }

    private fun validateType() {
        if (data.type == ToolTipType.NOTIFICATION_CENTER) {
            AthMovilUtils.setPrefsBoolean(
                "notificationCenterTooltipShowed",
                true,
                context
            )
        }
    }

    fun showToolTip() {
        // A finishing or destroyed Activity is skipped, because its window can no longer host a
        // popup.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) { return }

        val locationOnScreen = IntArray(2)
        anchor.getLocationOnScreen(locationOnScreen)
        val anchorX = locationOnScreen[0]
        val anchorY = locationOnScreen[1]
        // The rectangle has zero width at the anchor's left edge, so x is the anchor's left
        // coordinate and y starts at its bottom. For example, an anchor at (40, 300) with height
        // 60 and verticalOffset 20 gives x 40 and, with the default plus, y 380.
        val anchorRect = Rect(anchorX, anchorY, anchorX, anchorY + anchor.height)
        val x = anchorRect.right
        val y = data.offsetOperation(anchorRect.bottom, data.verticalOffset)

        tooltipWindow.contentView = binding.root
        try {
            tooltipWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
        } catch (tokenException: WindowManager.BadTokenException) {
            AppManager.submitException(tokenException)
        } catch (illegalException: IllegalStateException) {
            AppManager.submitException(illegalException)
        }
    }
}
