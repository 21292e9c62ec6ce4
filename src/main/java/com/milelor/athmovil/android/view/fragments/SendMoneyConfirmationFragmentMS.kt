/*
 * Fills the shared confirmation layout from the transferInfo JSON argument with the amount, the
 * receiver's name, the transaction id and the date. It hides the share, details and pay-at-pump
 * parts of the layout. The button and system back both go through done, which returns RESULT_OK to
 * the activity's caller before finishing it.
 */
package com.milelor.athmovil.android.view.fragments

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ConfirmationBinding
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Last step of the send money graph: what was sent, to whom and when. Done (or back) closes the
 * flow.
 */
class SendMoneyConfirmationFragmentMS : Fragment(R.layout.confirmation) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ConfirmationBinding.bind(view)
        val transferInfo = Gson().fromJson(arguments?.getString("transferInfo") ?: "{}", TransferInfoMS::class.java)

        binding.tvConfirmationTitle.setText(R.string.send_money_sent_title)
        // The name registered for the number is used ahead of the contact's name.
        binding.tvConfirmationMessage.text = getString(
            R.string.send_money_sent_message,
            AthMovilUtils.getCurrencyFormat(transferInfo.selectedAmount),
            transferInfo.fullName ?: transferInfo.selectedContact?.name
        )
        binding.tvConfirmationLabel.text = transferInfo.transactionId
        // transactionDate is read as epoch milliseconds in text; when it is missing or not a
        // number, the date line stays empty.
        binding.tvConfirmationDate.text = transferInfo.transactionDate?.toLongOrNull()?.let {
            SimpleDateFormat(getString(R.string.format_date_time), Locale.getDefault()).format(Date(it))
        }
        // The layout is shared with other flows, so the parts this flow does not use are hidden.
        binding.btnShare.visibility = View.GONE
        binding.btnViewDetails.visibility = View.GONE
        binding.llPayAtPumpConfirmationContainer.visibility = View.GONE
        binding.btnConfirmationCompleted.setOnClickListener { done() }
        // An enabled callback tied to the view's lifecycle takes back presses ahead of navigation,
        // so back cannot return to the review after sending.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = done()
        })
    }

    private fun done() {
        // The result is set before finishing so the caller receives RESULT_OK.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }
}
