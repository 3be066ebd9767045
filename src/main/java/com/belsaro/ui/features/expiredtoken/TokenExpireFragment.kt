/*
 * Shows the expired-token screen, which logs a token-expired analytics event once, waits for a new
 * token and then moves on. The view model keeps the request flag and the outcome so a recreated
 * view does not start a second request. The wait runs in the view model's scope and its outcome is
 * written to errorLiveData: null leads to the intro screen as the new root, while a throwable goes
 * to the shared error handling. The close button and back press both finish the activity.
 */
package com.belsaro.ui.features.expiredtoken

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.TrackEvents
import com.belsaro.databinding.ArgFragmentTokenExpireBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.navigateNoAnimation
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.handleErrorEvent
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class TokenExpireFragment : Fragment(R.layout.arg_fragment_token_expire), BackPressHandler, BelsaroComponent {

    private val viewModel: TokenExpireViewModel by viewModel()
    private val binding: ArgFragmentTokenExpireBinding by viewBinding(ArgFragmentTokenExpireBinding::bind)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.navigationBar.setCloseButtonClickListener(::onCloseClicked)

        // only request once
        if (!viewModel.tokenRequested) {
            // The flag is set before anything else, so a view recreated later with the same view
            // model skips both the event and the wait.
            viewModel.tokenRequested = true

            viewModel.belsaro.segment?.userId = viewModel.belsaroApi.userId
            viewModel.belsaro.segment?.trackEvent(
                TrackEvents.USER_TOKEN_EXPIRED,
                mapOf(
                    "isLinkInit" to false
                ),
                null
            )

            viewModel.viewModelScope.launch {
                // runCatching turns a thrown failure into the stored value; a normal return stores
                // null, which onTokenError reads as success.
                viewModel.errorLiveData.value = runCatching { viewModel.newTokenProvider.waitForNewToken() }.exceptionOrNull()
            }
        }

        // Registered on every view creation, so an outcome posted while no view existed is still
        // delivered once the new view observes.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            onTokenError(it)
        }
    }

    private fun onCloseClicked(view: View) {
        Belsaro.instance.segment?.apply {
            button = "x"
        }
        requireActivity().finish()
    }

    private fun onTokenError(error: Throwable?) {
        if (error != null) {
            // Scoped to the activity rather than this fragment.
            val modelsViewModel: ModelsViewModel by activityViewModel()
            handleErrorEvent(Event(error), R.id.tokenExpireFragment, modelsViewModel, false)
        }
        else {
            findNavController().navigateNoAnimation(R.id.introFragment, bundleOf("IS_ROOT" to true))
        }
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    override fun onBackPressed(): Boolean {
        requireActivity().finish()
        return true
    }
}
