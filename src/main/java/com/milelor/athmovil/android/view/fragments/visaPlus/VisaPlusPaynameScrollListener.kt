/*
 * Drives paging for the payname search list. On each scroll it checks whether the end of the
 * loaded items is in view and, if the fragment is idle and more results exist, asks for the next
 * page.
 */
package com.milelor.athmovil.android.view.fragments.visaPlus

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class VisaPlusPaynameScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val fragment: VisaPlusPaynameFragmentMS,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        // findFirstVisibleItemPosition gives -1 when nothing is shown, and abs turns that into 1.
        val pastVisibleItem = abs(layoutManager.findFirstVisibleItemPosition())
        // Example: 8 children visible from position 12 of 20 items gives 8 + 12 >= 20, so the end
        // counts as reached. The loading, last-page and error flags each block the request.
        if (!fragment.isLoading && !fragment.isLastPage && !fragment.isError && visibleItemCount + pastVisibleItem >= totalItemCount) {
            if (fragment.totalPaynames > fragment.searchPaynameList.size) {
                fragment.showLoading()
                fragment.isLoadMore = true
                fragment.searchPayname(
                    fragment.filteredPayname,
                )
            }
        }
    }
}
