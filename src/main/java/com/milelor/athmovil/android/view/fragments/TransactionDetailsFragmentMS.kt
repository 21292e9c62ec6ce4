/*
 * Clears and observes the view model's transfer details and claim LiveData, then requests the
 * transaction by id while a shimmer list is shown. showDetails picks the status icon and title
 * from direction, status and moneyRequest, then builds the labelled rows for
 * TransactionDetailsAdapter. For a completed transaction, with claims enabled and outside money
 * requests, it also requests the claim. showClaim then shows the existing claim or, when one is
 * allowed, a card that opens claimSubmit. The cancel button only opens a confirmation dialog that
 * carries the transaction id.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.FindClaimResponseData
import com.google.gson.JsonObject
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.TransactionDetailsAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.TransactionDetailsBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.LabeledValue
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.RemoteFlags
import com.milelor.athmovil.android.view.activities.TransactionDetailsActivityMS
import com.milelor.athmovil.android.viewModels.TransactionsHistoryViewModelMS
import model.TransactionDetailsDataMS
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Start of transaction_details_nav: one transaction of the microservice history (argument
 * transactionId), its header and rows, the cancel of a pending transfer the user sent (confirmed
 * through TransactionDetailsActivityMS.onPositiveClick) and, with claims enabled, the claim made on
 * it or the way to make one (claimSubmit).
 */
open class TransactionDetailsFragmentMS : Fragment(R.layout.transaction_details) {

    private lateinit var binding: TransactionDetailsBinding
    private lateinit var viewModel: TransactionsHistoryViewModelMS
    /**
     * Set by showDetails; until it is set, showClaim does nothing.
     */
    private var transaction: TransactionDetailsDataMS? = null
    /**
     * The formatted other party from showDetails, passed as the name to claimSubmit.
     */
    private var otherParty: String? = null

    /** A money request's detail takes the money request titles. */
    protected open val moneyRequest = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TransactionDetailsBinding.bind(view)
        val activity = requireActivity() as TransactionDetailsActivityMS
        viewModel = activity.viewModel
        // A missing argument becomes an empty id, which is still requested below.
        val transactionId = arguments?.getString("transactionId").orEmpty()
        binding.ibTransactionDetailsBack.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        binding.btnTransactionDetailsCancel.setOnClickListener {
            // The dialog is given the activity and carries the transaction id in its bundle under
            // the CANCEL_PENDING_TRANSFER id.
            AlertDialogFragment.show(activity,
                getString(R.string.cancel_pending_transfer_title),
                getString(R.string.cancel_pending_transfer_message),
                getString(R.string.free_transactions_no_btn_label).uppercase(),
                getString(R.string.cancel_request_dialog_positive_btn_black_label).uppercase(),
                AlertDialogId.CANCEL_PENDING_TRANSFER, bundleOf("transactionId" to transactionId))
        }
        // The shimmer shows while loading, until showDetails hides it and reveals the details
        // container.
        binding.shimmerRecyclerViewTitle.showShimmerAdapter()
        binding.llDetailsContainer.visibility = View.GONE

        // Clearing each LiveData before observing keeps a result from a previous transaction from
        // being shown for this one.
        viewModel.getTransferDetailsObserver.value = null
        viewModel.getTransferDetailsObserver.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.DataResult -> (result.data as? TransactionDetailsDataMS)?.let { showDetails(it) }
                is ApiResult.ErrorResult -> activity.showErrorAlert(result.error ?: ErrorObject(-1, -1))
                else -> Unit
            }
        }
        viewModel.findClaimObserver.value = null
        viewModel.findClaimObserver.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.DataResult) showClaim(result.data as? FindClaimResponseData)
        }
        // Requested only after both observers are attached, so the answer is not missed.
        viewModel.getTransferDetailsBy(transactionId)
    }

    private fun showDetails(data: TransactionDetailsDataMS) {
        transaction = data
        // Direction and status are compared as exact strings; any status other than COMPLETED or
        // PENDING gets the error icon and a canceled title.
        val sent = data.direction == "SENT"
        val pending = data.status == "PENDING"
        binding.shimmerRecyclerViewTitle.hideShimmerAdapter()
        binding.shimmerRecyclerViewTitle.visibility = View.GONE
        binding.llDetailsContainer.visibility = View.VISIBLE
        // Cancel is offered only for a pending transfer the user sent, never on a money request.
        binding.btnTransactionDetailsCancel.visibility = if (pending && sent && !moneyRequest) View.VISIBLE else View.GONE
        binding.tvTransactionDetailsSubtitle.visibility = View.GONE
        binding.cvPurchaseDetails.visibility = View.GONE
        binding.rvTransactionDetailsItems.visibility = View.GONE
        binding.ivTransactionDetailStatusIcon.setImageResource(when (data.status) {
            "COMPLETED" -> R.drawable.ic_success_alert
            "PENDING" -> R.drawable.ic_pending_alert
            else -> R.drawable.ic_error_alert
        })
        // The branches are tried in order, so moneyRequest decides first, whatever the status;
        // then pending, then completed, and anything else counts as canceled. For example,
        // direction RECEIVED with status FAILED gets the received canceled title.
        binding.tvTransactionDetailsTitle.text = getString(when {
            moneyRequest && sent -> R.string.transaction_details_money_request_sent_title
            moneyRequest -> R.string.transaction_details_money_request_received_title
            pending && sent -> R.string.transaction_details_pending_transfer_sent_title
            pending -> R.string.transaction_details_pending_transfer_received_title
            data.status == "COMPLETED" && sent -> R.string.transaction_details_transfer_sent_title
            data.status == "COMPLETED" -> R.string.transaction_details_transfer_received_title
            sent -> R.string.transaction_details_transfer_sent_canceled_title
            else -> R.string.transaction_details_transfer_received_title_canceled
        })
        // For a sent transfer, a non-blank toLocation is shown, else the formatted receiver id;
        // for any other direction, the formatted sender id is shown.
        val other = if (sent) data.toLocation?.takeIf { it.isNotBlank() } ?: AthMovilUtils.formatPhoneNumber(data.toId)
        else AthMovilUtils.formatPhoneNumber(data.fromId)
        otherParty = other
        // The mask is the user's own side: the source card when sent, the receiving card
        // otherwise; a null or blank mask drops that row.
        val card = if (sent) data.fromCardAccountMask else data.toCardAccountMask
        val rows = mutableListOf<LabeledValue?>()
        rows.add(LabeledValue(getString(if (sent) R.string.transaction_details_sender_label
            else R.string.transaction_details_sender_label_received), other, false))
        if (!card.isNullOrBlank()) {
            rows.add(LabeledValue(getString(if (sent) R.string.transaction_details_receiver_label
                else R.string.transaction_details_receiver_label_received), card, false))
        }
        // The view model turns the date text into milliseconds; the same value is sent later as
        // the claim's date.
        rows.add(LabeledValue(getString(R.string.transaction_details_date_label),
            SimpleDateFormat(getString(R.string.transaction_details_date_format), Locale.getDefault())
                .format(Date(viewModel.getDateAsLong(data.transactionDate.orEmpty()))), false))
        rows.add(LabeledValue(getString(R.string.transaction_details_amount_label),
            AthMovilUtils.getCurrencyFormat(data.amount ?: 0.0), false))
        // The third argument is true only on the last row of the list: this reference row when
        // there is no memo, else the memo row.
        rows.add(LabeledValue(getString(R.string.transaction_details_reference_number_label),
            data.referenceNumber, data.message.isNullOrBlank()))
        if (!data.message.isNullOrBlank()) {
            rows.add(LabeledValue(getString(R.string.transaction_details_memo_label), data.message, true))
        }
        binding.rvTransactionDetails.layoutManager = LinearLayoutManager(requireContext())
        binding.rvTransactionDetails.adapter = TransactionDetailsAdapter(rows)
        // The claim lookup runs only after the details arrive, so showClaim always finds
        // transaction set.
        if (RemoteFlags.claimsEnabled && !moneyRequest && data.status == "COMPLETED") {
            viewModel.findClaim(JsonObject().apply { addProperty("transactionId", data.id) })
        }
    }

    /** The claim made on the transaction, else the way to make one when the server allows it. */
    private fun showClaim(claim: FindClaimResponseData?) {
        val data = transaction ?: return
        // A non-blank claim id means a claim exists; its id and date are shown, and the card does
        // nothing on tap.
        if (!claim?.claimId.isNullOrBlank()) {
            binding.cvClaimDetails.visibility = View.VISIBLE
            binding.tvClaimDetailsHeader.text = getString(R.string.claim_details_title)
            binding.tvClaimId.text = getString(R.string.claim_id_label, claim?.claimId)
            binding.tvClaimDate.text = getString(R.string.claim_date_label, claim?.date)
            binding.cvClaimDetails.setOnClickListener(null)
        } else if (claim?.isClaimAllowed == true) {
            // With no claim, the card appears only when the server allows one; a null answer or a
            // false flag leaves the card as it was.
            binding.cvClaimDetails.visibility = View.VISIBLE
            binding.tvClaimDetailsHeader.text = getString(R.string.claim_make_label)
            binding.tvClaimId.visibility = View.GONE
            binding.tvClaimDate.visibility = View.GONE
            binding.cvClaimDetails.setOnClickListener {
                // A missing amount is sent as 0.0, and the date is the same millisecond value used
                // for the date row.
                findNavController().navigate(R.id.claimSubmit, bundleOf(
                    "transactionId" to data.id,
                    "name" to otherParty,
                    "amount" to (data.amount ?: 0.0),
                    "date" to viewModel.getDateAsLong(data.transactionDate.orEmpty()),
                    "message" to data.message))
            }
        }
    }
}
