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
import com.milelor.athmovil.android.view.activities.PayBusinessActivityMS

/**
 * Review step of the business payment graph: shows the business, the amount and the tip, and
 * sends the payment through PayBusinessActivityViewModel.sendPaymentMS. The transfer state
 * arrives as JSON under "transferInfo".
 */
class PaymentReviewFragmentMS : Fragment(R.layout.review_container) {
    private lateinit var binding: ReviewBinding2
    private var transferInfo = TransferInfoMS()
    var subTotal = 0.0
    var otherTipAmount = 0.0
    private var tipAmount = 0.0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ReviewBinding2.bind(view)
        arguments?.getString("transferInfo")?.let {
            transferInfo = Gson().fromJson(it, TransferInfoMS::class.java)
        }
        subTotal = transferInfo.selectedAmount

        binding.reviewHeader.tvReviewTitle.text = transferInfo.selectedPathMS?.pathName
        binding.reviewHeader.tvReviewSubtitle.text = transferInfo.selectedPathMS?.industryValue
        binding.reviewBody.tvReviewSubtotalAmount.text = AthMovilUtils.getCurrencyFormat(subTotal)
        binding.reviewBody.llReviewTipContainer.tvTipNone.setOnClickListener {
            tipAmount = 0.0
            refreshTotal()
        }
        binding.reviewBody.llReviewTipContainer.tvTipOther.setOnClickListener { askOtherTip() }

        val back = View.OnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.btnReviewDecline.setOnClickListener(back)
        binding.ivReviewAppBarBack.setOnClickListener(back)
        binding.ivReviewAppBarClose.setOnClickListener(back)
        binding.btnReviewSubmit.setText(R.string.text_pay)
        binding.btnReviewSubmit.setOnClickListener { pay() }
        setPaymentObserver()
        refreshTotal()
    }

    private fun refreshTotal() {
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
        otherTip.etOtherTipAmount.addTextChangedListener(OtherTipTextWatcher(otherTip, this))
        otherTip.ibClearOtherTip.setOnClickListener { otherTip.etOtherTipAmount.setText("") }
        otherTip.ibOtherAmountClose.setOnClickListener { sheet.dismiss() }
        otherTip.btnApplyOtherTip.setOnClickListener {
            tipAmount = otherTipAmount
            refreshTotal()
            sheet.dismiss()
        }
        sheet.setContentView(otherTip.root)
        sheet.show()
    }

    private fun pay() {
        val vm = (activity as? PayBusinessActivityMS)?.viewModel ?: return
        val card = transferInfo.selectedCardFrom ?: transferInfo.activeCardsWithBalance.firstOrNull()
        val body = JsonObject()
        body.addProperty("amount", subTotal + tipAmount)
        body.addProperty("tip", tipAmount)
        body.addProperty("targetPath", transferInfo.selectedPathMS?.pathName)
        body.addProperty("cardAccountIdFrom", card?.cardId)
        body.addProperty("message", binding.reviewBody.etMessage.text?.toString())
        body.addProperty("metadata1", transferInfo.metadata1)
        body.addProperty("metadata2", transferInfo.metadata2)
        body.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
        vm.sendPaymentMS(body)
    }

    private fun setPaymentObserver() {
        val vm = (activity as? PayBusinessActivityMS)?.viewModel ?: return
        vm.paymentResponseData.observe(viewLifecycleOwner) { result ->
            binding.pbReview.visibility = if (result is ApiResult.EmptyResult) View.VISIBLE else View.GONE
            binding.btnReviewSubmit.isEnabled = result !is ApiResult.EmptyResult
            when (result) {
                is ApiResult.DataResult -> {
                    transferInfo.transactionId = result.data?.transactionId
                    transferInfo.transactionDailyId = vm.formatDailyRef(result.data?.dailyRef)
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
    }

    private fun showError(error: ErrorObject?) {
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
