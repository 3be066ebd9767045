package com.belsaro.ui.features.connection.authentication.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.common.extensions.setupClearButton
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.BelsaroEditText
import com.belsaro.ui.features.search.ToolbarTransitions
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.ShadowScrollListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Suppression covers the full refresh done after the adapter's list is filled.
 */
@SuppressLint("NotifyDataSetChanged")
internal class CountryListFragment :
    Fragment(),
    BackPressHandler,
    BelsaroComponent {

    /**
     * Going up one navigation level and returning true marks the press as handled.
     */
    override fun onBackPressed() = run { findNavController().navigateUp(); true }

    /**
     * The view model is scoped to the activity, so this country list is the same instance other
     * fragments in that activity see.
     */
    internal val viewModel by sharedViewModel<CountryListViewModel>()

    internal lateinit var countryListAdapter: CountryListAdapter

    internal var isReady: Boolean = true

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
            R.layout.arg_fragment_country_list,
            container,
            false
        )
    }

    /**
     * Called when the fragment becomes active again.
     */
    override fun onResume() {
        super.onResume()
        // Hides the keyboard each time the fragment comes back to the foreground, not only when
        // the view is first created.
        view?.hideKeyboard()
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle)
     * has returned, but before any saved state has been restored in to the view.
     * @param view - The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState - If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setElevation(view, 2.0f)
        view.hideKeyboard()
        // Reset each time the view is recreated.
        isReady = true

        // A new adapter is built for every view, then filled from the view model below.
        val selectionListener = CountrySelectionAction(this)
        countryListAdapter = CountryListAdapter(selectionListener)

        // Clearing before addAll keeps the list at exactly the view model's countries.
        countryListAdapter.countries.clear()
        countryListAdapter.countries.addAll(viewModel.countries)

        requireView().findViewById<BelsaroEditText>(R.id.searchEditText)
            .addTextChangedListener(
                CountrySearchWatcher(this)
            )

        // If the search field has no end drawable, no clear button is set up.
        requireView().findViewById<BelsaroEditText>(R.id.searchEditText).let {
            val constraintLayout =
                requireView().findViewById<ConstraintLayout>(R.id.countryListView)
            val transitions = ToolbarTransitions.transitionFactory(constraintLayout)
            // The clear button uses the end drawable of the search field
            it.compoundDrawablesRelative[2]?.let { drawable ->
                it.setupClearButton(
                    onFocusChange = transitions,
                    clearDrawable = drawable
                )
            }
        }

        setupToolbar()

        requireView().findViewById<RecyclerView>(R.id.countryList).apply {
            val context = this.context
            // A single span per row makes the grid behave as a plain vertical list.
            layoutManager = GridLayoutManager(context, 1, RecyclerView.VERTICAL, false)
            adapter = countryListAdapter
        }

        // The adapter was filled before it was attached, so a full refresh draws the preloaded
        // countries.
        countryListAdapter.notifyDataSetChanged()

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.countryList)
        val shadowLine = requireView().findViewById<ConstraintLayout>(R.id.shadowLine)
        // The listener is created only for its effect on recyclerView and shadowLine; no reference
        // to it is kept.
        ShadowScrollListener(recyclerView, shadowLine)
    }

    private fun onBackClicked(view: View) {
        // Delegates to the activity instead of calling navigateUp directly.
        requireActivity().onBackPressed()
    }

    private fun setupToolbar() {
        requireView().findViewById<ConstraintLayout>(R.id.toolbarBackHolder)
            .setOnClickListener { onBackClicked(it) }
    }
}
