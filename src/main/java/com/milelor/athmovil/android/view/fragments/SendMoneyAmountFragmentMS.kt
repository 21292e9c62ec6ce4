/*
 * Restores any amount already chosen into the keypad field. On submit, it parses the entry and
 * keeps the active cards whose balance covers it, with primary cards first. It then opens the
 * review with the amount, that card list and the first card as the source. A zero, negative or
 * unparseable entry does nothing, and with no covering card a not-enough-balance alert keeps the
 * user here.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.AmountKeypadBinding
import com.milelor.athmovil.android.objects.Card
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.google.gson.Gson

/**
 * Amount step of the send money graph: the amount must be covered by one of the active cards
 * (the primary one first); that card goes to the review with the amount.
 */
class SendMoneyAmountFragmentMS : Fragment(R.layout.amount_keypad) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AmountKeypadBinding.bind(view)
        // A missing argument parses from an empty JSON object, giving a TransferInfoMS with its
        // default values.
        val transferInfo = Gson().fromJson(arguments?.getString("transferInfo") ?: "{}", TransferInfoMS::class.java)

        binding.txtBarTitle.title = transferInfo.fragmentTitle
        binding.tvAmount.text = transferInfo.fullName ?: transferInfo.selectedContact?.name
        // A review that arrives without an amount brings 0 here, which leaves the field empty for
        // typing.
        if (transferInfo.selectedAmount > 0) {
            binding.etAmount.setText(transferInfo.selectedAmount.toString())
        }
        val back = View.OnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.imageBack.setOnClickListener(back)
        binding.imageClose.setOnClickListener { requireActivity().finish() }

        binding.btnSubmitAmount.setOnClickListener {
            // Text that is not a number becomes 0.0, which the check below rejects like any zero
            // or negative amount.
            val amount = binding.etAmount.text.toString().toDoubleOrNull() ?: 0.0
            if (amount <= 0) {
                return@setOnClickListener
            }
            val cards = AppManager.getApplicationInstance().activeCards
                .filter { (it.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0) >= amount }
                .sortedByDescending(Card::isPrimary)
            if (cards.isEmpty()) {
                AlertDialogFragment.show(
                    activity as? AthBaseActivity,
                    getString(R.string.not_enough_balance_title),
                    getString(R.string.not_enough_balance_message),
                    getString(R.string.ok_button),
                    null,
                    AlertDialogId.ERROR,
                    null
                )
                return@setOnClickListener
            }
            transferInfo.selectedAmount = amount
            transferInfo.activeCardsWithBalance = ArrayList(cards)
            // The list is known to be non-empty here, so the first card, a primary one when it
            // covers the amount, becomes the review's source card.
            transferInfo.selectedCardFrom = cards[0]
            findNavController().navigate(
                R.id.fragment_send_money_review,
                bundleOf("transferInfo" to Gson().toJson(transferInfo))
            )
        }
    }
}
