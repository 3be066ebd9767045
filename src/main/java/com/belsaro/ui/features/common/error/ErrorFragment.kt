/*
 * Shows an error screen for a throwable emitted by the shared ModelsViewModel and decides how the
 * user leaves it. onViewCreated attaches observers, then feeds each emitted error to
 * updateErrorDetails. That method fills CommonErrorViewModel (user, company, throwable,
 * errorState), sends two analytics events and stores readable detail text in ModelsViewModel. The
 * errorState observer redraws the screen. Button taps post Event objects into the same view model,
 * and their observers either go back or finish the hosting activity.
 */
package com.belsaro.ui.features.common.error

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.data.network.Api
import com.belsaro.data.network.exceptions.HttpResponseException
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.BelsaroBigButton
import com.belsaro.ui.components.BelsaroNavigationBar
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.components.BelsaroUnderlinedButton
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.CallbackUndefinedException
import com.belsaro.ui.global.models.CardIssuerUnavailableException
import com.belsaro.ui.global.models.ConfigurationException
import com.belsaro.ui.global.models.ExpiredUserTokenException
import com.belsaro.ui.global.models.InvalidLinkKeyException
import com.belsaro.ui.global.models.InvalidPdConfigException
import com.belsaro.ui.global.models.InvalidUserTokenException
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.global.models.UnsupportedAndroidVersionException
import com.belsaro.ui.navigateSlideStay
import com.belsaro.ui.utils.Event
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Error screen when an error occurs during the linking flow.
 *
 */
internal class ErrorFragment : Fragment(), BelsaroComponent {
    private val networkUserInfo: Api by inject()
    /**
     * Koin's sharedViewModel scopes these view models to the hosting activity, so other fragments
     * in it get the same instances and their state.
     */
    private val accountViewModel: AppModel by sharedViewModel()
    private val detailsViewModel: ModelsViewModel by sharedViewModel()
    private val viewModel: CommonErrorViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.arg_fragment_error, container, false)

    override fun onResume() {
        super.onResume()
        // Clears any soft keyboard left open each time the screen returns to the foreground.
        view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The event and errorState observers are attached before the error stream is observed.
        // Because LiveData hands its latest value to each new active observer, the state set by
        // the first error still reaches renderErrorState.
        observeViewModel()
        setClickListeners()

        // After the view is recreated, LiveData redelivers the latest throwable. The whole update
        // then runs again, including both analytics calls.
        detailsViewModel.errors.observe(viewLifecycleOwner) {
            updateErrorDetails(throwable = it)
        }
    }

    /**
     * Inside with(viewModel), the unqualified assignments and errorState below write to the shared
     * CommonErrorViewModel.
     */
    private fun updateErrorDetails(throwable: Throwable) = with(viewModel) {
        userId = networkUserInfo.userId
        companyName = Belsaro.instance.config.companyName
        errorThrowable = throwable

        Log.d("ErrorFragmentViewModel", "${throwable::class.java.name} message: ${throwable.message}")

        // when takes the first matching branch. For example, a ConfigurationException becomes
        // PageNotFound(companyName). Any type not listed, HttpResponseException included, falls to
        // NoError.
        errorState.value =
            when (throwable) {
                is InvalidLinkKeyException -> {
                    ErrorState.InitError
                }
                is ConfigurationException -> {
                    ErrorState.PageNotFound(companyName)
                }
                is InvalidPdConfigException -> {
                    ErrorState.GenericError
                }
                is InvalidUserTokenException -> {
                    ErrorState.DefaultError
                }
                is UnsupportedAndroidVersionException -> {
                    ErrorState.CompanyNotFound(companyName)
                }
                is CallbackUndefinedException -> {
                    ErrorState.CompanyNotFoundAlt(companyName)
                }
                is CardIssuerUnavailableException -> {
                    ErrorState.FallbackError
                }
                is ExpiredUserTokenException -> {
                    ErrorState.PlaceholderError
                }
                else -> {
                    ErrorState.NoError
                }
            }

        // errorThrowable was just set to throwable, so this matches the same object. It maps the
        // throwable to a fixed analytics label, with "generic" for every unlisted type.
        val errorTypeString = when (viewModel.errorThrowable) {
            is InvalidLinkKeyException -> "invalid_link_key"
            is InvalidUserTokenException -> "invalid_user_token"
            is InvalidPdConfigException -> "invalid_pd_config"
            is ConfigurationException -> "invalid_link_items"
            is UnsupportedAndroidVersionException -> "unsupported_android_version"
            is CallbackUndefinedException -> "callback_undefined"
            is CardIssuerUnavailableException -> "card_issuer_unavailable"
            is ExpiredUserTokenException -> "expired_user_token"
            else -> "generic"
        }

        // The tracker is optional, so nothing is sent when it is null. errorMessage carries
        // errBody only for HttpResponseException; for any other error the value is null.
        Belsaro.instance.segment?.trackScreen(
            ScreenEvents.ERROR_OPENED,
            mapOf(
                "errorType" to errorTypeString,
                "errorMessage" to (viewModel.errorThrowable as? HttpResponseException)?.errBody,
            )
        )

        // Sends the same errorType label to the second tracker, keyed by the user id stored on the
        // view model above.
        Belsaro.instance.publicBi?.trackEvent(
            "error - opened",
            null,
            null,
            mapOf("errorType" to errorTypeString),
            viewModel.userId
        )

        // Builds the readable reason. An HttpResponseException gives its code and body, so code
        // 404 with body "x" yields "(404), \nx". Unlisted types get the fallback text.
        val errorDetails = when {
            throwable is InvalidUserTokenException ->
                "Reason: invalid userToken"
            throwable is InvalidPdConfigException -> {
                "Reason: invalid PD config"
            }
            throwable is ConfigurationException ->
                "Reason: invalid custom linkItems"
            throwable is HttpResponseException ->
                "(${throwable.code}), \n" +
                        throwable.errBody
            throwable is UnsupportedAndroidVersionException ->
                "Reason: unsupported Android version. Forms are supported from Android SDK 26 (Oreo) and above."
            throwable is CallbackUndefinedException -> "Reason: callback undefined (onCantFindLinkItemClicked)"
            throwable is CardIssuerUnavailableException -> "Reason: Partner system is currently unavailable."
            throwable is ExpiredUserTokenException -> "Reason: expired userToken."

            else -> "Reason: unhandled error type"
        }

        // Identifiers first, then the reason; empty parts are left out
        val identifiers = mutableListOf<String>()
        // Each identifier is added only when its value is non-null. A missing user id or link key
        // produces no line at all.
        networkUserInfo.userId?.let { identifiers.add("User ID: $it") }
        accountViewModel.linkKeyLiveData.value?.let { identifiers.add("Account ID: $it") }

        // With user id "u1", no link key and an InvalidUserTokenException, this stores "User ID:
        // u1\nReason: invalid userToken". With no identifiers, the joined list is "", which the
        // filter drops, so only the reason remains.
        detailsViewModel.setErrorDetails(
            listOf(identifiers.joinToString("\n"), errorDetails)
                .filter { it.isNotEmpty() }
                .joinToString("\n")
        )
    }

    private fun observeViewModel() {
        viewModel.backEvent.observe(viewLifecycleOwner) {
            handleBackEvent(it)
        }
        viewModel.closeEvent.observe(viewLifecycleOwner) {
            handleCloseEvent(it)
        }
        viewModel.errorState.observe(viewLifecycleOwner) {
            renderErrorState(it)
        }
    }

    private fun setClickListeners() {
        // Runs from onViewCreated, where the fragment's view is already set, so the let body
        // executes.
        view?.let {
            it.findViewById<BelsaroUnderlinedButton>(R.id.btn_error_details).setOnClickListener { view ->
                navigateToErrorDetails(view)
            }

            it.findViewById<BelsaroBigButton>(R.id.btnTryAgain).setOnClickListener { view ->
                onTryAgainClicked(view)
            }

            it.findViewById<BelsaroNavigationBar>(R.id.navigationBar).setCloseButtonClickListener { view ->
                onCloseClicked(view)
            }
        }
    }

    // Known errors close the screen's activity, any other error goes back
    private fun onTryAgainClicked(view: View) = viewModel.run {
        // The eight types listed here are the same eight that errorState maps to a specific state.
        // Anything else, such as an HttpResponseException, takes the back path.
        val callbackError = when (errorThrowable) {
            is InvalidLinkKeyException,
            is InvalidUserTokenException,
            is InvalidPdConfigException,
                -> true
            is ConfigurationException -> true
            is UnsupportedAndroidVersionException -> true
            is CardIssuerUnavailableException -> true
            is ExpiredUserTokenException -> true
            is CallbackUndefinedException -> true
            else -> false
        }

        if (callbackError) {
            // The value is wrapped in Event so that the observer in handleCloseEvent reads it
            // through getContentIfNotHandled.
            closeEvent.value = Event(true)
        } else {
            backEvent.value = Event(true)
        }
    }

    private fun onCloseClicked(view: View) {
        // Closing always finishes the activity, whatever the error type, unlike Try Again.
        viewModel.closeEvent.value = Event(true)
    }

    private fun navigateToErrorDetails(view: View) {
        findNavController().navigateSlideStay(R.id.errorDetailsFragment)
    }

    private fun handleBackEvent(event: Event<Boolean>) {
        // Acts only when getContentIfNotHandled yields true. Any other result, including null,
        // does nothing.
        if (event.getContentIfNotHandled() == true) {
            requireActivity().onBackPressed()
        }
    }

    private fun handleCloseEvent(event: Event<Boolean>) {
        if (event.getContentIfNotHandled() == true) {
            // Both the X button and Try Again on a known error arrive here, so both record "x" as
            // the tracked button before the activity finishes.
            Belsaro.instance.segment?.button = "x"
            activity?.finish()
        }
    }

    private fun renderErrorState(errorState: ErrorState) = with(errorState) {
        view?.let {
            // Every text and image comes from resource ids on the ErrorState, so each state's look
            // is defined entirely by that object.
            it.findViewById<BelsaroTextView>(R.id.titleTextView).text = resources.getString(titleResId)

            // The message's args are spread as format arguments into its string resource, so their
            // count and order must match the placeholders in that resource.
            it.findViewById<TextView>(R.id.description).text = resources.getString(
                message.resourceId,
                *message.args.toTypedArray()
            )
            it.findViewById<BelsaroUnderlinedButton>(R.id.btn_error_details).visibility = subtitleResId

            it.findViewById<AppCompatImageView>(R.id.iconView).setImageResource(iconResId)
            it.findViewById<BelsaroBigButton>(R.id.btnTryAgain).text = getString(buttonResId)
        }
    }
}
