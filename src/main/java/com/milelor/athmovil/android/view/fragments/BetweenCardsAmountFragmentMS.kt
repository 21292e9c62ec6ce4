/*
 * Keeps the typed amount as a cents string, with continue enabled only above zero. On continue it
 * copies its own arguments, adds "amount", replaces "title" with the from-card label and sets
 * "requestCode" to the ordinal of SELECT_CARD_FROM, then navigates to
 * betweenCardsSelectSourceFragmentMS. The binding is nullable and is cleared in onDestroyView, so
 * callbacks reach the views through it.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.KeypadGridAdapter
import com.milelor.athmovil.android.databinding.AmountKeypadBinding
import com.milelor.athmovil.android.utils.AthMovilUtils

/**
 * The amount step of the transfer between cards: typed in cents on the keypad (keys in
 * KeypadGridAdapter's order, "x" erases); the card it leaves is picked next.
 */
class BetweenCardsAmountFragmentMS : Fragment() {

    private var binding: AmountKeypadBinding? = null
    private var cents = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = AmountKeypadBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local non-null copy for setup; the field can still become null later, when the view is
        // destroyed.
        val binding = binding ?: return
        // The amount starts empty each time the view is built.
        cents = ""
        // requireArguments throws when the fragment was opened without arguments.
        binding.txtBarTitle.title = requireArguments().getString("title")
        binding.gvAmountKeypad.post {
            // Reads the field, not the local copy, so a runnable that runs after onDestroyView
            // does nothing.
            this.binding?.let { it.gvAmountKeypad.adapter = KeypadGridAdapter(requireContext(), it.gvAmountKeypad) }
        }
        binding.gvAmountKeypad.setOnItemClickListener { _, _, position, _ -> onKey(KEYS[position]) }
        binding.imageBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.imageClose.setOnClickListener { requireActivity().finish() }
        binding.btnSubmitAmount.setOnClickListener {
            if (amount() > 0) {
                // A copy keeps this fragment's own arguments unchanged, and any other keys pass on
                // to the next steps.
                val args = Bundle(requireArguments())
                args.putDouble("amount", amount())
                args.putString("title", getString(R.string.from_card))
                // The request code travels as an int ordinal, so the receiver must index the enum
                // the same way.
                args.putInt("requestCode", AthMovilConstants.FragmentRequestCode.SELECT_CARD_FROM.ordinal)
                findNavController().navigate(R.id.betweenCardsSelectSourceFragmentMS, args)
            }
        }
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

    private fun amount(): Double = if (cents.isEmpty()) 0.0 else cents.toLong() / 100.0

    private fun showAmount() {
        binding?.tvAmount?.text = AthMovilUtils.getCurrencyFormat(amount())
        binding?.btnSubmitAmount?.isEnabled = amount() > 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private companion object {
        val KEYS = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "x")
    }
}
