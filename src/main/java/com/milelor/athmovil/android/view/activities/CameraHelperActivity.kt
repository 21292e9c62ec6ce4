/*
 * Base activity that runs the back camera through CameraX and feeds its frames to ML Kit, either
 * to decode QR codes or to recognize Latin text. A subclass calls openCameraAndStartScanning with
 * a scan type and a preview surface. Once the CAMERA permission is held, setCameraProvider binds a
 * preview and the shared ImageAnalysis use case, whose analyze callback routes each frame by
 * scanType. Results reach subclasses through LiveData: decoded QR values in scanningObserver,
 * recognized text in textScanningObserver and a granted permission in permissionObserver. The
 * permission launcher is created in onStart, and a subclass calls validateOnResume to bind the
 * camera after returning from the app settings screen.
 */
package com.milelor.athmovil.android.view.activities

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.IOException

abstract class CameraHelperActivity : AthBaseActivity(), ImageAnalysis.Analyzer {

    /**
     * Written with postValue from ML Kit callbacks, so observers receive values on the main thread
     * and may see only the latest of several quick posts.
     */
    val scanningObserver = MutableLiveData<String>()
    val textScanningObserver = MutableLiveData<Text>()
    val permissionObserver = MutableLiveData<Boolean>()
    /**
     * Set when the user is sent to app settings after a denial with no rationale; validateOnResume
     * consumes it once.
     */
    private var comesFromSettings = false
    private var scanType: ScanningType? = null
    private var previewLayout: Preview.SurfaceProvider? = null
    /**
     * Frames are handed to analyze on this executor rather than the main thread.
     */
    private val cameraExecutor = AppManager.getApplicationInstance().getSingleThreadExecutor()
    private var cameraPermissionLauncher: ActivityResultLauncher<String>? = null
    private var camera: Camera? = null

    /**
     * Lazy, so the provider is only requested on first use; get() on this future blocks until the
     * provider is ready.
     */
    private val cameraProviderFuture by lazy {
        ProcessCameraProvider.getInstance(this)
    }

    /**
     * One ImageAnalysis instance is shared so pauseAnalyzer can unbind and resumeAnalyzer can
     * rebind the same use case; the 16:9 strategy falls back to another ratio when the camera has
     * no 16:9 output.
     */
    private val imageAnalyzer by lazy {
        val imageAnalysisConfiguration = ResolutionSelector.Builder()
            .setAspectRatioStrategy(AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY)
            .build()

        ImageAnalysis.Builder()
            .setResolutionSelector(imageAnalysisConfiguration)
            .build()
            .also { it.setAnalyzer(cameraExecutor, this) }
    }

    /**
     * The frame's rotation is passed to ML Kit so it reads the image upright; the proxy is closed
     * in the success or failure listener once processing ends, which lets the analyzer deliver the
     * next frame.
     */
    override fun analyze(proxy: ImageProxy) {
        val mediaImage = proxy.image
        if (mediaImage != null) {
            try {
                when (scanType) {
                    ScanningType.BARCODE -> {
                        val image = InputImage.fromMediaImage(
                            mediaImage,
                            proxy.imageInfo.rotationDegrees
                        )

                        scanBarcodes(image, proxy)
                    }
                    ScanningType.TEXT -> {
                        val image = InputImage.fromMediaImage(
                            mediaImage,
                            proxy.imageInfo.rotationDegrees
                        )

                        readTextFromImage(image, proxy)
                    }
                    null -> {}
                }
            } catch (e: IOException) {
                AppManager.submitException(e)
            }
        }
    }

    private fun readTextFromImage(image: InputImage, imageProxy: ImageProxy) {
        // A new recognizer is created for every frame and closed when its task completes.
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        recognizer.process(image)
            .addOnSuccessListener { visionText ->
                textScanningObserver.postValue(visionText)
                imageProxy.close()
            }
            .addOnFailureListener { error ->
                AppManager.submitException(error)
                imageProxy.close()
            }
            .addOnCompleteListener { recognizer.close() }
    }

    /**
     *    Triggered by the public API to decide if starting Scanning process
     **/
    fun openCameraAndStartScanning(
        scanType: ScanningType,
        previewLayout: Preview.SurfaceProvider
    ) {
        // Stored before the permission check so the permission callback and validateOnResume can
        // later bind with the same preview surface and type.
        this.previewLayout = previewLayout
        this.scanType = scanType
        // Without permission this launches the request and returns; binding then happens in the
        // launcher callback (for BARCODE only) or in validateOnResume.
        if (!hasCameraPermission()) return
        setCameraProvider()
    }

    /**
     *    Asks for the CAMERA permission
     **/
    private fun hasCameraPermission(): Boolean {
        if (!AthMovilUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            // The launcher is created in onStart, so a call before the first onStart requests
            // nothing and still returns false.
            cameraPermissionLauncher?.launch(Manifest.permission.CAMERA)
            return false
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        if (cameraPermissionLauncher == null) cameraPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    if (scanType == ScanningType.BARCODE) setCameraProvider()
                    permissionObserver.postValue(true)
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    comesFromSettings = true
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uri: Uri = Uri.fromParts(
                        "package",
                        packageName,
                        null
                    )
                    intent.data = uri
                    startActivity(intent)
                }
            }
    }

    /**
     *    Binds the Camera preview to the view.
     *    Uses a Listener to wait when the camera provider gets available
     **/
    private fun setCameraProvider() {
        // The listener runs on the main executor once the provider is ready, so binding happens on
        // the main thread.
        cameraProviderFuture.addListener({
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

            // Unbind use cases before rebinding
            cameraProvider.unbindAll()

            val preview = Preview.Builder().build()
                .also {
                    it.setSurfaceProvider(
                        previewLayout
                    )
                }
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // Binding to this activity's lifecycle lets CameraX start and stop the camera with it;
            // the returned Camera is kept for torch control.
            camera = cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageAnalyzer
            )

        },
            ContextCompat.getMainExecutor(this)
        )
    }

    /**
     *    Analyzes the scanner stream to find a barcode and extract its value
     **/
    private fun scanBarcodes(image: InputImage, imageProxy: ImageProxy?) {
        // Only QR codes are detected; a scanner is built per call and closed when its task
        // completes.
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_QR_CODE
            )
            .build()
        val scanner = BarcodeScanning.getClient(options)

        scanner.process(image)
            .addOnSuccessListener { barcodes ->
                val myQrCode = barcodes.getOrNull(0)
                myQrCode?.rawValue?.let {
                    pauseAnalyzer()
                    scanningObserver.postValue(it)
                }
                // imageProxy is null for images loaded from a file by scanQrCodeFromUri.
                imageProxy?.close()
            }
            .addOnFailureListener {
                AppManager.submitException(it)
                imageProxy?.close()
            }
            .addOnCompleteListener { scanner.close() }
    }

    fun validateOnResume() {
        if (comesFromSettings) {
            comesFromSettings = false
            if (AthMovilUtils.hasPermissions(this, Manifest.permission.CAMERA))
                setCameraProvider()
        }
    }

    fun stopCamera() {
        // Unbinds preview and analysis; unlike pauseAnalyzer it does not check isDone, so it waits
        // for the provider if it is not ready.
        cameraProviderFuture.get()?.unbindAll()
    }

    fun pauseAnalyzer() {
        // Skipped when the provider is not ready yet, since get() would block; unbinding only the
        // analyzer leaves the preview running.
        if (cameraProviderFuture.isDone) cameraProviderFuture.get()?.unbind(imageAnalyzer)
    }

    fun resumeAnalyzer() {
        // Rebinds only the analysis use case to the back camera; the preview stays bound if
        // pauseAnalyzer left it.
        cameraProviderFuture.get()?.bindToLifecycle(
            this,
            CameraSelector.DEFAULT_BACK_CAMERA,
            imageAnalyzer
        )
    }

    fun setFlashLightOn(isOn: Boolean) {
        // Does nothing until setCameraProvider has bound a camera, or when the camera has no flash
        // unit.
        if (camera?.cameraInfo?.hasFlashUnit() == true)
            camera?.cameraControl?.enableTorch(isOn)
    }

    /**
     *    This allows to analyze picture files
     **/
    fun scanQrCodeFromUri(uri: Uri) {
        try {
            // fromFilePath throws IOException when the file cannot be read; the error is reported
            // instead of propagated.
            val image = InputImage.fromFilePath(this, uri)
            scanBarcodes(image, null)
        } catch (e: IOException) {
            AppManager.submitException(e)
        }
    }

    enum class ScanningType { BARCODE, TEXT }
}
