/*
 * Hides a row's progress bar; the adapter passes it to ImageTarget before the failure callback.
 */
package com.belsaro.ui.features.connection.authentication.mfa

import android.view.View

internal class HideProgressOnSuccess(private val holder: ImageListAdapter.ViewHolder): () -> Unit {
    override fun invoke() {
        holder.progress.visibility = View.GONE
    }
}
