/*
 * Shows a searchable single-column list whose title, items and isContinuing flag come from a view
 * model shared with the activity. Tapping a row writes it to selectedItem on that view model and
 * then fires the activity's back press, so whoever reads the view model sees the choice.
 * onViewCreated builds the adapter, copies in the items, attaches the search watcher, and sets up
 * the clear button, the back button and the list in that order. View lookups go through
 * findViewCached, whose cache lives until onDestroyView. suppressSearch makes the watcher discard
 * the first text change after each view creation.
 */
package com.belsaro.ui.features.connection.authentication.mfa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.common.extensions.setupClearButton
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.BelsaroEditText
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.features.search.ToolbarTransitions
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.ShadowScrollListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

// Searchable list of image items; picking one stores it in the shared view model and goes back
internal class ImageListFragment : Fragment(), BackPressHandler, BelsaroComponent {
    /**
     * Maps a view id to its view; it is cleared in onDestroyView so a recreated view never gets
     * views from the old hierarchy.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Scoped to the activity by Koin's sharedViewModel, so the screen that supplies the data can
     * read selectedItem afterwards.
     */
    val viewModel: ImageListViewModel by sharedViewModel()

    var suppressSearch = true
    var adapter: ImageListAdapter? = null

    /**
     * Returns true to report the back press as handled once the navigation stack is popped.
     */
    override fun onBackPressed(): Boolean {
        findNavController().popBackStack()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  = inflater.inflate(R.layout.arg_fragment_image_list, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setElevation(view, 2F)

        view.hideKeyboard()

        // Set again on every view creation so the watcher discards that view's first text change
        // and empties the field instead of filtering.
        suppressSearch = true

        // A new adapter is made for each view; any filter state from a previous view is lost.
        adapter = ImageListAdapter(viewModel.isContinuing) { item ->
            viewModel.selectedItem = item
            requireActivity().onBackPressed()
        }

        findViewCached<BelsaroTextView>(R.id.toolbarTitleTextView)!!.let {
            it.text = viewModel.title
        }

        // The adapter keeps its own ArrayList, so later changes to viewModel.items reach the list
        // only on the next onViewCreated.
        adapter?.apply {
            items.clear()
            items.addAll(viewModel.items.toList())
        }
        adapter?.notifyDataSetChanged()

        val searchEditText = findViewCached<BelsaroEditText>(R.id.searchEditText)!!
        searchEditText.addTextChangedListener(
            SearchTextWatcher(this)
        )

        searchEditText.let { editText ->
            val collapseFn = ToolbarTransitions.transitionFactory(
                findViewCached<ConstraintLayout>(R.id.countryListView)!!
            )
            // Index 2 of the relative drawables is the end drawable; the clear button is set up
            // only when the field has one.
            editText.compoundDrawablesRelative[2]?.let { icon ->
                editText.setupClearButton(collapseFn, icon)
            }
        }

        bindBackButton()

        // Span count 1 with vertical orientation gives a single-column list.
        findViewCached<RecyclerView>(R.id.list)!!.let {
            it.layoutManager = GridLayoutManager(it.context, 1, GridLayoutManager.VERTICAL, false)
        }
        findViewCached<RecyclerView>(R.id.list)!!.adapter = adapter
        adapter?.notifyDataSetChanged()

        ShadowScrollListener(findViewCached<RecyclerView>(R.id.list)!!, findViewCached<ConstraintLayout>(R.id.shadowLine)!!)
    }

    /**
     * Returns the cached view, or finds it and caches it; a missing view or id gives null and is
     * not cached. The cast to T is unchecked, so a wrong T fails where the caller uses the result,
     * not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T?
        = (viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }) as T?

    fun bindBackButton() {
        // The toolbar back control takes the same path as the activity's back press.
        findViewCached<ConstraintLayout>(R.id.toolbarBackHolder)!!.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }
}
