/*
 * Shows DesignBaselinesInfo items as card rows in a RecyclerView, with an AsyncListDiffer holding
 * the current list and working out the row changes when a new list is submitted. onBindViewHolder
 * reads each item from differ.currentList and sets every view's content, visibility and enabled
 * state, so a recycled row keeps nothing from its earlier item. getItemCount reads the same list,
 * so the differ is the single source of the rows.
 */
package com.milelor.athmovil.android.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.CardItemBinding

/**
 * Card-styled rows of the baselines lists: the card item layout filled from DesignBaselinesInfo,
 * with the options icon and the primary mark shown when the item asks for them.
 */
class CardAdapter : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {

    /**
     * Rows are matched by title, so two items with the same title are treated as one row for moves
     * and changes; contents are compared with ==, that is equals.
     */
    private val differCallback = object : DiffUtil.ItemCallback<DesignBaselinesInfo>() {
        override fun areItemsTheSame(oldItem: DesignBaselinesInfo, newItem: DesignBaselinesInfo): Boolean {
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(oldItem: DesignBaselinesInfo, newItem: DesignBaselinesInfo): Boolean {
            return oldItem == newItem
        }
    }

    val differ = AsyncListDiffer(this, differCallback)

    inner class CardViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = differ.currentList[position]
        with(holder.binding) {
            val context = root.context
            // The image flag shows a fixed favorite drawable and its container; otherwise the
            // drawable is cleared and the container removed from the layout.
            if (item.image) {
                ivCardLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_empty))
                rlCardImageContainer.visibility = View.VISIBLE
            } else {
                ivCardLogo.setImageDrawable(null)
                rlCardImageContainer.visibility = View.GONE
            }
            tvItemTitle.text = item.title
            tvItemDescription.text = item.description
            // isNullOrBlank hides the line for null, "" and text of only spaces alike.
            tvItemDescription.visibility = if (item.description.isNullOrBlank()) View.GONE else View.VISIBLE
            tvItemDetails.text = item.detail
            tvItemDetails.visibility = if (item.detail.isNullOrBlank()) View.GONE else View.VISIBLE
            ivCardOptions.visibility = if (item.hasOptions) View.VISIBLE else View.GONE
            flPrimaryCardIndicatorContainer.visibility = if (item.isPrimary) View.VISIBLE else View.GONE
            // The enabled flag reaches the root and the three text views only; the logo, options
            // icon and primary mark keep their own state.
            root.isEnabled = item.enabled
            tvItemTitle.isEnabled = item.enabled
            tvItemDescription.isEnabled = item.enabled
            tvItemDetails.isEnabled = item.enabled
            // Only the last row hides its divider; with 3 items, position 2 gets GONE and
            // positions 0 and 1 show it.
            vItemDivider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        }
    }

    override fun getItemCount(): Int = differ.currentList.size
}
