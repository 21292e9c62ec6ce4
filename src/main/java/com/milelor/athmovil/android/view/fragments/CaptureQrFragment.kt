/*
 * Shows a barcode camera preview and hands the first non-empty code to a new instance of the host
 * activity, then closes the current one. The host must be a CameraHelperActivity. It runs the
 * camera and publishes permission and scan results through two observables that this fragment
 * watches with the view's lifecycle. The class is open, and its binding is protected.
 */
package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.databinding.QrScannerScreenBinding
import com.milelor.athmovil.android.view.activities.CameraHelperActivity

/**
 * The camera screen of a flow that pays what it scans (a pump, a parking or a charger): the code
 * read opens the same flow again with it as "scannedUrl", where the check-in happens.
 */
open class CaptureQrFragment : Fragment() {

    protected var binding: QrScannerScreenBinding? = null
    /**
     * Set on the first accepted code, so further codes that arrive while the activity finishes
     * don't start it again.
     */
    private var scanned = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        QrScannerScreenBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val activity = requireActivity() as CameraHelperActivity
        // The locations, manual-entry and gallery parts of the shared layout aren't used here. The
        // no-permission view stays hidden until the permission observer reports a denial.
        binding.llLocationsBottomSheet.visibility = View.GONE
        binding.btnEnterManualy.visibility = View.GONE
        binding.btnChooseImage.visibility = View.GONE
        binding.llNoPermisionView.visibility = View.GONE
        binding.btnBack.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        binding.btnAddPermission.setOnClickListener { startScanning() }
        activity.permissionObserver.observe(viewLifecycleOwner) { granted ->
            this.binding?.llNoPermisionView?.visibility = if (granted == true) View.GONE else View.VISIBLE
        }
        activity.scanningObserver.observe(viewLifecycleOwner) { text ->
            if (text.isNullOrEmpty() || scanned) return@observe
            scanned = true
            // The class is taken from the running activity, so a subclass of the host restarts as
            // itself.
            startActivity(Intent(activity, activity::class.java).putExtra("scannedUrl", text))
            activity.finish()
        }
        // Scanning starts at once, and the permission button repeats the same call.
        startScanning()
    }

    private fun startScanning() {
        val binding = binding ?: return
        (requireActivity() as CameraHelperActivity).openCameraAndStartScanning(
            CameraHelperActivity.ScanningType.BARCODE, binding.pvQrCodeScannerCameraPreview.surfaceProvider)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
