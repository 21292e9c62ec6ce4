/*
 * Filters a payname list by search text and shows the result in a RecyclerView as header rows and
 * payname rows. loadData builds the filtered list, puts a header item in front whose title depends
 * on how many items matched, and hands the list to loadList, which replaces data and redraws every
 * row. getItemViewType reads the header flag on each item. onBindViewHolder uses it to pick the
 * row kind, and it also checks the rows on either side of a payname row, so each run of rows
 * between headers gets rounded top and bottom corners. Clicks on payname rows go to the callback
 * set by setOnItemClickListener.
 */
package com.milelor.athmovil.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.VisaPlusPayname
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ListHeaderBinding
import com.milelor.athmovil.android.databinding.ListItemBinding
import java.util.Locale

/**
 * The PaynameSearchAdapter
 *
 * Lists the paynames matching a search, with header rows and payname rows.
 *
 */
class PaynameSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; because it is called with ?.invoke, clicks made
     * before that do nothing.
     */
    private var onItemClickListener: ((VisaPlusPayname) -> Unit)? = null
    /**
     * Holds every row, headers included; getItemCount and binding both read it, so assigning it
     * directly skips the redraw that loadList triggers.
     */
    var data: List<VisaPlusPayname> = emptyList()

    /**
     * Accepts a list of [VisaPlusPayname] and replaces the dataset in the adapter with the new data.
     * This will cause the recycler view list to render with the new data.
     *
     * @param data list of [VisaPlusPayname] to display.
     */
    private fun loadList(data: List<VisaPlusPayname>) {
        this.data = data
        // Rebinds every row, since no diff between the old and new lists is computed.
        notifyDataSetChanged()
    }

    /**
     * Target list and add values from [VisaPlusPayname]
     *
     * @param item [VisaPlusPayname] to assign values.
     */
    private fun setUpData(item: VisaPlusPayname, itemBinding: ListItemBinding) {
        val character = itemBinding.tvItemCharacter
        character.visibility = View.VISIBLE
        var characterText = "?"
        if (!item.payname.isNullOrBlank()) {
            // The badge shows the second character of the payname. For payname "xabc" it shows
            // "a", and a null or blank payname keeps "?".
            characterText = item.payname!!.substring(1, 2)
        }
        itemBinding.tvItemTitle.text = item.payname
        character.text = characterText

        // Joins the first and last name with a space; when the result is blank, the description
        // line is removed rather than shown empty.
        val amount = item.firstName + " " + item.lastName
        if (amount.isNotBlank()) {
            itemBinding.tvItemDescription.visibility = View.VISIBLE
            itemBinding.tvItemDescription.text = amount
        } else {
            itemBinding.tvItemDescription.visibility = View.GONE
        }
        // Hide switch
        itemBinding.itemSwitch.visibility = View.GONE
        // Hide tvDetails
        itemBinding.tvItemDetails.visibility = View.GONE
    }

    /**
     * Filters the paynames by the given text and loads the result into the list
     *
     * @param context Context to get resource strings.
     * @param sequence Reference of the word to be filtered.
     * @param paynames Paynames to filter.
     */
    fun loadData(context: Context, sequence: CharSequence?, paynames: List<VisaPlusPayname>) {
        val list = arrayListOf<VisaPlusPayname>()
        // Filter paynames containing the text
        if (sequence != null && !sequence.isBlank() && sequence.trim() != "+") {
            for (item in paynames) {
                // If cardName matches
                if (!item.payname.isNullOrBlank()) {
                    // Matching is a case-insensitive substring test in the device locale, and
                    // items with a blank payname are never matched.
                    val cardName = item.payname.orEmpty().lowercase(Locale.getDefault())
                    val constrain = sequence.toString().lowercase(Locale.getDefault())
                    if (cardName.contains(constrain)) {
                        list.add(item)
                    }
                }
            }
            // Add header type to list
            if (list.isNotEmpty()) {
                // The count is taken before the header is inserted. With 3 matches the plural
                // title is used; with exactly 1 match the singular title is used.
                val header = if (list.size > 1) {
                    context.getString(R.string.list_header_payname_for_send)
                } else {
                    context.getString(R.string.list_header_payname_for_send_one_item)
                }
                // Inserted at index 0, so it is the only header and every match forms one run of
                // payname rows below it.
                list.add(0, VisaPlusPayname(isHeaderType = true, headerTitle = header))
            } else {
                // With no match, a search with a dot that has at least one character on each side,
                // such as "a.b", still produces a header plus one payname item built from the
                // typed text. Any other unmatched search loads an empty list.
                if (sequence.matches("^.+\\..+$".toRegex())) {
                    val header = context.getString(R.string.list_header_payname_for_send_one_item)
                    list.add(0, VisaPlusPayname(isHeaderType = true, headerTitle = header))
                    list.add(VisaPlusPayname(payname = sequence.toString()))
                }
            }
            loadList(list)
        } else {
            loadList(paynames)
        }
    }

    /**
     * Sets the callback for clicks on a payname row.
     *
     * @param listener Callback to listen to item clicks has [VisaPlusPayname] param.
     */
    fun setOnItemClickListener(listener: (VisaPlusPayname) -> Unit) {
        this.onItemClickListener = listener
    }

    // 1: header row, 2: payname row
    override fun getItemViewType(position: Int): Int {
        // onBindViewHolder also calls this with position - 1 and position + 1, so positions out of
        // range are answered without indexing data. The last index and anything past it count as a
        // payname row, and -1 counts as a header, so row 0 is treated as following a header.
        return when {
            // Bottom item
            position >= itemCount - 1 -> 2
            // Top item
            position < 0 -> 1
            // Header rows are flagged on the item
            data[position].isHeaderType == true -> 1
            // Payname row
            else -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        when (getItemViewType(position)) {
            1 -> {
                // The as? cast yields null for a holder of the other kind, and binding is then
                // skipped.
                val header = holder as? HeaderViewHolder
                header?.headerBinding?.let {
                    it.tvListHeader?.text = item.headerTitle
                }
            }
            2 -> {
                val contact = holder as? ItemViewHolder
                contact?.itemBinding?.let {
                    // The listener is set again on each bind, so a recycled row reports the item
                    // now at its position.
                    it.root.setOnClickListener {
                        onItemClickListener?.invoke(item)
                    }
                    // A row starts a group when the row above is a header, and ends one when the
                    // row below is a header or it is the last row. In [header, A, B], A gets top
                    // corners and a divider, and B gets bottom corners and no divider. In [header,
                    // A], A is fully rounded with no divider.
                    val prevIsHeader = getItemViewType(position - 1) == 1
                    val nextIsHeader = getItemViewType(position + 1) == 1 || position == itemCount - 1
                    when {
                        prevIsHeader && nextIsHeader -> {
                            setUpData(item, it)
                            it.llItemContainer.setBackgroundResource(R.drawable.shape_round_corner_with_stroke_color)
                            it.vItemDivider.visibility = View.GONE
                            it.topSpace.visibility = View.VISIBLE
                            it.bottomSpace.visibility = View.VISIBLE
                        }
                        prevIsHeader -> {
                            setUpData(item, it)
                            it.llItemContainer.setBackgroundResource(R.drawable.shape_round_corner_top)
                            it.vItemDivider.visibility = View.VISIBLE
                            it.topSpace.visibility = View.VISIBLE
                            it.bottomSpace.visibility = View.GONE
                        }
                        nextIsHeader -> {
                            setUpData(item, it)
                            it.llItemContainer.setBackgroundResource(R.drawable.shape_round_corner_bottom)
                            it.vItemDivider.visibility = View.GONE
                            it.topSpace.visibility = View.GONE
                            it.bottomSpace.visibility = View.VISIBLE
                        }
                        else -> {
                            setUpData(item, it)
                            // A middle row of a group gets square corners and a divider, and no
                            // extra space above or below.
                            it.llItemContainer.setBackgroundResource(R.drawable.shape_rectangle_with_stroke_color)
                            it.vItemDivider.visibility = View.VISIBLE
                            it.topSpace.visibility = View.GONE
                            it.bottomSpace.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 1 inflates a header layout; any other type, including 2, inflates a payname row
            // layout.
            1 -> {
                val headerBinding = ListHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HeaderViewHolder(headerBinding)
            }
            else -> {
                val itemBinding = ListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemViewHolder(itemBinding)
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
            this.itemBinding.root.tag = this.itemBinding.root
        }
    }

    override fun getItemCount(): Int = data.size
}
