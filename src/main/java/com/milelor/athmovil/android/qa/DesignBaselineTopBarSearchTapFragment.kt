/*
 * Shows a search view from the search_layout layout, tints its magnifier icon black and swaps the
 * view's background drawable each time the query field gains or loses focus. The binding is
 * assigned in onViewCreated before the focus listener is registered, and the listener reads the
 * search view taken from it.
 */
package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.SearchLayoutBinding
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class DesignBaselineTopBarSearchTapFragment : Fragment(R.layout.search_layout), TraceFieldInterface {

    @JvmField
    var _nr_trace: Trace? = null

    // Receives the current trace from the New Relic agent.
    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onStop() {
        super.onStop()
    }

    private lateinit var binding: SearchLayoutBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SearchLayoutBinding.bind(view)

        val searchView = binding.searchView
        // Looks up the search view's own magnifier icon by the search_mag_icon id; the !! throws a
        // NullPointerException if that id is not found inside the search view.
        val searchButton = searchView.findViewById<ImageView>(R.id.search_mag_icon)!!
        searchButton.setColorFilter(resources.getColor(R.color.black, activity?.theme))
        searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                searchView.setBackgroundResource(R.drawable.search_background_focused)
            } else {
                // When focus is lost, the search view's focus is cleared before the unfocused
                // background is applied.
                searchView.clearFocus()
                searchView.setBackgroundResource(R.drawable.search_background_unfocused)
            }
        }
    }

}
