/*
 * Collects who is asked for money, how much and a note, then moves on to the review screen. The
 * Continue handler validates the input. If the contact's registered name isn't known yet, it calls
 * requestClientName, and navigation waits until the name arrives on clientNameResponse. The
 * waitingForName flag joins those two steps. The scan button leaves this flow for the QR screen.
 */
package com.milelor.athmovil.android.view.fragments.requestMoney

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.objects.PhoneContact
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.view.activities.QrCodeActivity
import com.milelor.athmovil.android.view.activities.RequestMoneyActivityMS
import com.google.gson.Gson

/**
 * First step of a money request (after the tutorial): the phone of who is asked, the amount and a
 * message. The registered name of the phone is asked for (within the daily attempts) before the
 * review.
 */
class RequestMoneyDetailsFragment : Fragment(R.layout.request_money_details) {
    private var transferInfo = TransferInfoMS()
    /**
     * Set only just before requestClientName. LiveData hands its last value to each new observer,
     * so without this flag an old name would jump to the review as soon as the view is created.
     */
    private var waitingForName = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val requestMoneyActivity = activity as? RequestMoneyActivityMS ?: return
        arguments?.getString("transferInfo")?.let {
            transferInfo = Gson().fromJson(it, TransferInfoMS::class.java)
        }
        val phone = view.requireViewById<EditText>(R.id.et_request_money_phone)
        val name = view.requireViewById<TextView>(R.id.tv_request_money_name)
        val amount = view.requireViewById<EditText>(R.id.et_request_money_amount)
        val message = view.requireViewById<EditText>(R.id.et_request_money_message)
        phone.setText(transferInfo.selectedContact?.rawPhoneNumber)
        name.text = transferInfo.fullName

        requestMoneyActivity.viewModel.clientNameResponse.observe(viewLifecycleOwner, RequestMoneyDetailsLiveDataObserver {
            // Name results this screen didn't ask for are ignored.
            if (!waitingForName) return@RequestMoneyDetailsLiveDataObserver
            waitingForName = false
            // A null name is accepted; the review then falls back to showing the formatted phone.
            transferInfo.fullName = it as String?
            name.text = transferInfo.fullName
            findNavController().navigate(
                R.id.reviewRequestMSFragment,
                bundleOf("transferInfo" to Gson().toJson(transferInfo))
            )
        })

        // A person's code is scanned in the QR screen, which opens this flow again with it.
        view.requireViewById<Button>(R.id.btn_request_money_scan).setOnClickListener {
            startActivity(
                Intent(requestMoneyActivity, QrCodeActivity::class.java)
                    .putExtra("comesFrom", AthMovilConstants.SendMoneyType.REQUEST_MONEY.ordinal)
            )
            // This activity finishes, so the flow isn't left on the back stack beneath the QR
            // screen.
            requestMoneyActivity.finish()
        }

        view.requireViewById<Button>(R.id.btn_request_money_continue).setOnClickListener {
            // Formatting is stripped to digits: "(555) 123-4567" becomes "5551234567", which is
            // ten digits.
            val rawPhone = phone.text.toString().replace(Regex("[^0-9]"), "")
            val requested = amount.text.toString().toDoubleOrNull() ?: 0.0
            // A phone without exactly ten digits, an unparsable amount (read as 0.0) or an amount
            // of zero or less makes Continue do nothing, with no message.
            if (rawPhone.length != 10 || requested <= 0) {
                return@setOnClickListener
            }
            // A different phone replaces the contact with a bare one whose name is the number
            // itself, and clears the old full name so it is looked up again.
            if (rawPhone != transferInfo.selectedContact?.rawPhoneNumber) {
                transferInfo.selectedContact = PhoneContact(rawPhone, rawPhone)
                transferInfo.fullName = null
            }
            transferInfo.selectedAmount = requested
            transferInfo.confirmationMessage = message.text.toString()
            // When a name is already known, the lookup is skipped.
            if (transferInfo.fullName != null) {
                findNavController().navigate(
                    R.id.reviewRequestMSFragment,
                    bundleOf("transferInfo" to Gson().toJson(transferInfo))
                )
            } else {
                waitingForName = true
                requestMoneyActivity.requestClientName(rawPhone)
            }
        }
    }
}
