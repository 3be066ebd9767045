/*
 * Wraps an inflated placeholder form row that binds no data.
 */
package com.belsaro.ui.features.forms.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
