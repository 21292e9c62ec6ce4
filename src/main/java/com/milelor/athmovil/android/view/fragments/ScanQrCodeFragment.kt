package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.QrScannerScreenBinding
import com.milelor.athmovil.android.view.activities.CameraHelperActivity
import com.milelor.athmovil.android.view.activities.QrCodeActivity
import com.milelor.athmovil.android.view.activities.RequestMoneyActivityMS
import com.google.gson.JsonObject
import com.milelor.athmovil.android.view.activities.PayBusinessActivityMS
import com.milelor.athmovil.android.view.activities.SendMoneyActivityMS

/**
 * "Scan" tab of QrCodeActivity: reads a QR with the camera (or from a picked image). From a money
 * request the code goes to RequestMoneyActivityMS; otherwise it is checked as a business path
 * (PayBusinessActivityMS when valid) and else handed to SendMoneyActivityMS as a person's code.
 */
class ScanQrCodeFragment : Fragment() {

    private var binding: QrScannerScreenBinding? = null
    private var scannedText: String? = null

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
                is ApiResult.ErrorResult<*> -> open(activity, SendMoneyActivityMS::class.java) { putExtra("customerId", text) }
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
        } else {
            activity.vm.validatePath(text)
        }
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
}
