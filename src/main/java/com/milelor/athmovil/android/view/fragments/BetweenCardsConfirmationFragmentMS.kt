/*
 * Reads "amount", the "targetCard" hash and "transactionId" from its arguments, looks the target
 * card up in the app's cards list by hash, and fills the shared confirmation layout. The parts of
 * that layout other flows use (date, pay at pump, Visa image, share and details) are hidden. Both
 * the done button and system back finish the activity.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ConfirmationBinding
import com.milelor.athmovil.android.utils.AthMovilUtils

/**
 * The end of a transfer between cards: the amount moved, to which card, and its reference. Done
 * (or back) closes the flow.
 */
class BetweenCardsConfirmationFragmentMS : Fragment() {

    private var binding: ConfirmationBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ConfirmationBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val args = requireArguments()
        // A null cards list or no matching hash leaves target null, and the card name then shows
        // as empty.
        val target = AppManager.getApplicationInstance().cardsList?.firstOrNull { it.cardHash == args.getString("targetCard") }
        binding.tvConfirmationTitle.text = getString(R.string.trans_description_transfer_cards)
        binding.tvConfirmationMessage.text = "${AthMovilUtils.getCurrencyFormat(args.getDouble("amount"))} " +
                "${getString(R.string.to_card)}: ${target?.name ?: ""}"
        // A missing transaction id passes null, which leaves the label empty.
        binding.tvConfirmationLabel.text = args.getString("transactionId")
        binding.llDateContainer.visibility = View.GONE
        binding.llPayAtPumpConfirmationContainer.visibility = View.GONE
        binding.tvPayAtPumpConfirmationMessage.visibility = View.GONE
        binding.flVisaImageContainer.visibility = View.GONE
        binding.btnShare.visibility = View.GONE
        binding.btnViewDetails.visibility = View.GONE
        binding.btnConfirmationCompleted.setText(R.string.ok)
        binding.btnConfirmationCompleted.setOnClickListener { requireActivity().finish() }
        // Tied to viewLifecycleOwner, so the callback is removed with the view; while it is
        // active, back closes the flow instead of returning to the review.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
