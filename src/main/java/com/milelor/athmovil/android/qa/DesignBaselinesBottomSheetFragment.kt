/*
 * Holds one DateBottomSheetFragment, created when the view is built, and shows it at one of three
 * sizes, each chosen by its own button. Each button handler first sets the sheet's size through
 * fullExpanded, halfExpanded or minExpanded. It then shows the sheet through the activity's
 * fragment manager only if the sheet is not already added. A tap while the sheet is on screen
 * therefore changes its size without adding it a second time.
 */
package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.BottomSheetBinding
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class DesignBaselinesBottomSheetFragment : Fragment(R.layout.bottom_sheet), TraceFieldInterface {

    @JvmField
    var _nr_trace: Trace? = null

    private lateinit var binding: BottomSheetBinding
    private var bottomSheetFragment: DateBottomSheetFragment? = null

    // Receives the current trace from the New Relic agent.
    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BottomSheetBinding.bind(view)

        // This must run before any button can be tapped, because each show method dereferences
        // bottomSheetFragment with !!.
        getBottomSheet()

        binding.btnShowBottomSheet.setOnClickListener {
            showBottomSheet()
        }

        binding.btnShowBottomSheetHalf.setOnClickListener {
            showBottomSheetHalf()
        }

        binding.btnShowBottomSheetMin.setOnClickListener {
            showBottomSheetMin()
        }
    }

    private fun getBottomSheet() {
        bottomSheetFragment = DateBottomSheetFragment()
    }

    private fun showBottomSheet() {
        bottomSheetFragment!!.fullExpanded()
        activity?.let {
            // showNow commits the transaction at once, so isAdded is already true by the next tap
            // and the same instance is never added twice.
            if (bottomSheetFragment?.isAdded == false) bottomSheetFragment?.showNow(it.supportFragmentManager, bottomSheetFragment!!.tag)
        }
    }

    private fun showBottomSheetHalf() {
        bottomSheetFragment!!.halfExpanded()
        activity?.let {
            if (bottomSheetFragment?.isAdded == false) bottomSheetFragment?.showNow(it.supportFragmentManager, bottomSheetFragment!!.tag)
        }
    }

    private fun showBottomSheetMin() {
        bottomSheetFragment!!.minExpanded()
        activity?.let {
            if (bottomSheetFragment?.isAdded == false) bottomSheetFragment?.showNow(it.supportFragmentManager, bottomSheetFragment!!.tag)
        }
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onStop() {
        super.onStop()
    }
}
