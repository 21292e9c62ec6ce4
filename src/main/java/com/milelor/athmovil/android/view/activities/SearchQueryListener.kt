/*
 * Filters BlockContactActivity's contact picker as the user types: each text change lowercases and
 * cleans the query, then reloads the activity's contactAdapter from its full contacts list.
 */
package com.milelor.athmovil.android.view.activities

import android.text.TextUtils
import androidx.appcompat.widget.SearchView
import com.milelor.athmovil.android.utils.AthMovilUtils
import java.util.Locale

class SearchQueryListener(
    private val searchView: SearchView,
    private val activity: BlockContactActivity
) : SearchView.OnQueryTextListener {
    /**
     * Submit only clears focus, which hides the keyboard through the activity's focus listener;
     * returning false leaves the default handling in place.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        searchView.clearFocus()
        return false
    }

    override fun onQueryTextChange(query: String?): Boolean {
        val cleanQuery = AthMovilUtils.getCleanString(query?.lowercase(Locale.getDefault()))

        return if (!TextUtils.isEmpty(cleanQuery)) {
            activity.contactAdapter.loadData(activity, cleanQuery!!, activity.contacts)
            true
        } else {
            activity.contactAdapter.loadData(activity, cleanQuery!!, activity.contacts)
            true
        }
    }
}
