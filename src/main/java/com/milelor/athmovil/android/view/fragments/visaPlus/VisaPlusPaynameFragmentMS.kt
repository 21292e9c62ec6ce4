/*
 * Shows a merged list of recent paynames and server search results, and opens the one tapped.
 * Recents arrive through frequentsPaynameObserver after the request made at view creation. Search
 * pages arrive through paynameSearchObserver: a fresh page replaces the results held, while a
 * load-more page is appended. Both paths rebuild recentsAndSearchedPaynameList and redraw through
 * showPaynames. searchPayname takes its offset from isLoadMore and the size of searchPaynameList,
 * so isLoadMore must be set before the call. A tap passes the transferInfo argument on with the
 * chosen payname added.
 */
package com.milelor.athmovil.android.view.fragments.visaPlus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.VisaPlusPayname
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.PaynameSearchAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.SelectPathBinding
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.view.activities.VisaPlusActivity

/**
 * Choosing the payname to send to: the paynames sent to before, and a search on the server once
 * four characters follow the "+" (VisaPlusPaynameSearchListener), in pages as the list scrolls
 * (VisaPlusPaynameScrollListener). A validated payname goes to the amount; another one first has
 * its phone confirmed.
 */
class VisaPlusPaynameFragmentMS : Fragment() {

    /**
     * Null outside the view's lifetime; every use checks it, so a late result doesn't touch a
     * destroyed view.
     */
    private var binding: SelectPathBinding? = null
    val paynameListAdapter = PaynameSearchAdapter()
    /**
     * What the adapter shows: recents first, then search results, with one entry per payname.
     */
    var recentsAndSearchedPaynameList: List<VisaPlusPayname> = emptyList()
    /**
     * Every page of the current search so far; its size is the next load-more offset.
     */
    val searchPaynameList = mutableListOf<VisaPlusPayname>()
    private var recentPaynames: List<VisaPlusPayname> = emptyList()
    /**
     * Queries whose results are held in searchPaynameList. It is cleared along with that list on
     * each fresh result.
     */
    private val searchedPaynames = mutableSetOf<String>()
    var isLoading = false
    /**
     * True once the results held reach the server's total.
     */
    var isLastPage = false
    var isError = false
    /**
     * Set before a search call to ask for the next page; cleared when a result or error arrives.
     */
    var isLoadMore = false
    var totalPaynames = 0
    var filteredPayname = ""

    /**
     * Cast again on every access; a host that isn't VisaPlusActivity throws ClassCastException.
     */
    private val activity get() = requireActivity() as VisaPlusActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SelectPathBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.tvToolbarTitle.title = getString(R.string.tap_to_pay_card_title)
        binding.ivQr.visibility = View.GONE
        binding.llBusinessPathsEmptyView.visibility = View.GONE
        binding.rvSelectPathShimmer.visibility = View.GONE
        binding.ivSelectPathBack.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvSelectPath.layoutManager = layoutManager
        binding.rvSelectPath.adapter = paynameListAdapter
        binding.rvSelectPath.addOnScrollListener(VisaPlusPaynameScrollListener(layoutManager, this))
        binding.etEnterPath.setOnQueryTextListener(VisaPlusPaynameSearchListener(binding.etEnterPath, this))
        // Header rows ignore taps; a null isHeaderType counts as a payname.
        paynameListAdapter.setOnItemClickListener { if (it.isHeaderType != true) openPayname(it) }

        activity.viewModel.frequentsPaynameObserver.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.DataResult) {
                recentPaynames = result.data.orEmpty().map { it.copy(isRecentPayname = true) }
                // distinctBy keeps the first entry for each payname. A payname that is both recent
                // and found appears once, as the recent copy with isRecentPayname set.
                recentsAndSearchedPaynameList = (recentPaynames + searchPaynameList).distinctBy { it.payname }
                showPaynames()
            }
        }
        activity.viewModel.paynameSearchObserver.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.DataResult -> {
                    // Cleared so the same page isn't delivered again when a new view starts
                    // observing.
                    activity.viewModel.paynameSearchObserver.value = null
                    val data = result.data ?: return@observe
                    // A fresh search replaces the results and the record of searched queries; a
                    // load-more page keeps both.
                    if (!isLoadMore) {
                        searchPaynameList.clear()
                        searchedPaynames.clear()
                    }
                    searchPaynameList.addAll(data.paynames)
                    totalPaynames = data.pagination.total
                    // Example: a total of 23 with pages of 10 gives sizes 10, 20 and 23, and only
                    // the third page sets isLastPage.
                    isLastPage = searchPaynameList.size >= totalPaynames
                    searchedPaynames.add(filteredPayname)
                    recentsAndSearchedPaynameList = (recentPaynames + searchPaynameList).distinctBy { it.payname }
                    isLoadMore = false
                    hideLoading()
                    showPaynames()
                }
                is ApiResult.ErrorResult -> {
                    activity.viewModel.paynameSearchObserver.value = null
                    isError = true
                    isLoadMore = false
                    hideLoading()
                    result.error?.let { activity.showErrorAlert(it) }
                }
                else -> {}
            }
        }
        // Only starts the request; the recents are shown when frequentsPaynameObserver delivers
        // them.
        activity.viewModel.getFrequentsPayname()
    }

    private fun showPaynames() {
        val binding = binding ?: return
        paynameListAdapter.loadData(requireContext(), filteredPayname, recentsAndSearchedPaynameList)
        // The not-found message needs both no rows and a query of at least five characters; a
        // shorter query just shows an empty list.
        val empty = paynameListAdapter.itemCount == 0 && filteredPayname.length >= 5
        binding.llBusinessPathsEmptyView.visibility = if (empty) View.VISIBLE else View.GONE
        binding.tvEmptyViewText.text = if (empty) getString(R.string.payname_not_found, filteredPayname) else ""
    }

    fun showLoading() {
        isLoading = true
        binding?.rvSelectPathShimmer?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        isLoading = false
        binding?.rvSelectPathShimmer?.visibility = View.GONE
    }

    /**
     * A payname searched before is answered from the paynames it brought; a new one asks the
     * server from its first page.
     */
    fun validateSearchHistory(payname: String) {
        // Answered locally with no request, so no new page is fetched for this query.
        if (searchedPaynames.contains(payname)) {
            hideLoading()
            showPaynames()
        } else {
            // Resets paging so the request starts at offset zero and its result replaces the old
            // list.
            isLoadMore = false
            isLastPage = false
            searchPayname(payname)
        }
    }

    fun searchPayname(payname: String) {
        isError = false
        activity.viewModel.paynameSearch(JsonObject().apply {
            addProperty("payname", payname)
            addProperty("limit", PAGE_SIZE)
            // Example: with 20 results held and isLoadMore set, the request asks for limit 10 at
            // offset 20.
            addProperty("offset", if (isLoadMore) searchPaynameList.size else 0)
        })
    }

    private fun openPayname(payname: VisaPlusPayname) {
        // With no transferInfo argument, Gson returns null and an empty TransferInfoMS is used
        // instead.
        val transferInfo = Gson().fromJson(arguments?.getString("transferInfo"), TransferInfoMS::class.java) ?: TransferInfoMS()
        transferInfo.selectedPayname = payname
        val bundle = Bundle().apply { putString("transferInfo", Gson().toJson(transferInfo)) }
        // An unvalidated payname goes to confirmation before the amount screen.
        findNavController().navigate(
            if (payname.validated) R.id.visaPlusAmountFragment else R.id.visaPlusConfirmPaynameFragment, bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
