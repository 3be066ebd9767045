/*
 * Holds the binding for a section header row; the adapter sets its title and top padding.
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import androidx.recyclerview.widget.RecyclerView
import com.belsaro.databinding.ArgPdEditSectionHeaderBinding

internal class SectionHeaderViewHolder(val binding: ArgPdEditSectionHeaderBinding) : RecyclerView.ViewHolder(binding.root)
