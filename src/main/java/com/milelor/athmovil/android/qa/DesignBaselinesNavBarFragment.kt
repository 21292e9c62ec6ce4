/*
 * Builds a QA screen that shows bottom navigation bars with different item counts and lets
 * checkboxes rebuild one main bar while the screen is open. When the view is created, the main
 * bottomNavigationView gets four items, and three fixed bars get three, four and five items. After
 * that, each checkbox listener clears the main bar's menu, stores a new MenuItem array in
 * bottomNavigationItems and passes it to addItemsMenu, so that field is the state the handlers
 * share. The fab checkbox switches to arrays that have a blank middle entry under a centered
 * floating button. Unchecking the fab checkbox clears every checkbox and, after a delay, asks the
 * host to reload the fragment.
 */
package com.milelor.athmovil.android.qa

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.BottomBarsBinding
import com.google.android.material.bottomappbar.BottomAppBar

class DesignBaselinesNavBarFragment : Fragment(R.layout.bottom_bars) {

    /**
     * Assigned in onViewCreated. Every handler and item builder reads it, including the
     * simpleNavigation* builders through binding.fab, so none of them may run before the view
     * exists.
     */
    private lateinit var binding: BottomBarsBinding

    /**
     * Holds the host context, captured in onAttach only when it implements FragmentReloadListener.
     * Otherwise it stays null, and reloadFragment does nothing.
     */
    private var listener: FragmentReloadListener? = null

    /**
     * The items currently shown in the main bar. Each handler replaces this array before calling
     * addItemsMenu, which dereferences it with !! and so needs it to be non-null.
     */
    private var bottomNavigationItems: Array<MenuItem>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentReloadListener) {
            listener = context
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding must be assigned before anything else here, because every following step reads
        // it. Each simpleNavigation* builder also hides the fab view, so the screen starts with
        // the fab gone.
        binding = BottomBarsBinding.bind(view)
        bottomNavigationItems = simpleNavigationWithFourItems()
        addItemsMenu()
        setCustomItems()
        addItemsMenuForThreeBar()
        addItemsMenuForFourBar()
        addItemsMenuForFiveBar()
    }

    private fun setCustomItems() {
        checkBoxTwoEvent()
        checkboxThreeEvents()
        checkboxFourEvents()
        checkboxFiveEvents()
        checkboxFabEvents()
        checkboxOthersEvents()
    }

    /**
     * Makes the count boxes act like radio buttons: it unchecks the other counts, then rebuilds
     * the main bar. With the fab on, the bar gets Home, a blank entry and Setting (three entries)
     * instead of the two plain items.
     */
    private fun checkBoxTwoEvent() = with(binding) {
        twoItems.setOnClickListener {
            threeItems.isChecked = false
            fourItems.isChecked = false
            fiveItems.isChecked = false
            removeAllItemsMenu()
            bottomNavigationItems = if (viewFab.isChecked) {
                fabButtonWithTwoItems()
            } else {
                simpleNavigationWithTwoItems()
            }
            addItemsMenu()
        }
    }

    private fun checkboxFabEvents() = with(binding) {
        viewFab.setOnClickListener {
            threeItems.isChecked = false
            fiveItems.isChecked = false
            if (viewFab.isChecked) {
                fab.visibility = View.VISIBLE
                // Three and five have no fab layout (only fabButtonWithTwoItems and
                // fabButtonWithFourItems exist), so they are unchecked and disabled while the fab
                // is shown. Nothing in this class enables them again.
                threeItems.isEnabled = false
                fiveItems.isEnabled = false
                addFabButtonStyle()
                // Show fab items
                removeAllItemsMenu()
                // Four items is the fab layout used unless two is checked. fabButtonWith* does not
                // touch fab visibility, so the VISIBLE set above stays in effect.
                bottomNavigationItems = if (twoItems.isChecked) {
                    fabButtonWithTwoItems()
                } else {
                    fabButtonWithFourItems()
                }
                addItemsMenu()
            } else {
                // Turning the fab off does not rebuild the bar here. It clears every checkbox,
                // then after 400 ms on the main thread asks the host to reload the fragment.
                twoItems.isChecked = false
                threeItems.isChecked = false
                fourItems.isChecked = false
                fiveItems.isChecked = false
                viewFab.isChecked = false
                chkOthers.isChecked = false
                Handler(Looper.getMainLooper()).postDelayed({ reloadFragment() }, 400)
            }
        }
    }

    private fun checkboxOthersEvents() = with(binding) {
        chkOthers.setOnClickListener {
            // Only toggles whether the othersBars section is shown; the main bar is left as it is.
            if (chkOthers.isChecked) {
                othersBars.visibility = View.VISIBLE
            } else {
                othersBars.visibility = View.GONE
            }
        }
    }

    private fun reloadFragment() {
        listener?.onFragmentReload() // Debe triggear el reload del fragment
    }

    private fun checkboxFiveEvents() = with(binding) {
        fiveItems.setOnClickListener {
            twoItems.isChecked = false
            threeItems.isChecked = false
            fourItems.isChecked = false
            removeAllItemsMenu()
            // There is no five-item fab layout, so choosing five turns the fab box off.
            // simpleNavigationWithFiveItems also hides the fab view.
            if (viewFab.isChecked) {
                viewFab.isChecked = false
            }
            bottomNavigationItems = simpleNavigationWithFiveItems()
            addItemsMenu()
        }
    }

    private fun checkboxFourEvents() = with(binding) {
        fourItems.setOnClickListener {
            twoItems.isChecked = false
            threeItems.isChecked = false
            fiveItems.isChecked = false
            removeAllItemsMenu()
            // The same radio-style reset as the other count boxes. Four is the one count whose fab
            // and plain layouts both exist, so the result depends on viewFab.
            bottomNavigationItems = if (viewFab.isChecked) {
                fabButtonWithFourItems()
            } else {
                simpleNavigationWithFourItems()
            }
            addItemsMenu()
        }
    }

    private fun checkboxThreeEvents() = with(binding) {
        threeItems.setOnClickListener {
            twoItems.isChecked = false
            fourItems.isChecked = false
            fiveItems.isChecked = false
            removeAllItemsMenu()
            // viewFab is left as it is, but the plain three-item array is used, and its builder
            // hides the fab view.
            bottomNavigationItems = simpleNavigationWithThreeItems()
            addItemsMenu()
        }
    }

    /**
     * Each simpleNavigation* builder sets the fab view to GONE as a side effect, even when it only
     * fills one of the fixed demo bars.
     */
    private fun simpleNavigationWithTwoItems(): Array<MenuItem> {
        binding.fab.visibility = View.GONE
        val home = MenuItem(
            title = "Home",
            iconResId = R.drawable.ic_signed
        )
        val setting = MenuItem(
            title = "Setting",
            iconResId = R.drawable.ic_signed
        )
        return arrayOf(
            home,
            setting
        )
    }

    private fun simpleNavigationWithThreeItems(): Array<MenuItem> {
        binding.fab.visibility = View.GONE
        val home = MenuItem(
            title = "Home",
            iconResId = R.drawable.ic_signed
        )
        val person = MenuItem(
            title = "Person",
            iconResId = R.drawable.ic_signed
        )
        val setting = MenuItem(
            title = "Setting",
            iconResId = R.drawable.ic_signed
        )
        return arrayOf(
            home,
            person,
            setting
        )
    }

    private fun simpleNavigationWithFourItems(): Array<MenuItem> {
        binding.fab.visibility = View.GONE
        val home = MenuItem(
            title = "Home",
            iconResId = R.drawable.ic_signed
        )
        val search = MenuItem(
            title = "Search",
            iconResId = R.drawable.ic_signed
        )
        val person = MenuItem(
            title = "Person",
            iconResId = R.drawable.ic_signed
        )
        val setting = MenuItem(
            title = "Setting",
            iconResId = R.drawable.ic_signed
        )
        return arrayOf(
            home,
            search,
            person,
            setting
        )
    }

    private fun simpleNavigationWithFiveItems(): Array<MenuItem> {
        binding.fab.visibility = View.GONE
        val home = MenuItem(
            title = "Home",
            iconResId = R.drawable.ic_signed
        )
        val search = MenuItem(
            title = "Search",
            iconResId = R.drawable.ic_signed
        )
        val person = MenuItem(
            title = "Person",
            iconResId = R.drawable.ic_signed
        )
        val setting = MenuItem(
            title = "Setting",
            iconResId = R.drawable.ic_signed
        )
        val other = MenuItem(
            title = "Other",
            iconResId = R.drawable.ic_signed
        )
        return arrayOf(
            home,
            search,
            person,
            setting,
            other
        )
    }

    /**
     * The fab variants leave fab visibility alone. They put an entry with no title and icon id 0
     * at the middle index: index 1 of 3 here and index 2 of 5 in the four-item variant. That
     * middle index matches the centered fab alignment set in addFabButtonStyle.
     */
    private fun fabButtonWithTwoItems(): Array<MenuItem> {
        val home = MenuItem(
            title = "Home",
            iconResId = R.drawable.ic_signed
        )
        val fab = MenuItem(
            title = "",
            iconResId = 0
        )
        val setting = MenuItem(
            title = "Setting",
            iconResId = R.drawable.ic_signed
        )
        return arrayOf(
            home,
            fab,
            setting
        )
    }

    private fun fabButtonWithFourItems(): Array<MenuItem> {
        val home = MenuItem(
            title = "Home",
            iconResId = R.drawable.ic_signed
        )
        val search = MenuItem(
            title = "Search",
            iconResId = R.drawable.ic_signed
        )
        val fab = MenuItem(
            title = "",
            iconResId = 0
        )
        val person = MenuItem(
            title = "Person",
            iconResId = R.drawable.ic_signed
        )
        val setting = MenuItem(
            title = "Setting",
            iconResId = R.drawable.ic_signed
        )
        return arrayOf(
            home,
            search,
            fab,
            person,
            setting
        )
    }

    /**
     * Runs each time the fab box is checked. The cradle margin and rounded corner radius shape the
     * cutout in the BottomAppBar around the fab, and center alignment places the fab over the
     * middle entry.
     */
    private fun addFabButtonStyle() = with(binding.bottomAppBar) {
        setFabCradleMargin(14f)
        setFabCradleRoundedCornerRadius(5f)
        setFabAlignmentMode(BottomAppBar.FAB_ALIGNMENT_MODE_CENTER)
    }

    /**
     * The count is read once before the loop, and each pass removes whatever item is first, so the
     * remaining items shift down and index 0 always has one. For example, 4 items need 4 removals.
     * Every item is added with id Menu.NONE, so removing by the id of item 0 removes the first
     * match.
     */
    private fun removeAllItemsMenu() {
        val menu = binding.bottomNavigationView.menu
        for (i in 0 until menu.size()) {
            val itemId = binding.bottomNavigationView.menu.getItem(0).itemId
            binding.bottomNavigationView.menu.removeItem(itemId)
        }
    }

    /**
     * Appends the items in array order, using Menu.NONE for group, id and order. This only adds,
     * so callers clear the menu first to avoid stacking old and new items.
     */
    private fun addItemsMenu() {
        bottomNavigationItems!!.forEach {
            binding.bottomNavigationView.menu.add(
                Menu.NONE,
                Menu.NONE,
                Menu.NONE,
                it.title
            ).setIcon(it.iconResId)
        }
    }

    /**
     * The fixed demo bars are each filled once, from onViewCreated, and never cleared; calling
     * this again would append duplicates.
     */
    private fun addItemsMenuForFiveBar() {
        simpleNavigationWithFiveItems().forEach {
            binding.bottomNavigationViewFiveItems.menu.add(
                Menu.NONE,
                Menu.NONE,
                Menu.NONE,
                it.title
            ).setIcon(it.iconResId)
        }
    }

    private fun addItemsMenuForFourBar() {
        simpleNavigationWithFourItems().forEach {
            binding.bottomNavigationViewFourItems.menu.add(
                Menu.NONE,
                Menu.NONE,
                Menu.NONE,
                it.title
            ).setIcon(it.iconResId)
        }
    }

    private fun addItemsMenuForThreeBar() {
        simpleNavigationWithThreeItems().forEach {
            binding.bottomNavigationViewThreeItems.menu.add(
                Menu.NONE,
                Menu.NONE,
                Menu.NONE,
                it.title
            ).setIcon(it.iconResId)
        }
    }
}
