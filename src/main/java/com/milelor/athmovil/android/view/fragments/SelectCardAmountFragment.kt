/*
 * Takes the amount entered on the inherited amount screen and keeps only the active cards whose
 * balance covers it. It passes the amount and those cards to the card list as JSON in the
 * transferInfo argument. When no card covers the amount, an error alert is shown and the screen
 * stays.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.view.activities.IoTActivity

/**
 * An EV charger: the amount of charge to buy, then the cards that cover it (SelectCardFragment).
 */
class SelectCardAmountFragment : PayAtPumpIntroFragment() {

    /**
     * The charger's name from the check-in data, or an empty title when there is none.
     */
    override fun title(): String = transferInfo.iotCeckInData?.iotName.orEmpty()

    override fun next(amount: Double) {
        // A balance that is null or does not parse as a number counts as 0.0, so that card is kept
        // only for an amount of zero or less.
        val cards = AppManager.getApplicationInstance().activeCards.filter { (it.balance?.toDoubleOrNull() ?: 0.0) >= amount }
        if (cards.isEmpty()) {
            (requireActivity() as IoTActivity).showErrorAlert(ErrorObject(
                R.string.alerDialog_iot_dynamic_title_not_enough_balance_one_card,
                R.string.alerDialog_iot_dynamic_message_not_enough_balance_one_card),
                com.milelor.athmovil.android.AthMovilConstants.AlertDialogId.ERROR)
            return
        }
        // Both values are written into the shared transferInfo before it is serialized, so the
        // card list reads them from its argument.
        transferInfo.selectedAmount = amount
        transferInfo.activeCardsWithBalance = ArrayList(cards)
        findNavController().navigate(R.id.selectCardFragment,
            Bundle().apply { putString("transferInfo", Gson().toJson(transferInfo)) })
    }
}
