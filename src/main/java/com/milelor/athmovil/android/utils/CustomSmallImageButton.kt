/*
 * Builds a clickable, focusable frame around an inflated custom_button_small layout. Its inner
 * ImageView is configured from the CustomImageButtonSmall styleable: drawable, enabled state and
 * content description.
 */
package com.milelor.athmovil.android.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.milelor.athmovil.android.R
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class CustomSmallImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as root attaches the layout to the frame; the non-null assertion throws
     * if the layout has no R.id.image view.
     */
    private val image: ImageView = View.inflate(context, R.layout.custom_button_small, this).findViewById<ImageView>(R.id.image)!!

    init {
        isClickable = true
        isFocusable = true
        // The TypedArray is recycled right after initProperties, so every attribute must be read
        // inside it.
        context.theme.obtainStyledAttributes(attrs, R.styleable.CustomImageButtonSmall, defStyleAttr, 0).apply {
            initProperties(this)
            recycle()
        }
    }

    private fun initProperties(ta: TypedArray): String? {
        val txtDescription : String?
        ta.apply {
            val imgBuild = getDrawable(R.styleable.CustomImageButtonSmall_image)
            setImage(imgBuild)
            // When the enableState attribute is absent, the image stays enabled.
            val enabledState = getBoolean(R.styleable.CustomImageButtonSmall_enableState, true)
            setEnabledState(enabledState)
            txtDescription = getString(R.styleable.CustomImageButtonSmall_txtDescription)
        }
        setSupportDescription(txtDescription)
        return txtDescription
    }

    private fun setEnabledState(imgBuild: Boolean?) {
        imgBuild?.let { image.isEnabled = it }
    }

    private fun setImage(imgBuild: Drawable?) {
        imgBuild?.let {
            image.setImageDrawable(it)
        }
    }

    private fun setSupportDescription(txtDescription: String?) {
        txtDescription?.let {
            image.contentDescription = it
        }
    }
}
