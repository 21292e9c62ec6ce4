/*
 * Lists one month of transactions from the legacy backend and filters them on the device by type
 * and search text. A load starts on the first resume, when the app-wide refresh flag is set, on a
 * pull or on a month pick. When request money is active, the request list is fetched first and its
 * answer, data or error, starts getTransactions; otherwise getTransactions runs at once. The
 * response joins pending and settled transfers for divideTransactions, whose transfers LiveData
 * replaces allTransactions, the list that every filter change runs through the adapter again. The
 * top-level sheet, chip and alert helpers are also used by TransactionsHistoryFragment.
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
import app.remote.TransactionsRepository
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.DateAdapter
import com.milelor.athmovil.android.adapters.TransactionListAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.ChooseDateBinding
import com.milelor.athmovil.android.databinding.FilterOptionsBinding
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
 * field and the type button filter, and a row opens TransactionDetailsActivity.
 */
class TransactionsFragment : Fragment() {

    /**
     * Nullable so onDestroyView can drop it; each later use goes through binding? or an early
     * return, so callbacks arriving without a view do nothing.
     */
    private var binding: TransactionsBinding? = null
    /**
     * Assigned in onViewCreated; loadTransactions from onResume depends on that having run first,
     * which the fragment lifecycle ensures.
     */
    private lateinit var viewModel: TransactionsHistoryViewModel
    /**
     * Lives as long as the fragment, not the view, and is attached to each new RecyclerView in
     * onViewCreated.
     */
    private val adapter = TransactionListAdapter()
    /**
     * Unfiltered result of the last divideTransactions; type and search filters always start from
     * this, never from the rows on screen.
     */
    private var allTransactions: List<Transaction> = emptyList()
    /**
     * Filled from each response; empty until the first one, and showPeriodSheet opens nothing
     * while it is empty.
     */
    private var availablePeriods: List<String> = emptyList()
    /**
     * Null until a month is picked: getTransactions then gets null and the request list gets "".
     */
    private var period: String? = null
    /**
     * One of the comma-joined strings in transactionTypeFilters, or null for no type filter.
     */
    private var typeFilter: String? = null
    /**
     * A fragment field, so it survives view recreation: only the first onResume loads
     * unconditionally.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = TransactionsBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A repository is built on every view creation, but the factory lambda runs only when no
        // TransactionsHistoryViewModel is stored for this fragment yet, so a recreated view keeps
        // the earlier ViewModel and its repository.
        val repository = TransactionsRepository(
            ApiClientProvider.getCloudApiClient().create(ClaimsAndActivityApi::class.java)
        )
        viewModel = ViewModelProvider(this, viewModelFactory { TransactionsHistoryViewModel(repository) })
            .get(TransactionsHistoryViewModel::class.java)

        val views = binding ?: return
        views.rvTransactions.layoutManager = LinearLayoutManager(requireContext())
        views.rvTransactions.adapter = adapter
        adapter.setOnItemClickListener { openDetails(it) }
        // A pull runs the same load as onResume, including the request-money step when it is
        // active.
        views.transactionsSwipeRefresh.setOnRefreshListener { loadTransactions() }
        views.ivDateFilter.setOnClickListener {
            // The picked month is stored before loading, so later pulls and resume reloads stay on
            // it.
            showPeriodSheet(availablePeriods, period) { period = it; loadTransactions() }
        }
        views.ivTypeFilter.setOnClickListener { showTypeSheet(typeFilter) { chooseType(it) } }
        // Redraws the chip from the field, so after view recreation it matches the filter still in
        // force.
        views.showTypeChip(typeFilter) { chooseType(null) }
        views.etSearchTransaction.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Filtering already happens on each change, so submit is left to the SearchView's
            // default handling.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filters the cached list only; no request is made, and the type filter still
                // applies.
                showTransactions(adapter.filter(typeFilter, newText, allTransactions))
                return true
            }
        })

        // Null period or transfer lists count as empty.
        viewModel.response.observe(viewLifecycleOwner) { response ->
            availablePeriods = response.availablePeriods ?: emptyList()
            val transfers = mutableListOf<TransactionGlobal>()
            // Pending transfers are added first so they lead the list.
            response.pendingTransfers?.let { transfers.addAll(it) }
            response.transfers?.let { transfers.addAll(it) }
            // The answer comes back through viewModel.transfers below, not here.
            viewModel.divideTransactions(transfers)
        }
        viewModel.transfers.observe(viewLifecycleOwner) { list ->
            allTransactions = list
            // Keeps the current type and search text applied, so a reload does not undo them.
            showTransactions(adapter.filter(typeFilter, binding?.etSearchTransaction?.query?.toString(), list))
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
        // Any other resume reloads only when something has set isRefreshTransactions.
        if (!loaded || AppManager.getApplicationInstance().isRefreshTransactions) {
            loaded = true
            // Cleared before loading, so one request for a refresh gives one reload.
            AppManager.getApplicationInstance().isRefreshTransactions = false
            loadTransactions()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun loadTransactions() {
        // Turned off only in showTransactions, which the transfers and error observers reach.
        binding?.transactionsSwipeRefresh?.isRefreshing = true
        if (RemoteFlags.requestMoneyActive) {
            // The request list takes a string, so a missing month becomes "".
            viewModel.getRequestMoneyList(period ?: "")
        } else {
            viewModel.getTransactions(period)
        }
    }

    /**
     * Null clears the filter; the chip's clear callback comes back here with null.
     */
    private fun chooseType(types: String?) {
        typeFilter = types
        binding?.showTypeChip(types) { chooseType(null) }
        showTransactions(adapter.filter(types, binding?.etSearchTransaction?.query?.toString(), allTransactions))
    }

    private fun showTransactions(list: List<Transaction>) {
        val views = binding ?: return
        views.transactionsSwipeRefresh.isRefreshing = false
        // The second argument is always an empty map here.
        adapter.loadData(list, hashMapOf())
        // An empty result shows the empty view in place of the list.
        views.llEmptyViewContainer.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        views.rvTransactions.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun openDetails(transaction: Transaction) {
        val intent = Intent(requireContext(), TransactionDetailsActivity::class.java)
            .putExtra("transactionId", transaction.transactionId)
            .putExtra("transactionType", transaction.transactionType)
        // Covers transferMoneyRequestSent and transferMoneyRequestReceived, the request types in
        // transactionTypeFilters.
        if (transaction.transactionType.startsWith("transferMoneyRequest")) {
            intent.putExtra("transactionSubtype", "MONEY_REQUEST")
        }
        startActivity(intent)
    }

    private fun showError(error: ErrorObject) = showTransactionsError(error)
}

/**
 * The activity tabs' month picker: a sheet listing the periods ("MM/yyyy"), the chosen one checked.
 */
internal fun Fragment.showPeriodSheet(periods: List<String>, selected: String?, onPick: (String) -> Unit) {
    // Also keeps periods.first() below from running on an empty list.
    if (periods.isEmpty()) return
    val sheetBinding = ChooseDateBinding.inflate(layoutInflater)
    val dialog = BottomSheetDialog(requireContext(), R.style.AppTheme_BottomSheetDialogTheme)
    // Positions outside the list pick nothing; the sheet closes on any tap.
    val dateAdapter = DateAdapter { position ->
        if (position in periods.indices) onPick(periods[position])
        dialog.dismiss()
    }
    sheetBinding.rvChooseDate.layoutManager = LinearLayoutManager(requireContext())
    sheetBinding.rvChooseDate.adapter = dateAdapter
    // With no month chosen yet, the first period is shown as checked.
    dateAdapter.loadData(ArrayList(periods), selected ?: periods.first())
    sheetBinding.ibClose.setOnClickListener { dialog.dismiss() }
    dialog.setContentView(sheetBinding.root)
    dialog.show()
}

/**
 * The activity tabs' type filter: a sheet of the kinds of transaction, each the list names it
 * stands for (TransactionListAdapter.filter keeps the rows whose type one of them is); choosing
 * the checked one again clears the filter (null).
 */
internal fun Fragment.showTypeSheet(selected: String?, onPick: (String?) -> Unit) {
    val sheetBinding = FilterOptionsBinding.inflate(layoutInflater)
    val dialog = BottomSheetDialog(requireContext(), R.style.AppTheme_BottomSheetDialogTheme)
    with(sheetBinding) {
        // zip pairs rows with transactionTypeFilters by position, so this order must follow that
        // list's; zip stops at the shorter of the two.
        listOf(llP2p to ivP2Pselected, llPayments to ivP2Bselected, llDonations to ivDonationsSelected,
            llPurchases to ivPurchaseSelected, llRecharges to ivRechargeSelected,
            llBetweenCards to ivTransferBetweenCardsSelected, llOON to ivOONSelected, llB2C to ivB2CSelected,
            llRequestMoney to ivRequestMoneySelected,
        ).zip(transactionTypeFilters).forEach { (views, filter) ->
            val types = filter.second
            // Exact string compare: only the row whose whole comma-joined string equals the
            // selection is checked.
            views.second.visibility = if (types == selected) View.VISIBLE else View.GONE
            views.first.setOnClickListener {
                // For example, with "donation,donationRefund" selected, tapping Donations passes
                // null and tapping Recharges passes "recharge,rechargeRefund".
                onPick(if (types == selected) null else types)
                dialog.dismiss()
            }
        }
        ibClose.setOnClickListener { dialog.dismiss() }
    }
    dialog.setContentView(sheetBinding.root)
    dialog.show()
}

/** The activity tabs' chip naming the type filter on; a tap on it clears the filter. */
internal fun TransactionsBinding.showTypeChip(types: String?, onClear: () -> Unit) {
    // Null or an unknown string finds no label, which hides the chip.
    val name = transactionTypeFilters.firstOrNull { it.second == types }?.first
    chipTypeFilter.visibility = if (name == null) View.GONE else View.VISIBLE
    chipTypeFilter.text = name?.let { root.context.getString(it) }
    chipTypeFilter.setOnClickListener { onClear() }
}

/** The kinds of transaction the type filter offers, each with the list names it stands for. */
private val transactionTypeFilters = listOf(
    R.string.filter_type_p2p to "transferSent,transferReceived",
    R.string.filter_type_payments to "businessPayment,businessRefund,posPayment,posRefund",
    R.string.filter_type_donations to "donation,donationRefund",
    R.string.filter_type_purchases to "ecommercePurchase,ecommerceRefund",
    R.string.filter_type_recharges to "recharge,rechargeRefund",
    R.string.filter_type_between_cards to "transferBetweenCards",
    R.string.filter_type_oon to "transferOON",
    R.string.filter_type_b2c to "businessDisbursement",
    R.string.filter_type_request_money to "transferMoneyRequestSent,transferMoneyRequestReceived",
)

/** The activity tabs' error alert: a logout error logs out, any other just tells. */
internal fun Fragment.showTransactionsError(error: ErrorObject) {
    // Nothing is shown unless the fragment is hosted by an AthBaseActivity.
    val activity = activity as? AthBaseActivity ?: return
    // -1 stands for no resource; title and message then fall back to the fixed strings.
    val title = if (error.titleId != -1) getString(error.titleId) else getString(R.string.three_dots)
    val message = if (error.messageId != -1) getString(error.messageId) else getString(R.string.error_message)
    // Only the error_logout message gets the LOGOUT dialog id; every other error gets ERROR.
    val dialogId = if (error.messageId == R.string.error_logout) AthMovilConstants.AlertDialogId.LOGOUT
    else AthMovilConstants.AlertDialogId.ERROR
    AlertDialogFragment.show(activity, title, message, getString(R.string.ok), null, dialogId, null)
}
