/*
 * Shows the review of a business payment or donation, lets the customer add a tip, and sends the
 * charge through whichever host activity's view model is present. onViewCreated decodes the
 * transfer state, fills the header and subtotal, wires the tip controls and buttons, and registers
 * the result observers. The tip can come from a percentage slot, the none option or the other-tip
 * sheet. Each source sets tipAmount and calls refreshTotal, and pay adds the same tip to the
 * subtotal in the request body. onResult drives the loader and the submit button from the result
 * state. While the loader is visible, every tip control ignores taps.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.OtherTipBinding
import com.milelor.athmovil.android.databinding.ReviewBinding2
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.DeviceInfoCollector
import com.milelor.athmovil.android.view.activities.DonateActivityMS
import com.milelor.athmovil.android.view.activities.PayBusinessActivityMS

/**
 * Review step of the business payment and donation graphs: shows the business (or charity), the
 * amount and the tip, and sends the payment through PayBusinessActivityViewModel.sendPaymentMS
 * (or the donation through DonateViewModel.setDonations). The transfer state arrives as JSON
 * under "transferInfo".
 */
class PaymentReviewFragmentMS : Fragment(R.layout.review_container) {
    /**
     * Bound in onViewCreated, so it can be read only after the view exists.
     */
    private lateinit var binding: ReviewBinding2
    /**
     * Replaced by the decoded "transferInfo" argument when one is given. Otherwise the default
     * object is kept.
     */
    private var transferInfo = TransferInfoMS()
    /**
     * The amount before tip. It is fixed from transferInfo.selectedAmount and serves as the base
     * for every tip percentage.
     */
    var subTotal = 0.0
    /**
     * Written by OtherTipTextWatcher as the customer types in the other-tip sheet. It is copied
     * into tipAmount only when Apply is tapped.
     */
    var otherTipAmount = 0.0
    /**
     * The tip that is currently chosen, 0.0 until one is picked. It is added to subTotal both for
     * display and in the payment body.
     */
    private var tipAmount = 0.0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ReviewBinding2.bind(view)
        // A missing argument keeps the default TransferInfoMS. A malformed one makes Gson throw
        // here.
        arguments?.getString("transferInfo")?.let {
            transferInfo = Gson().fromJson(it, TransferInfoMS::class.java)
        }
        // Read after decoding so the subtotal reflects the passed state rather than the default
        // object.
        subTotal = transferInfo.selectedAmount

        binding.reviewHeader.tvReviewTitle.text = transferInfo.selectedPathMS?.pathName
        binding.reviewHeader.tvReviewSubtitle.text = transferInfo.selectedPathMS?.industryValue
        binding.reviewBody.tvReviewSubtotalAmount.text = AthMovilUtils.getCurrencyFormat(subTotal)
        binding.reviewBody.llTReviewSubtotalContainer.visibility = View.VISIBLE
        // Choosing none resets the tip to 0.0. Like every tip control, it is ignored while a
        // payment is pending.
        binding.reviewBody.llReviewTipContainer.tvTipNone.setOnClickListener {
            // While the payment is on its way (its loader shows) the tip stays as it was charged.
            if (binding.pbReview.visibility == View.VISIBLE) return@setOnClickListener
            tipAmount = 0.0
            refreshTotal()
        }
        binding.reviewBody.llReviewTipContainer.tvTipOther.setOnClickListener { askOtherTip() }
        setUpTips()

        // Decline, app-bar back and close all share one handler, which goes back through the
        // activity's back dispatcher.
        val back = View.OnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.btnReviewDecline.setOnClickListener(back)
        binding.ivReviewAppBarBack.setOnClickListener(back)
        binding.ivReviewAppBarClose.setOnClickListener(back)
        binding.btnReviewSubmit.setText(R.string.text_pay)
        binding.btnReviewSubmit.setOnClickListener { pay() }
        setPaymentObserver()
        // Runs last so the totals show the plain subtotal before any tip is chosen; for example, a
        // subtotal of 20.0 with tip 0.0 shows 20.0 formatted.
        refreshTotal()
    }

    /**
     * The business's tips (getBusinessConfiguration): its percentages of the subtotal, none, or
     * another amount. A donation takes none.
     */
    private fun setUpTips() {
        val tipBar = binding.reviewBody.llReviewTipContainer
        // Hidden first, so a donation host, where the cast below fails, never shows the tip bar.
        tipBar.root.visibility = View.GONE
        // Only the business-payment activity has a view model with tips. Under any other host the
        // method stops here and no tips are offered.
        val vm = (activity as? PayBusinessActivityMS)?.viewModel ?: return
        vm.businessTipsData.observe(viewLifecycleOwner) { tips ->
            val percentages = tips?.rangePercentages.orEmpty()
            // The bar shows only when the app tip indicator is true and at least one percentage
            // exists. A null configuration hides it.
            tipBar.root.visibility = if (tips?.tipIndicatorApp == true && percentages.isNotEmpty()) View.VISIBLE else View.GONE
            val containers = listOf(tipBar.llTip1Container, tipBar.llTip2Container, tipBar.llTip3Container)
            val dividers = listOf(tipBar.vTip1Divider, tipBar.vTip2Divider, tipBar.vTip3Divider)
            val percents = listOf(tipBar.tvTip1Percent, tipBar.tvTip2Percent, tipBar.tvTip3Percent)
            val amounts = listOf(tipBar.tvTip1Amount, tipBar.tvTip2Amount, tipBar.tvTip3Amount)
            // Only the first three percentages get a slot. For example, [10, 15] fills slots one
            // and two and hides slot three together with its divider.
            containers.forEachIndexed { i, container ->
                val percentage = percentages.getOrNull(i)
                container.visibility = if (percentage != null) View.VISIBLE else View.GONE
                // Each divider follows its slot, so a hidden slot leaves no stray divider.
                dividers[i].visibility = container.visibility
                if (percentage != null) {
                    // The tip is computed from the subtotal when the configuration arrives, and
                    // the listener keeps that value.
                    val tip = vm.calculateTipAmount(percentage.toDouble(), subTotal)
                    percents[i].text = "$percentage%"
                    amounts[i].text = AthMovilUtils.getCurrencyFormat(tip)
                    // Rebinding on each new configuration replaces the slot's earlier listener, so
                    // a tap always uses the current percentage's tip.
                    container.setOnClickListener {
                        if (binding.pbReview.visibility == View.VISIBLE) return@setOnClickListener
                        tipAmount = tip
                        refreshTotal()
                    }
                }
            }
        }
    }

    private fun refreshTotal() {
        // The same formatted total goes to both the body and the header. For example, subtotal
        // 20.0 plus tip 3.0 formats 23.0 in both places.
        val total = AthMovilUtils.getCurrencyFormat(subTotal + tipAmount)
        binding.reviewBody.llReviewTipContainer.tvSelectedTipAmount.text = AthMovilUtils.getCurrencyFormat(tipAmount)
        binding.reviewBody.tvReviewTotalAmount.text = total
        binding.reviewHeader.tvReviewAmount.text = total
    }

    /**
     * The other-tip sheet: OtherTipTextWatcher keeps otherTipAmount and the Apply button in step
     * with the field.
     */
    private fun askOtherTip() {
        val sheet = BottomSheetDialog(requireContext())
        val otherTip = OtherTipBinding.inflate(layoutInflater)
        // A new sheet and watcher are made on each open, so the field starts empty every time.
        otherTip.etOtherTipAmount.addTextChangedListener(OtherTipTextWatcher(otherTip, this))
        otherTip.ibClearOtherTip.setOnClickListener { otherTip.etOtherTipAmount.setText("") }
        otherTip.ibOtherAmountClose.setOnClickListener { sheet.dismiss() }
        otherTip.btnApplyOtherTip.setOnClickListener {
            if (binding.pbReview.visibility == View.VISIBLE) return@setOnClickListener
            // Apply copies whatever otherTipAmount holds at that moment. Closing the sheet without
            // Apply leaves the previous tip in place.
            tipAmount = otherTipAmount
            refreshTotal()
            sheet.dismiss()
        }
        sheet.setContentView(otherTip.root)
        sheet.show()
    }

    private fun pay() {
        // The explicitly selected card wins. Otherwise the first card with a balance is used, and
        // with neither, cardAccountIdFrom is null.
        val card = transferInfo.selectedCardFrom ?: transferInfo.activeCardsWithBalance.firstOrNull()
        val body = JsonObject()
        // amount is the full charge including the tip, and tip is also sent separately.
        body.addProperty("amount", subTotal + tipAmount)
        body.addProperty("tip", tipAmount)
        body.addProperty("targetPath", transferInfo.selectedPathMS?.pathName)
        body.addProperty("cardAccountIdFrom", card?.cardId)
        body.addProperty("message", binding.reviewBody.etMessage.text?.toString())
        body.addProperty("metadata1", transferInfo.metadata1)
        body.addProperty("metadata2", transferInfo.metadata2)
        // Only one of the two calls below runs, depending on which activity hosts this fragment.
        body.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
        (activity as? PayBusinessActivityMS)?.viewModel?.sendPaymentMS(body)
        (activity as? DonateActivityMS)?.viewModel?.setDonations(body)
    }

    /**
     * The donation observer is registered before the early return, so a donation host still gets
     * its result even though it has no payment view model.
     */
    private fun setPaymentObserver() {
        (activity as? DonateActivityMS)?.viewModel?.donateObject?.observe(viewLifecycleOwner) { result ->
            onResult(result, result.data?.data?.transactionId, null)
        }
        // For a donation host the cast fails and the method stops here, after the donation
        // observer is already in place.
        val vm = (activity as? PayBusinessActivityMS)?.viewModel ?: return
        vm.paymentResponseData.observe(viewLifecycleOwner) { result ->
            onResult(result, result.data?.transactionId, vm.formatDailyRef(result.data?.dailyRef))
        }
    }

    /**
     * The payment's answer: the confirmation tells the amount, the receiver and the reference (the
     * business's daily reference, else the transaction id).
     */
    private fun onResult(result: ApiResult<*>, transactionId: String?, dailyRef: String?) {
        // EmptyResult marks a request in flight. It shows the loader, which also locks the tip
        // controls, and disables submit. Any other result reverses both.
        binding.pbReview.visibility = if (result is ApiResult.EmptyResult) View.VISIBLE else View.GONE
        binding.btnReviewSubmit.isEnabled = result !is ApiResult.EmptyResult
        when (result) {
            is ApiResult.DataResult -> {
                transferInfo.transactionId = transactionId
                // Donations pass a null dailyRef, so their confirmation falls back to the
                // transaction id. Business payments use the formatted daily reference when there
                // is one.
                transferInfo.transactionDailyId = dailyRef ?: transactionId
                val message = getString(
                    R.string.confirmation_payment_confirmed_amount_with_merchant,
                    AthMovilUtils.getCurrencyFormat(subTotal + tipAmount),
                    transferInfo.selectedPathMS?.pathName
                )
                AlertDialogFragment.show(
                    activity as? AthBaseActivity,
                    transferInfo.transactionDailyId,
                    HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY),
                    getString(R.string.ok_button_label),
                    null,
                    AlertDialogId.RESULT_IS_OK,
                    null
                )
            }
            is ApiResult.ErrorResult -> showError(result.error)
            else -> {}
        }
    }

    private fun showError(error: ErrorObject?) {
        // A null error, or an id that is zero or negative, falls back to the generic title and
        // message.
        val titleId = error?.titleId?.takeIf { it > 0 } ?: R.string.generic_error_title
        val messageId = error?.messageId?.takeIf { it > 0 } ?: R.string.generic_error_message
        AlertDialogFragment.show(
            activity as? AthBaseActivity,
            getString(titleId),
            getString(messageId),
            getString(R.string.ok_button_label),
            null,
            AlertDialogId.ERROR,
            null
        )
    }
}
