/*
 * Looks up the source and target cards by the hashes in "sourceCard" and "targetCard", fills the
 * review layout, and sends through the activity's shared viewModel. It observes transferObject:
 * EmptyResult means a send is in progress, DataResult leads to the confirmation with
 * "transactionId" added, and ErrorResult shows a dialog. Both final results set transferObject
 * back to null.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.ReviewBinding2
import com.milelor.athmovil.android.objects.Card
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.view.activities.BetweenCardsActivityMS

/**
 * The review of a transfer between cards: amount, the card it leaves and the card it reaches, and
 * a message. Sending it goes through the activity's TransferViewModel; once the server has moved
 * it, the home screen reloads its balances and the confirmation follows.
 */
class BetweenCardsReviewFragmentMS : Fragment() {

    private var binding: ReviewBinding2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ReviewBinding2.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    /**
     * Returns null when the app's cards list is null or no card has the given hash.
     */
    private fun card(key: String): Card? =
        AppManager.getApplicationInstance().cardsList?.firstOrNull { it.cardHash == requireArguments().getString(key) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val source = card("sourceCard")
        val target = card("targetCard")
        val amount = requireArguments().getDouble("amount")
        // If either card can't be found, the activity is closed.
        if (source == null || target == null) {
            requireActivity().finish()
            return
        }
        binding.reviewHeader.tvReviewTitle.text = getString(R.string.trans_description_transfer_cards)
        binding.reviewHeader.tvReviewAmount.text = AthMovilUtils.getCurrencyFormat(amount)
        binding.reviewHeader.tvReviewSubtitle.text = "${getString(R.string.to_card)}: ${target.name} ${target.number}"
        binding.reviewBody.tvReceiverName.text = target.name
        binding.reviewBody.llReviewCardContainer.tvItemTitle.text = source.name
        binding.reviewBody.llReviewCardContainer.tvItemDescription.text = source.number
        binding.reviewBody.llReviewCardContainer.tvItemDetails.text = AthMovilUtils.getBalanceString(source.balance)
        binding.reviewBody.tvReviewTotalAmount.text = AthMovilUtils.getCurrencyFormat(amount)
        binding.ivReviewAppBarBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.ivReviewAppBarClose.setOnClickListener { requireActivity().finish() }
        binding.btnReviewDecline.setOnClickListener { requireActivity().finish() }

        // The cast needs BetweenCardsActivityMS as host; its view model outlives this fragment's
        // view, so a result can arrive while this step is shown again.
        val viewModel = (requireActivity() as BetweenCardsActivityMS).viewModel
        binding.btnReviewSubmit.setOnClickListener {
            // An empty message is sent as "".
            viewModel.startTransfer(amount, binding.reviewBody.etMessage.text?.toString() ?: "",
                source.cardHash, target.cardHash)
        }
        // A null value, as after the reset below, counts as not sending, so the spinner is hidden
        // and submit is enabled.
        viewModel.transferObject.observe(viewLifecycleOwner) { result ->
            val sending = result is ApiResult.EmptyResult
            binding.pbReview.visibility = if (sending) View.VISIBLE else View.GONE
            binding.btnReviewSubmit.isEnabled = !sending
            if (result is ApiResult.DataResult) {
                // Cleared before navigating because LiveData hands its last value to a new
                // observer, so returning to this step would otherwise navigate again.
                viewModel.transferObject.value = null
                // These flags tell other screens to reload balances and transactions.
                AppManager.getApplicationInstance().isRefreshBalances = true
                AppManager.getApplicationInstance().isRefreshTransactions = true
                // The confirmation reads "amount" and "targetCard" from this same copied bundle.
                val args = Bundle(requireArguments())
                args.putString("transactionId", result.data?.data?.transactionId)
                findNavController().navigate(R.id.betweenCardsConfirmationFragmentMS, args)
            } else if (result is ApiResult.ErrorResult) {
                viewModel.transferObject.value = null
                val error = result.error
                // A title or message id of -1 means none was given, so a fallback string is used;
                // the error_logout message selects the LOGOUT dialog id and any other error uses
                // ERROR.
                AlertDialogFragment.show(requireActivity() as AthBaseActivity,
                    getString(if (error != null && error.titleId != -1) error.titleId else R.string.three_dots),
                    getString(if (error != null && error.messageId != -1) error.messageId else R.string.error_message),
                    getString(R.string.ok), null,
                    if (error?.messageId == R.string.error_logout) AthMovilConstants.AlertDialogId.LOGOUT
                    else AthMovilConstants.AlertDialogId.ERROR, null)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
