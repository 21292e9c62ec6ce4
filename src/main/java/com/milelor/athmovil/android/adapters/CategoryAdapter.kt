/*
 * Shows a list of claim categories and marks the row whose id matches the current selection with a
 * visible check image. Every tap goes to a single listener. Rows and selection are supplied
 * together through loadData, which redraws the whole list. A tap does not move the mark by itself,
 * so the listener's owner must call loadData again to change it.
 */
package com.milelor.athmovil.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.model.ClaimsCategoryData
import com.milelor.athmovil.android.databinding.SelectedCategoryBinding

class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder, so it is only initialized once a first row has
     * been created.
     */
    private lateinit var context: Context
    private var data: List<ClaimsCategoryData> = emptyList()
    private var selectedCategory: ClaimsCategoryData? = null
    private var onItemClickListener: ((ClaimsCategoryData) -> Unit)? = null

    override fun getItemCount(): Int = data.size

    fun loadData(transList: List<ClaimsCategoryData>, selectedCategory: ClaimsCategoryData? = null) {
        this.data = transList
        this.selectedCategory = selectedCategory
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val binding =
            SelectedCategoryBinding.inflate(LayoutInflater.from(context), parent, false)
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        if(holder is CategoryViewHolder){
            val binding = holder.itemBinding
            binding.tvCategory.text = item.name
            // Rows are matched by id, not by object identity; with a null selection no row shows
            // the mark.
            binding.ivSelectedCategory.isVisible = this.selectedCategory?.id == item.id
            binding.root.setOnClickListener {
                onItemClickListener?.invoke(item)
            }
        }
    }

    inner class CategoryViewHolder(val itemBinding: SelectedCategoryBinding) : RecyclerView.ViewHolder(itemBinding.root){
        init {
            itemBinding.root.tag = itemBinding.root
        }
    }

    fun setOnItemClickListener(listener: (ClaimsCategoryData) -> Unit) {
        this.onItemClickListener = listener
    }
}
