package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.CheckInActivity
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.QrScannerScreenBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.AesCipher
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.view.activities.CameraHelperActivity
import com.milelor.athmovil.android.view.activities.IoTActivity
import com.milelor.athmovil.android.view.activities.PayBusinessActivityMS
import com.milelor.athmovil.android.view.activities.PayAtPumpActivity
import com.milelor.athmovil.android.view.activities.QrCodeActivity
import com.milelor.athmovil.android.view.activities.RequestMoneyActivityMS
import com.milelor.athmovil.android.view.activities.SendMoneyActivityMS
import com.google.gson.JsonObject

/**
 * "Scan" tab of QrCodeActivity: reads a QR with the camera (or from a picked image). From a money
 * request the code goes to RequestMoneyActivityMS. A pump's address (one of the pay-at-pump valid
 * URLs) goes to PayAtPumpActivity; a code whose part after "?" is encrypted tells its type: POS
 * (CheckInActivity with the terminal), PATH (validated, then PayBusinessActivityMS) or USER
 * (SendMoneyActivityMS with the code); another web
 * address is a parking or charger (IoTActivity). Any other text is checked as a business path
 * (PayBusinessActivityMS when valid) and else handed to SendMoneyActivityMS as a person's code.
 */
class ScanQrCodeFragment : Fragment() {

    private var binding: QrScannerScreenBinding? = null
    private var scannedText: String? = null
    // Set when the path came from an encrypted PATH code: a path that doesn't validate is then an
    // invalid code, not a person's code.
    private var isPathCode = false

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { (requireActivity() as QrCodeActivity).scanQrCodeFromUri(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return QrScannerScreenBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as QrCodeActivity
        val binding = binding ?: return
        binding.appBarLayout.visibility = View.GONE
        binding.llLocationsBottomSheet.visibility = View.GONE
        binding.btnEnterManualy.visibility = View.GONE
        binding.llNoPermisionView.visibility = View.GONE
        binding.btnBack.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        binding.btnChooseImage.setOnClickListener { pickImage.launch("image/*") }
        binding.btnAddPermission.setOnClickListener { startScanning() }

        activity.permissionObserver.observe(viewLifecycleOwner) { granted ->
            this.binding?.llNoPermisionView?.visibility = if (granted == true) View.GONE else View.VISIBLE
        }
        activity.scanningObserver.observe(viewLifecycleOwner) { text ->
            if (!text.isNullOrEmpty() && scannedText == null) onScanned(activity, text)
        }
        activity.vm.pathDataObserver.observe(viewLifecycleOwner) { result ->
            val text = scannedText ?: return@observe
            when (result) {
                is ApiResult.DataResult<*> -> {
                    val path = result.data as com.milelor.athmovil.android.objects.ValidatePathResponse
                    val recipient = JsonObject().apply {
                        addProperty("pathName", path.path)
                        addProperty("industry", path.industry)
                        addProperty("amount", path.amount)
                        addProperty("metadata1", path.metadata1)
                        addProperty("metadata2", path.metadata2)
                    }
                    open(activity, PayBusinessActivityMS::class.java) {
                        putExtra("recipient_contact", recipient.toString())
                        putExtra("isPayQR", true)
                    }
                }
                is ApiResult.ErrorResult<*> -> if (isPathCode) showInvalidCode(activity, result.error)
                    else open(activity, SendMoneyActivityMS::class.java) { putExtra("customerId", text) }
                else -> {}
            }
        }
        startScanning()
    }

    private fun startScanning() {
        val binding = binding ?: return
        (requireActivity() as QrCodeActivity).openCameraAndStartScanning(
            CameraHelperActivity.ScanningType.BARCODE,
            binding.pvQrCodeScannerCameraPreview.surfaceProvider
        )
    }

    private fun onScanned(activity: QrCodeActivity, text: String) {
        scannedText = text
        if (activity.comesFromRequest()) {
            startActivity(Intent(activity, RequestMoneyActivityMS::class.java).putExtra("customerId", text))
            activity.finish()
            return
        }
        if (AppManager.getApplicationInstance().getPayAtPumpValidUrlsList().any { it.isNotEmpty() && text.startsWith(it) }) {
            open(activity, PayAtPumpActivity::class.java) { putExtra("scannedUrl", text) }
            return
        }
        val payload = text.substringAfter("?", "")
        val plainText = if (payload.matches(HEX)) AesCipher.decrypt(payload) else null
        if (!plainText.isNullOrEmpty()) {
            val value = plainText.substringAfter("value=")
            when {
                plainText.contains("type=POS") -> openCheckIn(activity, value)
                plainText.contains("type=PATH") -> {
                    isPathCode = true
                    activity.vm.validatePath(value)
                }
                // A user's own code (the link the app saves for its widget): send money checks it.
                plainText.contains("type=USER") -> open(activity, SendMoneyActivityMS::class.java) { putExtra("customerId", text) }
                else -> showInvalidCode(activity, null)
            }
        } else if (URLUtil.isNetworkUrl(text)) {
            open(activity, IoTActivity::class.java) { putExtra("scannedUrl", text) }
        } else {
            activity.vm.validatePath(text)
        }
    }

    private fun openCheckIn(activity: QrCodeActivity, terminalId: String) {
        if (AppManager.getApplicationInstance().activeQuebecCards.isEmpty()) {
            showInvalidCode(activity, ErrorObject(R.string.no_supported_card_alert_title, R.string.no_supported_card_alert_message))
            return
        }
        val customerId = AppManager.getApplicationInstance().user?.customerID ?: return AppManager.appLogout(activity)
        val checkingData = Bundle().apply {
            putString("terminalId", terminalId)
            putString("customerId", customerId)
        }
        AppManager.getApplicationInstance().transferType = AthMovilConstants.SendMoneyType.TO_POS
        open(activity, CheckInActivity::class.java) { putExtra("checkingData", checkingData) }
    }

    /**
     * A code the app can't use: the error, then scanning again (accept) or closing (decline).
     */
    private fun showInvalidCode(activity: QrCodeActivity, error: ErrorObject?) {
        scannedText = null
        isPathCode = false
        val title = if (error != null && error.titleId != -1) error.titleId else R.string.incorrect_code_title
        val message = if (error != null && error.messageId != -1) error.messageId else R.string.incorrect_code_message
        AlertDialogFragment.show(activity, getString(title), getString(message), getString(R.string.ok),
            getString(R.string.cancel), AthMovilConstants.AlertDialogId.SCAN_QR_CONFIRMATION, null)
    }

    private fun open(activity: QrCodeActivity, target: Class<*>, extras: Intent.() -> Unit) {
        startActivity(Intent(activity, target).apply(extras))
        activity.finish()
    }

    /**
     * Declining to scan again closes the scanner.
     */
    fun onNegativeClick() {
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private companion object {
        val HEX = Regex("([0-9a-fA-F]{2})+")
    }
}
