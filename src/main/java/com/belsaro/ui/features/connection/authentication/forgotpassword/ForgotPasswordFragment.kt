package com.belsaro.ui.features.connection.authentication.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.belsaro.R
import com.belsaro.data.network.Api
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.BelsaroNavigationBar
import com.belsaro.ui.utils.BackPressHandler
import org.koin.android.ext.android.inject

/**
 * Shows the forgot-password page in a WebView. The address comes from the "url" fragment argument.
 */
internal class ForgotPasswordFragment : Fragment(), BackPressHandler, BelsaroComponent {

    private val api by inject<Api>()

    /**
     * Going up one navigation level and returning true marks the press as handled.
     */
    override fun onBackPressed() = run { findNavController().navigateUp(); true }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between onCreate(Bundle) and onViewStateRestored(Bundle).
     * @param inflater - The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container - If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState - If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Return the View for the fragment's UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.arg_fragment_forgot_password,
            container,
            false
        )
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle)
     * has returned, but before any saved state has been restored in to the view.
     * @param view - The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState - If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Elevation 1.1 draws this view above siblings that have lower elevation.
        ViewCompat.setElevation(view, 1.1f)
        setupNavigationBar()

        // Calling requireView() cannot fail here, because onCreateView has already returned the
        // view.
        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true // Enable JavaScript
        webView.settings.domStorageEnabled = true // Enable DOM Storage

        // The client is set before loadUrl so that it handles the first page load as well.
        webView.webViewClient = ForgotPasswordWebViewClient(this)

        val arguments = arguments
        // If "url" is missing or null, an empty string is used instead, so loadUrl always gets a
        // non-null value.
        val url =
            if ((arguments?.containsKey("url") == true) && (arguments?.getString("url") != null)) {
                arguments?.getString("url") as String
            } else {
                ""
            }

        webView.loadUrl(url)
    }

    private fun onCloseClicked(view: View) {
        // Close pops the back stack directly instead of going through onBackPressed.
        findNavController().popBackStack()
    }

    /** The view with [id] in this screen, or null before its view exists (the page client calls it). */
    fun getCachedView(id: Int): View? = view?.findViewById(id)

    private fun setupNavigationBar() {
        val navigationBar = requireView().findViewById<BelsaroNavigationBar>(R.id.navigationBar)
        navigationBar.setCloseButtonClickListener { view ->
            onCloseClicked(view)
        }
    }
}
