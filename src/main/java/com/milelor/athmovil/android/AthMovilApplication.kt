/*
 * Holds app-wide mutable state on the Application object, shared by any code that reaches it:
 * login and SSO handoff values, refresh flags, notification data and parking and request-money
 * URLs. Setting the card or balance refresh flag to true first asks CardBalanceWidgetHelper to
 * update widgets, then stores the flag. Notification, refresh and disbursement values are
 * MutableLiveData, so observers react to posted changes.
 */
package com.milelor.athmovil.android

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.model.LocationData
import app.model.NotificationsData
import app.model.NotificationsResponseData
import com.milelor.athmovil.android.objects.ValidatePathResponse
import com.milelor.athmovil.android.view.widgets.CardBalanceWidgetHelper

open class AthMovilApplication : Application() {
    var isLoggedIn = false

    var showPushNotificationsCard: Boolean = false
    var usePushNotifications: Boolean = false
    var comeFromSSO: Boolean = false

    var userIdFromSSO: String? = null
    var bankIdFromSSO: String? = null
    var appBundleFromSSO: String? = null

    var isSSOHandshake: Boolean = false

    var validatePathResponse: ValidatePathResponse? = null

    var isRefreshCards: Boolean = false
        set(value) {
            // Only a true assignment triggers a widget update. Assigning false just stores the
            // value, and each repeated true assignment updates again.
            if (value) {
                CardBalanceWidgetHelper.updateWidgetsFromApp(this)
            }
            field = value
        }

    var isRefreshBalances: Boolean = false
        set(value) {
            if (value) {
                CardBalanceWidgetHelper.updateWidgetsFromApp(this)
            }
            field = value
        }

    var isRefreshTransactions: Boolean = false
    var refreshNotifications = MutableLiveData<Boolean?>()

    var notificationResponse: NotificationsResponseData? = null
    var notificationsList = MutableLiveData<List<NotificationsData>>()
    var showDisbursementBottomSheet = MutableLiveData<DisbursementOptions?>()
    var participatingParkingsUrl: String? = ""
    var parkingsLocation: List<LocationData>? = emptyList<LocationData>()

    var requestMoneyUrl: String? = ""

    /**
     * Carries the disbursement bottom-sheet toggles through showDisbursementBottomSheet. Its
     * toString prints the label DisbursementPushListener instead of the class name.
     */
    data class DisbursementOptions(
        val showBottomSheet: Boolean = false,
        val loadPendingList: Boolean = false
    ) {
        override fun toString() = "DisbursementPushListener(" +
            "showBottomSheet=$showBottomSheet, " +
            "loadPendingList=$loadPendingList" + ")"
    }
}
