package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.Transaction
import app.remote.TransactionsRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.TransactionListAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.TransactionsBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.TransactionGlobal
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.RemoteFlags
import com.milelor.athmovil.android.viewModels.TransactionsHistoryViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.ClaimsAndActivityApi
import com.milelor.athmovil.android.view.activities.TransactionDetailsActivity

/**
 * Activity tab on the legacy backend: the month's transfers (pending first), with money requests
 * when request money is active. A pull reloads, the date button picks another month, the search
 * field filters, and a row opens TransactionDetailsActivity.
 */
class TransactionsFragment : Fragment() {

    private var binding: TransactionsBinding? = null
    private lateinit var viewModel: TransactionsHistoryViewModel
    private val adapter = TransactionListAdapter()
    private var allTransactions: List<Transaction> = emptyList()
    private var availablePeriods: List<String> = emptyList()
    private var period: String? = null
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
        viewModel = ViewModelProvider(this, viewModelFactory { TransactionsHistoryViewModel(repository) })
            .get(TransactionsHistoryViewModel::class.java)

        val views = binding ?: return
        views.rvTransactions.layoutManager = LinearLayoutManager(requireContext())
        views.rvTransactions.adapter = adapter
        adapter.setOnItemClickListener { openDetails(it) }
        views.transactionsSwipeRefresh.setOnRefreshListener { loadTransactions() }
        views.ivDateFilter.setOnClickListener { choosePeriod() }
        views.etSearchTransaction.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                showTransactions(adapter.filter(null, newText, allTransactions))
                return true
            }
        })

        viewModel.response.observe(viewLifecycleOwner) { response ->
            availablePeriods = response.availablePeriods ?: emptyList()
            val transfers = mutableListOf<TransactionGlobal>()
            response.pendingTransfers?.let { transfers.addAll(it) }
            response.transfers?.let { transfers.addAll(it) }
            viewModel.divideTransactions(transfers)
        }
        viewModel.transfers.observe(viewLifecycleOwner) { list ->
            allTransactions = list
            showTransactions(adapter.filter(null, binding?.etSearchTransaction?.query?.toString(), list))
        }
        viewModel.responseError.observe(viewLifecycleOwner) { error ->
            showTransactions(emptyList())
            if (error != null) showError(error)
        }
        // Money requests are merged in by divideTransactions, so the transfers are requested once
        // the request list has answered either way.
        viewModel.getRequestMoneyListObserver.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.DataResult || result is ApiResult.ErrorResult) {
                viewModel.getTransactions(period)
            }
        }
    }

    override fun onResume() {
        super.onResume()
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
            viewModel.getRequestMoneyList(period ?: "")
        } else {
            viewModel.getTransactions(period)
        }
    }

    private fun choosePeriod() {
        if (availablePeriods.isEmpty()) return
        AlertDialog.Builder(requireContext())
            .setItems(availablePeriods.toTypedArray()) { _, which ->
                period = availablePeriods[which]
                loadTransactions()
            }
            .show()
    }

    private fun showTransactions(list: List<Transaction>) {
        val views = binding ?: return
        views.transactionsSwipeRefresh.isRefreshing = false
        adapter.loadData(list, hashMapOf())
        views.llEmptyViewContainer.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        views.rvTransactions.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun openDetails(transaction: Transaction) {
        val intent = Intent(requireContext(), TransactionDetailsActivity::class.java)
            .putExtra("transactionId", transaction.transactionId)
            .putExtra("transactionType", transaction.transactionType)
        if (transaction.transactionType.startsWith("transferMoneyRequest")) {
            intent.putExtra("transactionSubtype", "MONEY_REQUEST")
        }
        startActivity(intent)
    }

    private fun showError(error: ErrorObject) = showTransactionsError(error)
}

/** The activity tabs' error alert: a logout error logs out, any other just tells. */
internal fun Fragment.showTransactionsError(error: ErrorObject) {
    val activity = activity as? AthBaseActivity ?: return
    val title = if (error.titleId != -1) getString(error.titleId) else getString(R.string.three_dots)
    val message = if (error.messageId != -1) getString(error.messageId) else getString(R.string.error_message)
    val dialogId = if (error.messageId == R.string.error_logout) AthMovilConstants.AlertDialogId.LOGOUT
    else AthMovilConstants.AlertDialogId.ERROR
    AlertDialogFragment.show(activity, title, message, getString(R.string.ok), null, dialogId, null)
}
