package com.milelor.athmovil.android.view.activities

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageAnalysis
import androidx.lifecycle.MutableLiveData
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.CameraScanBinding
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.mlkit.vision.text.Text

/**
 * Card scan features.
 *
 */
abstract class CardScanActivity : CameraHelperActivity(), ImageAnalysis.Analyzer {

    //region Local Variables
    /**
     * Handler responsible to control the card scanning timeout.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runnable that will be called in case the scan times out, showing an error on scan.
     */
    private val scanCardRunnable = Runnable {
        showScanError()
    }

    /**
     * Reference to the Bottom Sheet Dialog to be shown to scan the card.
     */
    private var scanBottomSheet: BottomSheetDialog? = null

    /**
     * Cache the Card number we scanned so we can use it.
     */
    private var cardNumber: String? = null

    /**
     * Cache the Expiration date we scanned so we can use it.
     */
    private var expirationDate: String? = null

    /**
     * MutableLiveData that holds the current card number that was scanned.
     * */
    val cardNumberObserver = MutableLiveData<String>()

    /**
     * MutableLiveData that holds the current card expiration date that was scanned.
     * */
    val expirationDateObserver = MutableLiveData<String>()
    //endregion

    //region Lifecycle Override Methods
    /**
     * This method is called when the activity is starting. Here's where you can initialize your views,
     * bind your data to different components and inflate your layout. This method only provides
     * a reference to a [Bundle] so that you can get states saved when the activity is recreated or destroyed or paused.
     * @param savedInstanceState A [Bundle] that can be provided by the android system and re-deliver
     * those values to that location where they were saved, this can be null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set the observer of the current text.
        setScanningObserver()
    }

    /**
     * This method is called when the activity goes to the background and the screen is no longer shown.
     * Removes the pending scan timeout callback.
     */
    override fun onStop() {
        // Drops a pending timeout so the error dialog is not raised while the screen is in the
        // background.
        handler.removeCallbacks(scanCardRunnable)
        super.onStop()
    }

    //endregion

    //region Scan Card Methods

    /**
     * Handle all the flow for scanning card.
     */
    fun scanCardPressed() {
        // Reset values from has already scanned the cardNumber and expirationDate.
        cardNumber = null
        // Clears the previous scan, because the found handlers only accept values while these are
        // blank.
        expirationDate = null
        val scanBinding = CameraScanBinding.inflate(layoutInflater)
        openCameraAndStartScanning(
            ScanningType.TEXT, scanBinding.cameraPreviewView.surfaceProvider
        )
        // Without camera permission no sheet is shown. permissionObserver calls this method again
        // once permission is granted.
        if (AthMovilUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            scanBottomSheet =
                BottomSheetDialog(this, R.style.AppTheme_BottomSheetDialogTheme).apply {
                    setContentView(scanBinding.root)
                }
            // Flash state belongs to this sheet and starts off. Taps toggle it only on devices
            // with a flash.
            var isFlashOn = false
            scanBinding.cameraPreviewView.setOnClickListener {
                if (hasFlash()) {
                    isFlashOn = !isFlashOn
                    setFlashLightOn(isFlashOn)
                }
            }
            scanBinding.ibCloseScanCard.setOnClickListener {
                scanBottomSheet?.cancel()
            }
            scanBottomSheet?.setOnDismissListener {
                handler.removeCallbacks(scanCardRunnable)
                stopCamera()
            }
            scanBottomSheet?.setOnCancelListener {
                handler.removeCallbacks(scanCardRunnable)
                stopCamera()
            }
            scanBottomSheet?.show()
            // If the sheet is still open after this delay, showScanError shows the error and
            // closes it.
            handler.postDelayed(scanCardRunnable, AppManager.getApplicationInstance().getScanCardTimeOutMiliseconds())
        }
    }

    /**
     * Looks for date on text Example: 05/08 like a Date.
     * @param potentialDateOnText a String that could have a date on it.
     */
    private fun checkForDateOnText(potentialDateOnText: String) {
        if (potentialDateOnText.contains("/")) {
            val words = potentialDateOnText.split(" ")
            words.forEach {
                if (it.contains("/")) {
                    onExpirationDateFound(it)
                }
            }
        }
    }

    /**
     * Detects if we can set flash light on.
     * @return true if yes.
     */
    private fun hasFlash(): Boolean =
        packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    /**
     * Validates if a card is a possible card.
     *
     * @param cardNumber - a card number that was scanned
     * @return true or false if this is a card number.
     */
    private fun isValidCardNumber(cardNumber: String): Boolean {
        // Only strings of 13 to 19 digits pass here, matching what callers let through. The Luhn
        // check runs only for those.
        if (!Regex("\\d{13,19}").matches(cardNumber)) {
            return false
        }

        // Luhn check: every second digit from the right is doubled.
        var sum = 0
        var alternate = false
        // Walks from the rightmost digit. For 4111111111111111 the undoubled digits add to 8, the
        // doubled ones add to 14 + 8, total 30, so it passes.
        for (i in cardNumber.length - 1 downTo 0) {
            var digit = cardNumber[i].toString().toInt()
            if (alternate) {
                digit *= 2
                if (digit > 9) {
                    // A doubled digit above 9 is replaced by its digit sum, e.g. 8 doubled is 16,
                    // counted as 7.
                    digit -= 9
                }
            }
            sum += digit
            alternate = !alternate
        }

        return sum % 10 == 0
    }

    /**
     * Validates that the expiration date is a valid date
     *
     * @param date - an expiration date, example 01/25
     * @return true or false to see when is a valid expiration date
     */
    private fun isValidDate(date: String): Boolean {
        // Callers only pass words containing "/", so splitDate always has at least two parts.
        val splitDate = date.split("/")
        // Check we have numbers and not letters or other characters.
        if (!Regex("\\d+").matches(splitDate[0]) ||
            !Regex("\\d+").matches(splitDate[1])
        ) {
            return false
        }
        val month = splitDate[0].toInt()
        // The year is checked only by its digit count, so 01/25 and 12/2025 both pass.
        val year = splitDate[1].length
        if (month !in 1..12 ||
            year !in 2..4) {
            return false
        }

        return true
    }

    /**
     * It's called when a Card Number has been found and validated and update the respective text.
     *
     * @param cardNumber - represents the number scanned.
     */
    private fun onCardNumberFound(cardNumber: String) {
        // The first number found is kept for the rest of this scan. Later frames only get the
        // chance to close the sheet.
        if (this.cardNumber.isNullOrBlank()) {
            this.cardNumber = cardNumber
            // postValue delivers to observers asynchronously on the main thread.
            cardNumberObserver.postValue(cardNumber)
        }
        // The sheet closes only once both values are present. cancel also triggers the dismiss
        // listener, which stops the timeout and the camera.
        if (!this.expirationDate.isNullOrBlank() && !this.cardNumber.isNullOrBlank()) {
            scanBottomSheet?.cancel()
        }
    }

    /**
     * It's called when an Expiration Date has been found and validated and update the respective text.
     *
     * @param expirationDate a String which represents the possible expiration date scanned.
     */
    private fun onExpirationDateFound(expirationDate: String) {
        // The first valid date is kept. Invalid dates are ignored without ending the scan.
        if (this.expirationDate.isNullOrBlank() && isValidDate(expirationDate)) {
            this.expirationDate = expirationDate
            expirationDateObserver.postValue(expirationDate)
        }
        if (!this.cardNumber.isNullOrBlank() && !this.expirationDate.isNullOrBlank()) {
            scanBottomSheet?.cancel()
        }
    }

    /**
     * Sets the textScanningObserver to observe incoming scan data from a Card.
     */
    private fun setScanningObserver() {
        // Both observers are bound to this activity's lifecycle.
        textScanningObserver.observe(this) { validateTextFound(it) }
        permissionObserver.observe(this) { hasPermission ->
            if (hasPermission) {
                scanCardPressed()
            }
        }
    }

    /**
     * Show an error alert dialog when Card has not been scanned so the User can enter Card data manually.
     */
    private fun showScanError() {
        AlertDialogFragment.show(
            this,
            getString(R.string.alert_error_no_card_found_title),
            getString(R.string.alert_error_no_card_found_message),
            getString(R.string.accessibility), null,
            AthMovilConstants.AlertDialogId.ERROR,
            null
        )
        scanBottomSheet?.cancel()
    }

    /**
     * Validate the text that was found in MLKit so we can determine if we found a Credit Card Number/Date.
     * We do some filtering to prevent having issues and still have the proper credit card.
     *
     * @param text {@link Text} has the set of Text.
     *
     * @see {@link Text.getTextBlocks}
     * @see {@link Text.TextBlock.getLines()}
     */
    private fun validateTextFound(text: Text) {
        // First pass: a single text line whose digits form a valid number wins, and the row
        // joining below is skipped.
        text.text.split("\n").forEach {
            checkForDateOnText(it)
            val cleanCardNumber = it.filter { char -> char.isDigit() }
            if (Regex("\\d{13,19}").matches(cleanCardNumber) &&
                isValidCardNumber(cleanCardNumber)
            ) {
                onCardNumberFound(cleanCardNumber)
                return
            }
        }
        // Parse all blocks and their lines, keeping only the digits of each line.
        // Embossed cards might have the number split into several lines, so the digit groups
        // are collected with their location and joined row by row.
        // All numbers are put in the following format Triple<Int, Int, String> which is
        // Triple<Location On Y Axis, Location On X Axis, Group of number> (64, 185, 4333) = 4333
        val cardNumbers: MutableList<Triple<Int, Int, String>> = mutableListOf()
        text.textBlocks.forEach { textBlock ->
            textBlock.lines.forEach { line ->
                val cleanCardNumber = line.text.filter { char -> char.isDigit() }
                if (Regex("\\d{2,19}").matches(cleanCardNumber)) {
                    val rect: Rect? = line.boundingBox
                    if (rect != null) {
                        cardNumbers.add(
                            Triple(
                                rect.top,
                                rect.left,
                                cleanCardNumber
                            )
                        )
                    }
                }
            }
        }
        if (cardNumbers.isNotEmpty()) {
            // Lines are bucketed into rows of 50 px by top edge, e.g. tops 64 and 90 share row 1
            // and 100 falls into row 2.
            val groupedByY = cardNumbers.groupBy { it.first / 50 }
            val orderedGroup = StringBuilder()
            // Rows are appended top to bottom and the joined digits are checked after each row, so
            // a number split over two embossed rows is found once the second row is added.
            groupedByY.toSortedMap().forEach { (_, value) ->
                orderedGroup.append(value.sortedWith(TripleTopComparator()).joinToString("") { it.third })
                val cleanCardNumber = orderedGroup.toString()
                if (Regex("\\d{13,19}").matches(cleanCardNumber) &&
                    isValidCardNumber(cleanCardNumber)
                ) {
                    onCardNumberFound(cleanCardNumber)
                    return
                }
            }
        }
    }

    /**
     * A triple comparator for better visibility and simplicity.
     */
    private class TripleTopComparator : Comparator<Triple<Int, Int, String>>  {
        override fun compare(p0: Triple<Int, Int, String>, p1: Triple<Int, Int, String>): Int {
            // Compares only the left edge, so groups in the same row read left to right.
            return compareValues(p0.second, p1.second)
        }
    }
}
