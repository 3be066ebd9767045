/*
 * Shows the loader screen while an account link is being connected, then moves to the next screen
 * once the account status settles. onCreate seeds the view model with the starting stage, ETA,
 * timeout and the three circle durations taken from the link item and app config. onViewCreated
 * wires the observers and starts a looping dot animator and runEtaTimer. Account status updates
 * and errors all go through queueNavigation, which lets only the first request through, waits for
 * any timeout job and the loader's finishing animation, then navigates only if this screen is
 * still the current destination.
 */
package com.belsaro.ui.features.connection.connecting

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.withStarted
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.data.network.Api
import com.belsaro.data.network.responses.AccountResponse as Account
import com.belsaro.data.network.responses.SyncStatus as PayDistributionStatus
import com.belsaro.databinding.ArgFragmentLinkItemConnectingBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.ButtonStyle as ButtonEmphasis
import com.belsaro.ui.components.bottomsheet.ActionSheetItem
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.components.bottomsheet.ModalBottomSheet
import com.belsaro.ui.features.common.AccountStatusChangeObserver
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.authentication.login.CompanyNameUtils
import com.belsaro.ui.features.connection.paydistribution.isPayDistributionEnabled
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.model.ConnectionState as ConnectionStatus
import com.belsaro.ui.model.LoaderStage
import com.belsaro.ui.navigateReplacing
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.awaitAnimation
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.hasSingleLinkItem
import com.belsaro.ui.utils.isDestinationActive
import com.belsaro.ui.utils.loadPartnerLogo
import com.belsaro.ui.utils.handleErrorEvent as reportErrorEvent
import com.belsaro.ui.utils.runWithCapture
import com.belsaro.ui.utils.setIfChanged
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class LinkItemConnectingFragment : BaseFragment(R.layout.arg_fragment_link_item_connecting), BackPressHandler,
  BelsaroComponent {
  /**
   * Chosen by handleUiEvent; CARDS_ONLY and ALLOCATION_LIST both lead to the same edit screen.
   */
  enum class AllocationDestination {
    ALLOCATION_TYPE_SELECTION, ENTIRE_ALLOCATION, CARDS_ONLY, ALLOCATION_LIST
  }

  internal val binding: ArgFragmentLinkItemConnectingBinding by viewBinding(ArgFragmentLinkItemConnectingBinding::bind)
  /**
   * Drives the dot count in the subtitle; cancelled in onDestroyView so it stops writing to the
   * view model once the view is gone.
   */
  private var animator: ValueAnimator? = null
  /**
   * Timeout job started by handleStatus; queueNavigation joins it before navigating, and while it
   * is non-null handleStatus will not start another.
   */
  private var navigationJob: Job? = null
  /**
   * Set by the first queueNavigation call and never reset, so every later request from this
   * fragment instance is dropped.
   */
  private var navigationQueued = false
  /**
   * False when the arguments or the key are missing.
   */
  internal val isReauthProgressCase by lazy { arguments?.getBoolean("AccountModel::KEY_IS_REAUTH_PROGRESS_CASE") == true }
  /**
   * A missing or null argument falls back to IdleState in onCreate.
   */
  private val config by lazy { arguments?.get("LinkItemConnectingConfig") as ConnectingState? }
  internal val viewModel: LinkItemConnectingViewModel by viewModel()
  internal val sessionViewModel: AppModel by sharedViewModel()
  internal val appViewModel: AccountModel by sharedViewModel()
  private val bottomSheetViewModel: ActionSheetViewModel by sharedViewModel()
  private val modelsViewModel: ModelsViewModel by sharedViewModel()
  private val commonViewModel: AccountStatusChangeObserver by lazy { AccountStatusChangeObserver(sessionViewModel, appViewModel) }
  private val networkService: Api by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel.apply {
      val state = config ?: ConnectingState.IdleState
      val item = sessionViewModel.getAccountForLinkItem().dataPartner
      // The ETA comes from the link item first, then 30 s, and is converted to milliseconds
      // (30 -> 30_000).
      etaMillis = (item.features?.authEtaSeconds ?: 30) * 1000
      // Same conversion with a 90 s default, so 90 -> 90_000.
      timeoutMillis = (item.features?.authTimeoutSeconds ?: 90) * 1000
      progressLiveData.value = 0
      // With the defaults the three durations are 2_000, 30_000 * 0.5 = 15_000 and 90_000 - 17_000
      // = 73_000 ms, which add up to timeoutMillis.
      val firstCircleLoadingTime = (Belsaro.instance.config.firstCircleLoadingSeconds ?: 2) * 1_000
      val secondCircleLoadingTime = (etaMillis * (Belsaro.instance.config.secondCircleLoadingCoefficient ?: 0.5f)).toInt()
      val thirdCircleLoadingTime = timeoutMillis - (firstCircleLoadingTime + secondCircleLoadingTime)
      stateLiveData.value = when (state) {
        ConnectingState.IdleState -> LoaderStage.AwaitingResponse
        ConnectingState.PendingState -> LoaderStage.UpdatingDepositSettings
        ConnectingState.TimedOutState -> LoaderStage.UpdatingPayoutSettings
        ConnectingState.SucceededState -> LoaderStage.Connected
        // The loader has no failed stage of its own; a failed start waits on confirming.
        ConnectingState.FailedState -> LoaderStage.Confirming
      }
      // Only an idle start lets handleProgress drive the stage from the circle phase; other starts
      // keep the stage chosen above.
      etaTimerEnabled = state == ConnectingState.IdleState
      // Non-idle starts get a single 240_000 ms duration instead of the three-part split.
      pendingIndices = if (state == ConnectingState.IdleState) {
        listOf(firstCircleLoadingTime, secondCircleLoadingTime, thirdCircleLoadingTime)
      } else {
        listOf(240_000)
      }
    }
  }

  override fun onDestroyView() {
    // Cancelled before the view is torn down so no update listener fires against a destroyed
    // binding.
    animator?.cancel()
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    runWithCapture(exceptionHandler) {
      super.onViewCreated(view, savedInstanceState)
      bindPartnerLogo()
      observeStateChanges()
      setupNavigationBar()

      // isSubmitting is set by handleStatus on an Initial status; if the view is rebuilt while it
      // is already true, the pay distribution loader and the second timeout phase are launched
      // again in the new view scope.
      if (appViewModel.isSubmitting) {
        viewLifecycleOwner.lifecycleScope.launch { switchToPdLoading() }
        viewLifecycleOwner.lifecycleScope.launch { runTimeoutPhaseTwo() }
      }

      startLoaderAnimation()

      viewLifecycleOwner.lifecycleScope.launch { runEtaTimer() }

      // Shrink the progress area on narrow screens
      if (Resources.getSystem().displayMetrics.widthPixels < 600) {
        binding.progressBarConstraintLayout.layoutParams?.width = 70
        binding.progressBarConstraintLayout.layoutParams?.height = 70
      }

      // Each emission is a stage paired with a dot count, which handleStage destructures.
      viewModel.combinedLiveData.observe(viewLifecycleOwner, ::handleStage)
      binding.animation.threeCirclesPhase.observe(viewLifecycleOwner, ::handleProgress)
      // Uses the durations computed in onCreate.
      binding.animation.applyDurations(viewModel.pendingIndices)
    }
  }

  /**
   * Always consumes the back press: with a single link item it shows a confirmation sheet whose
   * only action returns to search, otherwise it closes the activity.
   */
  override fun onBackPressed(): Boolean {
    if (hasSingleLinkItem()) {
      bottomSheetViewModel.show(
        actions = listOf(
          ActionSheetItem(
            title = getString(R.string.arg_return_to_search),
            null,
            onAction = DismissToMainAction(this),
            type = ButtonEmphasis.PRIMARY
          )
        ),
        title = getString(R.string.arg_may_stop_progress),
        subtitle = getString(
          R.string.arg_not_yet_connected,
          sessionViewModel.getAccountForLinkItem().dataPartner.name,
          CompanyNameUtils.companyName(Belsaro)
        ),
        null
      )
      // queueNavigation looks this tag up to dismiss the sheet before navigating.
      ModalBottomSheet().show(parentFragmentManager, "ConnectingActionSheet")
    } else {
      requireActivity().finish()
    }
    return true
  }

  /**
   * Applies text, colour, size and font from the stage's primary style to the title and its
   * secondary style to the subtitle; the subtitle gets one dot per progress step, e.g. progress 3
   * -> text + "...".
   */
  private fun handleStage(value: Pair<LoaderStage, Int>) {
    val (newStage, progress) = value

    binding.connectingTitle.apply {
      text = getString(newStage.primary.textRes)
      setTextColor(ContextCompat.getColor(requireContext(), newStage.primary.textColorRes))
      // getDimension returns pixels, so the size is set in pixels to avoid scaling it a second
      // time.
      setTextSize(TypedValue.COMPLEX_UNIT_PX, requireContext().resources.getDimension(newStage.primary.textSizeRes))
      typeface = ResourcesCompat.getFont(requireContext(), newStage.primary.typefaceRes)
    }

    binding.connectingSubtitle.apply {
      text = listOf(getString(newStage.secondary.textRes), ".".repeat(progress)).joinToString("")
      setTextColor(ContextCompat.getColor(requireContext(), newStage.secondary.textColorRes))
      setTextSize(TypedValue.COMPLEX_UNIT_PX, requireContext().resources.getDimension(newStage.secondary.textSizeRes))
      typeface = ResourcesCompat.getFont(requireContext(), newStage.secondary.typefaceRes)
    }
  }

  /**
   * Phase 0 maps to Encrypting, 1 to AwaitingResponse, 2 to Sending; any other value also maps to
   * Encrypting.
   */
  private fun handleProgress(value: Int) {
    if (viewModel.etaTimerEnabled) viewModel.stateLiveData.setIfChanged(when (value) {
      0 -> LoaderStage.Encrypting
      1 -> LoaderStage.AwaitingResponse
      2 -> LoaderStage.Sending
      else -> LoaderStage.Encrypting
    })
  }

  /**
   * Besides loading the logo with no-op callbacks, this logs the screen-open event and subscribes
   * to account status changes.
   */
  private fun bindPartnerLogo() {
    val session = sessionViewModel.getAccountForLinkItem()
    val linkItem = session.dataPartner

    binding.partnerLogoImageView.loadPartnerLogo(linkItem, {}, {})

    (Belsaro.instance).segment?.trackScreen(ScreenEvents.LOADER_OPEN, mapOf("linkItem" to session.dataPartner.id, "accountId" to session.accountId))
    commonViewModel.observeAccountStatus(lifecycleScope).observe(viewLifecycleOwner, ::handleStatus)
    // The observer skips the account it finds when it becomes active; one that already answered and is still in
    // progress is fetched again once it is active, so its polling goes on and the answer is not skipped.
    viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.withStarted {
      appViewModel.accountLiveData.value?.takeIf { it.connection?.status?.isInProgress() == true }?.id?.let(appViewModel::getAccount)
    } }
  }

  private fun observeStateChanges() {
    appViewModel.errorLiveData.observe(viewLifecycleOwner, ::handleError)
  }

  /**
   * A single link item gets a back button routed through the activity's back press; otherwise a
   * close button ends the activity.
   */
  private fun setupNavigationBar() {
    if (hasSingleLinkItem()) binding.navigationBar.setBackButtonClickListener { handleBack() }
    else binding.navigationBar.setCloseButtonClickListener { onCloseClicked() }
  }

  private fun startLoaderAnimation() {
    // Counts 0 to 4 every 1200 ms forever; onAnimationUpdate takes the value modulo 4, so the
    // final 4 shows as 0 and the subtitle cycles through 0 to 3 dots.
    animator = ValueAnimator.ofInt(0, 4).apply {
      duration = 1200
      repeatCount = ValueAnimator.INFINITE
      addUpdateListener(::onAnimationUpdate)
      start()
    }
  }

  // Runs a single navigation action once the pending job and the loader's finishing animation are done
  internal fun queueNavigation(action: () -> Unit) {
    if (navigationQueued) return
    navigationQueued = true

    // Launched in the view scope, so destroying the view cancels the wait, while navigationQueued
    // stays set.
    viewLifecycleOwner.lifecycleScope.launch {
      navigationJob?.join()
      binding.animation.startAnimation().awaitAnimation()

      // If another navigation or a back press left this destination during the wait, the action is
      // skipped.
      if (isDestinationActive(R.id.linkItemConnectingFragment)) {
        (parentFragmentManager.findFragmentByTag("ConnectingActionSheet") as BottomSheetDialogFragment?)
          ?.dismissAllowingStateLoss()
        action()
      }
    }
  }

  /**
   * Returns the set unstarted; the title and subtitle fade together to the given alpha.
   */
  internal fun createFadeAnimator(alpha: Float, duration: Long): AnimatorSet {
    return AnimatorSet().apply {
      listOf(binding.connectingTitle, binding.connectingSubtitle).forEach { view ->
        play(ObjectAnimator.ofFloat(view, View.ALPHA, alpha))
      }
      this.duration = duration
    }
  }

  private fun onAnimationUpdate(animation: ValueAnimator) {
    // The cast binds before the modulo, so this is (value as Int) % 4.
    val progress = animation.animatedValue as Int % 4
    viewModel.progressLiveData.setIfChanged(progress)
  }

  /**
   * Branches are checked in order and the first match wins; a status that matches none may only
   * start the timeout job.
   */
  private fun handleStatus(update: AccountStatusChangeObserver.ChangeResult) {
    val status = update.status
    when {
      // Connected, pay distribution still scanning: the loader switches to its pay distribution stage.
      status == ConnectionStatus.Initial && !appViewModel.isSubmitting -> {
        sessionViewModel.accountLiveData.value = update.account
        sessionViewModel.linkKeyLiveData.value = update.account.id
        appViewModel.isSubmitting = true
        viewLifecycleOwner.lifecycleScope.launch { runWithCapture(exceptionHandler) { switchToPdLoading() } }
      }
      status == ConnectionStatus.Empty -> queueNavigation {
        findNavController().navigate(R.id.linkItemMfaFragment)
      }
      // Goes to the pay distribution success screen when pay distribution is enabled for the link
      // item and its status is not IDLE; otherwise to the link item success screen, replacing this
      // one.
      status is ConnectionStatus.Success -> queueNavigation {
        // Throws IllegalStateException with this message when no link item is loaded.
        val linkItem = checkNotNull(sessionViewModel.accountForLinkItemLiveData.value?.dataPartner) {
          "Link item is required for `LinkItemConnectingFragment`"
        }
        if (isPayDistributionEnabled(sessionViewModel, linkItem) &&
          update.account.payDistribution?.status != PayDistributionStatus.IDLE
        ) {
          navigateReplacing(findNavController(), R.id.payDistributionSuccessFragment)
        } else {
          navigateReplacing(findNavController(), R.id.linkItemSuccessFragment)
        }
      }
      // Routes into the allocation screens chosen from the account's suggested pay distribution.
      status == ConnectionStatus.Closed -> queueNavigation {
        handleUiEvent(update.account)
      }
      // A failed connection goes back to the step its error code maps to (login, MFA or error).
      status == ConnectionStatus.Loading -> queueNavigation(LaunchReauthAction(this))
      // The first other update starts the timeout job at most once and never after a navigation has been queued.
      !navigationQueued && navigationJob == null -> {
        navigationJob = viewLifecycleOwner.lifecycleScope.launch { runTimeoutPhaseOne() }
      }
    }
  }

  private fun handleError(event: Event<Throwable>) {
    // Every unhandled error asks for navigation, but queueNavigation runs only the first request.
    event.getContentIfNotHandled()?.let { error ->
      queueNavigation { reportErrorEvent(Event(error), R.id.linkItemConnectingFragment, modelsViewModel) }
    }
  }

  private fun handleBack() {
    requireActivity().onBackPressed()
  }

  private fun onCloseClicked() {
    Belsaro.instance.segment?.button = "x"
    activity?.finish()
  }

  /**
   * Both suggestion kinds -> type selection; otherwise a conflicting distribution -> entire
   * allocation; otherwise one suggestion kind -> list; none -> cards only. A null conflict check
   * counts as no conflict, so an account with only amount suggestions and no conflicts ends on the
   * edit screen.
   */
  private fun handleUiEvent(account: Account) {
    val canDepositIntoAllocations = account.suggestedPayDistribution?.suggestedAmountAllocations != null
    val canPayAsGig = account.suggestedPayDistribution?.suggestedPercentAllocations != null
    val hasConflicts = account.hasConflictingDistribution() == true

    val destination = when {
      canDepositIntoAllocations && canPayAsGig -> AllocationDestination.ALLOCATION_TYPE_SELECTION
      hasConflicts -> AllocationDestination.ENTIRE_ALLOCATION
      canDepositIntoAllocations || canPayAsGig -> AllocationDestination.ALLOCATION_LIST
      else -> AllocationDestination.CARDS_ONLY
    }

    // ALLOCATION_LIST and CARDS_ONLY both fall into the else branch and open the edit screen.
    when (destination) {
      AllocationDestination.ALLOCATION_TYPE_SELECTION -> findNavController().navigate(R.id.payDistributionAllocationTypeSelectionFragment)
      AllocationDestination.ENTIRE_ALLOCATION -> findNavController().navigate(R.id.payDistributionEntireAllocFragment)
      else -> findNavController().navigate(R.id.payDistributionEditFragment)
    }
  }
}
