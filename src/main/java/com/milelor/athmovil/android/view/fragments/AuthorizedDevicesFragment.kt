/*
 * Shows the user's authorized devices in a bottom sheet and lets the user deauthorize one.
 * onCreateDialog creates the view model and binding and sets the sheet content. onCreateView calls
 * onViewCreated by hand, which registers the LiveData observers, wires the adapter and close
 * button, and then requests the device list. A row button stores that row's position and ids and
 * shows a confirm alert, and the public deauthorizeDevice sends the request under a shimmer. A
 * successful result logs out if the removed device is this one, or otherwise drops the row; errors
 * show an alert or log out.
 */
package com.milelor.athmovil.android.view.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.AuthorizedDevice
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.DeviceListAdapter
import com.milelor.athmovil.android.databinding.AuthorizedDevicesBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.EventTracking
import com.milelor.athmovil.android.utils.FragmentListener
import com.milelor.athmovil.android.viewModels.AuthorizedDevicesFragmentViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AuthorizedDevicesFragment : BottomSheetDialogFragment(), DeviceListAdapter.DeviceDeleteListener {
    /**
     * Assigned only inside the BottomSheetDialog branch of onCreateDialog, which must run before
     * onCreateView or any observer reads it.
     */
    private lateinit var binding: AuthorizedDevicesBinding
    /**
     * positionClicked, authorizedDeviceDataId and deviceId are set together in onButtonPressed and
     * read later by deauthorizeDevice and the deauthorization observer. Calling deauthorizeDevice
     * before any row press throws, because authorizedDeviceDataId is lateinit.
     */
    private var positionClicked = 0
    private lateinit var authorizedDeviceDataId: String
    private var deviceId: String = ""
    private var fragmentResultListener: FragmentListener? = null
    private lateinit var adapter: DeviceListAdapter
    private lateinit var vm: AuthorizedDevicesFragmentViewModel
    private val className: String = "AuthorizedDevicesFragment"

    /**
     * Opens the sheet fully expanded and skips the collapsed state, so a swipe down hides it in
     * one step and the callback records that swipe as an event.
     */
    private fun setBehaviour() {
        // Falls back to a detached view when the binding root has no parent view
        val dialogBehavior = BottomSheetBehavior.from((binding.root.parent as? View) ?: View(context))
        dialogBehavior.skipCollapsed = true
        dialogBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialogBehavior.isFitToContents = true
        dialogBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    EventTracking.addEventTracking(
                        className, "authorized_devices_swipe_down"
                    )
                }
            }
        })
    }

    private fun setDeauthorizedDeviceFromServerObserver() {
        // Hides the shimmer on every result. Only a true value changes the list, so false or null
        // leave it as it was.
        vm.deauthorizedDevice.observe(this) { success ->
            with(binding.shimmerRecyclerView) {
                hideShimmerAdapter()
                visibility = View.GONE
            }
            if (success == true) {
                // Compares the tapped row's device id with this install's id: deauthorizing the
                // phone the app runs on ends the session instead of editing the list.
                if (deviceId == AppManager.getApplicationInstance().customGetDeviceId()) {
                    AppManager.appLogout(context)
                } else {
                    // Uses the index saved by the last onButtonPressed; tapping row 2 and then
                    // confirming removes index 2.
                    adapter.removeItemFromAdapter(positionClicked)
                }
            }
        }
    }

    private fun setDevicesObserver() {
        // Each emission replaces the adapter contents and ends the loading shimmer started while
        // the list was fetched.
        vm.devices.observe(this) { response ->
            adapter.loadData(response)
            with(binding.shimmerRecyclerView) {
                hideShimmerAdapter()
                visibility = View.GONE
            }
        }
    }

    private fun setErrorObserver() {
        // Any value that is not an ErrorObject, including null, is treated as fatal and logs the
        // user out.
        vm.errorResult.observe(this) { error ->
            if (error is ErrorObject) {
                showErrorAlert(error)
            } else {
                AppManager.appLogout(context)
            }
        }
    }

    private fun setUpAdapter() {
        adapter = DeviceListAdapter(this)
        // Keeps the empty-state text and the list mutually exclusive. It reacts only to
        // full-change and range-change notifications.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                validateIfIsEmpty()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                validateIfIsEmpty()
            }

            fun validateIfIsEmpty() {
                binding.apply {
                    // With itemCount 0 the empty text shows and the list hides; with 3 the
                    // reverse.
                    tvAuthorizedDevicesEmptyView.visibility =
                        if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                    lvAuthorizedDevices.visibility =
                        if (adapter.itemCount == 0) View.GONE else View.VISIBLE
                }
            }
        })
    }

    private fun showDeauthorizeDeviceAlert() {
        // The alert needs an AthBaseActivity host. Otherwise nothing is shown and no
        // deauthorization starts.
        if (activity as? AthBaseActivity == null) return

        AlertDialogFragment.show((activity as AthBaseActivity),
            getString(R.string.deauthenticate_device_alert_title),
            getString(R.string.deauthenticate_device_alert_message),
            getString(R.string.simple_confirm),
            getString(R.string.cancelar),
            AthMovilConstants.AlertDialogId.DEAUTHORIZE_DEVICE,
            null)
    }

    private fun showErrorAlert(errorObject: ErrorObject) {
        // Without a AthBaseActivity host or once detached, no alert can be shown, so the sheet is
        // dismissed.
        if (activity as? AthBaseActivity != null && isAdded) {
            // A messageId of -1, the auth-token-not-found message, or any id in validateMessageIds
            // selects the LOGOUT dialog id. For example, generic_connection_error gives LOGOUT,
            // while any other resource keeps AUTHORIZED_DEVICES_ERROR.
            var id = AthMovilConstants.AlertDialogId.AUTHORIZED_DEVICES_ERROR
            if (errorObject.messageId == -1 || errorObject.messageId == R.string.auth_token_not_found_error_message
                || validateMessageIds(errorObject.messageId)) {
                id = AthMovilConstants.AlertDialogId.LOGOUT
            }
            // -1 marks a missing resource, so generic title and message strings replace it.
            val titleId = if (errorObject.titleId != -1) {
                getString(errorObject.titleId)
            } else {
                getString(R.string.generic_an_error_has_ocurred)
            }
            val messageId = if (errorObject.messageId != -1) {
                getString(errorObject.messageId)
            } else {
                getString(R.string.sync_general_error_message)
            }
            AlertDialogFragment.show(activity as AthBaseActivity, titleId, messageId,
                getString(R.string.alert_default_button_title), null, id, null)
        } else {
            closeDialog()
        }
    }

    private fun validateMessageIds(messageId: Int): Boolean {
        return messageId == R.string.generic_connection_error ||
                messageId == R.string.remote_device_error_title ||
                messageId == R.string.ping_failure_error_message
    }

    @Suppress("UNUSED")
    fun closeDialog() {
        AthMovilUtils.dismissDialog(this)
    }

    @Suppress("UNUSED")
    fun deauthorizeDevice() {
        // The shimmer shown here is hidden by the observer in
        // setDeauthorizedDeviceFromServerObserver once the server answers.
        vm.deauthorizeDevice(authorizedDeviceDataId)
        with(binding.shimmerRecyclerView) {
            showShimmerAdapter()
            visibility = View.VISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement FragmentListener; attaching to any other context throws.
        fragmentResultListener = context as? FragmentListener
            ?: throw ClassCastException("$context must implement FragmentListener")
    }

    override fun onButtonPressed(position: Int) {
        this.positionClicked = position
        // The position indexes adapter.dataSet directly, and the cast throws if that element is
        // not an AuthorizedDevice.
        authorizedDeviceDataId = (adapter.dataSet[position] as AuthorizedDevice).id
        deviceId = (adapter.dataSet[position] as AuthorizedDevice).deviceId
        showDeauthorizeDeviceAlert()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so it is in place when the dialog is built in
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_MaterialComponents_BottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // super.onCreateDialog runs once only to test the dialog type; a second dialog is created,
        // configured and returned. vm and binding are initialized only in this branch.
        return if (super.onCreateDialog(savedInstanceState) is BottomSheetDialog) {
            super.onCreateDialog(savedInstanceState).apply {
                (this as BottomSheetDialog).let { bottomSheetDialog ->
                    vm = ViewModelProvider(this@AuthorizedDevicesFragment).get(
                        AuthorizedDevicesFragmentViewModel::class.java
                    )
                    // The content view is set before setBehaviour, so binding.root has the sheet
                    // container as its parent when the behavior is looked up.
                    binding = AuthorizedDevicesBinding.inflate(this@AuthorizedDevicesFragment.layoutInflater)
                    bottomSheetDialog.setContentView(binding.root)
                    setBehaviour()
                }
            }
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The view is already the dialog's content, so onViewCreated is called manually here and
        // the super result is returned rather than binding.root.
        val view = binding.root
        onViewCreated(view, savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers read adapter only when a value arrives, which LiveData delivers once the
        // lifecycle is started, after setUpAdapter below has run.
        setDevicesObserver()
        setErrorObserver()
        setDeauthorizedDeviceFromServerObserver()
        setUpAdapter()
        binding.apply {
            lvAuthorizedDevices.layoutManager = LinearLayoutManager(context)
            lvAuthorizedDevices.adapter = adapter
            ivAuthorizedDeviceClose.setOnClickListener {
                EventTracking.addEventTracking(
                    className, "authorized_devices_exit_button_selected"
                )
                closeDialog()
            }
        }
        // Called last, so its results reach the devices or errorResult observers registered above.
        vm.loadDevices()
    }
}
