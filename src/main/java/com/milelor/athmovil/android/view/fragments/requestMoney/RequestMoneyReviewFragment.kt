/*
 * Shows a money request before it is sent and submits it through viewModel.requestMoney. The
 * TransferInfoMS argument carries the phone, amount, name and message. If there is no positive
 * amount, this screen hands over to the details step instead of showing itself. The outcome comes
 * back on requestMoneyResponseObserver, which drives the spinner, the submit button and the
 * success or error dialog.
 */
package com.milelor.athmovil.android.view.fragments.requestMoney

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.ReviewBinding2
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.view.activities.RequestMoneyActivityMS
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Review of a money request (also the start for a scanned code, which has no amount yet: the
 * details step comes first then); the request goes to transfer-request/create.
 */
class RequestMoneyReviewFragment : Fragment(R.layout.review_container) {
    private var transferInfo = TransferInfoMS()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ReviewBinding2.bind(view)
        val requestMoneyActivity = activity as? RequestMoneyActivityMS ?: return
        arguments?.getString("transferInfo")?.let {
            transferInfo = Gson().fromJson(it, TransferInfoMS::class.java)
        }
        // Details opens in place of this screen: popUpTo with inclusive true takes the review off
        // the back stack, so Back from details can't return to an empty review. Details later
        // navigates back here with an amount.
        if (transferInfo.selectedAmount <= 0) {
            findNavController().navigate(
                R.id.requestMoneyDetailsFragment,
                bundleOf("transferInfo" to Gson().toJson(transferInfo)),
                NavOptions.Builder().setPopUpTo(R.id.reviewRequestMSFragment, true).build()
            )
            return
        }
        // Empty string when no contact is set, so the formatter and the request body get "" rather
        // than null.
        val phone = transferInfo.selectedContact?.rawPhoneNumber ?: ""
        // Without a fetched name, the title shows the formatted phone, which then also appears as
        // the subtitle.
        val name = transferInfo.fullName ?: AthMovilUtils.formatPhoneNumber(phone)
        binding.reviewHeader.tvReviewTitle.text = name
        binding.reviewHeader.tvReviewSubtitle.text = AthMovilUtils.formatPhoneNumber(phone)
        binding.reviewHeader.tvReviewAmount.text = AthMovilUtils.getCurrencyFormat(transferInfo.selectedAmount)
        binding.reviewBody.tvReviewTotalAmount.text = AthMovilUtils.getCurrencyFormat(transferInfo.selectedAmount)
        // The receiver row uses only fullName and may be blank.
        binding.reviewBody.tvReceiverName.text = transferInfo.fullName
        binding.reviewBody.etMessage.setText(transferInfo.confirmationMessage)
        // A request charges no card and has no tip or Visa+ details, so those sections are hidden.
        binding.reviewBody.llReviewCardContainer.root.visibility = View.GONE
        binding.reviewBody.llReviewTipContainer.root.visibility = View.GONE
        binding.reviewBody.llReviewVisaPlusDetails.root.visibility = View.GONE

        // Decline doesn't decline anything here; like the back arrow, it returns to the previous
        // screen.
        val back = View.OnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.btnReviewDecline.setOnClickListener(back)
        binding.ivReviewAppBarBack.setOnClickListener(back)
        binding.ivReviewAppBarClose.setOnClickListener { requireActivity().finish() }
        binding.btnReviewSubmit.setText(R.string.request_money_request)
        binding.btnReviewSubmit.setOnClickListener {
            requestMoneyActivity.viewModel.requestMoney(JsonObject().apply {
                addProperty("phoneNumber", phone)
                addProperty("amount", transferInfo.selectedAmount)
                // The message as edited on this screen is sent, not the one that came in the
                // argument.
                addProperty("message", binding.reviewBody.etMessage.text?.toString() ?: "")
            })
        }

        // The spinner shows and the submit button is disabled only while the result is an
        // EmptyResult, which blocks a second send.
        requestMoneyActivity.viewModel.requestMoneyResponseObserver.observe(viewLifecycleOwner, RequestMoneyReviewLiveDataObserver { result ->
            binding.pbReview.visibility = if (result is ApiResult.EmptyResult<*>) View.VISIBLE else View.GONE
            binding.btnReviewSubmit.isEnabled = result !is ApiResult.EmptyResult<*>
            when (result) {
                is ApiResult.DataResult<*> -> AlertDialogFragment.show(
                    activity as? AthBaseActivity,
                    getString(R.string.request_money_sent_title),
                    getString(R.string.request_money_sent_message, AthMovilUtils.getCurrencyFormat(transferInfo.selectedAmount), name),
                    getString(R.string.ok_button),
                    null,
                    AlertDialogId.RESULT_IS_OK,
                    null
                )
                is ApiResult.ErrorResult<*> -> requestMoneyActivity.showErrorAlert(result.error, AlertDialogId.ERROR)
                else -> {}
            }
        })
    }
}
