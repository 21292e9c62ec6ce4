/*
 * Shows the notification center list, which combines pending B2C items and C2C money requests,
 * with a shimmer placeholder until results arrive. onViewCreated binds the views and takes both
 * view models from the host NotificationCenterActivity. It then registers LiveData observers and
 * calls init, either directly or after contacts load. The pending-list and requests observers
 * store results in app-wide state, ask the view model to merge, and call init again; init reads
 * the merged allNotifications value and reloads the adapter. Declining runs declinePayment for B2C
 * items and a name lookup plus confirmation alert for other items; the responses remove the item
 * and re-render.
 */
package com.milelor.athmovil.android.view.fragments

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.NotificationsData
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilApplication
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.PendingRequestsAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.NotificationsLayoutBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.PhoneContact
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.ContactLookupTask
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.PaddingInsetsHelper
import com.milelor.athmovil.android.utils.RemoteFlags
import com.milelor.athmovil.android.utils.ScreenTracking
import com.milelor.athmovil.android.view.activities.NotificationCenterActivity
import com.milelor.athmovil.android.view.activities.RequestMoneyActivityMS
import com.milelor.athmovil.android.viewModels.NotificationCenterViewModel
import com.milelor.athmovil.android.viewModels.RequestMoneyViewModel
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Notifications Center Fragment.
 *
 */

@Instrumented
class NotificationsFragment : Fragment(R.layout.notifications_layout) {
    /**
     * Created once per fragment instance, so it outlives view recreation; every render goes
     * through loadList with both the list and the current contacts map.
     */
    private val notificationsAdapter: PendingRequestsAdapter = PendingRequestsAdapter()
    private var className = "NotificationsFragment"
    private lateinit var binding: NotificationsLayoutBinding
    private var parentActivity: NotificationCenterActivity? = null
    private var viewModel: NotificationCenterViewModel? = null
    /**
     * Stays empty unless ContactLookupTask returns. init always hands this map to the adapter, so
     * without contacts permission the rows are built with an empty map.
     */
    private var contacts: HashMap<String, PhoneContact> = hashMapOf()
    /**
     * Set only by the decline click listener. The decline observers read it to know which id to
     * remove, and the client-name observer reads it to build the alert. If decline was never
     * pressed it is null, and removeNotification receives a null id.
     */
    private var selectedNotification: NotificationsData? = null
    private var viewModelRequest: RequestMoneyViewModel? = null


    /**
     * The callback swaps in the looked-up map and then renders. The !! means a null result from
     * the task throws instead of rendering with no contacts.
     */
    private fun getContacts() {
        val contactLookupTask = ContactLookupTask { contacts ->
            this@NotificationsFragment.contacts = contacts!!
            init()
        }
        contactLookupTask.execute()
    }

    /**
     * Hide Shimmer animation, display empty view or notifications list.
     */
    private fun hideShimmer(visible: Boolean, delayMillis: Long = 0) {
        // Always posts to the main looper, so even with zero delay the view changes run after the
        // current message. The empty state uses a 1000 ms delay, so the shimmer stays visible for
        // a second before the empty view appears.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.notificationsShimmer.isGone = true
            if (visible) {
                binding.rvNotifications.isVisible = true
                binding.llNotificationsEmptyView.isGone = true
            } else {
                binding.rvNotifications.isGone = true
                binding.llNotificationsEmptyView.isVisible = true
            }
        }, delayMillis)
    }

    /**
     * Reads the current allNotifications value once and does not observe it. It must therefore run
     * after mergeNotifications, or it shows the previous list. Both data observers and
     * removeNotification call it for this reason.
     */
    private fun init() {
        // Get All Notifications
        val notifications = viewModel?.allNotifications?.value
        // Runs before rendering on whatever data the result holds. A null list passes no ids, so
        // an empty set is saved.
        savedViewedNotificationsId(notifications?.data)
        when (notifications) {
            is ApiResult.DataResult -> {
                val data = notifications.data
                // Only a DataResult with at least one item shows the list. A null list, an empty
                // list or any other result type clears the adapter and shows the empty view.
                if (!data.isNullOrEmpty()) {
                    notificationsAdapter.loadList(
                        data,
                        contacts
                    )
                    hideShimmer(true)
                } else {
                    notificationsAdapter.loadList(
                        listOf(),
                        contacts
                    )
                    hideShimmer(false, 1000)
                }
            }

            else -> {
                notificationsAdapter.loadList(
                    listOf(),
                    contacts
                )
                hideShimmer(false, 1000)
            }
        }
    }

    /**
     * Method to observe changes from B2C Pending List.
     */
    private fun observeB2CNotifications() {
        // LiveData re-delivers its last value to a new observer. Clearing it first means a value
        // set while this screen was away does not trigger a reload.
        AppManager.getApplicationInstance().showDisbursementBottomSheet.value = null
        AppManager.getApplicationInstance().showDisbursementBottomSheet.observe(
            viewLifecycleOwner
        ) { disbursementOptions ->
            if (disbursementOptions != null && disbursementOptions.loadPendingList) {
                // Get Pending List
                viewModel?.getPendingList()
                // Reset Pending List Load
                AppManager.getApplicationInstance().showDisbursementBottomSheet.value =
                    AthMovilApplication.DisbursementOptions(
                        showBottomSheet = true,
                        loadPendingList = false
                    )
            }
        }
    }

    /**
     * Method to observe changes from B2C Pending List.
     */
    private fun observePendingList() {
        // Cleared before observing for the same reason as the other observers. The null check
        // below then skips that cleared value.
        viewModel?.pendingListObserver?.value = null
        viewModel?.pendingListObserver?.observe(
            viewLifecycleOwner
        ) { result ->
            if (result == null) return@observe
            when (result) {
                is ApiResult.DataResult -> {
                    // The order matters here. The raw list goes into app-wide state first, then
                    // the view model merges it with the requests, and only then does init read the
                    // merged result.
                    AppManager.getApplicationInstance().pendingList.value = result.data
                    parentActivity?.let { viewModel?.mergeNotifications(it) }
                    // Reload Notifications List
                    init()
                    parentActivity?.dismissProgressDialog()
                }

                is ApiResult.ErrorResult -> {
                    parentActivity?.dismissProgressDialog()
                    // A failed pending-list fetch signs the user out instead of showing an error
                    // on this screen.
                    AppManager.appLogout(parentActivity)
                }

                is ApiResult.EmptyResult -> {
                    // EmptyResult is treated as "loading": it shows the progress dialog, and the
                    // later Data or Error result dismisses it.
                    parentActivity?.showProgressDialog()
                }
            }
        }
    }

    private fun observeRefreshNotifications() {
        // Only a true value triggers getNotifications. Setting the value back to false re-enters
        // the observer, but the inner check stops that pass, so each true causes a single fetch.
        AppManager.getApplicationInstance().refreshNotifications.value = null
        AppManager.getApplicationInstance().refreshNotifications.observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                // Get Notifications
                if (it) {
                    viewModel?.getNotifications()
                    // Reset Notifications Refresh
                    AppManager.getApplicationInstance().refreshNotifications.value = false
                }
            }
        }

    }

    /**
     * Method to observe changes from C2C Requests list.
     */
    private fun observeRequestsList() {
        viewModel?.notificationsObserver?.value = null
        viewModel?.notificationsObserver?.observe(
            viewLifecycleOwner
        ) { result ->
            if (result == null) return@observe
            when (result) {
                is ApiResult.DataResult -> {
                    // The whole response is kept app-wide, and only its transferRequests go into
                    // notificationsList, which is the list that mergeNotifications combines with
                    // the pending list.
                    AppManager.getApplicationInstance().notificationResponse = result.data
                    AppManager.getApplicationInstance().notificationsList.value = result.data
                        ?.transferRequests
                    parentActivity?.let { viewModel?.mergeNotifications(it) }
                    init()
                    parentActivity?.dismissProgressDialog()
                }

                is ApiResult.ErrorResult -> {
                    parentActivity?.dismissProgressDialog()
                    AppManager.appLogout(parentActivity)
                }

                is ApiResult.EmptyResult -> {
                    parentActivity?.showProgressDialog()
                }
            }
        }
    }

    /**
     * Method to observe changes from B2C decline payment
     */
    private fun setDeclinePaymentObserver() {
        // Handles the B2C decline started from the decline click listener; on success the item is
        // removed using selectedNotification.
        viewModel?.declinePaymentObserver?.value = null
        viewModel?.declinePaymentObserver?.observe(
            viewLifecycleOwner
        ) { result ->
            if (result == null) return@observe
            when (result) {
                is ApiResult.DataResult -> {
                    // Success and error both need a live host activity. With no activity attached,
                    // the user is logged out with a null context.
                    if (activity != null) {
                        removeNotification(selectedNotification?.id)
                        parentActivity?.dismissProgressDialog()
                    } else {
                        AppManager.appLogout(null)
                    }
                }

                is ApiResult.ErrorResult -> {
                    if (activity != null) {
                        AthMovilUtils.dismissDialog((activity as? NotificationCenterActivity)?.progressDialog)
                        val alertDialogMessage = result.error ?: ErrorObject(-1, -1)
                        // This one named error is handled like a success: the item is removed and
                        // the screen pops back. The return skips the error alert.
                        if (alertDialogMessage.name == "BTRA_0039") {
                            removeNotification(selectedNotification?.id)
                            activity?.onBackPressedDispatcher?.onBackPressed()
                            return@observe
                        }
                        parentActivity?.dismissProgressDialog()
                        parentActivity?.showErrorAlert(
                            alertDialogMessage,
                            AthMovilConstants.AlertDialogId.ERROR
                        )
                    } else {
                        AppManager.appLogout(null)
                    }
                }

                is ApiResult.EmptyResult -> {
                    parentActivity?.showProgressDialog()
                }
            }
        }
    }

    /**
     * Method to observe changes from Decline request from notifications.
     */
    private fun setDeclineResponseObserver() {
        // Receives the result of cancelling a C2C request after the user confirms the alert from
        // showDeclineAlert.
        viewModelRequest?.cancelRequestResponseObserver?.value = null
        viewModelRequest?.cancelRequestResponseObserver?.observe(
            viewLifecycleOwner
        ) { result ->
            if (result == null) return@observe
            when (result) {
                is ApiResult.DataResult -> {
                    parentActivity?.dismissProgressDialog()
                    removeNotification(selectedNotification?.id)
                }

                is ApiResult.ErrorResult -> {
                    // All dialog handling for this error, including dismissing the progress dialog
                    // and possibly removing the item, is done inside validateRequestMoneyError.
                    validateRequestMoneyError(result.error)
                }

                is ApiResult.EmptyResult -> {
                    parentActivity?.showProgressDialog()
                }
            }
        }

    }


    /**
     * Setup Pull To Refresh
     */
    private fun setUpPullToRefresh() {
        // Tints the refresh spinner with the host theme's colorPrimary.
        binding.srNotificationsRefresh.setColorSchemeColors(
            AthMovilUtils.getThemeColor(
                parentActivity?.theme,
                R.attr.colorPrimary
            ).defaultColor
        )
        binding.srNotificationsRefresh.setOnRefreshListener {
            // The spinner is stopped at once and the shimmer is shown instead. The shimmer is
            // hidden again only when an observer's init call reaches hideShimmer.
            binding.srNotificationsRefresh.isRefreshing = false
            binding.notificationsShimmer.isVisible = true
            binding.llNotificationsEmptyView.isGone = true
            binding.rvNotifications.isGone = true
            // Get Pending List
            viewModel?.getPendingList(false)
            // Get Notifications
            if (RemoteFlags.requestMoneyActive) viewModel?.getNotifications(false)
        }
    }

    private fun setupRecyclerView() {
        binding.rvNotifications.adapter = notificationsAdapter
        binding.rvNotifications.layoutManager = LinearLayoutManager(parentActivity)
        // Tells the RecyclerView that content changes do not alter its own size, so it can skip
        // some layout passes.
        binding.rvNotifications.setHasFixedSize(true)
    }

    /**
     * Show Decline Alert.
     */
    private fun showDeclineAlert(data: NotificationsData, name: String?) {
        // The looked-up registered name wins. A null or blank lookup, for example "", falls back
        // to the notification's own name.
        val requesterName = if (name.isNullOrBlank()) {
            data.name
        } else {
            name
        }
        AlertDialogFragment.show(
            parentActivity, getString(R.string.kstring_decline_title), getString(
                R.string.kstring_decline_message_pattern, requesterName
            ),
            getString(R.string.kstring_decline),
            getString(R.string.kstring_cancel), AthMovilConstants.AlertDialogId.DECLINE_REQUEST,
            Bundle().apply {
                // The request id travels with the DECLINE_REQUEST dialog, so whoever handles the
                // dialog's positive action can identify which request to cancel.
                putString("requestId", data.id)
            }
        )
    }

    /**
     * Show Notification Detail
     */
    private fun showNotificationDetail(selectedNotification: NotificationsData) {
        // Serialized once and sent under the same "selectedNotification" key, either as a
        // navigation argument or as an intent extra.
        val selectedNotificationJson =
            GsonInstrumentation.toJson(Gson(), selectedNotification)
        // The match is case-insensitive, so "b2c" also goes to the B2C detail. A null type falls
        // to the request-money branch.
        if (selectedNotification.type?.equals("B2C", true) == true) {
            val b2cBundle = Bundle().apply {
                putString("selectedNotification", selectedNotificationJson)
            }
            findNavController().navigate(R.id.b2cDetail, b2cBundle)
        } else {
            // Set Send Money Type
            AppManager.getApplicationInstance().transferType =
                AthMovilConstants.SendMoneyType.REQUEST_MONEY
            val intent = Intent(parentActivity, RequestMoneyActivityMS::class.java)
            intent.putExtra("selectedNotification", selectedNotificationJson)
            startActivity(intent)
            parentActivity?.finish()
        }
    }

    /**
     * Depends on the view model updating allNotifications, since init only re-reads that value. A
     * null id is passed through unchanged.
     */
    private fun removeNotification(id: String?) {
        // Remove the notification from the list
        viewModel?.removeNotification(id, requireContext())
        // Reload Notifications List
        init()
    }

    /**
     * Validate request Money Error
     *
     * @param error ErrorObject
     */
    private fun validateRequestMoneyError(error: ErrorObject?) {
        // Update Transactions List
        AppManager.getApplicationInstance().isRefreshTransactions = true
        // Defaults to ERROR_BACK. Only the named "CAI_0022" error removes the item and switches to
        // ERROR. Every error sets isRefreshTransactions, whatever its name.
        var alertDialogId = AthMovilConstants.AlertDialogId.ERROR_BACK
        if (!error?.name.isNullOrBlank()) {
            if (error?.name.equals("CAI_0022")) {
                removeNotification(selectedNotification?.id)
                alertDialogId = AthMovilConstants.AlertDialogId.ERROR
            }
        }
        // For this one message resource the alert is shown with a null error object instead of the
        // received one; both branches dismiss the progress dialog.
        if (error?.messageId == R.string.kstring_cancel_error_9602) {
            parentActivity?.showErrorAlert(null, alertDialogId)
            parentActivity?.dismissProgressDialog()
        } else {
            parentActivity?.showErrorAlert(error, alertDialogId)
            parentActivity?.dismissProgressDialog()
        }
    }

    /**
     * Save Viewed Notifications Id.
     *
     * @param notifications List<NotificationsData>?
     */
    private fun savedViewedNotificationsId(notifications: List<NotificationsData>?) {
        // Skips null or blank ids. The conversion to a Set collapses duplicates, so two rows with
        // id "7" store one entry under "viewed_notifications".
        val viewedNotificationsId: MutableList<String> = mutableListOf()
        notifications?.forEach {
            val id = it.id
            if (!id.isNullOrBlank()) viewedNotificationsId.add(id)
        }
        AthMovilUtils.setPrefsStringArray(
            "viewed_notifications",
            viewedNotificationsId.toSet(),
            parentActivity
        )
    }

    /**
     * Called when the Fragment is resumed
     */
    override fun onResume() {
        // Runs on every resume, so returning to the screen records a new screen view.
        super.onResume()
        // Add Screen Tracking
        ScreenTracking.addScreenTracking(className, "nc_notifications_screen")
    }

    /**
     * Initialize the contents of the Fragments view
     *
     * @param view               View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = NotificationsLayoutBinding.bind(view)
        // On API 34 and above, the root and app bar fit system windows, and the list receives
        // bottom inset padding on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Fit system windows on the root view and app bar
            binding.root.fitsSystemWindows = true
            binding.abNotificationsHeader.fitsSystemWindows = true
        }
        PaddingInsetsHelper.setPaddingInsetsFor(
            binding.rvNotifications,
            AthMovilConstants.InsetsType.BOTTOM
        )

        // Get View Model
        viewModel = (activity as? NotificationCenterActivity)?.viewModel

        // Get View Model for cancel request money
        viewModelRequest = (activity as? NotificationCenterActivity)?.viewModelRequest

        // Get Parent Activity
        parentActivity = (activity as? NotificationCenterActivity)
        // Setup Pull To Refresh
        setUpPullToRefresh()

        // Setup Recycler View
        setupRecyclerView()
        // Header rows are ignored; only real items open a detail screen.
        notificationsAdapter.setOnItemClickListener {
            if (!it.headerType) {
                // Add Event Tracking
                EventTracking.addEventTracking(className, "nc_notification_item_pressed")
                showNotificationDetail(it)
            }
        }
        // The progress dialog is shown before the header check, so the header branch has to
        // dismiss it again. B2C items without an id start nothing, and the dialog stays visible.
        // Non-B2C items look up the registered name, and that answer arrives through
        // clientNameResponse.
        notificationsAdapter.setDeclineOnItemClickListener {
            parentActivity?.showProgressDialog()
            if (!it.headerType) {
                // Add Event Tracking
                EventTracking.addEventTracking(className, "nc_decline_button_pressed")
                selectedNotification = it
                if (it.type?.equals("B2C", true) == true) {
                    it.id?.let { notificationId ->
                        viewModel?.declinePayment(
                            notificationId
                        )
                    }
                } else {
                    viewModelRequest?.getRegisteredClientName(it.name!!)
                }

            } else {
                parentActivity?.dismissProgressDialog()
            }
        }
        // A non-null name closes the progress dialog and shows the confirmation alert for the row
        // saved in selectedNotification.
        viewModelRequest?.clientNameResponse?.value = null
        viewModelRequest?.clientNameResponse?.observe(
            viewLifecycleOwner
        ) { name ->
            if (name != null) {
                parentActivity?.dismissProgressDialog()
                selectedNotification?.let { notification -> showDeclineAlert(notification, name) }
            }
        }
        // All observers are registered before the first init or contact lookup, so no result that
        // comes in afterwards is missed.
        setDeclineResponseObserver()
        observeB2CNotifications()
        observePendingList()
        observeRefreshNotifications()
        observeRequestsList()
        setDeclinePaymentObserver()

        binding.btnGoBack.setOnClickListener {
            parentActivity?.finish()
        }
        // Contacts are looked up only with READ_CONTACTS permission. Without it, init renders
        // right away with the empty contacts map.
        if (AthMovilUtils.hasPermissions(parentActivity, Manifest.permission.READ_CONTACTS)) {
            getContacts()
        } else {
            init()
        }
    }


}
