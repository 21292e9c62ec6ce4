/*
 * Takes the amount for a Visa+ payname transfer on a keypad and passes it to the review screen.
 * The typed digits are kept as a string of cents. onKey edits that string, amount converts it to a
 * number, and showAmount refreshes the label and the submit button after every change.
 */
package com.milelor.athmovil.android.view.fragments.visaPlus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.KeypadGridAdapter
import com.milelor.athmovil.android.databinding.AmountKeypadBinding
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AthMovilUtils

/**
 * The amount to send to the payname, typed in cents on the keypad ("x" erases).
 */
class VisaPlusAmountFragment : Fragment() {

    private var binding: AmountKeypadBinding? = null
    /**
     * Whole cents as typed digits: "1234" means 12.34; empty means zero.
     */
    private var cents = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AmountKeypadBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val transferInfo = Gson().fromJson(arguments?.getString("transferInfo"), TransferInfoMS::class.java) ?: TransferInfoMS()
        binding.txtBarTitle.title = transferInfo.selectedPayname?.payname
        // The adapter is set after layout via post, and it reads this.binding again because the
        // view may have been destroyed by then.
        binding.gvAmountKeypad.post {
            this.binding?.let { it.gvAmountKeypad.adapter = KeypadGridAdapter(requireContext(), it.gvAmountKeypad) }
        }
        // Positions map through KEYS, so KEYS must stay in the adapter's order.
        binding.gvAmountKeypad.setOnItemClickListener { _, _, position, _ -> onKey(KEYS[position]) }
        binding.imageBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.imageClose.setOnClickListener { requireActivity().finish() }
        binding.btnSubmitAmount.setOnClickListener {
            transferInfo.selectedAmount = amount()
            transferInfo.fragmentTitle = getString(R.string.tap_to_pay_card_title)
            findNavController().navigate(R.id.visaPlusReviewFragment,
                Bundle().apply { putString("transferInfo", Gson().toJson(transferInfo)) })
        }
        showAmount()
    }

    private fun onKey(key: String) {
        if (key == "x") cents = cents.dropLast(1)
        else if (cents.length < 7 && !(cents.isEmpty() && key.startsWith("0"))) cents += key
        showAmount()
    }

    /**
     * "5" gives 0.05 and "1234" gives 12.34.
     */
    private fun amount() = if (cents.isEmpty()) 0.0 else cents.toLong() / 100.0

    private fun showAmount() {
        binding?.tvAmount?.text = AthMovilUtils.getCurrencyFormat(amount())
        // Submit is enabled only for an amount above zero.
        binding?.btnSubmitAmount?.isEnabled = amount() > 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private companion object {
        // KeypadGridAdapter's keys, in its order.
        val KEYS = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "x")
    }
}
