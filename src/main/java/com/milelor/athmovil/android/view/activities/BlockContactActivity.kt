/*
 * Lets the user view their blocked phone numbers, unblock one, or pick a phone contact to block,
 * by driving a BlockContactViewModel and reacting through three LiveData observers. onCreate wires
 * up the view model, the permission launcher and the observers before the first getBlockedContacts
 * call, so every result reaches a listener. Tapping a contact or a blocked row stores it in
 * selectedContact and opens a confirmation dialog. onPositiveClick then sends that contact's raw
 * number to blockContact or unblockContact, and a success reloads the blocked list. showLoading
 * switches between a shimmer placeholder and either the empty view or the blocked list sorted by
 * name.
 */
package com.milelor.athmovil.android.view.activities

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.remote.ContactBlockRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.AthBaseActivity
import com.milelor.athmovil.android.AthMovilConstants.AlertDialogId
import com.milelor.athmovil.android.AthMovilConstants.InsetsType
import com.milelor.athmovil.android.AthMovilConstants.ThemeOptions
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.ContactAdapter
import com.milelor.athmovil.android.common.ApiResult.DataResult
import com.milelor.athmovil.android.common.ApiResult.EmptyResult
import com.milelor.athmovil.android.common.ApiResult.ErrorResult
import com.milelor.athmovil.android.common.viewModelFactory
import com.milelor.athmovil.android.databinding.BlockedContactsBinding
import com.milelor.athmovil.android.databinding.ChooseContactLayoutBinding
import com.milelor.athmovil.android.exceptions.InvalidPhoneNumberFormatException
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.PhoneContact
import com.milelor.athmovil.android.utils.AlertDialogFragment
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.ContactLookupTask
import com.milelor.athmovil.android.utils.PaddingInsetsHelper
import com.milelor.athmovil.android.viewModels.BlockContactViewModel
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.ApiService2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented

@Suppress("DEPRECATION")
@Instrumented
class BlockContactActivity : AthBaseActivity() {

    /**
     * Source list for the choose-contact sheet; SearchQueryListener reloads contactAdapter from it
     * on every query change, which is why it is public and exposed as a plain Java field.
     */
    @JvmField
    val contacts: MutableList<PhoneContact> = mutableListOf()
    /**
     * Adapter for the bottom sheet's contact list, shared with SearchQueryListener, which
     * refilters it in place.
     */
    val contactAdapter = ContactAdapter()
    private val blockedContactsAdapter = ContactAdapter()
    /**
     * Replaced wholesale by ContactLookupTask's callback; openContacts reads only its values.
     */
    private var contactsFromPhone: HashMap<String, PhoneContact> = linkedMapOf()
    /**
     * Latest blocked list from the server; as a set, equal PhoneContacts collapse into one, and
     * showLoading re-sorts it by name.
     */
    private var blockedContactsList: MutableSet<PhoneContact> = mutableSetOf()
    private lateinit var viewModel: BlockContactViewModel

    private lateinit var binding: BlockedContactsBinding
    private lateinit var contactPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Current choose-contact sheet; a new one is built on each setContactsBottomSheet call and
     * dismissed once a block is confirmed.
     */
    private var dialogBinding: BottomSheetDialog? = null
    /**
     * Read once at construction, so a theme change only applies to the next instance of this
     * screen.
     */
    private val selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey", ThemeOptions.DEFAULT.ordinal)
    /**
     * Target of the pending block or unblock dialog; onPositiveClick sends its raw number, or an
     * empty string if this is null.
     */
    private var selectedContact: PhoneContact? = null
    /**
     * Set when the permission flow sends the user to system settings, so onResume can retry the
     * contact load there.
     */
    private var wasSettingsLaunched = false

    /**
     * Sets up the blocked-list RecyclerView and its row click, which confirms an unblock, then
     * asks the view model to load; the result arrives through setBlockedContactsObserver.
     */
    private fun getBlockedContacts() {
        binding.rvBlockedContacts.run {
            layoutManager = LinearLayoutManager(context)
            adapter = blockedContactsAdapter
            setHasFixedSize(true)
            blockedContactsAdapter.apply {
                setOnItemClickListener { item ->
                    val contact = item as PhoneContact
                    // Moves focus to the root so no input view keeps it while the dialog is up.
                    binding.root.requestFocus()
                    selectedContact = contact
                    AlertDialogFragment.show(
                        this@BlockContactActivity,
                        getString(R.string.unlock_phone_number),
                        getString(R.string.confirmation_message_of_unlocking),
                        getString(R.string.unlock),
                        getString(R.string.back),
                        AlertDialogId.UNBLOCK_CONTACT,
                        null
                    )
                }
            }
        }
        viewModel.getBlockedContacts()
    }

    /**
     * Sets a preference flag and marks transactions for refresh, then starts the contact lookup;
     * openContacts runs from the task's callback once it delivers a map.
     */
    private fun getContacts() {
        AthMovilUtils.setPrefsBoolean(
            "replace_phone_number_with_contact_name",
            true,
            this@BlockContactActivity
        )
        contactsFromPhone.clear()
        ContactLookupTask {
            contactsFromPhone = it
            openContacts()
        }.execute()
        AppManager.getApplicationInstance().isRefreshTransactions = true
    }

    /**
     * Copies the looked-up contacts into contacts and opens the picker; with no contacts it shows
     * a no-contacts error instead of an empty sheet.
     */
    private fun openContacts() {
        contacts.run {
            clear()
            // This local list shadows the field; addAll still targets the field because it is
            // run's receiver.
            val contacts = ArrayList(contactsFromPhone.values)
            if (contacts.isNotEmpty()) {
                addAll(contacts)
                setContactsBottomSheet()
            } else {
                showErrorAlert(
                    ErrorObject(
                        R.string.label_no_contact,
                        R.string.label_no_contact_desc
                    )
                )
            }
        }
    }


    /**
     * Registration has to happen in onCreate, because registerForActivityResult refuses
     * registration once the activity is started.
     */
    private fun setActivityResultListeners() {
        contactPermissionLauncher = registerForActivityResult(RequestPermission()) { granted ->
            if (granted) {
                getContacts()
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS).not()) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    data = Uri.fromParts("package", packageName, null)
                }
                startActivity(intent)
                // Lets onResume reload contacts if the user grants the permission in settings.
                wasSettingsLaunched = true
            }
        }
    }

    /**
     * Observes block requests: EmptyResult shows loading, success reloads the blocked list (whose
     * observer then ends loading), and an error ends loading and shows an alert.
     */
    private fun setBlockNewContactObserver() {
        // Reset to null before observing, because LiveData replays its last value to a new
        // observer; the null case is ignored.
        viewModel.blockContactResponseObserver.value = null
        viewModel.blockContactResponseObserver.observe(this) { result ->
            when (result) {
                null -> Unit
                is DataResult -> viewModel.getBlockedContacts()
                is ErrorResult -> {
                    var errorObject = result.error
                    // Server code PCUS_0078 gets the same message as the own-number case in the
                    // picker.
                    if (errorObject?.name == "PCUS_0078") errorObject = ErrorObject(
                        R.string.contact_blocked_error_button,
                        R.string.contact_blocked_error
                    )
                    showLoading(false)
                    showErrorAlert(
                        errorObject
                    )
                }

                is EmptyResult -> showLoading(true)
            }
        }

    }

    /**
     * Replaces blockedContactsList with the loaded data, treating null data as empty;
     * showLoading(false) then sorts and displays it.
     */
    private fun setBlockedContactsObserver() {
        viewModel.blockedContactsResponseObserver.value = null
        viewModel.blockedContactsResponseObserver.observe(this) { result ->
            when (result) {
                null -> Unit
                is DataResult -> {
                    blockedContactsList.clear()
                    blockedContactsList.addAll(result.data ?: emptyList())
                    showLoading(false)
                }

                is ErrorResult -> {
                    showLoading(false)
                    showErrorAlert(result.error)
                }

                is EmptyResult -> showLoading(true)
            }
        }

    }

    /**
     * Builds a new bottom sheet each time. Its list is bound to contactAdapter and filled with all
     * contacts (empty query), row clicks validate a contact and confirm the block, and it has a
     * close button and a search bar.
     */
    private fun setContactsBottomSheet() {
        val chooseContactLayoutBinding = ChooseContactLayoutBinding.inflate(layoutInflater)

        chooseContactLayoutBinding.rvChooseContact.run {
            layoutManager = LinearLayoutManager(context)
            adapter = contactAdapter
            setHasFixedSize(true)
        }

        dialogBinding = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme).apply {
            dismissWithAnimation = true
        }
        dialogBinding?.setContentView(chooseContactLayoutBinding.root)
        // An empty filter string loads every contact.
        contactAdapter.loadData(this, "", contacts)

        contactAdapter.setOnItemClickListener {
            val contact = it as PhoneContact
            // Header rows are not selectable.
            if (contact.headerType.not()) {
                // The call only checks that the number is valid; an unparseable number is reported
                // and the click is ignored.
                try {
                    AthMovilUtils.formatPhoneNumber(this, contact.getPhoneNumber(), true)
                } catch (ex: InvalidPhoneNumberFormatException) {
                    AppManager.submitException(ex)
                    return@setOnItemClickListener
                }
                // A copy flagged as blocked, kept for onPositiveClick.
                selectedContact = PhoneContact(contact.getName(), contact.getPhoneNumber()).apply {
                    isBlocked = true
                }
                val userPhoneNumber =
                    AppManager.getApplicationInstance().user?.customerPhone
                when {
                    // The user's own number cannot be blocked.
                    contact.getFormattedPhoneNumber(this, false) == userPhoneNumber -> {
                        showErrorAlert(
                            ErrorObject(
                                R.string.contact_blocked_error_button,
                                R.string.contact_blocked_error
                            )
                        )
                    }

                    // Checked against the last loaded blocked list, using PhoneContact's equality.
                    blockedContactsList.contains(contact) -> {
                        showErrorAlert(
                            ErrorObject(
                                R.string.contact_already_blocked_error_button,
                                R.string.contact_already_blocked_error
                            )
                        )
                    }

                    else -> {
                        AlertDialogFragment.show(
                            this@BlockContactActivity,
                            getString(R.string.block_confirmation_title),
                            getString(R.string.block_confirmation_message),
                            getString(R.string.block),
                            getString(R.string.back),
                            AlertDialogId.BLOCK_CONTACT,
                            null
                        )
                    }
                }
            }
        }

        chooseContactLayoutBinding.ibClose.setOnClickListener { dialogBinding?.dismiss() }
        // The sheet's parent view carries the BottomSheetBehavior; this is null if that parent is
        // not a View, and the search bar then skips expanding the sheet.
        val bottomSheetBehavior =
            (chooseContactLayoutBinding.root.parent as? View)?.let { parentView ->
            BottomSheetBehavior.from(parentView)
        }
        setUpSearchBar(chooseContactLayoutBinding, bottomSheetBehavior)
        dialogBinding?.show()
    }

    /**
     * Observes unblock requests, and a success reloads the list. On error, PCUS_0088 also reloads
     * the list, so loading stays on until it returns, while other errors end loading; in both
     * cases the error alert is shown.
     */
    private fun setUnblockContactObserver() {
        viewModel.unblockContactResponseObserver.value = null
        viewModel.unblockContactResponseObserver.observe(this) { result ->
            when (result) {
                null -> Unit
                is DataResult -> viewModel.getBlockedContacts()
                is ErrorResult -> {
                    when (result.error?.name) {
                        "PCUS_0088" -> viewModel.getBlockedContacts()
                        else -> {
                            showLoading(false)
                        }
                    }
                    showErrorAlert(result.error)
                }

                is EmptyResult -> {
                    showLoading(true)
                }
            }

        }
    }

    /**
     * Tints the search icon, clears the query and routes text changes to SearchQueryListener.
     * Gaining focus expands the sheet; losing it hides the keyboard.
     */
    private fun setUpSearchBar(
        chooseContactLayoutBinding: ChooseContactLayoutBinding,
        bottomSheetBehavior: BottomSheetBehavior<View>?
    ) {
        chooseContactLayoutBinding.svContactsFilter.apply {
            findViewById<ImageView>(R.id.search_mag_icon)?.setColorFilter(
                this@BlockContactActivity.resources.getColor(R.color.colorPrimary, theme)
            )
            setQuery("", false)
            setOnQueryTextListener(SearchQueryListener(this, this@BlockContactActivity))
            setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    setBackgroundResource(R.drawable.edit_text_border_focused)
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    setBackgroundResource(R.drawable.edit_text_border_disabled)
                    AthMovilUtils.hideSoftKeyboard(
                        this@BlockContactActivity,
                        chooseContactLayoutBinding.svContactsFilter
                    )
                }
            }
        }
    }

    /**
     * Shows a single-button alert for an error; a null error becomes ErrorObject(-1, -1), which
     * takes the fallback branch.
     */
    private fun showErrorAlert(
        errorObject: ErrorObject?,
        alertDialogId: AlertDialogId = AlertDialogId.ERROR
    ) {
        val error = errorObject ?: ErrorObject(-1, -1)
        val title: String
        val message: String
        var dialogId = alertDialogId
        // A missing message id, or the one specific id compared here, gets the fallback text and
        // the ERROR_BACK dialog; a missing title id alone only swaps in a default title.
        if (error.messageId != -1 && error.messageId != 2131952481) {
            title = getString(if (error.titleId != -1) error.titleId else 2131951679)
            message = getString(error.messageId)
        } else {
            // Missing or generic messages fall back to a default error and go back
            title = getString(2131952011)
            message = getString(2131952010)
            dialogId = AlertDialogId.ERROR_BACK
        }
        // These three message ids force the LOGOUT dialog, overriding both the caller's id and
        // ERROR_BACK.
        val finalDialogId =
            if (error.messageId == 2131952484 || error.messageId == 2131952377 || error.messageId == 2131952574) {
                AlertDialogId.LOGOUT
            } else {
                dialogId
            }
        AlertDialogFragment.show(this, title, message, getString(2131952233), null, finalDialogId, null)
    }

    /**
     * true hides everything but the shimmer, including the block button; false shows either the
     * empty view or the name-sorted list, then restores the button.
     */
    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.rvShimmerLoading.visibility = View.VISIBLE
            binding.llBockedContactsEmptyView.visibility = View.GONE
            binding.rvBlockedContacts.visibility = View.GONE
            binding.btnBlockNewContact.visibility = View.GONE
            return
        }
        if (blockedContactsList.isEmpty()) {
            binding.rvBlockedContacts.visibility = View.GONE
            binding.llBockedContactsEmptyView.visibility = View.VISIBLE
        } else {
            // The sort survives conversion because Kotlin's toMutableSet returns a LinkedHashSet
            // that keeps insertion order; for example, names Zoe and Ana load as Ana, Zoe.
            blockedContactsList = blockedContactsList.sortedWith(
                Comparator.comparing<PhoneContact, String> { contact -> contact.getName() }
            ).toMutableSet()
            blockedContactsAdapter.loadData(this, "", blockedContactsList.toList())
            binding.llBockedContactsEmptyView.visibility = View.GONE
            binding.rvBlockedContacts.visibility = View.VISIBLE
        }
        binding.btnBlockNewContact.visibility = View.VISIBLE
        binding.rvShimmerLoading.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and layout inflation to take effect.
        if (selectedTheme == ThemeOptions.HIGH_CONTRAST.ordinal) {
            setTheme(R.style.ATHMovil_AppTheme_High_Contrast)
        }
        super.onCreate(savedInstanceState)
        binding = BlockedContactsBinding.inflate(layoutInflater)
        // On UPSIDE_DOWN_CAKE and later, the root and the header fit system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.root.fitsSystemWindows = true
            binding.abHeader.fitsSystemWindows = true
        }
        setContentView(binding.root)
        // The view model is built from a repository over the cloud API client; ViewModelProvider
        // reuses an existing instance across configuration changes.
        val apiService = ApiClientProvider.getCloudApiClient().create(ApiService2::class.java)
        val repository = ContactBlockRepository(apiService)
        val factory = viewModelFactory {
            BlockContactViewModel(repository)
        }
        viewModel = ViewModelProvider(this, factory)[BlockContactViewModel::class.java]

        PaddingInsetsHelper.setPaddingInsetsFor(binding.rvBlockedContacts, InsetsType.BOTTOM)
        setActivityResultListeners()
        binding.btnGoBack.setOnClickListener {
            finish()
        }
        // If READ_CONTACTS is already granted, contacts load directly; otherwise the launcher
        // asks, and its callback loads them.
        binding.btnBlockNewContact.setOnClickListener {
            binding.root.requestFocus()
            if (
                AthMovilUtils.hasPermissions(
                    this@BlockContactActivity,
                    Manifest.permission.READ_CONTACTS
                )
            ) {
                getContacts()
            } else {
                contactPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
            }
        }
        // Observers are attached before the first load so both its EmptyResult and its data reach
        // them.
        setBlockNewContactObserver()
        setBlockedContactsObserver()
        setUnblockContactObserver()
        getBlockedContacts()
    }

    /**
     * Handles the confirm button of the block and unblock dialogs; any other dialog id is passed
     * to the base class.
     */
    override fun onPositiveClick(dialog: DialogFragment?, id: AlertDialogId?, bundle: Bundle?) {
        when (id) {
            AlertDialogId.BLOCK_CONTACT -> {
                val requestBody = JsonObject().apply {
                    addProperty("phoneNumber", selectedContact?.getRawPhoneNumber() ?: "")
                }
                dialog?.dismiss()
                dialogBinding?.dismiss()
                viewModel.blockContact(requestBody)
            }

            AlertDialogId.UNBLOCK_CONTACT -> {
                dialog?.dismiss()
                val requestBody = JsonObject().apply {
                    addProperty("phoneNumber", selectedContact?.getRawPhoneNumber() ?: "")
                }
                viewModel.unblockContact(requestBody)

            }

            else -> {
                super.onPositiveClick(dialog, id, bundle)
            }
        }
    }

    /**
     * Only after returning from the settings page, and only if the permission is now granted, are
     * contacts loaded; clearing the flag makes this happen once.
     */
    override fun onResume() {
        super.onResume()
        if (
            wasSettingsLaunched &&
            AthMovilUtils.hasPermissions(this@BlockContactActivity, Manifest.permission.READ_CONTACTS)
        ) {
            wasSettingsLaunched = false
            getContacts()
        }
    }
}
