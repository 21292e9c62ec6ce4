/*
 * Shows a sectioned list of plans for one chosen carrier. Entries flagged as headers become title
 * rows, and the rest become tappable cards showing the plan amount and the carrier's logo. A
 * caller sets the carrier with setCarrier, fills the list with loadData and registers a click
 * callback. setCarrier does not refresh the list, so the carrier has to be set before loadData for
 * the bind pass to see it. Each card's background, divider and spacing depend on whether its
 * neighbours are headers, using the same rules as the carrier list.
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
import com.milelor.athmovil.android.model.Plan
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation

/**
 * Adapter class for Plan List.
 */
class PlanListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes that getItemViewType, onCreateViewHolder and onBindViewHolder must agree on.
     */
    private companion object {

        const val TYPE_HEADER: Int = 1
        const val TYPE_ITEM: Int = 2
    }

    /**
     * Null until setOnItemClickListener is called; the click lambda reads it only when a tap
     * happens.
     */
    private var onItemClickListener: ((Plan) -> Unit)? = null
    /**
     * Assigning this directly skips notifyDataSetChanged, whereas loadData refreshes the list too.
     */
    var data: List<Plan> = emptyList()
    /**
     * Supplies the logo drawn on every card; it is read at bind time, not when set.
     */
    private var selectedCarrier: Carrier? = null

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The last position, and any index past it, is always an item, and a negative index is a
     * header. This keeps the neighbour probes in onBindViewHolder from indexing outside data.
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
    fun loadData(allPlans: List<Plan>) {
        // Every row is rebound, so section edges and logos are recomputed.
        this.data = allPlans
        notifyDataSetChanged()
    }

    /**
     * Only stores the carrier; rows already bound keep their old logo until they are rebound.
     */
    fun setCarrier(selectedCarrier: Carrier) {
        this.selectedCarrier = selectedCarrier
    }

    fun setOnItemClickListener(listener: (Plan) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * Defines the behaviour for binding a new list element.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // A header shows headerTitle; an item passes the plan to setUpData and to the click
        // callback.
        val planData = data[position]

        if (this.getItemViewType(position) == TYPE_HEADER) {
            // A holder of the other class is skipped without a cast.
            val headerHolder: PlanHeaderViewHolder? =
                if (holder is PlanHeaderViewHolder) holder else null
            headerHolder?.let {
                it.headerBinding?.tvListHeader?.let { tvHeader ->
                    tvHeader.text = planData.headerTitle
                }
            }
        } else {
            val itemHolder: PlanItemViewHolder? =
                if (holder is PlanItemViewHolder) holder else null
            itemHolder?.let { vh ->
                vh.itemBinding?.let { binding ->

                    binding.root.setOnClickListener {
                        // Captures the plan bound now; a recycled holder gets a new click listener
                        // on its next bind.
                        onItemClickListener?.invoke(planData)
                    }

                    // A card opens its section when the row above is a header, which includes
                    // position 0 through index -1. It closes its section when the row below is a
                    // header or it is the last row. For rows [header, P1, P2, P3], P1 only opens,
                    // P2 is in the middle, and P3 only closes.
                    val areMoreItemsBefore = getItemViewType(position -1) == TYPE_HEADER
                    val areMoreItemsAfter = getItemViewType(position + 1) == TYPE_HEADER ||
                            position == itemCount -1

                    // The card background depends on whether the item opens and/or closes its section.
                    when {
                        // Lone card in its section: no divider, with space above and below.
                        areMoreItemsBefore && areMoreItemsAfter -> {
                            this.setUpData(planData, binding)
                            binding.llItemContainer.let { container ->
                                container.setBackgroundResource(2131231123)
                            }
                            binding.vItemDivider.visibility = View.GONE
                            binding.topSpace.visibility = View.VISIBLE
                            binding.bottomSpace.visibility = View.VISIBLE
                        }
                        // First card of a longer section: divider shown, space only above.
                        areMoreItemsBefore -> {
                            this.setUpData(planData, binding)
                            binding.llItemContainer.let { container ->
                                container.setBackgroundResource(2131231126)
                            }
                            binding.vItemDivider.visibility = View.VISIBLE
                            binding.topSpace.visibility = View.VISIBLE
                            binding.bottomSpace.visibility = View.GONE
                        }
                        // Last card of a section: no divider, space only below.
                        areMoreItemsAfter -> {
                            this.setUpData(planData, binding)
                            binding.llItemContainer.let { container ->
                                container.setBackgroundResource(2131231124)
                            }
                            binding.vItemDivider.visibility = View.GONE
                            binding.topSpace.visibility = View.GONE
                            binding.bottomSpace.visibility = View.VISIBLE
                        }
                        else -> {
                            this.setUpData(planData, binding)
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
     * Sets the amount title and the carrier logo, then hides the switch, details and description
     * views that this list leaves unused.
     */
    private fun setUpData(plan: Plan, binding: ListItemBinding) {
        // A zero amount hides the title view.
        if (plan.monto.toDouble() != 0.0) {
            // The amount goes through Double and back to text before formatting, so 15 reaches
            // getBalanceString as "15.0".
            binding.tvItemTitle.text = AthMovilUtils.getBalanceString(plan.monto.toDouble().toString())
            binding.tvItemTitle.visibility = View.VISIBLE
        } else {
            // Cleared so a recycled card does not keep the previous plan's amount.
            binding.tvItemTitle.text = ""
            binding.tvItemTitle.visibility = View.GONE
        }

        // Every card decodes the selected carrier's Base64 logo, not an image of its own. The
        // bytes become a bitmap that is framed in a circle.
        val decodedByteArray =
            Base64.decode(selectedCarrier?.encodedImage, Base64.DEFAULT)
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
            return PlanHeaderViewHolder(binding)
        } else {
            val binding = ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PlanItemViewHolder(binding)
        }
    }

    inner class PlanHeaderViewHolder(val headerBinding: ListHeaderBinding) :
        RecyclerView.ViewHolder(headerBinding.root) {
        init {
            headerBinding.root.tag = headerBinding.root
        }
    }

    inner class PlanItemViewHolder(val itemBinding: ListItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemBinding.root.tag = itemBinding.root
        }
    }
}
