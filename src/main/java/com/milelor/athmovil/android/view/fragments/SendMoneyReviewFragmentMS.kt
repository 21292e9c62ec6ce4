/*
 * Reads transferInfo from the arguments and, with no positive amount, replaces itself with the
 * amount step. Otherwise it fills the header and body, asks SendMoneyActivityMS for the registered
 * name when only a contact is known, and on submit passes the subtype, amount, message, card id
 * and phone number to the activity's view model. The shared sendMoneyResponse LiveData drives the
 * progress bar and the submit button. A result carries the transaction id and date to the
 * confirmation, and an error becomes an alert.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.ReviewBinding2
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.view.activities.SendMoneyActivityMS
import com.google.gson.Gson

/**
 * Review step of the send money graph (also its start for a scanned code, which has no amount
 * yet: the amount step comes first then). Shows the receiver with the registered name, the amount
 * and the card, takes the message and sends the money.
 */
class SendMoneyReviewFragmentMS : Fragment(R.layout.review_container) {
    /**
     * Bound again each time the view is created, before any listener or observer can use it.
     */
    private lateinit var binding: ReviewBinding2
    /**
     * Starts empty and is replaced by the argument when one exists; the name lookup and submit
     * write into it, so the confirmation receives the name and message.
     */
    private var transferInfo = TransferInfoMS()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ReviewBinding2.bind(view)
        // Outside SendMoneyActivityMS the screen is left unfilled, because the view model and the
        // name lookup belong to that activity.
        val sendMoneyActivity = activity as? SendMoneyActivityMS ?: return
        arguments?.getString("transferInfo")?.let {
            transferInfo = Gson().fromJson(it, TransferInfoMS::class.java)
        }
        // Popping this review off the stack before opening the amount step means back from the
        // amount step does not land on an empty review; the amount step then opens a fresh one.
        if (transferInfo.selectedAmount <= 0) {
            findNavController().navigate(
                R.id.sendMoneyAmountFragmentMS,
                bundleOf("transferInfo" to Gson().toJson(transferInfo)),
                NavOptions.Builder().setPopUpTo(R.id.fragment_send_money_review, true).build()
            )
            return
        }
        val contact = transferInfo.selectedContact
        binding.reviewHeader.tvReviewTitle.text = transferInfo.fullName ?: contact?.name
        binding.reviewHeader.tvReviewSubtitle.text = AthMovilUtils.formatPhoneNumber(contact?.rawPhoneNumber)
        binding.reviewHeader.tvReviewAmount.text = AthMovilUtils.getCurrencyFormat(transferInfo.selectedAmount)
        binding.reviewBody.tvReviewTotalAmount.text = AthMovilUtils.getCurrencyFormat(transferInfo.selectedAmount)
        binding.reviewBody.tvReceiverName.text = transferInfo.fullName
        binding.reviewBody.llReviewCardContainer.tvItemTitle.text = transferInfo.selectedCardFrom?.name
        binding.reviewBody.llReviewCardContainer.tvItemDescription.text =
            transferInfo.selectedCardFrom?.balance?.toDoubleOrNull()?.let { AthMovilUtils.getCurrencyFormat(it) }
        binding.reviewBody.llReviewTipContainer.root.visibility = View.GONE
        binding.reviewBody.llReviewVisaPlusDetails.root.visibility = View.GONE
        binding.reviewBody.etMessage.setText(transferInfo.confirmationMessage)

        // A number without a name: the registered name is asked for, within the daily attempts.
        if (transferInfo.fullName == null && contact != null) {
            // A null name clears the receiver line but leaves the header title as the contact's
            // name.
            sendMoneyActivity.viewModel.clientNameResponse.observe(viewLifecycleOwner) { name ->
                transferInfo.fullName = name
                binding.reviewBody.tvReceiverName.text = name
                if (name != null) binding.reviewHeader.tvReviewTitle.text = name
            }
            sendMoneyActivity.requestClientName(contact.rawPhoneNumber)
        }

        val back = View.OnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.btnReviewDecline.setOnClickListener(back)
        binding.ivReviewAppBarBack.setOnClickListener(back)
        binding.ivReviewAppBarClose.setOnClickListener { requireActivity().finish() }
        binding.btnReviewSubmit.setText(R.string.send_money_send)
        binding.btnReviewSubmit.setOnClickListener {
            // The message is stored in transferInfo first, so the non-null assertion on the next
            // call always holds and the confirmation's JSON carries the message.
            transferInfo.confirmationMessage = binding.reviewBody.etMessage.text?.toString() ?: ""
            sendMoneyActivity.viewModel.sendMoney(
                AppManager.getApplicationInstance().transferSubType,
                transferInfo.selectedAmount,
                transferInfo.confirmationMessage!!,
                transferInfo.selectedCardFrom?.cardId.toString(),
                contact?.rawPhoneNumber ?: ""
            )
        }
        setSendMoneyObserver(sendMoneyActivity)
    }

    private fun setSendMoneyObserver(sendMoneyActivity: SendMoneyActivityMS) {
        // The old value is cleared before observing, so a result left from an earlier send is not
        // replayed to this new observer.
        sendMoneyActivity.viewModel.sendMoneyResponse.value = null
        sendMoneyActivity.viewModel.sendMoneyResponse.observe(viewLifecycleOwner) { result ->
            result ?: return@observe
            // An EmptyResult shows the progress bar and disables submit; any other result hides
            // the bar and enables submit again.
            binding.pbReview.visibility = if (result is ApiResult.EmptyResult) View.VISIBLE else View.GONE
            binding.btnReviewSubmit.isEnabled = result !is ApiResult.EmptyResult
            when (result) {
                is ApiResult.DataResult -> {
                    // Cleared before navigating, so coming back to this screen does not repeat the
                    // navigation.
                    sendMoneyActivity.viewModel.sendMoneyResponse.value = null
                    transferInfo.transactionId = result.data?.transactionId
                    transferInfo.transactionDate = result.data?.timestamp?.toString()
                    AppManager.getApplicationInstance().isRefreshBalances = true
                    AppManager.getApplicationInstance().isRefreshTransactions = true
                    findNavController().navigate(
                        R.id.sendMoneyConfirmationFragmentMS,
                        bundleOf("transferInfo" to Gson().toJson(transferInfo))
                    )
                }
                is ApiResult.ErrorResult -> showError(result.error)
                else -> {}
            }
        }
    }

    private fun showError(error: ErrorObject?) {
        // A missing error, or an id of zero or below, falls back to the default text; for example,
        // a titleId of -1 shows the default title.
        val titleId = error?.titleId?.takeIf { it > 0 } ?: R.string.error_dialog_title_default
        val messageId = error?.messageId?.takeIf { it > 0 } ?: R.string.error_dialog_message_default
        AlertDialogFragment.show(
            activity as? AthBaseActivity,
            getString(titleId),
            getString(messageId),
            getString(R.string.ok_button),
            null,
            AlertDialogId.ERROR,
            null
        )
    }
}
