/*
 * Updates the payment review screen on every edit of the other-tip field. It stores the typed
 * amount on the fragment, refreshes the formatted tip label and enables the apply button only
 * while the tip stays within the fragment's subtotal.
 */
package com.milelor.athmovil.android.view.fragments

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.milelor.athmovil.android.databinding.OtherTipBinding
import com.milelor.athmovil.android.utils.AthMovilUtils

class OtherTipTextWatcher(
    private val otherTipBinding: OtherTipBinding, private val paymentReviewFragment: PaymentReviewFragmentMS
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        var otherTipAmountText = otherTipBinding.etOtherTipAmount.text.toString()
        // An empty field is read as 0, so clearing the input resets the stored tip and label to
        // zero.
        if (TextUtils.isEmpty(otherTipAmountText)){
            otherTipAmountText = "0"
        }
        paymentReviewFragment.otherTipAmount = AthMovilUtils.formatAmountWithOutComma(otherTipAmountText.toInt()).toDouble()
        otherTipBinding.tvOtherTipText.text = AthMovilUtils.getDuhamelAmount(0.0, "\$" + AthMovilUtils.formatAmount(otherTipAmountText.toInt()))
        // A tip equal to the subtotal keeps the button enabled; only a strictly larger tip
        // disables it and dims it to half opacity.
        if (paymentReviewFragment.otherTipAmount > paymentReviewFragment.subTotal){
            otherTipBinding.btnApplyOtherTip.isEnabled = false
            otherTipBinding.btnApplyOtherTip.alpha = 0.5f
        }else{
            otherTipBinding.btnApplyOtherTip.isEnabled = true
            otherTipBinding.btnApplyOtherTip.alpha = 1.0f
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
