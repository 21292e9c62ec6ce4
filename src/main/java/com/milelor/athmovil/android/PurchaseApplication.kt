package com.milelor.athmovil.android

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import app.model.PendingListData
import app.model.ValidationData
import com.milelor.athmovil.android.model.Plan
import com.milelor.athmovil.android.objects.PurchaseInfo
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.PurchaseTimerReceiver
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors

open class PurchaseApplication : AthMovilApplication() {
    var apiVersion: String? = null
    var subtotal: String? = null
    var tax: String? = null
    var total: String? = null
    var metadata1: String? = null
    var metadata2: String? = null
    var paymentId: String? = null
    var purchaseJsonData: String? = null
    var currentActivity: Activity? = null
    var purchaseAppBundle: String? = null
    var cartReferenceId: String? = null
    var isFromApp: Boolean = false
    var ecommerceTransferId: String? = null
    var transactionDate: String? = null
    var businessId: String? = null
    var businessPath: String? = null
    var businessCategory: String? = null
    private var deviceId: String? = null
    var callbackSchema: String? = null
    var ecommerceId: String? = null
    var isDummyPurchase: Boolean = false

    lateinit var firebaseAnalytics: FirebaseAnalytics

    //Ecommerce
    private var itemsSelectedList: List<PurchaseInfo>? = null

    var phoneLine: String? = null
    var hasPendingPurchase: Boolean = false
    private var scanCardTimeoutMiliseconds: Long = 0
    private val scanCardDefaultTimeout = 30000L
    var responseHeader: String? = null

    var netAmount: Double = 0.0
    var fee: Double = 0.0

    var shortcutSelected: String? = null

    var paymentFlow: String? = null

    var pinEntryViewLogout: Boolean = false

    var isLoading: Boolean = false

    var cameFromPurchaseList: Boolean = false

    var themeHasChanged: Boolean = false

    var originalView: View? = null

    var useMockedResponse: Boolean = false
    var deepLinkData: String? = null
    var visaPlusInitialValidationData: ValidationData? = null
    var savedAmounts = arrayListOf<Plan>()
    var pendingList = MutableLiveData<List<PendingListData>>()
    var visaPlusMoreInfoUrl: String? = ""
    var visaPlusTermsUrl: String? = ""
    var payAtPumMoreInfoUrl: String? = ""

    private var payAtPumpValidUrlsList: List<String>? = null

    var showLogsButton = MutableLiveData<Boolean?>()
    /**
     * Variable to track if its the first time the Mock feature is being opened.
     */
    var isFirstTimeMock = true

    var resetCardsViewPager = false

    var shakePasswordAlert = false

    /**
     * Sets the LiveData value directly, so call this on the main thread. An empty list is still
     * posted.
     */
    fun setPendingList(list: List<PendingListData>) {
        if (list.isNotEmpty()) {
            // Built per call because SimpleDateFormat keeps mutable state.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AthMovilConstants.LOCALE)
            list.forEach { pendingListData ->
                var timeStamp = 0L
                try {
                    // A null, empty or unparseable creationDate leaves timeStamp at 0, which sorts
                    // it last.
                    timeStamp = sdf.parse(pendingListData.creationDate ?: "")?.time ?: 0L
                } catch (e: ParseException) {
                    AppManager.submitException(e)
                }
                pendingListData.timeStamp = timeStamp
            }
        }
        // Newest entries first
        this.pendingList.value = list.sortedByDescending { it.timeStamp }
    }

    fun setItemsSelectedList(itemsSelectedList: List<PurchaseInfo>?) {
        this.itemsSelectedList = itemsSelectedList
    }

    /**
     * Never returns null. A null list, including one passed to the setter, becomes an empty list
     * on first read.
     */
    fun getItemsSelectedList(): List<PurchaseInfo> {
        if (this.itemsSelectedList == null) {
            this.itemsSelectedList = mutableListOf()
        }

        return this.itemsSelectedList as List<PurchaseInfo>
    }

    fun setPayAtPumpValidUrlsList(payAtPumpValidUrlsList: List<String>?) {
        this.payAtPumpValidUrlsList = payAtPumpValidUrlsList
    }

    /**
     * Same as getItemsSelectedList: null becomes an empty list.
     */
    fun getPayAtPumpValidUrlsList(): List<String> {
        if (this.payAtPumpValidUrlsList == null) {
            this.payAtPumpValidUrlsList = mutableListOf()
        }

        return this.payAtPumpValidUrlsList as List<String>
    }

    private var pendingIntent: PendingIntent? = null
    private var purcahseAlarmRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the runnable runs on the main thread. The timer lives only as
     * long as the process.
     */
    private val purchaseAlarmHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Only one timer is pending at a time. A runnable posted earlier is removed before the new one
     * is posted, so calling this again restarts the delay.
     */
    fun setPurchaseAlarm(delay: Long) {
        val intent = Intent(this, PurchaseTimerReceiver::class.java).apply {
            action = "PurchaseTimerReceiver"
        }
        pendingIntent = PendingIntent.getBroadcast(
            this,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        purcahseAlarmRunnable?.also { runnable ->
            purchaseAlarmHandler.removeCallbacks(runnable)
        }

        // The runnable reads pendingIntent when it fires, not when it is posted. Clearing the
        // field in cancelPurchaseTimer therefore stops the broadcast too.
        purcahseAlarmRunnable = Runnable {
            pendingIntent?.let { pi ->
                try {
                    pi.send()
                } catch (exception: PendingIntent.CanceledException) {
                    AppManager.submitException(exception)
                }
            }
        }

        // Delay is in milliseconds, as postDelayed expects.
        purchaseAlarmHandler.postDelayed(purcahseAlarmRunnable!!, delay)
    }

    /**
     * Safe to call when no timer was set. Both steps are null-aware.
     */
    fun cancelPurchaseTimer() {
        purcahseAlarmRunnable?.also { runnable ->
            purchaseAlarmHandler.removeCallbacks(runnable)
        }
        pendingIntent = null
    }

    fun clearPurchaseData() {
        // Stops the timer before the purchase fields are cleared, so a pending broadcast cannot
        // fire for a purchase that is already cleared.
        cancelPurchaseTimer()
        currentActivity = null
        purchaseAppBundle = null
        purchaseJsonData = null
        cartReferenceId = null
        ecommerceTransferId = null
        businessId = null
        hasPendingPurchase = false
        businessPath = null
        businessCategory = null
        total = null
        subtotal = null
        tax = null
        metadata1 = null
        metadata2 = null
        paymentId = null
        itemsSelectedList = null
        callbackSchema = null
        isDummyPurchase = false
        ecommerceId = null
        isFromApp = false
        phoneLine = null
        paymentFlow = null
    }

    /**
     * The id loaded from preferences in onCreate is reused. A new one is generated and persisted
     * under "INSTANCE_ID" only when it is null or blank, so a random fallback stays stable across
     * launches.
     */
    fun customGetDeviceId(): String {
        if (deviceId.isNullOrBlank()) {
            deviceId = getDeviceUID()
            AthMovilUtils.setPrefsString(
                "INSTANCE_ID",
                deviceId,
                this
            )
        }
        return deviceId!!
    }

    /**
     * Utility method to get a device UID
     *
     * @return The ANDROID_ID, or a random UUID when it is empty
     */
    private fun getDeviceUID(): String {
        var uniqueID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // ANDROID_ID can be empty. A random UUID is used instead and persisted by the caller.
        if (TextUtils.isEmpty(uniqueID)) uniqueID = UUID.randomUUID().toString()
        return uniqueID
    }

    override fun onCreate() {
        super.onCreate()

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Created eagerly here. getSingleThreadExecutor still creates one if it is null.
        executor = Executors.newSingleThreadExecutor()

        deviceId = AthMovilUtils.getPrefsString(
            "INSTANCE_ID",
            this
        )

        scanCardTimeoutMiliseconds = AthMovilUtils.getPrefsLong(
            "scan_card_timeout_seconds",
            scanCardDefaultTimeout
        )
    }

    fun getCacheExpiration(): Long {
        return if (AppManager.getApplicationInstance().isDebugMode) {
            // No caching for debug builds
            0L
        } else {
            // 4 hours, in seconds
            14400L
        }
    }

    fun getCradsLogoUrl(): String {
        return if (AppManager.getApplicationInstance().isDebugMode) {
            AppManager.getApplicationInstance().fiApiUrl + "/dev/filogo/"
        } else {
            AppManager.getApplicationInstance().fiApiUrl + "/prod/filogo/"
        }
    }

    fun getDeviceName(): String {
        val deviceName = AthMovilUtils.removeNonAsciiCharacters(
            Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME)
        );
        return deviceName
    }

    val purchaseAppBundleV2: String
        get() = "$purchaseAppBundle.$callbackSchema"

    private var executor: Executor? = null

    /**
     * All work submitted here runs sequentially on one thread.
     */
    fun getSingleThreadExecutor(): Executor {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor()
        }
        return executor as Executor
    }

    var windowManager: WindowManager? = null

    /**
     * Returns the stored timeout in milliseconds, falling back to 30000 when nothing positive is
     * stored. The preference key says seconds but the default is in milliseconds, so both units
     * are accepted.
     */
    fun getScanCardTimeOutMiliseconds(): Long {
        if (scanCardTimeoutMiliseconds <= 0) return scanCardDefaultTimeout

        // A stored value below one second is taken to be in seconds
        val timeoutSeconds = AthMovilUtils.getAmountAsInt((scanCardTimeoutMiliseconds / 1000).toString())
        // A stored 30 gives 30 / 1000 = 0 whole seconds, so it is read as seconds and returned as
        // 30000. A stored 45000 gives 45 and is returned unchanged.
        if (timeoutSeconds <= 0) return scanCardTimeoutMiliseconds * 1000

        return scanCardTimeoutMiliseconds
    }

    fun isDarkThemeOn(): Boolean {
        val nightModel = AppCompatDelegate.getDefaultNightMode()
        var isDarkTheme = nightModel == AppCompatDelegate.MODE_NIGHT_YES
        // MODE_NIGHT_FOLLOW_SYSTEM reads the current configuration. Any mode other than YES or
        // FOLLOW_SYSTEM reports light.
        if(nightModel == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            isDarkTheme = currentNightMode == Configuration.UI_MODE_NIGHT_YES
        }
        return isDarkTheme
    }

    fun setAnalyticsUserProperty(userProperty: String?) {
        // The user property is sent only in debug mode.
        if (AppManager.getApplicationInstance().isDebugMode) {
            firebaseAnalytics.setUserProperty("username", userProperty);
        }
    }
}
