/*
 * Shows the documents from the activity-shared UploadedDocumentsViewModel as a one-column list.
 * onViewCreated wires the back icon, creates the adapter, and then observes the documents. Each
 * emission replaces the adapter's items and redraws the list.
 */
package com.belsaro.ui.features.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.databinding.ArgFragmentUploadedDocumentsListBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.features.forms.model.UploadedDocumentEntry
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.SafeGridLayoutManager
import com.belsaro.ui.utils.viewBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class UploadedDocumentsListFragment : BaseFragment(), BackPressHandler, BelsaroComponent {

    private lateinit var adapter: UploadedDocumentsAdapter

    /**
     * sharedViewModel scopes the model to the activity, so this list sees the same documents as
     * the activity's other fragments.
     */
    private val viewModel by sharedViewModel<UploadedDocumentsViewModel>()
    private val binding by viewBinding(ArgFragmentUploadedDocumentsListBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return try {
            inflater.inflate(R.layout.arg_fragment_uploaded_documents_list, container, false)
        } catch (exception: Exception) {
            reportException(exception)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        // An exception in any setup step is reported and the later steps are skipped; for example,
        // a failure in setupRecyclerView means the documents are never observed.
        try {
            super.onViewCreated(view, savedInstanceState)
            setupListeners()
            setupRecyclerView()
            // Must run after setupRecyclerView, because updateEntries writes to the lateinit
            // adapter, which throws if it has not been set yet.
            observeViewModel()
        } catch (exception: Exception) {
            reportException(exception)
        }
    }

    override fun onBackPressed(): Boolean {
        findNavController().popBackStack()
        return true
    }

    private fun onBackClicked(view: View) {
        (requireActivity() as BelsaroMainActivity).onBackPressed()
    }

    private fun setupListeners() {
        with(binding) {
            rootView.findViewById<View>(R.id.backIcon).setOnClickListener(::onBackClicked)
        }
    }

    private fun setupRecyclerView() {
        adapter = UploadedDocumentsAdapter()

        // A span count of 1 with vertical orientation lays the documents out as a single column.
        binding.filesRecyclerView.layoutManager = SafeGridLayoutManager(requireContext(), 1, GridLayoutManager.VERTICAL, false)
        binding.filesRecyclerView.adapter = adapter
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed and registers
        // again with each new view.
        viewModel.documents.observe(viewLifecycleOwner) {
            updateEntries(it)
        }
    }

    private fun updateEntries(entries: List<UploadedDocumentEntry>?) {
        // A null list is shown as empty, and notifyDataSetChanged then rebinds every row.
        adapter.items = entries ?: listOf()
        adapter.notifyDataSetChanged()
    }

}
