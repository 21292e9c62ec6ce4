/*
 * Reads the flow's TransferInfoMS from the "transferInfo" JSON argument, then shows a title and an
 * amount typed on a keypad grid. Each key edits a string of cents; amount() turns it into dollars,
 * and showAmount redraws the value after every key and enables submit only above zero. Submit
 * passes the amount to next(). title() and next() are open, so a subclass can reuse the keypad and
 * choose its own heading and destination.
 */
package com.milelor.athmovil.android.view.fragments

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
 * After the check-in at a pump: the station and the pump, and the amount of fuel to buy, typed in
 * cents on the keypad ("x" erases); the same keypad asks an EV charger's amount.
 */
open class PayAtPumpIntroFragment : Fragment() {

    private var binding: AmountKeypadBinding? = null
    /**
     * Typed digits read as cents: "1250" means 12.50.
     */
    private var cents = ""
    /**
     * Protected so that overrides of title and next can read it; it is set in onViewCreated before
     * title() first runs.
     */
    protected lateinit var transferInfo: TransferInfoMS

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AmountKeypadBinding.inflate(inflater, container, false).also { binding = it }.root

    /** The title over the amount. */
    protected open fun title(): String = getString(R.string.pump_title,
        transferInfo.pumpData?.station.orEmpty(), transferInfo.pumpData?.dispenserNumber.orEmpty())

    /** Where the amount goes next. */
    protected open fun next(amount: Double) {
        transferInfo.selectedAmount = amount
        // Passes transferInfo on as JSON under the same key this screen reads.
        findNavController().navigate(R.id.payAtPumpReviewFragment,
            Bundle().apply { putString("transferInfo", Gson().toJson(transferInfo)) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // Without an argument Gson returns null, which becomes an empty TransferInfoMS.
        transferInfo = Gson().fromJson(arguments?.getString("transferInfo"), TransferInfoMS::class.java) ?: TransferInfoMS()
        binding.txtBarTitle.title = title()
        // The adapter is set in a post so that it runs after the grid's layout pass; the view may
        // be gone by then, so binding is read again.
        binding.gvAmountKeypad.post {
            this.binding?.let { it.gvAmountKeypad.adapter = KeypadGridAdapter(requireContext(), it.gvAmountKeypad) }
        }
        // The grid position indexes KEYS directly, so the adapter and KEYS must list the keys in
        // the same order.
        binding.gvAmountKeypad.setOnItemClickListener { _, _, position, _ -> onKey(KEYS[position]) }
        binding.imageBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.imageClose.setOnClickListener { requireActivity().finish() }
        binding.btnSubmitAmount.setOnClickListener { next(amount()) }
        showAmount()
    }

    private fun onKey(key: String) {
        if (key == "x") cents = cents.dropLast(1)
        else if (cents.length < 7 && !(cents.isEmpty() && key.startsWith("0"))) cents += key
        showAmount()
    }

    /**
     * "1250" gives 1250 / 100.0 = 12.5; an empty string gives 0.0.
     */
    private fun amount() = if (cents.isEmpty()) 0.0 else cents.toLong() / 100.0

    private fun showAmount() {
        binding?.tvAmount?.text = AthMovilUtils.getCurrencyFormat(amount())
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
