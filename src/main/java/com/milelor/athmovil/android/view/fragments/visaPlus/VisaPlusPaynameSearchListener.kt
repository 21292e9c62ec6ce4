/*
 * Keeps the payname SearchView text prefixed with "+" and routes each change. Queries of five or
 * more characters, counting the "+", go to the fragment's search-history check after the loader is
 * shown, and shorter ones filter the local recent and searched list.
 */
package com.milelor.athmovil.android.view.fragments.visaPlus

import androidx.appcompat.widget.SearchView

import java.util.ArrayList

class VisaPlusPaynameSearchListener(
    private val searchView: SearchView,
    private val fragment: VisaPlusPaynameFragmentMS,
) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        var searchedPayname = newText
        // Paynames always start with "+"
        if (searchedPayname.isEmpty() || searchedPayname.first().toString() != "+") {
            // The listener is detached while the prefixed text is written back, so setQuery does
            // not re-enter this method, and it is reattached right after. Example: typing "abc"
            // shows and searches "+abc".
            searchView.setOnQueryTextListener(null)
            searchView.setQuery("+" + searchedPayname, false)
            searchedPayname = "+" + searchedPayname
            searchView.setOnQueryTextListener(this)
        }
        fragment.filteredPayname = searchedPayname
        if (fragment.filteredPayname.length >= 5) {
            fragment.showLoading()
            fragment.validateSearchHistory(fragment.filteredPayname)
        } else {
            // Resets the last-page flag and gives the adapter a copy of the local list to filter.
            // Nothing is loaded when the fragment has no context.
            fragment.isLastPage = false
            fragment.context?.let {
                fragment.paynameListAdapter.loadData(
                    context = it, sequence = fragment.filteredPayname, paynames = ArrayList(fragment.recentsAndSearchedPaynameList)
                )
            }
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        searchView.clearFocus()
        return false
    }
}
