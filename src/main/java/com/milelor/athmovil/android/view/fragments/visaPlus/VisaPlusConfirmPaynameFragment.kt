/*
 * Confirms that an unvalidated Visa+ payname belongs to a phone contact the user picks. The
 * contact is chosen in a bottom sheet filled by ContactLookupTask, after asking for READ_CONTACTS
 * if needed. selectedContact and showRecipient keep the description and the Confirm button in
 * step. Confirm sends the payname and the contact's phone to viewModel.confirmPayname. A "MATCH"
 * result copies the consumer's name into the payname, marks it validated and opens the amount
 * screen; any other result shows a not-confirmed error.
 */
package com.milelor.athmovil.android.view.fragments.visaPlus

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.ContactAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.ChooseContactLayoutBinding
import com.milelor.athmovil.android.databinding.ConfirmPaynameBinding
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.PhoneContact
import com.milelor.athmovil.android.objects.TransferInfoMS
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.ContactLookupTask
import com.milelor.athmovil.android.view.activities.VisaPlusActivity

/**
 * A payname not validated yet: the user picks the recipient among the phone's contacts
 * (searchable, VisaPlusConfirmPaynameSearchListener) and the server checks that the phone is the
 * payname's; a match goes on to the amount with the recipient's name.
 */
class VisaPlusConfirmPaynameFragment : Fragment() {

    private var binding: ConfirmPaynameBinding? = null
    /**
     * One adapter serves the whole fragment: every sheet opened shows it, and each opening
     * replaces its click listener.
     */
    val contactAdapter = ContactAdapter()
    /**
     * Starts empty and is filled, sorted by name, when the contact lookup returns.
     */
    var contacts: List<PhoneContact> = emptyList()
    /**
     * Set in onViewCreated; the lookup callback in chooseContact reads it, so onViewCreated must
     * run first.
     */
    lateinit var parentActivity: Context
    /**
     * Null until a contact is tapped; Confirm does nothing while it is null.
     */
    private var selectedContact: PhoneContact? = null
    private lateinit var transferInfo: TransferInfoMS

    /**
     * Registered as a field, since the Activity Result API needs registration before the fragment
     * starts; if permission is denied, nothing happens.
     */
    private val askContacts = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) chooseContact()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ConfirmPaynameBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val activity = requireActivity() as VisaPlusActivity
        parentActivity = activity
        // A missing argument makes fromJson return null, which becomes an empty TransferInfoMS.
        transferInfo = Gson().fromJson(arguments?.getString("transferInfo"), TransferInfoMS::class.java) ?: TransferInfoMS()
        // Called before any wiring, so the description shows the payname straight away.
        showRecipient()
        binding.ivSelectPathBack.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        binding.btnOpenContacts.setOnClickListener {
            if (AthMovilUtils.hasPermissions(activity, Manifest.permission.READ_CONTACTS)) chooseContact()
            else askContacts.launch(Manifest.permission.READ_CONTACTS)
        }
        binding.btnConfirm.setOnClickListener {
            val contact = selectedContact ?: return@setOnClickListener
            // Disabled while the check runs; both the data branch and the error branch re-enable
            // it.
            binding.btnConfirm.isEnabled = false
            activity.viewModel.confirmPayname(JsonObject().apply {
                addProperty("payname", transferInfo.selectedPayname?.payname)
                addProperty("phoneNumber", contact.rawPhoneNumber)
            })
        }
        binding.btnConfirm.isEnabled = selectedContact != null
        activity.viewModel.confrimPaynameObserver.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.DataResult -> {
                    // Clearing the value stops it being replayed when the view is recreated, which
                    // would otherwise navigate or alert a second time.
                    activity.viewModel.confrimPaynameObserver.value = null
                    binding.btnConfirm.isEnabled = true
                    // The comparison ignores case; a null data or a null confirmResult counts as
                    // no match.
                    if (result.data?.confirmResult.equals("MATCH", true)) {
                        // copy keeps the payname's other fields, and missing names become empty
                        // strings.
                        transferInfo.selectedPayname = transferInfo.selectedPayname?.copy(
                            firstName = result.data?.consumer?.firstName.orEmpty(),
                            lastName = result.data?.consumer?.lastName.orEmpty(), validated = true)
                        findNavController().navigate(R.id.visaPlusAmountFragment,
                            Bundle().apply { putString("transferInfo", Gson().toJson(transferInfo)) })
                    } else {
                        activity.showErrorAlert(ErrorObject(R.string.payname_not_confirmed_title, R.string.payname_not_confirmed_message),
                            com.milelor.athmovil.android.AthMovilConstants.AlertDialogId.ERROR)
                    }
                }
                is ApiResult.ErrorResult -> {
                    activity.viewModel.confrimPaynameObserver.value = null
                    binding.btnConfirm.isEnabled = true
                    result.error?.let { activity.showErrorAlert(it) }
                }
                else -> {}
            }
        }
    }

    private fun showRecipient() {
        val contact = selectedContact
        // Before a contact is picked, the text names only the payname; afterwards it also names
        // the contact and their number.
        binding?.tvConfirmPaynameDescription?.text = if (contact == null)
            getString(R.string.payname_confirm_description, transferInfo.selectedPayname?.payname)
        else getString(R.string.payname_confirm_contact, transferInfo.selectedPayname?.payname, contact.name, contact.number)
        binding?.btnConfirm?.isEnabled = contact != null
    }

    /** The phone's contacts in a sheet; the one tapped is the recipient. */
    private fun chooseContact() {
        val sheet = BottomSheetDialog(requireContext())
        val sheetBinding = ChooseContactLayoutBinding.inflate(layoutInflater)
        sheet.setContentView(sheetBinding.root)
        sheetBinding.rvChooseContact.layoutManager = LinearLayoutManager(requireContext())
        sheetBinding.rvChooseContact.adapter = contactAdapter
        sheetBinding.svContactsFilter.setOnQueryTextListener(VisaPlusConfirmPaynameSearchListener(sheetBinding.svContactsFilter, this))
        sheetBinding.ibClose.setOnClickListener { sheet.dismiss() }
        contactAdapter.setOnItemClickListener { contact ->
            selectedContact = contact
            showRecipient()
            sheet.dismiss()
        }
        // Contacts load asynchronously, and the sheet is shown before they arrive; found is a map,
        // and only its values are used.
        ContactLookupTask { found ->
            contacts = found.values.sortedBy { it.name }
            // isAdded skips the adapter update if the fragment has left its activity before the
            // lookup ends; "" is passed as the filter text so the full list shows.
            if (isAdded) contactAdapter.loadData(parentActivity, "", contacts)
        }.execute()
        sheet.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
