/*
 * Pulses a list of views by fading each view's alpha between 0 and 1 forever. The constructor
 * builds one animator per view, and the animators are kept so they can be controlled together.
 * start runs them all, and stop cancels them and sets every view's alpha back to 0.
 */
package app.chat

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

class ViewPulseAnimator(private val views: List<View>) {
    private val animations = mutableListOf<ObjectAnimator>()

    init {
        // Each view fades in and out endlessly, staggered by its position in the list
        views.forEachIndexed { index, view ->
            val animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
            ).apply {
                duration = 600
                // The stagger grows with the index, so the view at index 2 waits 400 ms before its
                // first fade.
                startDelay = index * 200L
                repeatCount = ValueAnimator.INFINITE
                // REVERSE plays each pass backward after a forward one, so a full fade in and out
                // takes 1200 ms.
                repeatMode = ValueAnimator.REVERSE
            }
            animations.add(animator)
        }
    }

    fun start() {
        animations.forEach { it.start() }
    }

    fun stop() {
        animations.forEach { it.cancel() }
        // Cancelling leaves alpha wherever the animation stopped, so it is reset to 0 explicitly.
        views.forEach { it.alpha = 0f }
    }
}
