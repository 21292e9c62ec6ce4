/*
 * Shows a searchable list of payment paths, lets the user pick one, and then moves on to the
 * amount-and-note screen. onViewCreated sets up the search bar, click handlers, list and two
 * LiveData observers, then loads either the cached entries or the first server request.
 * Recent-path and search results come back through the observers and are appended, each under its
 * own header row, to recentAndAllPaths; showList passes a copy of that set to PathAdapter together
 * with the current query. The query listener, both observers and the click handler all read or
 * write the shared fields filteredPath, lastFilterLength and recentAndAllPaths.
 */
package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.PathAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.SelectPathBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.PathItem
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.ContactDeduplicator
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.PaddingInsetsHelper
import com.milelor.athmovil.android.view.activities.PayBusinessActivityMS
import com.milelor.athmovil.android.view.activities.QrCodeActivity
import com.milelor.athmovil.android.viewModels.PayBusinessActivityViewModel
import com.google.gson.Gson

class SelectPathFragmentMS : Fragment(R.layout.select_path) {

    /**
     * Taken from the host activity. It is null when the host is not PayBusinessActivityMS, and
     * then every vm?. call does nothing and no observer is registered.
     */
    private var vm: PayBusinessActivityViewModel? = null
    private lateinit var binding: SelectPathBinding
    private val pathListAdapter = PathAdapter()
    private val className = "SelectPathFragmentMS"
    /**
     * Insertion order keeps each header row ahead of its items, and an item equal to one already
     * in the set is not added twice. The set is a field rather than view state, so
     * getInitialListOfPaths can reuse it when the view is rebuilt.
     */
    private val recentAndAllPaths = LinkedHashSet<PathItem>()
    /**
     * Cleaned search text. When it is blank, getPaths asks for recent paths; otherwise it runs a
     * server search with it.
     */
    private var filteredPath = ""
    /**
     * Length of the previous query, so the listener can tell when the text first reaches three
     * characters.
     */
    private var lastFilterLength = 0

    /**
     * Redraws the list from the cached entries with no request. Only an empty set leads to a
     * fetch.
     */
    private fun getInitialListOfPaths() {
        if (recentAndAllPaths.isNotEmpty()) {
            context?.let { pathListAdapter.loadData(it, filteredPath, ArrayList(recentAndAllPaths)) }
            binding.run {
                rvSelectPathShimmer.visibility = View.GONE
                rvSelectPath.visibility = View.VISIBLE
                // setSearchBar disabled text input until data arrives. No observer result
                // re-enables it on this path, so it is enabled here.
                binding.etEnterPath.findViewById<View>(R.id.search_src_text)?.isEnabled = true
            }
        } else {
            getPaths()
        }
    }

    private fun getPaths() {
        if (filteredPath.isBlank()) {
            vm?.getFrequnetPaths()
        } else {
            vm?.getSearchedPaths(filteredPath)
        }
    }

    private fun onItemClick(e: PathItem) {
        val context = context
        AthMovilUtils.hideSoftKeyboard(
            context,
            binding.etEnterPath
        )
        // Header rows are labels only. A null isHeaderType also counts as not false, so the click
        // does nothing.
        if (e.isHeaderType == false) {
            if (e.isRecentPath == true) {
                EventTracking.addEventTracking(
                    className,
                    "pay_recent_path_selected"
                )
            } else {
                EventTracking.addEventTracking(
                    className,
                    "pay_all_path_selected"
                )
            }

            // The selected path is handed to the next screen as JSON.
            val transferInfo: String = Gson().toJson(
                TransferInfoMS().apply {
                    selectedPathMS = e
                    fragmentTitle = getString(R.string.pay_business_title)
                }
            )
            val bundle = Bundle().apply {
                putString("transferInfo", transferInfo)
            }

            // The tip request goes to the shared view model and is not awaited, so navigation
            // happens at once. Blank or null names skip it.
            e.pathName?.takeIf { it.isNotBlank() }?.let {
                vm?.getBusinessTipInfo(it)
            }

            // The amount screen reads the JSON under the "transferInfo" key.
            findNavController()
                .navigate(R.id.action_selectPathFragmentMS_to_amountAndNoteFragmentMS, bundle)
        }
    }

    private fun setClickListeners() {
        binding.run {
            ivSelectPathBack.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
            ivQr.setOnClickListener {
                EventTracking.addEventTracking(
                    className,
                    "choose_path_qr_icon_selected"
                )
                val intent = Intent(activity, QrCodeActivity::class.java)
                startActivity(intent)
                // Finishing the host activity means that backing out of the QR screen does not
                // return to this list.
                activity?.finish()
            }
        }
        pathListAdapter.setOnItemClickListener {
            onItemClick(it)
        }
    }

    /**
     * Called after each batch of results. An empty set shows the empty view, and the shimmer
     * placeholder is hidden in both cases.
     */
    private fun showList() {
        if (recentAndAllPaths.isEmpty()) {
            binding.llBusinessPathsEmptyView.visibility = View.VISIBLE
            binding.rvSelectPath.visibility = View.GONE
        } else {
            context?.let { pathListAdapter.loadData(it, filteredPath, ArrayList(recentAndAllPaths)) }
            binding.rvSelectPath.visibility = View.VISIBLE
            binding.llBusinessPathsEmptyView.visibility = View.GONE
        }
        binding.rvSelectPathShimmer.visibility = View.GONE
    }

    /**
     * Adds a header and then the server search results. A missing activity logs the user out
     * instead.
     */
    private fun addFiltered(list: List<PathItem>?) {
        if (activity == null) {
            AppManager.appLogout(AppManager.getApplicationInstance())
            return
        }
        list?.let { listNotNull ->
            if (listNotNull.isNotEmpty()) {
                val pathsLabel = activity?.getString(R.string.frequent_paths_label)
                recentAndAllPaths.add(
                    PathItem(
                        isHeaderType = true,
                        headerTitle = pathsLabel
                    )
                )
                // The header has already been added, so the existing entries passed to the
                // deduplicator include it. Only what the deduplicator returns is appended.
                val newFioluraFilteredList =
                    ContactDeduplicator.removeDuplicateContacts(listNotNull, ArrayList(recentAndAllPaths))
                recentAndAllPaths.addAll(newFioluraFilteredList)
            }
        }
        showList()
    }

    /**
     * Adds a recent-paths header and at most five items to the shared set.
     */
    private fun addFrequentPaths(list: List<PathItem>?) {
        if (activity == null) {
            AppManager.appLogout(AppManager.getApplicationInstance())
            return
        }
        list?.let { listNotNull ->
            if (listNotNull.isNotEmpty()) {
                // Flags the caller's items themselves, so onItemClick later reports them as recent
                // selections.
                listNotNull.forEach { frequentPath ->
                    frequentPath.isRecentPath = true
                }
                val pathsLabel = activity?.getString(R.string.recent_paths_label)
                recentAndAllPaths.add(
                    PathItem(
                        isHeaderType = true,
                        headerTitle = pathsLabel
                    )
                )
                // Caps the list at five. For example, 8 results give the header plus items 0 to 4,
                // while 3 results give the header plus all 3.
                if (listNotNull.size > 5) {
                    recentAndAllPaths.add(listNotNull[0])
                    recentAndAllPaths.add(listNotNull[1])
                    recentAndAllPaths.add(listNotNull[2])
                    recentAndAllPaths.add(listNotNull[3])
                    recentAndAllPaths.add(listNotNull[4])
                } else {
                    recentAndAllPaths.addAll(listNotNull)
                }
            }
        }
        showList()
    }

    private fun setFrequentPathsObserver() {
        vm?.frequentPaths?.observe(viewLifecycleOwner) {
            // Any result, including an error, re-enables typing that setSearchBar turned off.
            binding.etEnterPath.findViewById<View>(R.id.search_src_text)?.isEnabled = true
            when (it) {
                is ApiResult.DataResult -> {
                    addFrequentPaths(it.data?.lastTransactionTo)
                }
                is ApiResult.ErrorResult -> {
                    binding.rvSelectPathShimmer.visibility = View.GONE
                    if (it.error == null) {
                        // A missing error is turned into the NO_E pair, which showErrorAlert maps
                        // to the generic title and message.
                        showErrorAlert(ErrorObject(NO_E, NO_E))
                    } else {
                        showErrorAlert(it.error)
                    }
                }
                is ApiResult.EmptyResult -> binding.rvSelectPathShimmer.visibility = View.VISIBLE
            }
        }
    }

    private fun setSearchedPathsObserver() {
        vm?.searchedPaths?.observe(viewLifecycleOwner) {
            // Same result handling as the recent-paths observer, except that data is added through
            // addFiltered.
            binding.etEnterPath.findViewById<View>(R.id.search_src_text)?.isEnabled = true
            when (it) {
                is ApiResult.DataResult -> {
                    addFiltered(it.data)
                }
                is ApiResult.ErrorResult -> {
                    binding.rvSelectPathShimmer.visibility = View.GONE
                    if (it.error == null){
                        showErrorAlert(ErrorObject(NO_E, NO_E))
                    } else {
                        showErrorAlert(it.error)
                    }
                }
                is ApiResult.EmptyResult -> binding.rvSelectPathShimmer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Picks the title, message and dialog id from resource ids, with NO_E meaning none. A NO_E
     * message gets generic texts; a NO_E title with a real message falls back to the alert title.
     */
    private fun showErrorAlert(errorObject: ErrorObject) {
        if (hasContext()) {
            val alertType = AlertDialogId.ERROR_BACK
            val alertTitle: String
            val alertMessage: String
            if (errorObject.messageId == NO_E) {
                alertTitle = this.getString(R.string.generic_error_title)
                alertMessage = this.getString(R.string.generic_error_message)
            } else {
                alertTitle = if (errorObject.titleId != NO_E) {
                    this.getString(errorObject.titleId)
                } else {
                    this.getString(R.string.alert)
                }
                alertMessage = this.getString(errorObject.messageId)
            }

            // Session-expired messages switch the dialog from ERROR_BACK to LOGOUT.
            val alert1 = if (errorObject.messageId == R.string.session_expired_user ||
                errorObject.messageId == R.string.session_expired_dialog
            ) {
                AlertDialogId.LOGOUT
            } else {
                alertType
            }

            // This test compares messageId and not the displayed text. ErrorObject(NO_E, NO_E)
            // shows the generic message but keeps ERROR_BACK, while an explicit
            // generic_error_message id gives LOGOUT.
            val alert2 = if (errorObject.messageId == R.string.generic_error_message ||
                errorObject.messageId == R.string.pair_disabled_error
            ) {
                AlertDialogId.LOGOUT
            } else {
                alert1
            }

            AlertDialogFragment.show(
                activity as? AthBaseActivity,
                alertTitle,
                alertMessage,
                getString(R.string.ok_button_label),
                null,
                alert2,
                null
            )
        }
    }

    /**
     * When the fragment is detached or has no activity, this logs the user out and returns false,
     * so no dialog is built.
     */
    private fun hasContext(): Boolean {
        return if (activity == null || context == null || !isAdded) {
            AppManager.appLogout(null)
            false
        } else {
            true
        }
    }

    private fun setRecyclerView() {
        binding.rvSelectPath.run {
            adapter = pathListAdapter
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
        }
    }

    /**
     * Input starts disabled until the first result arrives. The query is reset without submitting,
     * so no search runs here.
     */
    private fun setSearchBar() {
        binding.etEnterPath.findViewById<View>(R.id.search_src_text)?.isEnabled = false
        val searchView = binding.etEnterPath
        val searchCloseIcon: ImageView? = searchView.findViewById(R.id.search_close_btn)
        searchCloseIcon?.setColorFilter(resources.getColor(R.color.off_white, activity?.theme))
        binding.etEnterPath.setQuery("", false)

        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                filteredPath = AthMovilUtils.getCleanString(newText).toString()

                // A server request fires only when the length goes from under three to exactly
                // three. Typing "a", "ab", "abc" requests at "abc", and "abcd" filters locally.
                // Pasting four characters at once never requests. Deleting back to "ab" and
                // retyping "abc" requests again.
                if (filteredPath.length == 3 && lastFilterLength < 3) {
                    getPaths()
                } else {
                    // Every other change only refilters the entries already loaded.
                    context?.let {
                        pathListAdapter.loadData(it, filteredPath, ArrayList(recentAndAllPaths))
                    }
                }
                // Stored after the check so the next call compares against this length.
                lastFilterLength = filteredPath.length
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                searchView.clearFocus()
                // Returning false leaves the SearchView's default submit handling in place.
                return false
            }
        })
        searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                searchView.setBackgroundResource(R.drawable.search_field_selected)
                EventTracking.addEventTracking(
                    className,
                    "pay_path_search_bar_selected"
                )
            } else {
                searchView.setBackgroundResource(R.drawable.search_field)
                AthMovilUtils.hideSoftKeyboard(activity, searchView)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The binding must exist before any set-up method, and vm must be assigned before the
     * observers and the first load, or those calls do nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SelectPathBinding.bind(view)

        // From API 34 up, the root and header take system-window insets themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.root.fitsSystemWindows = true
            binding.abSelectPathHeader.fitsSystemWindows = true
        }

        // Bottom inset padding keeps the last rows above the system bar.
        PaddingInsetsHelper.setPaddingInsetsFor(binding.rvSelectPath, AthMovilConstants.InsetsType.BOTTOM)

        vm = (activity as? PayBusinessActivityMS)?.viewModel
        setSearchBar()
        setClickListeners()
        setRecyclerView()
        setFrequentPathsObserver()
        setSearchedPathsObserver()
        getInitialListOfPaths()
    }

    companion object {
        /**
         * Marker for a missing string resource id in ErrorObject.
         */
        private const val NO_E = -1
    }
}
