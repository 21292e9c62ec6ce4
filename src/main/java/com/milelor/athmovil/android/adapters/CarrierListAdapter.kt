/*
 * Shows a list of carriers split into sections. Entries flagged as headers become title rows, and
 * the rest become tappable cards whose logo is decoded from Base64 and framed in a circle. A
 * caller fills the list through loadData and registers a click callback with
 * setOnItemClickListener. RecyclerView then asks getItemViewType which holder onCreateViewHolder
 * should build, and onBindViewHolder fills it. Each card's background, divider and spacing come
 * from the view types of the rows just above and below it, so a card's look depends on where it
 * sits in its section.
 */
package com.milelor.athmovil.android.adapters

import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.Carrier
import com.milelor.athmovil.android.databinding.ListHeaderBinding
import com.milelor.athmovil.android.databinding.ListItemBinding
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation

/**
 * Adapter class for Carrier List.
 */
class CarrierListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; all
     * three must agree for a header row to get a header holder.
     */
    private companion object {

        const val TYPE_HEADER: Int = 1
        const val TYPE_ITEM: Int = 2
    }

    /**
     * Stays null until setOnItemClickListener is called, and the click lambda reads this field
     * only when a tap happens. So cards bound earlier still reach a listener set later.
     */
    private var onItemClickListener: ((Carrier) -> Unit)? = null
    /**
     * Assigning this directly does not call notifyDataSetChanged; loadData both replaces the list
     * and refreshes it.
     */
    var data: List<Carrier> = emptyList()

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The last position, and any index past it, is always an item even if its entry is flagged as
     * a header, and a negative index counts as a header. onBindViewHolder relies on both when it
     * probes position - 1 and position + 1, so those probes never index into data out of range.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position >= this.itemCount - 1) {
            TYPE_ITEM
        } else if (position < 0) {
            TYPE_HEADER
        } else if (data[position].headerType) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    /**
     * Load data to the Adapter to display.
     */
    fun loadData(allCarriers: List<Carrier>) {
        // Every row is rebound, so each card recomputes its section edges from its new neighbours.
        this.data = allCarriers
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Carrier) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * Defines the behaviour for binding a new list element.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // A header shows this entry's name; an item passes it to setUpData and to the click
        // callback.
        val carrierData = data[position]

        if (this.getItemViewType(position) == TYPE_HEADER) {
            // A holder of the other class is skipped without a cast, leaving that row untouched.
            val headerHolder: CarrierHeaderViewHolder? =
                if (holder is CarrierHeaderViewHolder) holder else null
            headerHolder?.let {
                it.headerBinding?.tvListHeader?.let { tvHeader ->
                    tvHeader.text = carrierData.name
                }
            }
        } else {
            val itemHolder: CarrierItemViewHolder? =
                if (holder is CarrierItemViewHolder) holder else null
            itemHolder?.let { vh ->
                vh.itemBinding?.let { binding ->

                    binding.root.setOnClickListener {
                        // Captures the entry bound now; a recycled holder gets a new click
                        // listener on its next bind.
                        onItemClickListener?.invoke(carrierData)
                    }

                    // A card opens its section when the row above is a header, and position 0
                    // counts because index -1 is treated as a header. It closes its section when
                    // the row below is a header or it is the last row. For rows [header, A, B,
                    // header, C], A only opens, B only closes, and C both opens and closes, so C
                    // takes the first branch.
                    val areMoreItemsBefore = getItemViewType(position -1) == TYPE_HEADER
                    val areMoreItemsAfter = getItemViewType(position + 1) == TYPE_HEADER ||
                            position == itemCount -1

                    // The card background depends on whether the item opens and/or closes its section.
                    when {
                        // Lone card in its section: no divider, with space above and below.
                        areMoreItemsBefore && areMoreItemsAfter -> {
                            this.setUpData(carrierData, binding)
                            binding.llItemContainer.let { container ->
                                container.setBackgroundResource(2131231123)
                            }
                            binding.vItemDivider.visibility = View.GONE
                            binding.topSpace.visibility = View.VISIBLE
                            binding.bottomSpace.visibility = View.VISIBLE
                        }
                        // First card of a longer section: divider shown, space only above.
                        areMoreItemsBefore -> {
                            this.setUpData(carrierData, binding)
                            binding.llItemContainer.let { container ->
                                container.setBackgroundResource(2131231126)
                            }
                            binding.vItemDivider.visibility = View.VISIBLE
                            binding.topSpace.visibility = View.VISIBLE
                            binding.bottomSpace.visibility = View.GONE
                        }
                        // Last card of a section: no divider, space only below.
                        areMoreItemsAfter -> {
                            this.setUpData(carrierData, binding)
                            binding.llItemContainer.let { container ->
                                container.setBackgroundResource(2131231124)
                            }
                            binding.vItemDivider.visibility = View.GONE
                            binding.topSpace.visibility = View.GONE
                            binding.bottomSpace.visibility = View.VISIBLE
                        }
                        else -> {
                            // Card in the middle of a section: divider shown and no extra space.
                            this.setUpData(carrierData, binding)
                            binding.llItemContainer.let { container ->
                                container.setBackgroundResource(2131231125)
                            }
                            binding.vItemDivider.visibility = View.VISIBLE
                            binding.topSpace.visibility = View.GONE
                            binding.bottomSpace.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the card's title and logo and hides the switch, details and description views that
     * this list leaves unused. A null or empty name leaves the title view as the layout or an
     * earlier bind set it.
     */
    private fun setUpData(carrier: Carrier, binding: ListItemBinding) {
        carrier.name?.let { name ->
            if (name.isNotEmpty()) {
                binding.tvItemTitle.text = carrier.name
                binding.tvItemTitle.visibility = View.VISIBLE
            }
        }

        // The logo arrives as Base64 text. It is decoded to bytes, then to a bitmap, then framed
        // in a circle before it is shown.
        val decodedByteArray =
            Base64.decode(carrier.encodedImage, Base64.DEFAULT)
        val logoCarrier = BitmapFactoryInstrumentation.decodeByteArray(
            decodedByteArray,
            0,
            decodedByteArray.size
        )
        binding.ivItemImage.setImageBitmap(AthMovilUtils.frameBitmapInCircle(logoCarrier))
        binding.ivItemImage.scaleType = ImageView.ScaleType.FIT_XY
        // Clears any tint so the logo keeps its own colours.
        binding.ivItemImage.drawable.setTintList(null)

        binding.itemSwitch.visibility = View.GONE
        binding.tvItemDetails.visibility = View.GONE
        binding.tvItemDescription.visibility = View.GONE
    }

    /**
     * Creates the header or item ViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // The header code gets the header layout; any other view type gets the item layout.
        return if (viewType == TYPE_HEADER) {
            val binding = ListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CarrierHeaderViewHolder(binding)
        } else {
            val binding = ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CarrierItemViewHolder(binding)
        }
    }

    inner class CarrierHeaderViewHolder(val headerBinding: ListHeaderBinding) :
        RecyclerView.ViewHolder(headerBinding.root) {
        init {
            headerBinding.root.tag = headerBinding.root
        }
    }

    inner class CarrierItemViewHolder(val itemBinding: ListItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemBinding.root.tag = itemBinding.root
        }
    }
}
