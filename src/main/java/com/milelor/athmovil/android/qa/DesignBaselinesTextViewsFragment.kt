/*
 * Uses the design_baselines layout and, once its view is created, overrides the layout params of
 * the content view inside it. The content then fills the parent's width, and its height follows
 * its own content.
 */
package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.DesignBaselinesBinding2
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class DesignBaselinesTextViewsFragment : Fragment(R.layout.design_baselines), TraceFieldInterface {
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DesignBaselinesBinding2.bind(view)
        // These are FrameLayout's params, replacing whatever params the layout file gave this
        // view.
        binding.designBaselinesContent.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    @JvmField
    var _nr_trace: Trace? = null
}
