/*
 * Fills the shared confirmation layout from a TransferInfoMS that arrives as JSON under
 * "transferInfo". A non-empty dispenser number marks a pump payment. That choice also picks the
 * station name over the IoT check-in name as the payee and shows the pump message. Share and
 * details are hidden. The done button and a back callback tied to the view both finish the
 * activity.
 */
package com.milelor.athmovil.android.view.fragments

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
 * A pump, parking or charger was paid: the amount, what was paid, the date and the reference; at a
 * pump, which pump to go to. Done (or back) closes the flow.
 */
class IoTConfirmationFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the destroyed views are not kept after
     * the view is gone.
     */
    private var binding: ConfirmationBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ConfirmationBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // Missing arguments or a JSON null give an empty TransferInfoMS, so the screen still
        // fills, with blanks.
        val transferInfo = Gson().fromJson(arguments?.getString("transferInfo"), TransferInfoMS::class.java) ?: TransferInfoMS()
        // A dispenserNumber of "3" makes this a pump payment; null or "" does not.
        val pump = !transferInfo.pumpData?.dispenserNumber.isNullOrEmpty()
        val paid = if (pump) transferInfo.pumpData?.station else transferInfo.iotCeckInData?.iotName
        binding.tvConfirmationTitle.setText(R.string.payment_completed)
        binding.tvConfirmationMessage.text = getString(R.string.confirmation_payment_confirmed_amount_with_merchant,
            transferInfo.lastAmount, paid.orEmpty())
        binding.llPayAtPumpConfirmationContainer.visibility = if (pump) View.VISIBLE else View.GONE
        binding.tvPayAtPumpConfirmationMessage.visibility = if (pump) View.VISIBLE else View.GONE
        // Set in every case, but only seen when the pump views above are visible.
        binding.tvPayAtPumpConfirmationMessage.text = getString(R.string.pump_go_fuel, transferInfo.pumpData?.dispenserNumber.orEmpty())
        // transactionDate is read as epoch milliseconds and formatted with Locale.US; a missing or
        // non-numeric value leaves the date empty.
        binding.tvConfirmationDate.text = transferInfo.transactionDate?.toLongOrNull()?.let {
            SimpleDateFormat(getString(R.string.format_date_time), Locale.US).format(Date(it))
        }
        binding.tvConfirmationLabel.text = transferInfo.transactionId
        binding.btnShare.visibility = View.GONE
        binding.btnViewDetails.visibility = View.GONE
        binding.btnConfirmationCompleted.setText(R.string.ok)
        binding.btnConfirmationCompleted.setOnClickListener { requireActivity().finish() }
        // Registered with the view's lifecycle, so the callback is removed together with the view.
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
