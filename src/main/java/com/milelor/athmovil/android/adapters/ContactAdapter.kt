/*
 * Shows a searchable list of phone contacts in a RecyclerView, with header rows and contact rows
 * in one data list. loadData filters the full list by name or raw number. Through
 * validateFilteredList it may add a header and an entry for a typed number, then hands the result
 * to loadList. getItemViewType picks the header or item layout, and each item row's neighbours
 * decide its rounded or squared background. Row clicks go to the one listener stored by
 * setOnItemClickListener.
 */
package com.milelor.athmovil.android.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.ListHeaderBinding
import com.milelor.athmovil.android.databinding.ListItemBinding
import com.milelor.athmovil.android.objects.PhoneContact
import com.milelor.athmovil.android.utils.AthMovilUtils
import java.util.Locale

class ContactAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; while null, row clicks do nothing.
     */
    private var onItemClickListener: ((PhoneContact) -> Unit)? = null
    /**
     * Rows currently shown, headers included; assigning it directly does not notify the
     * RecyclerView, unlike loadList.
     */
    var data: List<PhoneContact> = listOf()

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
     * Replaces the whole list and redraws every row, so the filtering paths never edit data in
     * place.
     */
    private fun loadList(data: List<PhoneContact>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Each view's state is set on every call, in both branches, because a recycled row may still
     * show the previous contact's state.
     */
    private fun setUpData(contact: PhoneContact, binding: ListItemBinding) {
        val phoneNumber: String? = contact.phoneNumber
        if (phoneNumber != null && phoneNumber.isNotEmpty()) {
            binding.tvItemDescription.text = contact.getFormattedPhoneNumber(binding.root.context, false)
            binding.tvItemDescription.visibility = View.VISIBLE
        } else {
            binding.tvItemDescription.visibility = View.GONE
        }
        val name: String? = contact.name
        binding.tvItemCharacter.visibility = View.GONE
        binding.tvItemTitle.visibility = View.GONE
        if (name != null) {
            if (name.isNotEmpty()) {
                binding.tvItemTitle.text = contact.name
                // The first character of the name becomes the letter badge, e.g. "Maria" shows
                // "M".
                binding.tvItemCharacter.text = name.substring(0, 1)
                binding.tvItemCharacter.visibility = View.VISIBLE
                binding.tvItemTitle.visibility = View.VISIBLE
            }
        }
        // A contact whose name equals its number, like the entry built in validateFilteredList,
        // shows the formatted number as its title, with the profile icon and no letter or
        // description.
        if (phoneNumber != null && phoneNumber.isNotEmpty() && phoneNumber == contact.name) {
            binding.tvItemDescription.visibility = View.GONE
            binding.tvItemCharacter.visibility = View.GONE
            binding.ivItemImage.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_profile))
            binding.tvItemTitle.text = contact.getFormattedPhoneNumber(binding.root.context, false)
        } else {
            // Clears a profile icon left by an earlier contact bound to this recycled row.
            binding.ivItemImage.setImageDrawable(null)
        }
        if (contact.isBlocked) {
            binding.tvItemDetails.visibility = View.VISIBLE
            binding.tvItemDetails.text = binding.root.context.getString(R.string.list_contacts_blocked)
            binding.tvItemDetails.typeface = Typeface.DEFAULT_BOLD
            binding.tvItemDetails.setTextColor((AthMovilUtils.getThemeColor(binding.root.context.theme, R.attr.validation_error)))
        } else {
            binding.tvItemDetails.visibility = View.GONE
        }
        binding.itemSwitch.visibility = View.GONE
    }

    /**
     * If nothing matched and the search text passes the number check, a contact for that text is
     * added. Then a header is put on top of any non-empty result, which is loaded.
     */
    private fun validateFilteredList(context: Context, list: List<PhoneContact>, sequence: CharSequence) {
        val filteredList: MutableList<PhoneContact> = list.toMutableList()
        // Validate filtered list.
        if (list.isEmpty()) {
            // Empty filtered list.
            val regex = Regex("[0-9]+")
            // The regex only needs one digit somewhere, so any 10-character text holding a digit
            // passes, e.g. "7875551234".
            if (regex.containsMatchIn(sequence.toString()) && sequence.toString().length == 10) {
                // Numeric sequence -> Phone Number
                val contact = PhoneContact(null, sequence.toString())
                // Name and number get the same formatted text, which later sends this contact into
                // setUpData's name-equals-number branch.
                val phoneNumber = contact.getFormattedPhoneNumber(context, true)
                contact.name = phoneNumber
                contact.phoneNumber = phoneNumber
                contact.setMe(true)
                filteredList.add(contact)
            }
        }
        if (filteredList.isNotEmpty()) {
            // Uses the count before the header is inserted: one match picks the singular string,
            // two or more the plural one.
            val header: String = if (filteredList.size > 1) {
                context.getString(R.string.main_contacts_header_results_small)
            } else {
                context.getString(R.string.main_contacts_header_result_small)
            }
            filteredList.add(0, PhoneContact(header))
        }
        loadList(filteredList)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // View types: 1 = header, 2 = item.
    override fun getItemViewType(position: Int): Int {
        // The last position always counts as an item, and any negative position as a header.
        // onBindViewHolder relies on the negative case when it asks about position - 1 for the
        // first row.
        return if (position >= itemCount - 1) {
            // Last position = Item
            2
        } else if (position < 0) {
            // Header first position = -1
            1
        } else {
            if (data[position].headerType) {
                1
            } else {
                2
            }
        }
    }

    /**
     * An empty constraint loads allContacts unchanged, without a header. Otherwise a contact
     * matches when its cleaned, lowercased name or its raw number contains the constraint; the
     * constraint itself is used as given. With saveHistory false, matches load without a header or
     * typed-number entry.
     */
    fun loadData(activityContext: Context, constraint: CharSequence, allContacts: List<PhoneContact>, saveHistory: Boolean = true) {
        if (TextUtils.isEmpty(constraint)) {
            loadList(allContacts)
        } else {
            val filteredList: MutableList<PhoneContact> = mutableListOf()
            for (contact in allContacts) {
                val name: String? = contact.name
                if (name != null && AthMovilUtils.getCleanString(name.lowercase(Locale.getDefault())).toString()
                        .contains(constraint.toString())
                ) {
                    filteredList.add(contact)
                    // Skips the number check, so a contact matching on both name and number is
                    // added only once.
                    continue
                }
                val rawPhoneNumber: String? = contact.rawPhoneNumber
                if (rawPhoneNumber != null && rawPhoneNumber.contains(constraint)) {
                    filteredList.add(contact)
                }
            }
            if (saveHistory) {
                validateFilteredList(activityContext, filteredList, constraint)
            } else {
                loadList(filteredList)
            }
        }
    }

    /**
     * With rows [header, A, B, C]: A follows the header, so it is the top piece. B sits between
     * items, so it is squared, and C is last, so it is the bottom piece. A list of only [A] gives
     * one rounded card, since position -1 reports a header and A is also last.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contact = data[position]
        when (getItemViewType(position)) {
            1 -> {
                // The as? cast yields null for a holder of the other view type, and then nothing
                // is bound.
                val headerViewHolder: HeaderViewHolder? = holder as? HeaderViewHolder
                headerViewHolder?.headerBinding?.tvListHeader?.text = contact.headerTitle
            }
            else -> {
                val itemViewHolder: ItemViewHolder? = holder as? ItemViewHolder
                itemViewHolder?.itemBinding?.let { binding ->
                    binding.root.setOnClickListener {
                        // The lambda captures this bind's contact, so a rebound row reports its
                        // new contact.
                        onItemClickListener?.invoke(contact)
                    }
                    val headerBefore: Boolean = getItemViewType(position - 1) == 1
                    // Being the last row counts as having a header after it, so the final item
                    // gets bottom spacing and rounded lower edges.
                    val headerAfter: Boolean = getItemViewType(position + 1) == 1 || position == (itemCount - 1)
                    if (headerBefore && headerAfter) {
                        // Single item.
                        setUpData(contact, binding)
                        binding.llItemContainer.setBackgroundResource(R.drawable.background_round_edges_light)
                        binding.vItemDivider.visibility = View.GONE
                        binding.topSpace.visibility = View.VISIBLE
                        binding.bottomSpace.visibility = View.VISIBLE
                    } else if (headerBefore) {
                        // Header before = Top container.
                        setUpData(contact, binding)
                        binding.llItemContainer.setBackgroundResource(R.drawable.background_round_edges_top_light)
                        binding.vItemDivider.visibility = View.VISIBLE
                        binding.topSpace.visibility = View.VISIBLE
                        binding.bottomSpace.visibility = View.GONE
                    } else if (headerAfter) {
                        // Header after or last item = Bottom Container.
                        setUpData(contact, binding)
                        binding.llItemContainer.setBackgroundResource(R.drawable.background_round_edges_bottom_light)
                        binding.vItemDivider.visibility = View.GONE
                        binding.topSpace.visibility = View.GONE
                        binding.bottomSpace.visibility = View.VISIBLE
                    } else {
                        // Item within two items (No Headers near).
                        setUpData(contact, binding)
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
     * viewType 1 inflates the header layout and any other value the item layout, matching the two
     * values getItemViewType returns.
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
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnItemClickListener(listener: (PhoneContact) -> Unit) {
        onItemClickListener = listener
    }
}
