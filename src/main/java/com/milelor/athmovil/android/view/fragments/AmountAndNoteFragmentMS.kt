/*
 * Reads a TransferInfoMS from the "transferInfo" argument as JSON, collects the typed digits as a
 * cents string and shows the formatted amount, with continue enabled only above zero. On continue
 * it writes the amount and the covering active cards back into that same TransferInfoMS and passes
 * it on as JSON to paymentReviewFragmentMS. When no card covers the amount, an error dialog is
 * shown and the step stays open.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.KeypadGridAdapter
import com.milelor.athmovil.android.databinding.AmountKeypadBinding
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import kotlin.math.roundToLong

/**
 * Amount step of the business payment and donation graphs (amountAndNoteFragmentMS, and
 * tipsNewFragment when a scanned code names the business, maybe with its amount;
 * donateAmountFragmentMS): the amount typed in cents on the keypad (keys in KeypadGridAdapter's
 * order, "x" erases). Continue hands the transfer, with the cards whose balance covers it, to the
 * review, where the note and the tip are added.
 */
class AmountAndNoteFragmentMS : Fragment(R.layout.amount_keypad) {
    private lateinit var binding: AmountKeypadBinding
    /**
     * Used as is when no "transferInfo" argument arrives; all of its other fields are carried
     * unchanged to the review.
     */
    private var transferInfo = TransferInfoMS()
    /**
     * Digits of the amount in cents, for example "1250" for 12.50; empty means zero.
     */
    private var cents = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = AmountKeypadBinding.bind(view)
        arguments?.getString("transferInfo")?.let {
            transferInfo = Gson().fromJson(it, TransferInfoMS::class.java)
        }
        binding.txtBarTitle.title = transferInfo.fragmentTitle
        // A preset amount is turned into digits so the keypad continues from it; rounding matters
        // because 0.29 * 100 is 28.999999999999996 as a double, which rounds to "29".
        if (transferInfo.selectedAmount > 0) {
            cents = (transferInfo.selectedAmount * 100).roundToLong().toString()
        }
        binding.gvAmountKeypad.adapter = KeypadGridAdapter(requireContext(), binding.gvAmountKeypad)
        // The grid position indexes KEYS, so KEYS must list the keys in the order the adapter
        // draws them.
        binding.gvAmountKeypad.setOnItemClickListener { _, _, position, _ -> onKey(KEYS[position]) }
        binding.imageBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.imageClose.setOnClickListener { requireActivity().finish() }
        binding.btnSubmitAmount.setOnClickListener { toReview() }
        showAmount()
    }

    private fun onKey(key: String) {
        if (key == "x") {
            cents = cents.dropLast(1)
        } else if (cents.length < 7 && !(cents.isEmpty() && key.startsWith("0"))) {
            cents += key
        }
        showAmount()
    }

    /**
     * Turns the digits into money, for example "1250" gives 1250 / 100.0 = 12.5.
     */
    private fun amount(): Double = if (cents.isEmpty()) 0.0 else cents.toLong() / 100.0

    private fun showAmount() {
        binding.tvAmount.text = AthMovilUtils.getCurrencyFormat(amount())
        binding.btnSubmitAmount.isEnabled = amount() > 0
    }

    private fun toReview() {
        val amount = amount()
        transferInfo.selectedAmount = amount
        // Commas are stripped before parsing, so "1,234.56" reads as 1234.56; a null or unparsable
        // balance counts as 0.0, which never covers an amount above zero.
        transferInfo.activeCardsWithBalance = ArrayList(AppManager.getApplicationInstance().activeCards.filter {
            (it.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0) >= amount
        })
        // The user stays on this step after the dialog, with the amount still typed.
        if (transferInfo.activeCardsWithBalance.isEmpty()) {
            AlertDialogFragment.show(
                activity as? AthBaseActivity,
                getString(R.string.not_enough_balance_title),
                getString(R.string.not_enough_balance_message),
                getString(R.string.ok_button_label),
                null,
                AlertDialogId.ERROR,
                null
            )
            return
        }
        // The whole TransferInfoMS travels to the review, including the amount and card list set
        // just above.
        findNavController().navigate(
            R.id.paymentReviewFragmentMS,
            Bundle().apply { putString("transferInfo", Gson().toJson(transferInfo)) }
        )
    }

    companion object {
        private val KEYS = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "x")
    }
}
