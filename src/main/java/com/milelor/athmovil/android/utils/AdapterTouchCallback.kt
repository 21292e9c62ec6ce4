/*
 * Adapts ItemTouchHelper drag gestures to a RowMoveListener. Rows can be dragged in all four
 * directions, swiping is disabled, and each move is passed on as a pair of adapter positions.
 */
package com.milelor.athmovil.android.utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class AdapterTouchCallback(private val mAdapter: RowMoveListener): ItemTouchHelper.Callback() {
    interface RowMoveListener {
        fun onRowMoved(fromPosition: Int, toPosition: Int)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning true tells ItemTouchHelper the move was applied, so the listener must reorder
        // its data for the rows to stay in sync.
        mAdapter.onRowMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
