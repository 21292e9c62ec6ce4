/*
 * Builds the transfer review from the transferInfo argument and the app's active cards, then sends
 * the transfer through the activity's view model. Only cards whose balance covers the amount are
 * offered. The primary one is preselected, and taps on the card row cycle through the rest.
 * sendMoneyObserver drives the progress bar and the submit button. On success the transaction id,
 * date and formatted amount are added to transferInfo, which is passed to the confirmation screen.
 * Without a covering card, the card row is hidden and submit stays disabled.
 */
package com.milelor.athmovil.android.view.fragments.visaPlus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.ReviewBinding2
import com.milelor.athmovil.android.objects.Card
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.DeviceInfoCollector
import com.milelor.athmovil.android.view.activities.VisaPlusActivity

/**
 * What will be sent: the payname and its owner, the amount, the card paying (the primary active
 * card that covers it, else another; a tap changes it) and an optional message; send makes the
 * transfer.
 */
class VisaPlusReviewFragment : Fragment() {

    private var binding: ReviewBinding2? = null
    /**
     * Set in onViewCreated before any listener can read it.
     */
    private lateinit var transferInfo: TransferInfoMS
    /**
     * Only the cards that can pay the amount, kept in order for nextCard.
     */
    private var cards: List<Card> = emptyList()
    /**
     * Null only when cards is empty.
     */
    private var selectedCard: Card? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ReviewBinding2.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val activity = requireActivity() as VisaPlusActivity
        transferInfo = Gson().fromJson(arguments?.getString("transferInfo"), TransferInfoMS::class.java) ?: TransferInfoMS()
        val amount = AthMovilUtils.getCurrencyFormat(transferInfo.selectedAmount)
        // A missing or unparsable balance counts as 0.0. Example: for an amount of 25.00, balances
        // "30.00", "10.00" and null leave only the first card.
        cards = AppManager.getApplicationInstance().activeCards.filter {
            (it.balance?.toDoubleOrNull() ?: 0.0) >= transferInfo.selectedAmount
        }
        // Falls back to the first covering card when none is primary.
        selectedCard = cards.firstOrNull { it.isPrimary } ?: cards.firstOrNull()

        val body = binding.reviewBody
        binding.pbReview.visibility = View.GONE
        binding.reviewHeaderSmall.root.visibility = View.GONE
        binding.reviewHeader.ivGustitosGoRewards.visibility = View.GONE
        binding.reviewHeader.tvReviewTitle.text = transferInfo.selectedPayname?.payname
        // Missing name parts are dropped before joining, and trim removes the space left around an
        // empty part.
        binding.reviewHeader.tvReviewSubtitle.text = listOfNotNull(transferInfo.selectedPayname?.firstName,
            transferInfo.selectedPayname?.lastName).joinToString(" ").trim()
        binding.reviewHeader.tvReviewAmount.text = amount
        body.cvMetada.visibility = View.GONE
        body.cvPoweredByGasolinaMovil.visibility = View.GONE
        body.llReviewItemsContainer.visibility = View.GONE
        body.llReviewTipContainer.root.visibility = View.GONE
        body.llTReviewSubtotalContainer.visibility = View.GONE
        body.llTReviewTaxesContainer.visibility = View.GONE
        body.llReceiverNameContainer.visibility = View.GONE
        body.vReceiverNameDivider.visibility = View.GONE
        body.llReviewVisaPlusDetails.tvTransferAmount.text = amount
        // The fee line always shows zero, so the total equals the amount.
        body.llReviewVisaPlusDetails.tvFeeAmount.text = AthMovilUtils.getCurrencyFormat(0.0)
        body.llReviewVisaPlusDetails.root.visibility = View.VISIBLE
        body.tvVisaPlusDisclaimer.visibility = View.VISIBLE
        body.tvReviewTotalAmount.text = amount
        // Runs after the fields are set so the card row and the submit state match selectedCard.
        showCard()
        body.cvSelectedCard.setOnClickListener { nextCard() }

        binding.btnReviewDecline.setText(R.string.cancel)
        binding.btnReviewDecline.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        binding.ivReviewAppBarBack.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        binding.ivReviewAppBarClose.setOnClickListener { activity.finish() }
        binding.btnReviewSubmit.setText(R.string.transfer)
        binding.btnReviewSubmit.setOnClickListener {
            // Without a card, the tap sends nothing.
            val card = selectedCard ?: return@setOnClickListener
            activity.viewModel.sendMoney(JsonObject().apply {
                addProperty("amount", transferInfo.selectedAmount)
                addProperty("cardId", card.cardId)
                addProperty("payname", transferInfo.selectedPayname?.payname)
                addProperty("message", body.etMessage.text?.toString().orEmpty())
                addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
            })
        }
        activity.viewModel.sendMoneyObserver.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.EmptyResult -> sending(true)
                is ApiResult.DataResult -> {
                    // Reset so the result isn't replayed to a later observer.
                    activity.viewModel.sendMoneyObserver.value = null
                    sending(false)
                    // Marks balances and transactions for reload now that money has moved.
                    AppManager.getApplicationInstance().isRefreshBalances = true
                    AppManager.getApplicationInstance().isRefreshTransactions = true
                    transferInfo.transactionId = result.data?.transactionId
                    transferInfo.transactionDate = result.data?.timestamp?.toString()
                    transferInfo.lastAmount = amount
                    // Popping up to and including the flow graph removes every Visa Plus screen
                    // from the back stack, so back from the confirmation screen doesn't return
                    // here.
                    findNavController().navigate(R.id.visaPlusConfirmationSentFragment,
                        Bundle().apply { putString("transferInfo", Gson().toJson(transferInfo)) },
                        NavOptions.Builder().setPopUpTo(R.id.visa_plus_flow_nav, true).build())
                }
                is ApiResult.ErrorResult -> {
                    activity.viewModel.sendMoneyObserver.value = null
                    sending(false)
                    result.error?.let { activity.showErrorAlert(it, com.milelor.athmovil.android.AthMovilConstants.AlertDialogId.ERROR) }
                }
                else -> {}
            }
        }
    }

    /**
     * Submit is re-enabled only when a card is selected.
     */
    private fun sending(sending: Boolean) {
        binding?.pbReview?.visibility = if (sending) View.VISIBLE else View.GONE
        binding?.btnReviewSubmit?.isEnabled = !sending && selectedCard != null
    }

    private fun showCard() {
        val binding = binding ?: return
        val card = selectedCard
        binding.reviewBody.cvSelectedCard.visibility = if (card != null) View.VISIBLE else View.GONE
        binding.btnReviewSubmit.isEnabled = card != null
        // With no card, the row stays hidden and nothing more is drawn.
        card ?: return
        binding.reviewBody.llReviewCardContainer.tvItemTitle.text = card.name
        binding.reviewBody.llReviewCardContainer.tvItemDescription.text =
            AthMovilUtils.getCurrencyFormat(card.balance?.toDoubleOrNull() ?: 0.0)
        binding.reviewBody.llReviewCardContainer.tvItemDetails.text = card.number
        binding.reviewBody.llReviewCardContainer.ivCardOptions.visibility = View.GONE
    }

    /**
     * Cycles through the cards in order and wraps at the end: with three cards, index 2 moves to
     * 0. With fewer than two cards there is nothing to switch to.
     */
    private fun nextCard() {
        if (cards.size < 2) return
        selectedCard = cards[(cards.indexOf(selectedCard) + 1) % cards.size]
        showCard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
