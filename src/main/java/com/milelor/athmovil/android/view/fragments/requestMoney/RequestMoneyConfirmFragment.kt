/*
 * Shows an incoming money request and lets the user pay it, decline it or block the person asking.
 * The TransferInfoMS JSON argument supplies the request, amount, contact and cards, and the
 * activity's view model supplies the asker's name when it has already fetched one. Pay sends a
 * JSON body through viewModel.requestMoneyTransfer, and the outcome comes back on
 * requestMoneyResponseObserver. Decline and block only open confirmation dialogs that carry the
 * request id and phone. Their outcomes arrive on cancelRequestResponseObserver and
 * blockContactResponseObserver, and one shared observer handles both, finishing the activity on
 * success.
 */
package com.milelor.athmovil.android.view.fragments.requestMoney

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.ReviewBinding2
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.DeviceInfoCollector
import com.milelor.athmovil.android.view.activities.RequestMoneyActivityMS
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * A request received (from the notification centre): who asks, how much, and the card that pays
 * (the first active one whose balance covers it). Pay goes to transfer-request/p2pTransfer; decline
 * and block ask first, then the activity sends them.
 */
class RequestMoneyConfirmFragment : Fragment(R.layout.review_container) {
    /**
     * Replaced by the deserialized argument in onViewCreated; without an argument it stays an
     * empty TransferInfoMS, so the request, card and contact read below come out null.
     */
    private var transferInfo = TransferInfoMS()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ReviewBinding2.bind(view)
        // Outside RequestMoneyActivityMS the view stays unbound: no text and no listeners are set.
        val requestMoneyActivity = activity as? RequestMoneyActivityMS ?: return
        val viewModel = requestMoneyActivity.viewModel
        arguments?.getString("transferInfo")?.let {
            transferInfo = Gson().fromJson(it, TransferInfoMS::class.java)
        }
        val request = transferInfo.notificationData
        // Only the first entry of activeCardsWithBalance is shown and charged; with an empty list
        // the card rows stay blank and card is null.
        val card = transferInfo.activeCardsWithBalance.firstOrNull()
        // A name the view model has already fetched wins over the contact's stored name; if both
        // are null, the title, the receiver row and the decline message show no name.
        val name = viewModel.clientNameResponse.value ?: transferInfo.selectedContact?.name
        val amount = AthMovilUtils.getCurrencyFormat(transferInfo.selectedAmount)
        binding.reviewHeader.tvReviewTitle.text = name
        binding.reviewHeader.tvReviewSubtitle.text = request?.message
        binding.reviewHeader.tvReviewAmount.text = amount
        binding.reviewBody.tvReviewTotalAmount.text = amount
        binding.reviewBody.tvReceiverName.text = name
        binding.reviewBody.llReviewCardContainer.tvItemTitle.text = card?.name
        // The balance is held as a string; a value that doesn't parse as a double leaves the
        // description empty instead of failing.
        binding.reviewBody.llReviewCardContainer.tvItemDescription.text =
            card?.balance?.toDoubleOrNull()?.let { AthMovilUtils.getCurrencyFormat(it) }
        binding.reviewBody.llReviewTipContainer.root.visibility = View.GONE
        binding.reviewBody.llReviewVisaPlusDetails.root.visibility = View.GONE
        // The field is prefilled with the request's message and stays editable; the payment body
        // takes its current text, not this value.
        binding.reviewBody.etMessage.setText(request?.message)

        // The decline and block dialogs share this bundle, so whichever one the user confirms
        // hands the activity the same request id and contact phone.
        val extras = Bundle().apply {
            putString("requestId", request?.id)
            putString("contactPhone", transferInfo.selectedContact?.phoneNumber)
        }
        binding.ivReviewAppBarBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.ivReviewAppBarClose.setOnClickListener { requireActivity().finish() }
        binding.btnReviewDecline.setText(R.string.kstring_decline)
        binding.btnReviewDecline.setOnClickListener {
            AlertDialogFragment.show(
                requestMoneyActivity, getString(R.string.kstring_decline_title),
                getString(R.string.kstring_decline_message_pattern, name),
                getString(R.string.kstring_decline), getString(R.string.cancel),
                AlertDialogId.DECLINE_REQUEST, extras
            )
        }
        // The layout has no block button, so one is built in code and appended to the button row
        // each time the view is created.
        val block = Button(requireContext()).apply { setText(R.string.block) }
        binding.llReviewButtons.addView(block)
        block.setOnClickListener {
            AlertDialogFragment.show(
                requestMoneyActivity, getString(R.string.block_confirmation_title),
                getString(R.string.block_confirmation_message),
                getString(R.string.block), getString(R.string.cancel),
                AlertDialogId.BLOCK_CONTACT, extras
            )
        }
        binding.btnReviewSubmit.setText(R.string.request_money_pay)
        binding.btnReviewSubmit.setOnClickListener {
            viewModel.requestMoneyTransfer(JsonObject().apply {
                addProperty("requestId", request?.id)
                addProperty("amount", transferInfo.selectedAmount)
                addProperty("message", binding.reviewBody.etMessage.text?.toString() ?: "")
                // cardAccountIdFrom is sent as a string, while amount is added as a number.
                addProperty("cardAccountIdFrom", card?.cardId.toString())
                addProperty("phoneNumber", transferInfo.selectedContact?.rawPhoneNumber)
                addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
            })
        }

        // While the result is an EmptyResult the spinner shows and Pay is disabled, so a second
        // tap can't send the transfer again; any other result hides the spinner and re-enables
        // Pay.
        viewModel.requestMoneyResponseObserver.observe(viewLifecycleOwner, RequestMoneyReviewLiveDataObserver { result ->
            binding.pbReview.visibility = if (result is ApiResult.EmptyResult<*>) View.VISIBLE else View.GONE
            binding.btnReviewSubmit.isEnabled = result !is ApiResult.EmptyResult<*>
            when (result) {
                is ApiResult.DataResult<*> -> {
                    // Both flags are raised only after a successful payment so that other screens
                    // reload balances and transactions.
                    AppManager.getApplicationInstance().isRefreshBalances = true
                    AppManager.getApplicationInstance().isRefreshTransactions = true
                    AlertDialogFragment.show(
                        activity as? AthBaseActivity,
                        getString(R.string.request_money_paid_title),
                        getString(R.string.request_money_paid_message, amount, name),
                        getString(R.string.ok_button),
                        null,
                        AlertDialogId.RESULT_IS_OK,
                        null
                    )
                }
                is ApiResult.ErrorResult<*> -> requestMoneyActivity.showErrorAlert(result.error, AlertDialogId.ERROR_BACK)
                else -> {}
            }
        })
        // A declined (or declined and blocked) request closes the flow.
        val closed = RequestMoneyReviewLiveDataObserver { result ->
            when (result) {
                is ApiResult.DataResult<*> -> {
                    // RESULT_OK is set before finish so the launching screen receives it with the
                    // closed request.
                    requestMoneyActivity.setResult(android.app.Activity.RESULT_OK)
                    requestMoneyActivity.finish()
                }
                is ApiResult.ErrorResult<*> -> requestMoneyActivity.showErrorAlert(result.error, AlertDialogId.ERROR_BACK)
                else -> {}
            }
        }
        // One observer instance serves both the decline outcome and the block outcome.
        viewModel.cancelRequestResponseObserver.observe(viewLifecycleOwner, closed)
        viewModel.blockContactResponseObserver.observe(viewLifecycleOwner, closed)
    }
}
