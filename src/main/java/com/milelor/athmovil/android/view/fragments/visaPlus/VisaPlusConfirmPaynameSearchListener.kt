/*
 * Filters a fragment's contact list as the user types in a SearchView. Each text change is
 * lowercased with the default locale, cleaned by a helper, and handed to the fragment's contact
 * adapter together with its contacts. Submitting only drops focus and returns false, leaving the
 * default submit action to the SearchView.
 */
package com.milelor.athmovil.android.view.fragments.visaPlus

import android.text.TextUtils

import androidx.appcompat.widget.SearchView

import com.milelor.athmovil.android.adapters.ContactAdapter
import com.milelor.athmovil.android.utils.AthMovilUtils

import java.util.Locale

class VisaPlusConfirmPaynameSearchListener (private val searchView: SearchView, private val fragment: VisaPlusConfirmPaynameFragment): SearchView.OnQueryTextListener {
    override fun onQueryTextChange(s: String?): Boolean {
        val paynameToLookFor = AthMovilUtils.getCleanString(s?.lowercase(Locale.getDefault()))
        // Empty and non-empty queries make the same adapter call, so clearing the search reloads
        // the list with the empty filter.
        if (!TextUtils.isEmpty(paynameToLookFor)) {
            fragment.contactAdapter.loadData(
                fragment.parentActivity,
                paynameToLookFor!!,
                fragment.contacts
            )
        } else {
            fragment.contactAdapter.loadData(
                fragment.parentActivity,
                paynameToLookFor!!,
                fragment.contacts
            )
        }
        return true
    }

    override fun onQueryTextSubmit(s: String?): Boolean {
        searchView.clearFocus()
        return false
    }
}
