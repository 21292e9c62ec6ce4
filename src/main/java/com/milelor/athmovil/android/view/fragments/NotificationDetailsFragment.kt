package com.milelor.athmovil.android.view.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.NotificationsData
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.TransactionDetailsAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.PendingPaymentBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.LabeledValue
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.NotificationCenterActivity
import com.milelor.athmovil.android.viewModels.NotificationCenterViewModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import text.HtmlFormatter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class NotificationDetailsFragment : Fragment(R.layout.pending_payment) {
    private lateinit var binding: PendingPaymentBinding
    private val className = "NotificationDetailsFragment"
    private var notification: NotificationsData? = null
    private var viewModel: NotificationCenterViewModel? = null

    override fun onResume() {
        super.onResume()
        ScreenTracking.addScreenTracking(className, "nc_details_screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PendingPaymentBinding.bind(view)
        viewModel = (activity as? NotificationCenterActivity)?.viewModel
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            binding.root.fitsSystemWindows = true
        if (arguments?.containsKey("selectedNotification") == true) {
            try {
                notification = Gson().fromJson(arguments?.getString("selectedNotification"), NotificationsData::class.java)
            } catch (e: JsonSyntaxException) {
                AppManager.submitException(e)
            }
        }
        // A missing argument or malformed JSON leaves notification null, so the screen closes
        // instead of showing empty details.
        if (notification == null) activity?.onBackPressedDispatcher?.onBackPressed()
        else {
            setDetails()
            setListeners()
            setDeclinePaymentObserver()
        }
    }

    private fun setDeclinePaymentObserver() {
        // Clears any previous result before observing
        viewModel?.declinePaymentObserver?.value = null
        // LiveData hands a new observer its current value at once, so without the reset above a
        // stale result from an earlier decline would remove this notification and close the
        // screen.
        viewModel?.declinePaymentObserver?.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // EmptyResult shows the progress dialog; the data and error branches dismiss it.
            when (it) {
                is ApiResult.DataResult<*> -> {
                    // With no activity attached, either result logs the user out instead of
                    // updating the screen.
                    if (activity != null) {
                        viewModel?.removeNotification(notification?.id, requireActivity())
                        AthMovilUtils.dismissDialog((activity as? NotificationCenterActivity)?.progressDialog)
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    } else
                        AppManager.appLogout(null)
                }

                is ApiResult.ErrorResult -> {
                    if (activity == null) AppManager.appLogout(null)
                    else {
                        AthMovilUtils.dismissDialog((activity as? NotificationCenterActivity)?.progressDialog)
                        val error = it.error ?: ErrorObject(-1, -1)
                        // An error named BTRA_0039 ends like a success: the notification is
                        // removed and the screen closes. Any other error shows an alert.
                        if (error.name == "BTRA_0039") {
                            viewModel?.removeNotification(notification?.id, requireActivity())
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        } else
                            (activity as? NotificationCenterActivity)?.showErrorAlert(error, AthMovilConstants.AlertDialogId.ERROR_BACK)
                    }
                }

                is ApiResult.EmptyResult -> AthMovilUtils.showDialog(
                    (activity as? NotificationCenterActivity)?.progressDialog,
                    activity
                )
            }
        }
    }

    private fun setDetails() {
        val amount = AthMovilUtils.getBalanceString(notification?.amount.toString())
        // The merchant row and the description both use this slash-prefixed name.
        val name = "/${notification?.name}"
        val pendingPaymentText = getString(R.string.pending_payment_description, name, amount)
        val dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val dateFormat = DateTimeFormatter.ofPattern(getString(R.string.date_format_event_pending_payment))
        // The date must match yyyy-MM-dd HH:mm:ss exactly. Any other format, or a null date,
        // throws here and is not caught.
        val formattedDate = LocalDateTime.parse(notification?.date, dtf).format(dateFormat)
        val items = mutableListOf<LabeledValue?>()
        // A blank message drops the message row, so the amount row becomes the last one.
        val hasMessageBeenHidden = notification?.message.isNullOrBlank()
        with(binding) {
            tvPaymentCode.text = notification?.pinCode
            cvPaymentCodeContainer.setOnClickListener {
                (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(
                    ClipData.newPlainText("",notification?.pinCode))
            }
            tvPendingPaymentDescription.text = HtmlFormatter.fromHtml(pendingPaymentText, 0)
            items.add(LabeledValue(getString(R.string.merchant_label), name, false))
            items.add(LabeledValue(getString(R.string.date_label), formattedDate, false))
            // The third argument is true only on the final row, which is the amount row when the
            // message is blank.
            items.add(LabeledValue(getString(R.string.amount_label), amount, hasMessageBeenHidden))
            if (!hasMessageBeenHidden)
                items.add(LabeledValue(getString(R.string.message_label), notification?.message, true))
            rvNotificationDetails.layoutManager = LinearLayoutManager(activity)
            rvNotificationDetails.adapter = TransactionDetailsAdapter(items)
            rvNotificationDetails.setHasFixedSize(true)
        }
    }

    private fun setListeners() {
        with(binding) {
            btnGoBack.setOnClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            btnDeclinePayment.setOnClickListener {
                EventTracking.addEventTracking(className, "nc_decline_button_pressed")
                // Without an id the tap is tracked but no decline request is sent.
                notification?.id?.let { it1 -> viewModel?.declinePayment(it1) }
            }
        }
    }
}
