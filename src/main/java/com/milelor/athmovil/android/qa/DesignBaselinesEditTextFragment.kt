/*
 * Binds the design_baselines layout, makes its content container fill the parent's width while
 * wrapping its height, and sets the same "Description" error text on four edit fields.
 */
package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.DesignBaselinesBinding
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class DesignBaselinesEditTextFragment : Fragment(R.layout.design_baselines), TraceFieldInterface {

    @JvmField
    var _nr_trace: Trace? = null

    // Receives the current trace from the New Relic agent.
    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is kept only in this local, because nothing outside onViewCreated uses it.
        val binding = DesignBaselinesBinding.bind(view)

        // The new FrameLayout params replace whatever params the layout gave the container, so any
        // margins or gravity set in XML are not kept.
        binding.designBaselinesContent.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.errorEditTextDisabled.setError("Description")
        binding.errorEditTextEnabled.setError("Description")
        binding.errorEditTextDisabledLarge.setError("Description")
        binding.errorEditTextEnabledLarge.setError("Description")
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onStop() {
        super.onStop()
    }
}
