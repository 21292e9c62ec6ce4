/*
 * Fills four vertical lists with fixed DesignBaselinesInfo rows: two lists get the same four rows
 * without an image flag, and two get four rows with it. Each setter creates its own CardAdapter
 * and attaches it to one RecyclerView from the binding, together with a LinearLayoutManager. It
 * then submits the rows through the adapter's differ. The binding must be assigned in
 * onViewCreated before any setter runs, because each setter reads it.
 */
package com.milelor.athmovil.android.qa

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.NestedRecyclerListsBinding
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class DesignBaselinesCardListViewFragment : Fragment(R.layout.nested_recycler_lists), TraceFieldInterface {

    @JvmField
    var _nr_trace: Trace? = null

    private lateinit var binding: NestedRecyclerListsBinding
    /**
     * Each RecyclerView gets its own adapter instance; all four are assigned in onViewCreated, so
     * reading one before that throws.
     */
    private lateinit var withImageAdapter: CardAdapter
    private lateinit var noImageAdapter: CardAdapter
    private lateinit var withImageCardAdapter: CardAdapter
    private lateinit var noImageCardAdapter: CardAdapter

    // Receives the current trace from the New Relic agent.
    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = NestedRecyclerListsBinding.bind(view)

        // The four rows differ only in whether the second text is null and in the sixth
        // constructor argument; rows three and four are identical.
        val noImageList: ArrayList<DesignBaselinesInfo> = ArrayList()
        noImageList.add(DesignBaselinesInfo("Title", null, "Detail", false, false, false, false))
        noImageList.add(DesignBaselinesInfo("Title", null, "Detail", false, false, true, false))
        noImageList.add(DesignBaselinesInfo("Title", "Description", "Detail", false, false, true, false))
        noImageList.add(DesignBaselinesInfo("Title", "Description", "Detail", false, false, true, false))
        // Both setters receive the same ArrayList instance.
        setNoImageRecyclerView(noImageList)
        setNoImageCardRecyclerView(noImageList)

        // These rows follow the same pattern with the fourth argument set to true, and the last
        // argument is true for the two rows that have a description.
        val withImageList: ArrayList<DesignBaselinesInfo> = ArrayList()
        withImageList.add(DesignBaselinesInfo("Title", null, "Detail", true, false, false, false))
        withImageList.add(DesignBaselinesInfo("Title", null, "Detail", true, false, true, false))
        withImageList.add(DesignBaselinesInfo("Title", "Description", "Detail", true, false, true, true))
        withImageList.add(DesignBaselinesInfo("Title", "Description", "Detail", true, false, true, true))
        setWithImageRecyclerView(withImageList)
        setWithImageCardRecyclerView(withImageList)
    }

    /**
     * The four setters differ only in the RecyclerView and the adapter field they use; calling one
     * again replaces its adapter with a new, separately filled one.
     */
    private fun setNoImageCardRecyclerView(noImageList: ArrayList<DesignBaselinesInfo>) {
        noImageCardAdapter = CardAdapter()
        binding.rvNoImageCard.apply {
            adapter = noImageCardAdapter
            layoutManager = LinearLayoutManager(activity)
        }
        noImageCardAdapter.differ.submitList(noImageList)
    }

    private fun setNoImageRecyclerView(noImageList: ArrayList<DesignBaselinesInfo>) {
        noImageAdapter = CardAdapter()
        binding.rvNoImage.apply {
            adapter = noImageAdapter
            layoutManager = LinearLayoutManager(activity)
        }
        noImageAdapter.differ.submitList(noImageList)
    }

    private fun setWithImageCardRecyclerView(withImageList: ArrayList<DesignBaselinesInfo>) {
        withImageCardAdapter = CardAdapter()
        binding.rvWithImageCard.apply {
            adapter = withImageCardAdapter
            layoutManager = LinearLayoutManager(activity)
        }
        withImageCardAdapter.differ.submitList(withImageList)
    }

    private fun setWithImageRecyclerView(withImageList: ArrayList<DesignBaselinesInfo>) {
        withImageAdapter = CardAdapter()
        binding.rvWithImage.apply {
            adapter = withImageAdapter
            layoutManager = LinearLayoutManager(activity)
        }
        withImageAdapter.differ.submitList(withImageList)
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onStop() {
        super.onStop()
    }
}
