/*
 * Lists label/value pairs from metadata entries, one row per entry. loadList replaces the entries
 * and refreshes the list. onBindViewHolder hides rows that lack a label or value, translates two
 * known labels when the app language is Spanish, and drops the divider under the row at the last
 * position.
 */
package com.milelor.athmovil.android.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.IoTCheckInMetadata
import com.milelor.athmovil.android.databinding.TransactionDetailsMetadataBinding
import com.milelor.athmovil.android.utils.AthMovilUtils

/**
 * Adapter class for Metadata List.
 */
class MetadataListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only loadList replaces this, so each change of list comes with a refresh.
     */
    private var data: List<IoTCheckInMetadata> = emptyList()

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Returns the label unchanged unless the language code is "es" and the label matches one of
     * two English phrases, ignoring case. For example, "time to exit" becomes "Tiempo para salir"
     * under Spanish, while any other label passes through as is.
     */
    private fun validateLabelLanguage(label: String): String {

        var updatedString = label

        if (AthMovilUtils.getLanguageCode().equals("es", ignoreCase = true)) {
            if (label.equals("Time inside parking", ignoreCase = true)) {
                updatedString = "Tiempo dentro del parking"
            } else if (label.equals("Time to exit", ignoreCase = true)) {
                updatedString = "Tiempo para salir"
            }
        }
        return updatedString
    }

    /**
     * Load data to the Adapter to display.
     */
    fun loadList(metadata: List<IoTCheckInMetadata>) {
        this.data = metadata
        notifyDataSetChanged()
    }

    /**
     * Defines the behaviour for binding a new list element.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val metadata = data[position]
        val itemHolder: MetadataViewHolder? = if (holder is MetadataViewHolder) holder else null
        itemHolder?.let { vh ->
            vh.itemBinding?.let { binding ->

                if (metadata.label?.isNullOrBlank() == false && metadata.value?.isNullOrBlank() == false) {
                    // Reached only when both label and value are non-null and not blank. A null
                    // label makes the check null == false, which is false, so that row is hidden
                    // by the else branch.
                    binding.root.visibility = View.VISIBLE
                    metadata.label?.let {label->
                        binding.tvMetadataLabel.text = validateLabelLanguage(label)
                    }
                    binding.tvMetadataValue.text = metadata.value
                    // Only the row at the last position loses its divider; the check uses the
                    // position, not which rows are visible.
                    if (position == this.itemCount -1) {
                        binding.vMetadataItemDivider.visibility = View.GONE
                    } else {
                        binding.vMetadataItemDivider.visibility = View.VISIBLE
                    }
                } else {
                    // Rows are hidden rather than removed, so itemCount still includes them.
                    binding.root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Creates the metadata ViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // There is a single view type, so every holder uses this one layout.
        val binding =
            TransactionDetailsMetadataBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MetadataViewHolder(binding)
    }

    inner class MetadataViewHolder(val itemBinding: TransactionDetailsMetadataBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemBinding.root.tag = itemBinding.root
        }
    }
}
