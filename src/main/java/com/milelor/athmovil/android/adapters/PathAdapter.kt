/*
 * Shows a list of path entries in a RecyclerView, with optional header rows in the same data list.
 * loadData keeps entries whose cleaned path name starts with the search text, puts a header on top
 * of any match and hands the list to loadList. getItemViewType tells header rows from item rows,
 * and onBindViewHolder shapes each item from its neighbours the same way ContactAdapter does.
 * Clicks go to the one listener set through setOnItemClickListener.
 */
package com.milelor.athmovil.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ListHeaderBinding
import com.milelor.athmovil.android.databinding.ListItemBinding
import com.milelor.athmovil.android.objects.PathItem
import com.milelor.athmovil.android.utils.AthMovilUtils
import java.util.Locale

class PathAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While null, tapping a row does nothing.
     */
    private var onItemClickListener: ((PathItem) -> Unit)? = null
    /**
     * Rows shown now, headers included; writing it directly skips the redraw that loadList
     * triggers.
     */
    var data: List<PathItem> = listOf()

    inner class ItemViewHolder(val itemBinding: ListItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemBinding.root.tag = itemBinding.root
        }
    }

    inner class HeaderViewHolder(val headerBinding: ListHeaderBinding) : RecyclerView.ViewHolder(headerBinding.root) {
        init {
            headerBinding.root.tag = headerBinding.root
        }
    }

    /**
     * Swaps in the new list and redraws all rows; data is never edited in place.
     */
    private fun loadList(data: List<PathItem>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Sets the letter, title and description on each bind; the switch and details line are always
     * hidden in this list.
     */
    private fun setUpData(item: PathItem, binding: ListItemBinding) {
        binding.tvItemCharacter.visibility = View.VISIBLE
        // A null or blank path name shows "?" as the letter; otherwise its first character, e.g.
        // "shop" gives "s".
        val char: String = if (item.pathName == null || item.pathName!!.isBlank()) "?" else item.pathName!!.substring(0, 1)
        // The title prefixes the path name with a slash, e.g. "shop" shows "/shop".
        val title: String? = "/" +  item.pathName
        binding.tvItemTitle.text = title
        binding.tvItemDescription.text = item.industryValue
        binding.tvItemCharacter.text = char
        binding.itemSwitch.visibility = View.GONE
        binding.tvItemDetails.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // View types: 1 = header, 2 = item.
    override fun getItemViewType(position: Int): Int {
        // The last position always counts as an item and any negative position as a header, so the
        // first row is treated as following a header.
        return if (position >= itemCount - 1) {
            // Last position = Item
            2
        } else if (position < 0) {
            // Header first position = -1
            1
        } else {
            // Comparing with true makes a null flag count as an item row.
            if (data[position].isHeaderType == true) {
                1
            } else {
                2
            }
        }
    }

    /**
     * A null or empty sequence loads allContacts unchanged, without a header. Otherwise only
     * prefix matches are kept, and an empty result loads as an empty list with no header.
     */
    fun loadData(context: Context, sequence: CharSequence?, allContacts: ArrayList<PathItem>) {
        var filterdList: ArrayList<PathItem> = arrayListOf()

        if (sequence != null && sequence.isNotEmpty()) {
            // Both the cleaned path name and the sequence are lowercased with the default locale,
            // so "Sh" matches "shop"; blank names never match.
            allContacts.forEach {
                // Name (without symbols) starts with sequence.
                if (!it.pathName.isNullOrBlank() && AthMovilUtils.getCleanString(it.pathName).toString().lowercase(Locale.getDefault())
                        .startsWith(sequence.toString().lowercase(Locale.getDefault()))
                ) {
                    filterdList.add(it)
                }
            }
            if (filterdList.isNotEmpty()) {
                // Counted before the header is added: one match picks the singular string, more
                // pick the plural one.
                val header: String = if (filterdList.size > 1) {
                    context.getString(R.string.main_contacts_header_results_small)
                } else {
                    context.getString(R.string.main_contacts_header_result_small)
                }
                // Index 0 keeps the header as the first row.
                filterdList.add(0, PathItem(isHeaderType =  true, headerTitle = header))
            }
            loadList(filterdList)
            return
        }
        loadList(allContacts)
    }

    /**
     * Header rows get their title; item rows get content, a click handler and a shape. With rows
     * [header, a, b]: a follows the header and b is an item, so a is the top piece. b is last, so
     * it is the bottom piece.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        when (getItemViewType(position)) {
            1 -> {
                // The as? cast gives null for a holder of the other type, and then nothing is set.
                val headerViewHolder = holder as? HeaderViewHolder
                headerViewHolder?.headerBinding?.tvListHeader?.text = item.headerTitle
            }
            else -> {
                val itemViewHolder = holder as? ItemViewHolder
                itemViewHolder?.itemBinding?.let { binding ->
                    binding.root.setOnClickListener {
                        // Captures this bind's item, so a recycled row reports whatever it
                        // currently shows.
                        onItemClickListener?.invoke(item)
                    }
                    val headerBefore: Boolean = getItemViewType(position - 1) == 1
                    // Being the last row counts as a header after it, so the final item gets
                    // bottom spacing and rounded lower edges.
                    val headerAfter: Boolean = getItemViewType(position + 1) == 1 || position == (itemCount - 1)
                    if (headerBefore && headerAfter) {
                        // Single item.
                        setUpData(item, binding)
                        binding.llItemContainer.setBackgroundResource(R.drawable.background_round_edges_light)
                        binding.vItemDivider.visibility = View.GONE
                        binding.topSpace.visibility = View.VISIBLE
                        binding.bottomSpace.visibility = View.VISIBLE
                    } else if (headerBefore) {
                        // Header before = Top container.
                        setUpData(item, binding)
                        binding.llItemContainer.setBackgroundResource(R.drawable.background_round_edges_top_light)
                        binding.vItemDivider.visibility = View.VISIBLE
                        binding.topSpace.visibility = View.VISIBLE
                        binding.bottomSpace.visibility = View.GONE
                    } else if (headerAfter) {
                        // Header after or last item = Bottom Container.
                        setUpData(item, binding)
                        binding.llItemContainer.setBackgroundResource(R.drawable.background_round_edges_bottom_light)
                        binding.vItemDivider.visibility = View.GONE
                        binding.topSpace.visibility = View.GONE
                        binding.bottomSpace.visibility = View.VISIBLE
                    } else {
                        // Item within two items (No Headers near).
                        setUpData(item, binding)
                        binding.llItemContainer.setBackgroundResource(R.drawable.background_squared_edges)
                        binding.vItemDivider.visibility = View.VISIBLE
                        binding.topSpace.visibility = View.GONE
                        binding.bottomSpace.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Type 1 builds a header holder; every other type builds an item holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val headerBinding = ListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeaderViewHolder(headerBinding)
        } else {
            val itemBinding = ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ItemViewHolder(itemBinding)
        }
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnItemClickListener(listener: (PathItem) -> Unit) {
        onItemClickListener = listener
    }
}
