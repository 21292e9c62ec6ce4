/*
 * Shows four vertical lists of DesignBaselinesInfo rows, all drawn by DesignBaselinesAdapter, once
 * the view exists. onViewCreated binds the layout, then builds two five-entry lists. The first
 * list leaves the fourth constructor argument unset, and the second passes true there. Each list
 * goes to two of the four setters. Every setter creates its own adapter, attaches it and a linear
 * layout manager to one RecyclerView, and only then submits the rows through the adapter's differ.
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
class DesignBaselinesTableViewFragment : Fragment(R.layout.nested_recycler_lists), TraceFieldInterface {
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Set in onViewCreated; every setter reads it, so calling a setter earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: NestedRecyclerListsBinding
    private lateinit var noImageAdapter: DesignBaselinesAdapter
    private lateinit var noImageCardAdapter: DesignBaselinesAdapter
    private lateinit var withImageAdapter: DesignBaselinesAdapter
    private lateinit var withImageCardAdapter: DesignBaselinesAdapter

    /**
     * Runs every time a view is created, so each new view gets new adapters and freshly built
     * lists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = NestedRecyclerListsBinding.bind(view)
        val noImageList = ArrayList<DesignBaselinesInfo>()
        noImageList.add(DesignBaselinesInfo("Title"))
        noImageList.add(DesignBaselinesInfo("Title", "Description"))
        // Passing null for the second argument gives the title-and-detail case, without a
        // description.
        noImageList.add(DesignBaselinesInfo("Title", null, "Detail"))
        noImageList.add(DesignBaselinesInfo("Title", "Description", "Detail"))
        // Only the last entry in each list passes false for both the fourth and fifth arguments.
        noImageList.add(DesignBaselinesInfo("Title", "Description", "Detail", false, false))
        setNoImageRecyclerView(noImageList)
        // The same list instance is handed to both setters, so the two lists show identical rows.
        setNoImageCardRecyclerView(noImageList)
        val withImageList = ArrayList<DesignBaselinesInfo>()
        withImageList.add(DesignBaselinesInfo("Title", null, null, true))
        withImageList.add(DesignBaselinesInfo("Title", "Description", null, true))
        withImageList.add(DesignBaselinesInfo("Title", null, "Detail", true))
        withImageList.add(DesignBaselinesInfo("Title", "Description", "Detail", true))
        // Mirrors the last no-image entry, but with true as the fourth argument and false as the
        // fifth.
        withImageList.add(DesignBaselinesInfo("Title", "Description", "Detail", true, false))
        setWithImageRecyclerView(withImageList)
        setWithImageCardRecyclerView(withImageList)
    }

    /**
     * Calling this again replaces the adapter and discards the rows submitted to the previous one.
     */
    private fun setNoImageRecyclerView(list: List<DesignBaselinesInfo>) {
        noImageAdapter = DesignBaselinesAdapter()
        binding.rvNoImage.adapter = noImageAdapter
        binding.rvNoImage.layoutManager = LinearLayoutManager(activity)
        // Submitted after the adapter is attached, so the RecyclerView is already listening when
        // the rows arrive.
        noImageAdapter.differ.submitList(list)
    }

    private fun setNoImageCardRecyclerView(list: List<DesignBaselinesInfo>) {
        noImageCardAdapter = DesignBaselinesAdapter()
        binding.rvNoImageCard.adapter = noImageCardAdapter
        binding.rvNoImageCard.layoutManager = LinearLayoutManager(activity)
        noImageCardAdapter.differ.submitList(list)
    }

    private fun setWithImageRecyclerView(list: List<DesignBaselinesInfo>) {
        withImageAdapter = DesignBaselinesAdapter()
        binding.rvWithImage.adapter = withImageAdapter
        binding.rvWithImage.layoutManager = LinearLayoutManager(activity)
        withImageAdapter.differ.submitList(list)
    }

    private fun setWithImageCardRecyclerView(list: List<DesignBaselinesInfo>) {
        withImageCardAdapter = DesignBaselinesAdapter()
        binding.rvWithImageCard.adapter = withImageCardAdapter
        binding.rvWithImageCard.layoutManager = LinearLayoutManager(activity)
        withImageCardAdapter.differ.submitList(list)
    }

    @JvmField
    var _nr_trace: Trace? = null
}
