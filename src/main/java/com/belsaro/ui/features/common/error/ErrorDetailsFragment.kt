/*
 * Shows error details from an activity-scoped view model and lets the user copy them to the
 * clipboard. The view model's detailsText and copyActive live data drive the text box and the copy
 * controls. A copy click writes the text to the clipboard, then asks the view model to show copy
 * feedback.
 */
package com.belsaro.ui.features.common.error

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.belsaro.R
import com.belsaro.databinding.ArgFragmentErrorDetailsBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.viewBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Fragment for displaying detailed error information.
 */
class ErrorDetailsFragment :
    Fragment(R.layout.arg_fragment_error_details),
    BackPressHandler,
    BelsaroComponent {

    private val binding by viewBinding(ArgFragmentErrorDetailsBinding::bind)

    /**
     * Scoped to the activity, so details and copy state outlive this fragment's recreation.
     */
    private val viewModel: ModelsViewModel by activityViewModel()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupBackButton()

        viewModel.detailsText.observe(viewLifecycleOwner) { detailsText ->
            setDetailsText(detailsText)
        }

        viewModel.copyActive.observe(viewLifecycleOwner) { isActive ->
            updateCopyButtonVisibility(isActive)
        }

        binding.copyToClipboardButton.setOnClickListener {
            copyDebugInfoToClipboard(it)
        }
    }

    /**
     * Keeps exactly one of the two views visible: the button while copying is active, the copied
     * label otherwise.
     */
    private fun updateCopyButtonVisibility(isActive: Boolean) {
        binding.copyToClipboardButton.isVisible = isActive
        binding.copiedToClipboard.isVisible = isActive.not()
    }

    private fun setDetailsText(text: String?) {
        binding.detailsBox.text = text
    }

    private fun onBackButtonClicked(view: View) {
        requireActivity().onBackPressed()
    }

    override fun onBackPressed(): Boolean {
        // Returning true reports the back press as handled after navigating up.
        findNavController().navigateUp()
        return true
    }

    private fun copyDebugInfoToClipboard(view: View) {
        ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)?.apply {
            // A null text copies an empty string; if no clipboard service is returned nothing is
            // copied, yet the feedback below still runs.
            setPrimaryClip(ClipData.newPlainText("belsaro_sdk_debug_info", viewModel.detailsText.value ?: ""))
        }

        viewModel.viewModelScope.launch {
            viewModel.showClipboardFeedback()
        }
    }

    private fun setupBackButton() {
        binding.header.setBackButtonClickListener { onBackButtonClicked(it) }
    }
}
