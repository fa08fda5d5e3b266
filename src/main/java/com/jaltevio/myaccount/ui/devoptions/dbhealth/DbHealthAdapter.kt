/*
 * Shows a list of DbHealthRow items in a RecyclerView, inflating one list-item binding per holder
 * and filling it in bind. A row with a null value is drawn as a section header; any other row
 * shows its value beside a body-styled title. The adapter reads rows on every count and bind call.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import di.core.AppDimens
import di.core.AppStyles
import databinding.ListItemDbHealthBinding
import db.health.DbHealthRow

class DbHealthAdapter : RecyclerView.Adapter<DbHealthAdapter.DbHealthViewHolder>() {

    /**
     * Assigning a new list sends no change notification from here, so the caller must notify the
     * adapter or the count and bound views go stale.
     */
    var rows: List<DbHealthRow> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DbHealthViewHolder {
        // Passing false for attachToParent leaves attaching the item view to RecyclerView.
        val binding = ListItemDbHealthBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return DbHealthViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DbHealthViewHolder, position: Int) {
        holder.bind(rows[position])
    }

    override fun getItemCount(): Int = rows.size

    class DbHealthViewHolder(
        private val binding: ListItemDbHealthBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(row: DbHealthRow) {
            binding.title.text = row.title

            // Rows without a value act as section headers: larger title, extra top spacing.
            if (row.value == null) {
                // INVISIBLE rather than GONE keeps the value view's space in the layout.
                binding.value.visibility = View.INVISIBLE
                TextViewCompat.setTextAppearance(binding.title, AppStyles.TextAppearance_AppCompat_Title)
                (binding.title.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = itemView.context.resources.getDimensionPixelSize(AppDimens.viewMarginLarge)
                }
            } else {
                // Both branches set visibility, text style and margin because recycled holders
                // otherwise keep the previous row's header or value settings.
                binding.value.visibility = View.VISIBLE
                binding.value.text = row.value
                TextViewCompat.setTextAppearance(binding.title, AppStyles.TextAppearance_AppCompat_Body2)
                (binding.title.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = itemView.context.resources.getDimensionPixelSize(AppDimens.viewMargin)
                }
            }
        }
    }
}
