/*
 * Reads the transferInfo JSON argument, titles the screen with the formatted amount and the
 * charger name, and lists the passed cards through CardAdapter. A tap on an enabled card sends the
 * payment through the IoTActivity's view model. The answer arrives on the activity's
 * iotPaymentObserver. A result marks balances and transactions for refresh, stores the transaction
 * id and date, and opens the confirmation without the IoT graph behind it. An error shows the
 * activity's alert.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.CardAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.SelectCardBinding
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.DeviceInfoCollector
import com.milelor.athmovil.android.view.activities.IoTActivity

/**
 * Paying a parking's total (or a charger's chosen amount): the cards that cover it; the card
 * tapped pays it.
 */
class SelectCardFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, because the fragment can outlive its view.
     */
    private var binding: SelectCardBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SelectCardBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a view binding there is nothing to fill, so setup stops here.
        val binding = binding ?: return
        val activity = requireActivity() as IoTActivity
        // Gson returns null for a null string, so a missing argument falls back to an empty
        // TransferInfoMS instead of failing later.
        val transferInfo = Gson().fromJson(arguments?.getString("transferInfo"), TransferInfoMS::class.java) ?: TransferInfoMS()
        val amount = AthMovilUtils.getCurrencyFormat(transferInfo.selectedAmount)
        binding.tvSelectCardTitle.title = getString(R.string.iot_pay_title, amount, transferInfo.iotCeckInData?.iotName.orEmpty())
        binding.ivSelectCardBack.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        val adapter = CardAdapter(requireContext(), { position ->
            val card = (binding.rvSelectCard.adapter as CardAdapter).dataSet.getOrNull(position)
            // Disabled cards ignore the tap, so only an enabled card can start a payment.
            if (card != null && !card.isDisable) {
                // The request carries the check-in id and public token, the chosen amount, the
                // tapped card's id and the collected device info.
                activity.viewModel.sendPaymentData(JsonObject().apply {
                    addProperty("id", transferInfo.iotCeckInData?.id)
                    addProperty("publicToken", transferInfo.iotCeckInData?.publicToken)
                    addProperty("amount", transferInfo.selectedAmount)
                    addProperty("cardId", card.cardId)
                    addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
                })
            }
        }, transferInfo.selectedAmount)
        binding.rvSelectCard.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSelectCard.adapter = adapter
        adapter.loadData(transferInfo.activeCardsWithBalance, null, null)
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed and
        // a recreated view adds a new one.
        activity.viewModel.iotPaymentObserver.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.DataResult -> {
                    // Clearing the value before navigating keeps LiveData from replaying the same
                    // result to a later observer and repeating the navigation.
                    activity.viewModel.iotPaymentObserver.value = null
                    AppManager.getApplicationInstance().isRefreshBalances = true
                    AppManager.getApplicationInstance().isRefreshTransactions = true
                    transferInfo.transactionId = result.data?.transactionId
                    transferInfo.transactionDate = result.data?.timestamp?.toString()
                    // lastAmount keeps the already formatted currency string, not the number.
                    transferInfo.lastAmount = amount
                    // Popping up to and including nav_iot removes the whole IoT flow, so back from
                    // the confirmation does not return to card selection.
                    findNavController().navigate(R.id.iotConfirmationFragment,
                        Bundle().apply { putString("transferInfo", Gson().toJson(transferInfo)) },
                        NavOptions.Builder().setPopUpTo(R.id.nav_iot, true).build())
                }
                is ApiResult.ErrorResult -> {
                    activity.viewModel.iotPaymentObserver.value = null
                    result.error?.let { activity.showErrorAlert(it, com.milelor.athmovil.android.AthMovilConstants.AlertDialogId.ERROR) }
                }
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listeners above capture the local binding; dropping the field here releases the
        // destroyed view.
        binding = null
    }
}
