package com.milelor.athmovil.android.viewModels

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import app.model.DeclinePaymentResponse
import app.model.NotificationsData
import app.model.NotificationsResponse
import app.model.NotificationsResponseData
import app.model.PendingListData
import app.model.PendingListResponse

import app.remote.PaymentNotificationRepository

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.utils.JsonAssetReader
import com.milelor.athmovil.android.utils.JsonUtils

import java.io.InputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import retrofit2.Response

class NotificationCenterViewModel(
    private val notificationCenterRepository: PaymentNotificationRepository,
) : ViewModel() {
    val pendingListObserver: MutableLiveData<ApiResult<List<PendingListData>?>> = MutableLiveData()
    val declinePaymentObserver: MutableLiveData<ApiResult<DeclinePaymentResponse?>> = MutableLiveData()
    val notificationsObserver: MutableLiveData<ApiResult<NotificationsResponseData?>> = MutableLiveData()
    val allNotifications: MutableLiveData<ApiResult<List<NotificationsData>?>> = MutableLiveData()

    /**
     * Keeps only transfer requests with subType "MONEY_REQUEST"; a null list becomes empty. The
     * birthday status and enabled features are carried over unchanged.
     */
    private fun filterRequests(data: NotificationsResponseData) {
        val result = NotificationsResponseData().apply {
            this.transferRequests =
                data.transferRequests?.filter { filter -> filter.subType == "MONEY_REQUEST" }.orEmpty()
            this.userBirthdayStatus = data.userBirthdayStatus
            this.enabledFeatures = data.enabledFeatures
        }
        notificationsObserver.value = ApiResult.DataResult(result)
    }

    /**
     * Shows the loading state first; the result or failure replaces it on the same observer.
     */
    fun declinePayment(disbursementId: String) {
        // Any exception thrown in this block, including from the repository call, reaches the
        // handler for DECLINE_PAYMENT instead of crashing.
        viewModelScope.launch(onFailure(CallType.DECLINE_PAYMENT)) {
            declinePaymentObserver.value = ApiResult.EmptyResult()

            val jsonObject = com.google.gson.JsonObject()
            jsonObject.addProperty("disbursementId", disbursementId)

            val response: Response<DeclinePaymentResponse> =
                notificationCenterRepository.declinePayment(jsonObject)

            handleDeclinePaymentResponse(response)
        }
    }

    /**
     * Expects a non-empty list: an empty one throws at disbursements[0]. Every creationDate must
     * match "yyyy-MM-dd HH:mm:ss", or parsing throws.
     */
    fun getLatestPendingDisbursementFromList(disbursements: List<PendingListData>): PendingListData {
        return if (disbursements.size > 1) {
            val formatter: DateTimeFormatter =
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            var latestDatePendingDisbursement: PendingListData = disbursements[0]
            var latestDate: LocalDateTime? =
                LocalDateTime.parse(disbursements[0].creationDate, formatter)

            for (item in disbursements) {
                val currentDate: LocalDateTime =
                    LocalDateTime.parse(item.creationDate, formatter)
                // isAfter is strict, so on equal dates the earlier entry in the list is kept, e.g.
                // two items at "2023-01-01 10:00:00" return the first.
                if (currentDate.isAfter(latestDate)) {
                    latestDate = currentDate
                    latestDatePendingDisbursement = item
                }
            }
            latestDatePendingDisbursement
        } else {
            disbursements[0]
        }
    }

    fun getNotifications(showLoading: Boolean = true) {
        // The mocked path runs synchronously outside any coroutine, so it posts no loading state
        // and exceptions here bypass onFailure.
        if (AppManager.getApplicationInstance().useMockedResponse) {
            val notificationsInputStream: InputStream =
                AppManager.getApplicationInstance().resources.openRawResource(
                    R.raw.notifications_response
                )
            val mockedNotificationsResponse: Response<NotificationsResponse?> = Response.success(
                JsonUtils.fromJson(
                    JsonAssetReader.getJsonDataFromAsset(notificationsInputStream),
                    NotificationsResponse::class.java
                )
            )

            handleGetNotificationsListResponse(mockedNotificationsResponse)
            return
        }

        viewModelScope.launch(onFailure(CallType.NOTIFICATIONS)) {
            // Passing false lets a refresh keep the current data on screen until the new result
            // arrives.
            if (showLoading) {
                notificationsObserver.value = ApiResult.EmptyResult()
            }

            val response: Response<NotificationsResponse?> =
                notificationCenterRepository.getNotifications()

            handleGetNotificationsListResponse(response)
        }

    }

    fun getPendingList(showLoading: Boolean = true) {
        viewModelScope.launch(onFailure(CallType.PENDING_LIST)) {
            if (showLoading) {
                pendingListObserver.value = ApiResult.EmptyResult()
            }

            val response: Response<PendingListResponse?> =
                notificationCenterRepository.getPendingList()

            handlePendingListResponse(response)
        }
    }

    fun handleDeclinePaymentResponse(
        response: Response<DeclinePaymentResponse>,
    ) {
        // Both checks must pass: a 2xx reply whose body or status is missing, or whose status is
        // not "success" in any letter case, is reported as an error.
        if (response.isSuccessful && response.body()?.status.equals(
                "success",
                ignoreCase = true
            )
        ) {
            declinePaymentObserver.value = ApiResult.DataResult(response.body())
        } else {
            declinePaymentObserver.value = ApiResult.ErrorResult(
                ErrorResolver.validateResponseCode(response)
            )
        }
    }

    fun handleGetNotificationsListResponse(
        response: Response<NotificationsResponse?>,
    ) {
        val data = response.body()?.data
        // A successful reply with no data is treated as an error, not as an empty result.
        if (response.isSuccessful && data != null) {
            filterRequests(data)
        } else {
            notificationsObserver.value = ApiResult.ErrorResult(
                ErrorResolver.validateResponseCode(response)
            )
        }
    }

    fun handlePendingListResponse(
        response: Response<PendingListResponse?>,
    ) {
        // A non-null but empty data list still counts as success.
        if (response.isSuccessful && response.body() != null &&
            response.body()?.data != null
        ) {
            pendingListObserver.value = ApiResult.DataResult(response.body()?.data)
        } else {
            pendingListObserver.value = ApiResult.ErrorResult(
                ErrorResolver.validateResponseCode(response)
            )
        }
    }

    /**
     * Builds the display list in a fixed order: payment-request header, pending items,
     * notifications header, notifications. A section and its header are left out when that list is
     * null or empty, so both empty posts an empty list.
     */
    fun mergeNotifications(context: Context) {
        val pendingList = AppManager.getApplicationInstance().pendingList.value
        val notificationList =
            AppManager.getApplicationInstance().notificationsList.value

        val mergedNotificationList: MutableList<NotificationsData> = mutableListOf()

        if (!pendingList.isNullOrEmpty()) {
            mergedNotificationList.add(
                NotificationsData(
                    headerType = true,
                    headerTitle = context.getString(R.string.payment_request_title)
                )
            )
            pendingList.forEach {
                mergedNotificationList.add(
                    NotificationsData(
                        it.disbursementId,
                        it.creationDate,
                        it.businessPath,
                        it.disbursementStatus,
                        "B2C",
                        amount = it.amount,
                        pinCode = it.pinCode,
                        message = it.message,
                        headerType = false,
                        headerTitle = ""
                    )
                )
            }
        }

        if (!notificationList.isNullOrEmpty()) {
            mergedNotificationList.add(
                NotificationsData(
                    headerType = true,
                    headerTitle = context.getString(R.string.notification_center_notifications_section_title)
                )
            )
            mergedNotificationList.addAll(notificationList)
        }

        // Set at once: callers rebuild the list from it right after merging.
        allNotifications.value = ApiResult.DataResult(mergedNotificationList)
    }

    fun onFailure(callType: CallType): CoroutineExceptionHandler {
        // Uses the CoroutineExceptionHandler key, so this handler takes the exception-handler slot
        // of the launched coroutine's context.
        return CallFailureHandler(CoroutineExceptionHandler, callType, this)
    }

    fun removeNotification(id: String?, context: Context) {
        if (id == null) return

        // Works on a copy so the list held by the LiveData is not changed in place before the new
        // value is set.
        val pendingList = AppManager.getApplicationInstance().pendingList.value?.toMutableList()
        if (!pendingList.isNullOrEmpty()) {
            // The same id is looked up in both lists; only the first match in each is removed.
            val itemToRemove = pendingList.find { it.disbursementId == id }
            if (itemToRemove != null) {
                pendingList.remove(itemToRemove)
                AppManager.getApplicationInstance().pendingList.value = pendingList
            }
        }

        val notificationList =
            AppManager.getApplicationInstance().notificationsList.value?.toMutableList()
        if (!notificationList.isNullOrEmpty()) {
            val itemToRemove = notificationList.find { it.id == id }
            if (itemToRemove != null) {
                notificationList.remove(itemToRemove)
                AppManager.getApplicationInstance().notificationsList.value = notificationList
            }
        }

        // Rebuilds the merged list even when nothing was removed.
        mergeNotifications(context)
    }

    enum class CallType {
        PENDING_LIST,
        DECLINE_PAYMENT,
        NOTIFICATIONS,
    }
}
