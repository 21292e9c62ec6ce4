/*
 * Shows one month of activity from the microservice backend, using the same layout, sheets, type
 * chip and error alert as TransactionsFragment. Here period always holds a month, starting at the
 * current one, and the months offered are computed on the device by calculateAvailablePeriods, not
 * taken from a response. Loading keeps the same order: with request money active, the request list
 * is fetched first and its data or error answer starts getTransfersFrom. One observer,
 * getTransfersFromObserver, carries both outcomes; on data, divideTransactions returns the merged
 * list directly, and that list becomes the base for type and search filtering.
 */
package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.Transaction
import app.model.TransactionMS
import app.remote.TransactionsRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.TransactionListAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.TransactionsBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.RemoteFlags
import com.milelor.athmovil.android.viewModels.TransactionsHistoryViewModelMS
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.ClaimsAndActivityApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.milelor.athmovil.android.view.activities.TransactionDetailsActivityMS

/**
 * Activity tab on the microservice backend: one month of activity (pending first), with money
 * requests when request money is active. A pull reloads, the date button picks one of the last
 * twelve months, the search field and the type button filter, and a row opens
 * TransactionDetailsActivityMS.
 */
class TransactionsHistoryFragment : Fragment() {

    /**
     * Nullable so onDestroyView can drop it; later uses go through binding? or an early return.
     */
    private var binding: TransactionsBinding? = null
    private lateinit var viewModel: TransactionsHistoryViewModelMS
    private val adapter = TransactionListAdapter()
    /**
     * Unfiltered list from the last successful load; each filter change starts from it.
     */
    private var allTransactions: List<Transaction> = emptyList()
    /**
     * Locale.US keeps the digits ASCII on any device; set once per fragment, so it stays on the
     * starting month until the user picks another.
     */
    private var period: String = SimpleDateFormat("MM/yyyy", Locale.US).format(Date())
    private var typeFilter: String? = null
    /**
     * Survives view recreation, so only the first onResume loads unconditionally.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = TransactionsBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = TransactionsRepository(
            ApiClientProvider.getCloudApiClient().create(ClaimsAndActivityApi::class.java)
        )
        // The factory runs only when this fragment has no stored TransactionsHistoryViewModelMS
        // yet.
        viewModel = ViewModelProvider(this, viewModelFactory { TransactionsHistoryViewModelMS(repository) })
            .get(TransactionsHistoryViewModelMS::class.java)

        val views = binding ?: return
        views.rvTransactions.layoutManager = LinearLayoutManager(requireContext())
        views.rvTransactions.adapter = adapter
        adapter.setOnItemClickListener { openDetails(it) }
        views.transactionsSwipeRefresh.setOnRefreshListener { loadTransactions() }
        views.ivDateFilter.setOnClickListener {
            // Recomputed from today's month on every tap, so the list follows the calendar even if
            // period is older.
            val periods = viewModel.calculateAvailablePeriods(SimpleDateFormat("MM/yyyy", Locale.US).format(Date()))
            showPeriodSheet(periods, period) { period = it; loadTransactions() }
        }
        views.ivTypeFilter.setOnClickListener { showTypeSheet(typeFilter) { chooseType(it) } }
        // Redraws the chip from the field, so a recreated view shows the filter still in force.
        views.showTypeChip(typeFilter) { chooseType(null) }
        views.etSearchTransaction.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filters the cached list only; no request is made.
                showTransactions(adapter.filter(typeFilter, newText, allTransactions))
                return true
            }
        })

        // Any other state is ignored, so the spinner stays on until data or an error arrives.
        viewModel.getTransfersFromObserver.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.DataResult -> {
                    @Suppress("UNCHECKED_CAST")
                    allTransactions = viewModel.divideTransactions(result.data as? List<TransactionMS>)
                    // Reapplies the current type and search text to the new list.
                    showTransactions(adapter.filter(typeFilter, binding?.etSearchTransaction?.query?.toString(), allTransactions))
                }
                is ApiResult.ErrorResult -> {
                    showTransactions(emptyList())
                    // A null error empties the list without an alert.
                    result.error?.let { showError(it) }
                }
                else -> Unit
            }
        }
        // Money requests are merged in by divideTransactions, so the activity is requested once
        // the request list has answered either way.
        viewModel.getRequestMoneyListObserver.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.DataResult || result is ApiResult.ErrorResult) {
                viewModel.getTransfersFrom(period)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Later resumes reload only when isRefreshTransactions is set, and the flag is cleared
        // before loading.
        if (!loaded || AppManager.getApplicationInstance().isRefreshTransactions) {
            loaded = true
            AppManager.getApplicationInstance().isRefreshTransactions = false
            loadTransactions()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun loadTransactions() {
        binding?.transactionsSwipeRefresh?.isRefreshing = true
        if (RemoteFlags.requestMoneyActive) {
            // Unlike TransactionsFragment, the month is never null here.
            viewModel.getRequestMoneyList(period)
        } else {
            viewModel.getTransfersFrom(period)
        }
    }

    private fun chooseType(types: String?) {
        typeFilter = types
        binding?.showTypeChip(types) { chooseType(null) }
        // Uses the new types directly, with the current search text.
        showTransactions(adapter.filter(types, binding?.etSearchTransaction?.query?.toString(), allTransactions))
    }

    private fun showTransactions(list: List<Transaction>) {
        val views = binding ?: return
        views.transactionsSwipeRefresh.isRefreshing = false
        adapter.loadData(list, hashMapOf())
        // An empty result shows the empty view in place of the list.
        views.llEmptyViewContainer.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        views.rvTransactions.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun openDetails(transaction: Transaction) {
        // Only the id is passed, plus the money-request subtype for transferMoneyRequest types.
        val intent = Intent(requireContext(), TransactionDetailsActivityMS::class.java)
            .putExtra("transactionId", transaction.transactionId)
        if (transaction.transactionType.startsWith("transferMoneyRequest")) {
            intent.putExtra("transactionSubtype", "MONEY_REQUEST")
        }
        startActivity(intent)
    }

    private fun showError(error: ErrorObject) = showTransactionsError(error)
}
