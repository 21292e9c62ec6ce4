/*
 * Shows a menu of sample screens and routes a tap on an entry to that screen. setupRecyclerView
 * creates the DesignBaselinesAdapter, which must happen before the click listener is registered
 * and the list is submitted, so the order of steps in onViewCreated matters. The listener matches
 * the tapped item's title against fixed strings. Most titles navigate with an action id through
 * the navigation controller, one starts an activity with an explicit Intent, and any other title
 * shows an "Error" toast.
 */
package com.milelor.athmovil.android.qa

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.InitialRecyclerLayoutBinding
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class DesignBaselinesInitialFragment : Fragment(R.layout.initial_recycler_layout), TraceFieldInterface {

    @JvmField
    var _nr_trace: Trace? = null

    /**
     * Assigned by setupRecyclerView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var baselinesAdapter: DesignBaselinesAdapter
    private lateinit var binding: InitialRecyclerLayoutBinding

    // Receives the current trace from the New Relic agent.
    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = InitialRecyclerLayoutBinding.bind(view)

        setupRecyclerView()

        baselinesAdapter.setOnItemClickListener {
            // The match is on exact title text, so every title added below needs an identical
            // branch here. Renaming an entry on only one side sends taps on it to the Error toast.
            // For example, an item titled "Buttons" navigates with the buttons action id.
            when (it.title) {
                "Text Views / Labels" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_baselinesTextViewsFragment)
                "Buttons" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_baselinesButtonsFragment)
                "Image Buttons" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_baselinesImagesButtonsFragment)
                "BottomSheet" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_baselinesBottomSheetFragment)
                "Edit Text / Text Fields" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_baselinesEditTextFragment)
                "Card ListView" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_baselinesCardListViewFragment)
                "Chips and Switches" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_baselinesChipsAndSwitchesFragment)
                "Fabs" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_baselinesFabsFragment)
                "Pickers" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_baselinesPickersFragment)
                "Table View" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_baselinesTableViewFragment)
                "Top Bar / Search / Taps" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_baselinesTopBarSearchTapFragment)
                "Bottom Nav Bar" -> findNavController().navigate(R.id.action_baselinesInitialFragment_to_bottomNavBarFragment)
                "NFC Card Reader Example" -> startActivity(Intent(activity, NfcCardReaderExampleActivity::class.java))
                else -> Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
            }
        }

        // The order of the add calls sets the order of rows on screen; it differs from the order
        // of the when branches, which has no effect on matching.
        val initialList: ArrayList<DesignBaselinesInfo> = ArrayList()
        initialList.add(DesignBaselinesInfo("NFC Card Reader Example"))
        initialList.add(DesignBaselinesInfo("Text Views / Labels"))
        initialList.add(DesignBaselinesInfo("Buttons"))
        initialList.add(DesignBaselinesInfo("Edit Text / Text Fields"))
        initialList.add(DesignBaselinesInfo("Image Buttons"))
        initialList.add(DesignBaselinesInfo("Table View"))
        initialList.add(DesignBaselinesInfo("Chips and Switches"))
        initialList.add(DesignBaselinesInfo("Pickers"))
        initialList.add(DesignBaselinesInfo("Fabs"))
        initialList.add(DesignBaselinesInfo("Bottom Nav Bar"))
        initialList.add(DesignBaselinesInfo("Card ListView"))
        initialList.add(DesignBaselinesInfo("BottomSheet"))
        initialList.add(DesignBaselinesInfo("Top Bar / Search / Taps"))

        // The list is submitted after the listener is set, so every row responds to taps as soon
        // as it appears.
        baselinesAdapter.differ.submitList(initialList)
    }

    /**
     * A new adapter is created each time the view is created, so the list is submitted again
     * whenever this screen's view is rebuilt, such as on returning to it.
     */
    private fun setupRecyclerView() {
        baselinesAdapter = DesignBaselinesAdapter()
        binding.designBaselinesInitialRecyclerView.apply {
            adapter = baselinesAdapter
            layoutManager = LinearLayoutManager(activity)
        }
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onStop() {
        super.onStop()
    }
}
