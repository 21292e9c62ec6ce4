package com.milelor.athmovil.android.view.fragments

import android.text.TextUtils
import androidx.appcompat.widget.SearchView
import com.milelor.athmovil.android.utils.AthMovilUtils
import java.util.Locale

class SelectContactFragmentMS{
    class SearchQueryListener(
        private val searchView: SearchView,
        private val ms: SelectContactFragmentMS,
    ) : SearchView.OnQueryTextListener {

        /**
         * Clearing focus dismisses the keyboard. Returning false lets SearchView run its default
         * submit handling.
         */
        override fun onQueryTextSubmit(s: String?): Boolean {
            searchView.clearFocus()
            return false
        }

        override fun onQueryTextChange(s: String?): Boolean {
            // The query is lowercased with the default locale before cleaning.
            val cleanString = AthMovilUtils.getCleanString(s?.lowercase(Locale.getDefault()))
            // A non-empty query filters contacts; an empty one reloads allContacts.
            if (!TextUtils.isEmpty(cleanString)) {
                ms.contactAdapter.loadData(ms.activity!!, cleanString!!, ms.contacts)
            } else {
                ms.contactAdapter.loadData(ms.activity!!, cleanString!!, ms.allContacts)
            }
            // True marks the change as handled by this listener.
            return true
        }
    }
}
