/*
 * Shows the outcome of a completed Visa+ payname transfer from the TransferInfoMS argument and
 * ends the flow. Both the done button and system Back finish the activity.
 */
package com.milelor.athmovil.android.view.fragments.visaPlus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ConfirmationBinding
import com.milelor.athmovil.android.objects.TransferInfoMS
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The money was sent to the payname: amount, recipient, date and reference; done (or back) closes
 * the flow.
 */
class VisaPlusConfirmationFragment : Fragment() {

    private var binding: ConfirmationBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ConfirmationBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val transferInfo = Gson().fromJson(arguments?.getString("transferInfo"), TransferInfoMS::class.java) ?: TransferInfoMS()
        binding.tvConfirmationTitle.setText(R.string.payname_sent_title)
        // The amount shown is lastAmount, not selectedAmount.
        binding.tvConfirmationMessage.text = getString(R.string.payname_sent_message, transferInfo.lastAmount,
            transferInfo.selectedPayname?.payname)
        // transactionDate is a string of epoch milliseconds; a missing or unparsable value leaves
        // the date empty, and formatting uses the device time zone.
        binding.tvConfirmationDate.text = transferInfo.transactionDate?.toLongOrNull()?.let {
            SimpleDateFormat(getString(R.string.format_date_time), Locale.US).format(Date(it))
        }
        binding.tvConfirmationLabel.text = transferInfo.transactionId
        // The pay-at-pump parts and the share and details buttons don't apply here, so they are
        // hidden.
        binding.llPayAtPumpConfirmationContainer.visibility = View.GONE
        binding.tvPayAtPumpConfirmationMessage.visibility = View.GONE
        binding.btnShare.visibility = View.GONE
        binding.btnViewDetails.visibility = View.GONE
        binding.btnConfirmationCompleted.setText(R.string.ok)
        binding.btnConfirmationCompleted.setOnClickListener { requireActivity().finish() }
        // Tied to viewLifecycleOwner, so the callback is removed with the view; while it is
        // active, Back finishes the activity instead of returning to earlier steps.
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
