/*
 * Shows a bottom sheet dialog whose rows, title and subtitle are read from an ActionSheetViewModel
 * scoped to the host activity. The content is read once, in onViewCreated, so
 * ActionSheetViewModel.show() must run before the sheet's view is created. Tapping a row goes
 * through ActionSheetAdapter, which is handed this fragment's dismiss. Cancelling the sheet, by
 * back press or an outside tap, runs the stored callback only when one was supplied.
 */
package com.belsaro.ui.components.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.utils.ActionSheetAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ModalBottomSheet : BottomSheetDialogFragment(), BelsaroComponent {

  /**
   * Activity-scoped through Koin, so this sheet reads the same instance that the activity or its
   * other fragments filled with show().
   */
  private val viewModel: ActionSheetViewModel by activityViewModel()
  private var adapter: ActionSheetAdapter? = null

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    // onCancel runs only on cancel, not on a plain dismiss() such as the one given to the adapter,
    // so choosing a row never fires this callback.
    if (viewModel.hasCallback) {
      viewModel.onAction.invoke()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.arg_action_sheet_layout, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    adapter = ActionSheetAdapter(requireContext(), viewModel.actions, ::dismiss)
    view.findViewById<BelsaroTextView>(R.id.actionSheetTitle).text = viewModel.title
    val subtitleView = view.findViewById<BelsaroTextView>(R.id.subtitleText)
    // A blank subtitle, including whitespace only, hides the view so it takes no space in the
    // layout.
    if (viewModel.subtitle.isNotBlank()) {
      subtitleView.text = viewModel.subtitle
      subtitleView.visibility = View.VISIBLE
    } else {
      subtitleView.visibility = View.GONE
    }
    val recyclerView: RecyclerView = view.findViewById(R.id.actionRecyclerVIew)
    recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 1, GridLayoutManager.VERTICAL, false)
    recyclerView.adapter = adapter
    adapter?.notifyDataSetChanged()
  }
}
