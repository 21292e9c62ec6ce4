/*
 * Shows the donation paths a user can pick from, filters them with a search bar, and opens the
 * amount screen for the chosen path. Search text is cleaned and kept in pathToFilter. When its
 * length rises to three, the activity's DonateViewModel is asked for matching paths. The
 * donatePath observer merges each result into recentAndAllPaths under a single header, then
 * reloads PathAdapter with a copy filtered by the current text. Other edits only refilter the
 * cached list. onViewCreated binds the views first, so the observer, the empty view and the search
 * listeners can all use b.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.PathAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.SelectPathBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.PathItem
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.PaddingInsetsHelper
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.DonateActivityMS
import com.milelor.athmovil.android.viewModels.DonateViewModel
import com.google.gson.Gson
import com.milelor.athmovil.android.AthBaseActivity

class SelectDonationPathFragmentMS : Fragment(R.layout.select_path) {
    private val className = "SelectDonationPathFragment"
    /**
     * Cleaned query length from the previous change event; a fetch fires only when the length
     * moves from below three to exactly three, so 2→3 fetches but 4→3 does not.
     */
    private var lastFilterLength = 0
    private lateinit var b: SelectPathBinding
    private var pathToFilter : String = ""
    private val pathListAdapter = PathAdapter()
    /**
     * Header row at index 0 followed by path items; the shown code never clears it, so it keeps
     * growing with each result.
     */
    private val recentAndAllPaths = arrayListOf<PathItem>()
    var vm: DonateViewModel? = null

    private fun addAll(paths: List<PathItem>, query: String) {
        // Only the items the view model returns after comparing the new paths with the cached list
        // are appended; with no view model the result is null and nothing is added.
        val allPaths = vm?.removeDuplicateContacts(paths, recentAndAllPaths)

        if (allPaths?.isNotEmpty() == true) {
            val pathsHeader = PathItem(isHeaderType = true, headerTitle = activity?.getString(R.string.all_paths))
            // Keeps the header at index 0 and stops a second one being added on later results, as
            // long as PathItem equality matches headers with the same title.
            if (!recentAndAllPaths.contains(pathsHeader))
                recentAndAllPaths.add(0, pathsHeader)

            recentAndAllPaths.addAll(allPaths)
        }

        // Runs even when nothing was added, so the shimmer is still hidden and the empty view
        // appears if the cache is still empty.
        showList(query)
    }

    private fun onItemClick(item: PathItem) {
        // Header rows do nothing when tapped.
        if (item.isHeaderType == false) {
            EventTracking.addEventTracking(className, "donations_all_path_selected")

            AthMovilUtils.hideSoftKeyboard(activity, b.etEnterPath)

            val transferInfo = TransferInfoMS().apply {
                selectedPathMS = item
                fragmentTitle = getString(R.string.select_path_title)
            }

            val gson = Gson()
            val jsonTransferInfo = gson.toJson(transferInfo)
            val args = Bundle()
            // The chosen path travels to the amount screen as JSON under the "transferInfo" key.
            args.putString("transferInfo", jsonTransferInfo)

            item.pathName?.let {
                if (it.isNotBlank()) {
                    // Tip info is requested only for a non-blank path name, and before navigation
                    // starts.
                    vm?.getBusinessTipInfo(item.pathName)
                }
            }

            // Resets the filter, so results that arrive after the user comes back are not filtered
            // by an old query.
            pathToFilter = ""

            findNavController().navigate(R.id.donateAmountFragmentMS, args)
        }
    }

    private fun setPathsObserver() {
        b.rvSelectPathShimmer.visibility = View.VISIBLE

        vm?.donatePath?.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.DataResult -> it.data?.let { paths ->
                    addAll(paths, pathToFilter)
                }

                is ApiResult.EmptyResult -> {
                    // An empty result leaves the loading shimmer on screen instead of showing the
                    // empty view.
                    b.rvSelectPathShimmer.visibility = View.VISIBLE
                }

                is ApiResult.ErrorResult -> {
                    b.rvSelectPathShimmer.visibility = View.GONE
                    showErrorAlert(it.error)
                }
            }
        }
    }

    private fun setUpSearchBar() {
        val sbSelectPath = b.etEnterPath
        val searchIcon = sbSelectPath.findViewById<ImageView>(R.id.search_mag_icon)
        // Tints the magnifier icon; the safe call skips this if the icon view isn't found.
        val character = resources.getColor(R.color.grayBlueish_dark, activity?.theme)
        searchIcon?.setColorFilter(character)

        b.etEnterPath.setQuery("", false)

        sbSelectPath.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                sbSelectPath.clearFocus()
                // Returning false leaves SearchView's default submit handling in place after the
                // keyboard focus is dropped.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                pathToFilter = AthMovilUtils.getCleanString(newText).toString()

                if ((pathToFilter.length == 3) && (lastFilterLength < 3)) {
                    // The fetched result reaches the list through the donatePath observer, which
                    // filters with pathToFilter.
                    vm?.getDonationsPaths(pathToFilter)
                } else {
                    context?.let {
                        // A copy is passed so the adapter never holds the live cache list.
                        pathListAdapter.loadData(it, pathToFilter, ArrayList(recentAndAllPaths))
                    }
                }

                lastFilterLength = pathToFilter.length

                return true
            }
        })

        sbSelectPath.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                sbSelectPath.setBackgroundResource(R.drawable.background_blue_border_rectangle)
                EventTracking.addEventTracking(className, "donations_path_search_bar_selected")
            } else {
                sbSelectPath.setBackgroundResource(R.drawable.background_border_rectangle)
                AthMovilUtils.hideSoftKeyboard(activity, sbSelectPath)
            }
        }
    }

    private fun showErrorAlert(errorObject: ErrorObject?) {
        val activity = activity

        // A missing activity, a detached fragment or a null error leads to logout instead of a
        // dialog.
        if (activity == null || !isAdded || errorObject == null) {
            AppManager.appLogout(activity)
            return
        }

        val titleMessage: String
        val alertDialogValues: String

        // A messageId of -1 picks the unauthorized texts; otherwise a titleId of -1 falls back to
        // the generic error title.
        if (errorObject.messageId == -1) {
            titleMessage = getString(R.string.unauthorized_title)
            alertDialogValues = getString(R.string.unauthorized_message)
        } else {
            titleMessage = if (errorObject.titleId == -1) {
                getString(R.string.error)
            } else {
                getString(errorObject.titleId)
            }

            alertDialogValues = getString(errorObject.messageId)
        }

        // One OK button, with the dialog tagged with the LOGOUT id.
        AlertDialogFragment.show(
            activity as? AthBaseActivity,
            titleMessage,
            alertDialogValues,
            getString(R.string.ok_button_text),
            null,
            AthMovilConstants.AlertDialogId.LOGOUT,
            null
        )
    }

    private fun showList(query: String) {
        // The list is never null, so this only checks for an empty cache.
        if (recentAndAllPaths.isNullOrEmpty()) {
            b.ivEmptyViewImage.setImageResource(R.drawable.alert_sms)
            b.tvEmptyViewText.setText(R.string.donations_paths_not_found)
            b.llBusinessPathsEmptyView.visibility = View.VISIBLE
            b.rvSelectPath.visibility = View.GONE
        } else {
            context?.let {
                pathListAdapter.loadData(it, query, ArrayList(recentAndAllPaths))
            }
            b.rvSelectPath.visibility = View.VISIBLE
            b.llBusinessPathsEmptyView.visibility = View.GONE
        }
        b.rvSelectPathShimmer.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking(className, "donation_paths_screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        b = SelectPathBinding.bind(view)

        // On API 34 and above, the root and header apply system window insets themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            b.root.fitsSystemWindows = true
            b.abSelectPathHeader.fitsSystemWindows = true
        }

        PaddingInsetsHelper.setPaddingInsetsFor(b.rvSelectPath, AthMovilConstants.InsetsType.BOTTOM)

        // If the host isn't DonateActivityMS, vm stays null and every view-model call is skipped,
        // so no paths ever load.
        vm = (activity as? DonateActivityMS)?.viewModel

        b.etEnterPath.queryHint = getString(R.string.select_path_hint)
        // The clear button is disabled while the list is set up and re-enabled before the query
        // listener is attached.
        b.etEnterPath.findViewById<View>(R.id.search_close_btn)?.isEnabled = false
        b.ivQr.visibility = View.INVISIBLE
        b.rvSelectPath.layoutManager = LinearLayoutManager(context)
        pathListAdapter.setOnItemClickListener { onItemClick(it) }
        b.rvSelectPath.setHasFixedSize(true)
        b.rvSelectPath.adapter = pathListAdapter

        b.ivSelectPathBack.setOnClickListener {
            // If there is nothing on the back stack to pop, the whole activity closes.
            if (!findNavController().popBackStack()) {
                activity?.finish()
            }
        }

        setPathsObserver()

        // Paths kept from an earlier visit are shown right away
        if (recentAndAllPaths.isNotEmpty()) {
            context?.let {
                // Unlike the other loadData calls, this one hands the adapter the cache list
                // itself, unfiltered.
                pathListAdapter.loadData(it, "", recentAndAllPaths)
            }
            b.rvSelectPathShimmer.visibility = View.GONE
            b.rvSelectPath.visibility = View.VISIBLE
        } else {
            showList("")
        }

        b.etEnterPath.findViewById<View>(R.id.search_close_btn)?.isEnabled = true

        setUpSearchBar()
    }
}
