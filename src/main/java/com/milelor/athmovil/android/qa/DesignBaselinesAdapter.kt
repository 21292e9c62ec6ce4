package com.milelor.athmovil.android.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ListItemBinding

/**
 * The adapter for the baselines list.
 */
class DesignBaselinesAdapter : RecyclerView.Adapter<DesignBaselinesAdapter.ItemViewHolder>() {

    /**
     * The callback for comparison between two DesignBaselinesInfo.
     */
    private val differCallback = object : DiffUtil.ItemCallback<DesignBaselinesInfo>() {
        // Rows are matched by title only, so two entries with the same title count as the same
        // row, and a changed title shows as a removal plus an insertion rather than an update.
        override fun areItemsTheSame(oldItem: DesignBaselinesInfo, newItem: DesignBaselinesInfo): Boolean {
            return oldItem.title == newItem.title
        }

        // Data-class equality compares all seven properties, so a change in any field rebinds the
        // row.
        override fun areContentsTheSame(oldItem: DesignBaselinesInfo, newItem: DesignBaselinesInfo): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * The differ for setting the list items erasing the previous list.
     */
    val differ = AsyncListDiffer(this, differCallback)

    /**
     * The listener used for handling a click in an item.
     */
    private var onItemClickListener: ((DesignBaselinesInfo) -> Unit)? = null

    /**
     * The item view holder.
     * @property binding The instance of the [ListItemBinding] object.
     * @constructor Create an instance of [ItemViewHolder] and stores the [binding] parameter inside the class.
     */
    inner class ItemViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.tag = binding.root
        }
    }

    /**
     * Called each time an item appears on the screen.
     * It takes the item data and populates the viewholder with it.
     * @param holder The viewholder binding data.
     * @param position The position of an item in the list.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val context = holder.binding.root.context

        // The current item.
        val currentItem = differ.currentList[position]

        // No item field drives the switch, so it is hidden on every bind and a recycled holder
        // never shows it.
        holder.binding.itemSwitch.visibility = View.GONE

        if(currentItem.image) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_favorite_empty)
            holder.binding.ivItemImage.setImageDrawable(drawable)
            holder.binding.ivItemImage.visibility = View.VISIBLE
        } else {
            // Clearing the drawable as well as hiding the view keeps a recycled row from holding
            // the previous item's icon.
            holder.binding.ivItemImage.setImageDrawable(null)
            holder.binding.ivItemImage.visibility = View.GONE
        }

        holder.binding.tvItemTitle.text = currentItem.title
        holder.binding.tvItemDescription.text = currentItem.description
        // Empty or whitespace-only text collapses the view so no blank gap is left in the row.
        holder.binding.tvItemDescription.visibility =
            if(!currentItem.description.isNullOrBlank()) View.VISIBLE else View.GONE
        holder.binding.tvItemDetails.text = currentItem.detail
        holder.binding.tvItemDetails.visibility =
            if(!currentItem.detail.isNullOrBlank()) View.VISIBLE else View.GONE

        // A disabled root view does not deliver taps, so the click listener below does not fire
        // for disabled items.
        holder.binding.root.isEnabled = currentItem.enabled
        holder.binding.tvItemTitle.isEnabled = currentItem.enabled
        holder.binding.tvItemDescription.isEnabled = currentItem.enabled
        holder.binding.tvItemDetails.isEnabled = currentItem.enabled
        holder.binding.ivItemImage.isEnabled = currentItem.enabled

        // Remove the divider from the last item.
        holder.binding.vItemDivider.visibility = if(position == itemCount - 1) View.GONE else View.VISIBLE

        // Handle a click in an item.
        holder.binding.root.setOnClickListener {
            // The listener is read at click time, so one set after binding still applies; with
            // none set, a tap does nothing.
            onItemClickListener?.let { onItemClick -> onItemClick(currentItem) }
        }
    }

    /**
     * The function which is responsible for inflate the xml of the item.
     * @param parent The parent view of the item.
     * @param viewType The type of the view.
     * @return An instance of the [ItemViewHolder].
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ItemViewHolder(binding)
    }

    /**
     * The total count of items.
     * @return The total count of items.
     */
    override fun getItemCount(): Int {
        // Follows the differ's current list, which changes only once a submitted list's diff has
        // been applied.
        return differ.currentList.size
    }

    /**
     * Sets the listener used for handling a click in an item.
     * @param listener The click listener.
     */
    fun setOnItemClickListener(listener: (DesignBaselinesInfo) -> Unit) {
        onItemClickListener = listener
    }
}
