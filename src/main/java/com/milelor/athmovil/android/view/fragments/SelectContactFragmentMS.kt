/*
 * Sets up the contact list. The fragment attaches the adapter, asks the SendMoneyActivityMS view
 * model for frequent phones, and fills the adapter when they arrive. Search text goes through the
 * nested SearchQueryListener, which reloads the fragment's public adapter from its public lists.
 */
package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.adapters.ContactAdapter
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.databinding.SelectContactBinding
import com.milelor.athmovil.android.objects.PhoneContact
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.view.activities.QrCodeActivity
import com.milelor.athmovil.android.view.activities.SendMoneyActivityMS
import com.google.gson.Gson
import java.util.Locale

/**
 * First step of the send money graph: lists the frequent phones, filters them with the search
 * field and sends the chosen contact to the amount step as "transferInfo" JSON.
 */
class SelectContactFragmentMS : Fragment(R.layout.select_contact) {
    /**
     * Public, so SearchQueryListener can reload it with each query.
     */
    val contactAdapter = ContactAdapter()
    var contacts: List<PhoneContact> = listOf()
    /**
     * Both lists receive the same data on each response. A non-empty query loads from contacts and
     * an empty one from allContacts.
     */
    var allContacts: List<PhoneContact> = listOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = SelectContactBinding.bind(view)
        // Without a SendMoneyActivityMS host nothing is set up, not even the list or the request.
        val sendMoneyActivity = activity as? SendMoneyActivityMS ?: return

        binding.allContactRecycler.layoutManager = LinearLayoutManager(context)
        binding.allContactRecycler.adapter = contactAdapter
        contactAdapter.setOnItemClickListener { contact ->
            sendMoneyActivity.transferInfo.selectedContact = contact
            // A typed number has no name yet: the review asks the server for the registered one.
            sendMoneyActivity.transferInfo.fullName = if (contact.isMe) null else contact.name
            sendMoneyActivity.transferInfo.fragmentTitle = getString(R.string.enter_amount_title_p2p)
            findNavController().navigate(
                R.id.sendMoneyAmountFragmentMS,
                bundleOf("transferInfo" to Gson().toJson(sendMoneyActivity.transferInfo))
            )
        }
        binding.txtSearchRecipient.setOnQueryTextListener(SearchQueryListener(binding.txtSearchRecipient, this))
        // A person's code is scanned in the QR screen, which opens this flow again with it.
        binding.btnScanQrCode.setOnClickListener {
            startActivity(Intent(sendMoneyActivity, QrCodeActivity::class.java))
            sendMoneyActivity.finish()
        }

        sendMoneyActivity.viewModel.frequentPhonesResponse.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.EmptyResult) {
                // A loading state only shows the shimmer and keeps the current list and adapter
                // content.
                binding.shimmerRecyclerView.visibility = View.VISIBLE
                return@observe
            }
            binding.shimmerRecyclerView.visibility = View.GONE
            // Missing data or a missing list becomes an empty list, which empties the adapter.
            contacts = result.data?.lastTransactionTo ?: listOf()
            allContacts = contacts
            contactAdapter.loadData(sendMoneyActivity, "", allContacts)
        }
        // Requested after the observer is attached, so the loading state and the reply are both
        // seen.
        sendMoneyActivity.viewModel.getFrequentPhones()
    }

    class SearchQueryListener(
        private val searchView: SearchView,
        private val ms: SelectContactFragmentMS,
    ) : SearchView.OnQueryTextListener {

        override fun onQueryTextSubmit(s: String?): Boolean {
            searchView.clearFocus()
            // Returning false leaves the submit to SearchView's default handling after focus is
            // dropped.
            return false
        }

        override fun onQueryTextChange(s: String?): Boolean {
            // The query is lowercased with the device locale, then cleaned. The cleaned text is
            // passed to loadData with the list.
            val cleanString = AthMovilUtils.getCleanString(s?.lowercase(Locale.getDefault()))
            if (!TextUtils.isEmpty(cleanString)) {
                ms.contactAdapter.loadData(ms.activity!!, cleanString!!, ms.contacts)
            } else {
                ms.contactAdapter.loadData(ms.activity!!, cleanString!!, ms.allContacts)
            }
            // True tells SearchView the change was handled here.
            return true
        }
    }
}
