/*
 * Lays out settings as grouped cards: a header row titles each group, and the option rows below it
 * form one card whose top and bottom shape depends on each row's place in the group. Rows arrive
 * through submitList, which replaces the list and redraws everything. getItemViewType decides
 * header versus option, and onBindViewHolder also calls it with neighbouring positions to find
 * where each group starts and ends. Tapping an option flips its stored switch flag, updates the
 * switch, then passes the item to the single click listener.
 */
package com.milelor.athmovil.android.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsActivityItemModel
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ListHeaderBinding
import com.milelor.athmovil.android.databinding.ListItemBinding
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.SettingsActivityOptions

class SettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<SettingsActivityItemModel> = emptyList()
    private var onItemClickListener: ((SettingsActivityItemModel) -> Unit)? = null

    // 1 = header row, 2 = option row; the last position is always treated as an option row
    override fun getItemViewType(position: Int): Int {
        // This also catches position + 1 past the end during binding, so the lookup never indexes
        // beyond data.
        if (position >= itemCount-1) {
            return 2
        }
        // Binding asks about position - 1 for the first row and lands here, so row 0 always counts
        // as starting a group.
        if(position < 0){
            return 1
        }
        return when (data[position].id) {
            SettingsActivityOptions.HEADER -> 1
            else -> 2
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        if (viewType == 1) {
            val binding = ListHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return HeaderViewHolder(binding)
        }
        val binding = ListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        val itemType = getItemViewType(position)
        // Headers with a null or blank title keep their row but hide its text.
        if (itemType == 1) {
            if (holder is HeaderViewHolder) {
                holder.headerBinding.tvListHeader.text = item.title
                holder.headerBinding.tvListHeader.isVisible = !item.title.isNullOrBlank()
            }
            return
        }
        if (holder is ItemViewHolder) {
            val binding = holder.itemBinding
            // Card background depends on whether the row starts and/or ends a group
            val isFirstItem = getItemViewType(position-1) == 1
            // For the final row, position + 1 returns 2 in getItemViewType, so the explicit
            // itemCount check is what marks it as last; for example, with 5 rows, row 4 has no
            // header after it yet still gets the closing shape and bottom space.
            val isLastItem = getItemViewType(position+1) == 1 || position == itemCount-1
            when{
                // A one-row group gets top and bottom spacing and no divider; rows followed by
                // another option keep the divider.
                isFirstItem and isLastItem->{
                    this.setData(item, binding)
                    binding.llItemContainer.setBackgroundResource(2131231123)
                    binding.vItemDivider.visibility = View.GONE
                    binding.topSpace.visibility = View.VISIBLE
                    binding.bottomSpace.visibility = View.VISIBLE
                }
                isFirstItem -> {
                    this.setData(item, binding)
                    binding.llItemContainer.setBackgroundResource(2131231126)
                    binding.vItemDivider.visibility = View.VISIBLE
                    binding.topSpace.visibility = View.VISIBLE
                    binding.bottomSpace.visibility = View.GONE
                }
                isLastItem -> {
                    this.setData(item, binding)
                    binding.llItemContainer.setBackgroundResource(2131231124)
                    binding.vItemDivider.visibility = View.GONE
                    binding.topSpace.visibility = View.GONE
                    binding.bottomSpace.visibility = View.VISIBLE
                }
                else -> {
                    this.setData(item, binding)
                    binding.llItemContainer.setBackgroundResource(2131231125)
                    binding.vItemDivider.visibility = View.VISIBLE
                    binding.topSpace.visibility = View.GONE
                    binding.bottomSpace.visibility = View.GONE
                }
            }
        }
    }



    inner class HeaderViewHolder(val headerBinding: ListHeaderBinding) :
        RecyclerView.ViewHolder(headerBinding.root) {
        init {
            headerBinding.root.tag = headerBinding.root
        }

    }

    inner class ItemViewHolder(val itemBinding: ListItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemBinding.root.tag = itemBinding.root
        }
    }

    /**
     * Fills an option row from its model; the enabled flag is applied alike to the icon, title,
     * description, switch and root.
     */
    private fun setData(item: SettingsActivityItemModel, binding: ListItemBinding) {
        binding.ivItemImage.setImageDrawable(item.image)
        binding.ivItemImage.isEnabled = item.enabled

        binding.tvItemTitle.text = item.title
        binding.tvItemTitle.isEnabled = item.enabled
        // Logout and delete titles take their color from the theme attributes primaryContentAction
        // and alertError; every other option resets to TextStyleBody.
        when (item.id) {
            SettingsActivityOptions.LOGOUT -> {
                binding.tvItemTitle.setTextColor(
                    AthMovilUtils.getThemeColor(
                        binding.root.context.theme,
                        R.attr.primaryContentAction
                    )
                )
            }
            SettingsActivityOptions.DELETE -> {
                binding.tvItemTitle.setTextColor(
                    AthMovilUtils.getThemeColor(
                        binding.root.context.theme,
                        R.attr.alertError
                    )
                )
            }
            else -> {
                binding.tvItemTitle.setTextAppearance(R.style.TextStyleBody)
            }
        }

        // The description is hidden when null or blank rather than leaving an empty line.
        binding.tvItemDescription.isVisible = !item.description.isNullOrBlank()
        binding.tvItemDescription.text = item.description
        binding.tvItemDescription.isEnabled = item.enabled

        binding.itemSwitch.isVisible = item.hasSwitch
        binding.itemSwitch.isChecked = item.isSwitchChecked
        binding.itemSwitch.isEnabled = item.enabled

        binding.root.isEnabled = item.enabled
        // The switch flag is toggled on the shared model before the listener runs, so the listener
        // sees the new value; the flag flips on any tap, even for rows without a visible switch.
        binding.root.setOnClickListener {
            item.isSwitchChecked = !item.isSwitchChecked
            binding.itemSwitch.isChecked = item.isSwitchChecked
            onItemClickListener?.invoke(item)
        }
        // Details text is always hidden, and the beta chip is shown only for items flagged isBeta.
        binding.tvItemDetails.isVisible = false
        binding.itemBetaChip.isVisible = item.isBeta
    }

    fun setOnItemClickListener(listener: (SettingsActivityItemModel) -> Unit) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = data.size

    /**
     * Replaces the list reference and redraws all rows, so view types and binding read this list
     * until the next call.
     */
    fun submitList(optionList: List<SettingsActivityItemModel>) {
        data = optionList
        notifyDataSetChanged()
    }
}
