/*
 * Builds the pump payment review from the "transferInfo" JSON argument and the app's active cards,
 * and hides the review sections the pump flow does not use. Only cards whose balance covers the
 * amount are offered, and a tap on the card steps through them. Pay posts a JSON body through the
 * host PayAtPumpActivity's view model. Its pumpPaymentObserver then drives the screen: an empty
 * result shows the spinner, data sets the refresh flags and opens the confirmation, and an error
 * shows an alert. The pay button is enabled only when a card is selected and the spinner is
 * hidden.
 */
package com.milelor.athmovil.android.view.fragments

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
import com.milelor.athmovil.android.view.activities.PayAtPumpActivity

/**
 * What the pump will be paid: station, pump, amount and the card (the primary active card that
 * covers it, else another; a tap changes it); pay sends it to the pump's check-in.
 */
class PayAtPumpReviewFragment : Fragment() {

    private var binding: ReviewBinding2? = null
    private lateinit var transferInfo: TransferInfoMS
    /**
     * Active cards whose balance covers the amount, in the app's order; the list may be empty.
     */
    private var cards: List<Card> = emptyList()
    /**
     * Null when no card covers the amount; the card view is then hidden and pay stays disabled.
     */
    private var selectedCard: Card? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ReviewBinding2.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val activity = requireActivity() as PayAtPumpActivity
        // Without an argument Gson returns null, which becomes an empty TransferInfoMS.
        transferInfo = Gson().fromJson(arguments?.getString("transferInfo"), TransferInfoMS::class.java) ?: TransferInfoMS()
        val amount = AthMovilUtils.getCurrencyFormat(transferInfo.selectedAmount)
        cards = AppManager.getApplicationInstance().activeCards.filter {
            (it.balance?.toDoubleOrNull() ?: 0.0) >= transferInfo.selectedAmount
        }
        // The first primary card, else the first card: with cards A, B (primary) and C, B is
        // chosen.
        selectedCard = cards.firstOrNull { it.isPrimary } ?: cards.firstOrNull()

        val body = binding.reviewBody
        binding.pbReview.visibility = View.GONE
        binding.reviewHeaderSmall.root.visibility = View.GONE
        binding.reviewHeader.ivGustitosGoRewards.visibility = View.GONE
        binding.reviewHeader.tvReviewTitle.text = transferInfo.pumpData?.station
        binding.reviewHeader.tvReviewSubtitle.text = getString(R.string.pump_number, transferInfo.pumpData?.dispenserNumber.orEmpty())
        binding.reviewHeader.tvReviewAmount.text = amount
        body.cvMetada.visibility = View.GONE
        body.llReviewItemsContainer.visibility = View.GONE
        body.llReviewTipContainer.root.visibility = View.GONE
        body.llTReviewSubtotalContainer.visibility = View.GONE
        body.llTReviewTaxesContainer.visibility = View.GONE
        body.llReceiverNameContainer.visibility = View.GONE
        body.vReceiverNameDivider.visibility = View.GONE
        body.llMessageContainer.visibility = View.GONE
        body.llReviewVisaPlusDetails.root.visibility = View.GONE
        body.tvVisaPlusDisclaimer.visibility = View.GONE
        body.tvReviewTotalAmount.text = amount
        showCard()
        body.cvSelectedCard.setOnClickListener {
            if (cards.size > 1) {
                // Moves to the next card and wraps around: from index 2 of three cards back to
                // index 0.
                selectedCard = cards[(cards.indexOf(selectedCard) + 1) % cards.size]
                showCard()
            }
        }
        binding.btnReviewDecline.setText(R.string.cancel)
        binding.btnReviewDecline.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        binding.ivReviewAppBarBack.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        binding.ivReviewAppBarClose.setOnClickListener { activity.finish() }
        binding.btnReviewSubmit.setText(R.string.text_pay)
        binding.btnReviewSubmit.setOnClickListener {
            // Without a selected card the tap does nothing.
            val card = selectedCard ?: return@setOnClickListener
            activity.viewModel.sendPaymentData(JsonObject().apply {
                addProperty("id", transferInfo.pumpData?.id)
                addProperty("publicToken", transferInfo.pumpData?.publicToken)
                addProperty("amount", transferInfo.selectedAmount)
                addProperty("cardId", card.cardId)
                addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
            })
        }
        // The value lives on the activity's view model, so it is still held when this view is
        // recreated; observing with viewLifecycleOwner stops updates once the view is destroyed.
        activity.viewModel.pumpPaymentObserver.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.EmptyResult -> paying(true)
                is ApiResult.DataResult -> {
                    // Clearing the value stops LiveData from replaying this result to a later
                    // observer; the null then falls to the branch that does nothing.
                    activity.viewModel.pumpPaymentObserver.value = null
                    paying(false)
                    // These flags ask other screens to reload balances and transactions.
                    AppManager.getApplicationInstance().isRefreshBalances = true
                    AppManager.getApplicationInstance().isRefreshTransactions = true
                    transferInfo.transactionId = result.data?.transactionId
                    transferInfo.transactionDate = result.data?.timestamp?.toString()
                    // lastAmount gets the formatted currency string, not the number.
                    transferInfo.lastAmount = amount
                    // popUpTo with the flow's graph id and inclusive true removes the whole pump
                    // flow from the back stack, so back from the confirmation leaves the flow.
                    findNavController().navigate(R.id.payAtPumpConfirmationFragment,
                        Bundle().apply { putString("transferInfo", Gson().toJson(transferInfo)) },
                        NavOptions.Builder().setPopUpTo(R.id.pay_at_pump_nav, true).build())
                }
                is ApiResult.ErrorResult -> {
                    activity.viewModel.pumpPaymentObserver.value = null
                    paying(false)
                    result.error?.let { activity.showErrorAlert(it, com.milelor.athmovil.android.AthMovilConstants.AlertDialogId.ERROR) }
                }
                else -> {}
            }
        }
    }

    private fun paying(paying: Boolean) {
        binding?.pbReview?.visibility = if (paying) View.VISIBLE else View.GONE
        // Pay is enabled only when no payment is running and a card is selected.
        binding?.btnReviewSubmit?.isEnabled = !paying && selectedCard != null
    }

    private fun showCard() {
        val binding = binding ?: return
        val card = selectedCard
        binding.reviewBody.cvSelectedCard.visibility = if (card != null) View.VISIBLE else View.GONE
        // Keeps pay disabled while the spinner shows, even when a card is selected.
        binding.btnReviewSubmit.isEnabled = card != null && binding.pbReview.visibility != View.VISIBLE
        // With no card there are no details to fill in.
        card ?: return
        binding.reviewBody.llReviewCardContainer.tvItemTitle.text = card.name
        binding.reviewBody.llReviewCardContainer.tvItemDescription.text =
            AthMovilUtils.getCurrencyFormat(card.balance?.toDoubleOrNull() ?: 0.0)
        binding.reviewBody.llReviewCardContainer.tvItemDetails.text = card.number
        binding.reviewBody.llReviewCardContainer.ivCardOptions.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
