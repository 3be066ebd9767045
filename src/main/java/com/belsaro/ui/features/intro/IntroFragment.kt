/*
 * Runs the intro screen that opens the flow. On view creation it clears leftover login state,
 * wires the close button, subscribes to error events, and then reads a deep-link state from the
 * app model. That state either routes straight to a partner, a form or the list screen, or, when
 * it is active, loads the client logo and fills the intro content. Binding the content posts the
 * logo and title animation to the main looper, and only then subscribes to the registration flag,
 * which triggers an account fetch. Most steps catch exceptions and pass them to reportException,
 * so a failure leaves the screen partly built instead of crashing.
 */
package com.belsaro.ui.features.intro

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.LogoLoadListener
import com.belsaro.common.extensions.loadCircularImage
import com.belsaro.common.extensions.locationOnScreen
import com.belsaro.data.network.Api
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.navigateReplacing
import com.belsaro.ui.navigateTo
import com.belsaro.ui.navigateToPartner
import com.belsaro.ui.components.BelsaroBigButton
import com.belsaro.ui.components.BelsaroNavigationBar
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.components.BelsaroUnderlinedButton
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.authentication.login.LoginViewModel
import com.belsaro.ui.features.connection.connecting.ConnectingState
import com.belsaro.ui.features.forms.FormViewModel
import com.belsaro.ui.features.search.SearchResultsAdapter.Item as SearchResultItem
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.DeepLinkState
import com.belsaro.ui.global.models.Either
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.model.FormType
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.handleErrorEvent
import com.belsaro.ui.utils.hasSingleLinkItem
import com.belsaro.ui.utils.isDestinationActive
import com.belsaro.ui.utils.updateAccountState
import com.bumptech.glide.Glide
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class IntroFragment : BaseFragment(), BelsaroComponent {
  /**
   * Used here only to supply the user id attached to the "intro - opened" analytics event.
   */
  private val networkComponent: Api by inject()

  /**
   * These view models are activity-scoped, so state written here through updateAccountState is
   * still present for the destination navigated to next.
   */
  private val searchViewModel: SearchViewModel by activityViewModel()
  private val globalViewModel: AppModel by activityViewModel()
  private val appViewModel: AccountModel by activityViewModel()
  private val formsViewModel: FormViewModel by activityViewModel()
  private val modelsViewModel: ModelsViewModel by activityViewModel()
  /**
   * Passed to isDestinationActive before navigating and to handleErrorEvent, so both act only
   * while this screen is the current destination.
   */
  private val introFragmentId = R.id.introFragment

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // An inflation failure goes to reportException, and its result is returned in place of an
    // inflated view.
    return try {
      inflater.inflate(R.layout.arg_fragment_intro, container, false)
    } catch (e: Exception) {
      reportException(e)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    try {
      super.onViewCreated(view, savedInstanceState)

      // clear any previous login state
      val loginViewModel: LoginViewModel by activityViewModel()
      // The login model is activity-scoped, so its collections outlive this fragment; all four are
      // reset so values from an earlier attempt do not reappear.
      loginViewModel.values.clear()
      loginViewModel.touchedFields.clear()
      loginViewModel.fieldStates.clear()
      loginViewModel.fields = listOf()

      // observeScreenState may navigate away at once when the link state is already known, so it
      // runs after the navigation bar and error observers are set up.
      setupNavigationBar()
      observeEvents()
      observeScreenState()

      // SPLASH is tracked on every view creation, while INTRO is tracked only for active link
      // states.
      Belsaro.instance.segment?.trackScreen(ScreenEvents.SPLASH, null)
    } catch (e: Exception) {
      reportException(e)
    }
  }

  private fun setupNavigationBar() {
    requireView().findViewById<BelsaroNavigationBar>(R.id.navigationBar).setCloseButtonClickListener {
      onCloseClicked()
    }
  }

  private fun observeEvents() {
    // Both error sources reach handleErrorEvent; they differ only in the boolean flag, which is
    // false for app-model errors and true for search errors.
    globalViewModel.errorLiveData.observe(viewLifecycleOwner) { onConnectionRequested(it) }
    searchViewModel.errorEvents.observe(viewLifecycleOwner) { onConnectionSelected(it) }
  }

  /**
   * This is called only from bindIntroContent, so the account fetch waits until the intro content
   * is bound, and it never starts if the config is missing.
   */
  private fun observeMessages() {
    globalViewModel.isRegisteredLiveData.observe(viewLifecycleOwner) { onAccessChecked(it) }
  }

  private fun observeScreenState() {
    // A null state is ignored, so an observed LiveData can emit null without effect.
    fun presentScreenState(state: DeepLinkState?) {
      val status = state ?: return
      // The logo load starts before the dispatch below, even for states that then navigate away.
      if (status.isActive) {
        loadClientLogo()
      }

      try {
        // Pending does nothing and waits for the next emitted state. Idle opens the list as root.
        // The two connect states differ only in passing an account id.
        when (status) {
          is DeepLinkState.DefaultStatusDeepLink -> connectItem(status.partner, status.accounts, null)
          is DeepLinkState.PayDistributionUpdateDeepLink -> connectItem(status.partner, status.accounts, status.accountId)
          is DeepLinkState.Pending -> Unit
          is DeepLinkState.Idle -> navigateTo(findNavController(), R.id.listFragment, bundleOf("IS_ROOT" to true))
          is DeepLinkState.FormsDeepLink -> handleDeepLink(status.accounts, status.partner)
        }

        if (status.isActive) {
          // clientLogo is true only when squareLogoUrl is neither null nor empty.
          Belsaro.instance.segment?.trackScreen(ScreenEvents.INTRO, mapOf("clientLogo" to !Belsaro.instance.config.squareLogoUrl.isNullOrEmpty()))
          Belsaro.instance.publicBi?.trackEvent("intro - opened", null, null, emptyMap(), networkComponent.userId)
        }
      } catch (e: Exception) {
        reportException(e)
      }
    }

    // Left carries LiveData, and every emission is presented; Right carries a value that is
    // presented once, right away.
    when (val linkItemState = globalViewModel.observeLinkItemState()) {
      is Either.Left -> linkItemState.value.observe(viewLifecycleOwner) { presentScreenState(it) }
      is Either.Right -> presentScreenState(linkItemState.value)
    }
  }

  private fun handleDeepLink(accounts: List<AccountResponse>, partner: SearchResultItem) {
    // This is null when there are no account details, no behaviour, or an id that FormType does
    // not know.
    when(globalViewModel.getAccountDetails()?.behaviour?.let { FormType.fromId(it) }) {
      FormType.DOC_UPLOAD_FORM -> {
        // Only the first account with this data partner is checked; if it has no available forms,
        // docAccount is null even when a later matching account has some.
        val docAccount = accounts.firstOrNull { it.dataPartner == "doc_upload_link_item" }.takeIf { it?.hasAvailableForms() == true }
        if (docAccount != null) {
          // The partner and the account are stored in the shared models before the intro screen is
          // replaced, so the info screen can read them.
          updateAccountState(globalViewModel, appViewModel, searchViewModel, partner, docAccount)
          navigateReplacing(findNavController(), R.id.uploadedDocumentsInfoFragment,
            bundleOf("IS_DOC_UPLOAD_IN_DEEPLINK_CONTEXT" to true)
          )
        } else {
          // Missing behaviour or template values are passed as empty strings. The form is started
          // before navigating, so the deep-link form screen finds it ready.
          formsViewModel.startForm(globalViewModel.getAccountDetails()?.behaviour.orEmpty(),
            isDocumentUpload = true,
            linkItemId = "doc_upload_link_item",
            linkItem = null,
            templateId = globalViewModel.getAccountDetails()?.template.orEmpty())

          findNavController().navigate(R.id.action_introFragment_to_deepLinkFormFragment,
            bundleOf("IS_DOC_UPLOAD_IN_DEEPLINK_CONTEXT" to true)
          )
        }
      }
      // Nothing happens for this form type, and the intro screen stays as it is.
      FormType.INCOME_SOURCE_FORM -> {
        // noop
      }
      // This branch is reached when the behaviour is missing or FormType.fromId yields null.
      null -> exceptionHandler.captureMessage("A client customisation with an unsupported deep_link_forms_flow.behaviour value has been detected")
    }

  }

  /**
   * With a logo URL, Glide preloads the image and LogoLoadListener reports success or failure
   * through a local LiveData. Without a URL or config, the content is bound at once with isLoaded
   * false.
   */
  private fun loadClientLogo() {
    Belsaro.instance.nullableConfig?.squareLogoUrl?.let { imageUrl ->
      val logoLoaded = MutableLiveData<Boolean>()
      Glide.with(this).load(imageUrl).addListener(LogoLoadListener(logoLoaded)).preload()
      // Because the observer is tied to viewLifecycleOwner, a load that finishes after the view is
      // destroyed does not call bindClientLogo.
      logoLoaded.observe(viewLifecycleOwner) { isLoaded -> bindClientLogo(imageUrl, isLoaded) }
    } ?: bindIntroContent(isLoaded = false)
  }

  private fun bindClientLogo(imageUrl: String, isLoaded: Boolean) {
    // The circular logo is drawn only on success, with its size taken from the destination view's
    // layout width.
    if (isLoaded) {
      val imageView = requireView().findViewById<ImageView>(R.id.clientLogoView)
      imageView.loadCircularImage(
        imageUrl,
        requireView().findViewById<View>(R.id.clientLogoDstView).layoutParams.width.toFloat(),
        "",
        0f,
        resources.getDimension(R.dimen.arg_link_item_logo_border_size),
        ContextCompat.getColor(
          requireContext(),
          R.color.arg_colorGrayTransparent04
        ),
        Color.BLACK,
        true
      )
    }

    // The content is bound whether or not the logo loaded; isLoaded only changes the layout and
    // the animation.
    bindIntroContent(isLoaded)
  }

  private fun bindIntroContent(isLoaded: Boolean) {
    try {
      // Without a config nothing is bound, no animation is posted and the registration observer is
      // never attached.
      val config = Belsaro.instance.nullableConfig ?: return

      // Joins the formatted start string, which includes the company name, with the configured
      // title, separated by one space.
      requireView().findViewById<BelsaroTextView>(R.id.introTitleLabel).text = listOf(
        getString(R.string.arg_intro_title_start, Belsaro.instance.config.companyName),
        config.introTitle
      ).joinToString(" ")

      // GONE, rather than an empty text, collapses the space the subtitle would take.
      if (config.introSubtitleVisible) {
        requireView().findViewById<BelsaroTextView>(R.id.introSubtitleLabel).text = config.introSubtitle
      } else {
        requireView().findViewById<BelsaroTextView>(R.id.introSubtitleLabel).visibility = View.GONE
      }

      requireView().findViewById<BelsaroBigButton>(R.id.continueButton).text = config.introPrimaryButtonTitle

      if (config.introSecondaryButtonVisible) {
        requireView().findViewById<BelsaroUnderlinedButton>(R.id.manualVerificationButton).text = config.introSecondaryButtonTitle
        // The secondary button ends the flow through onExitClicked instead of continuing.
        requireView().findViewById<BelsaroUnderlinedButton>(R.id.manualVerificationButton).setOnClickListener { onExitClicked() }
      } else {
        requireView().findViewById<BelsaroUnderlinedButton>(R.id.manualVerificationButton).visibility = View.GONE
      }

      // without a client logo the Belsaro logo keeps its own size and shows alone
      if (!isLoaded) {
        // Copying the Belsaro logo's own size into its destination box makes the size and
        // transition animators end at the logo's current size.
        requireView().findViewById<View>(R.id.belsaroLogoDstView).layoutParams.width =
          requireView().findViewById<ImageView>(R.id.belsaroLogoView).layoutParams.width
        requireView().findViewById<View>(R.id.belsaroLogoDstView).layoutParams.height =
          requireView().findViewById<ImageView>(R.id.belsaroLogoView).layoutParams.height
        requireView().findViewById<View>(R.id.clientLogoDstView).visibility = View.GONE
        requireView().findViewById<View>(R.id.logosSeparatorView).visibility = View.GONE
      }

      // The animation runs in a later main-thread message, not during this bind; animateSplash
      // checks that the view still exists when it runs.
      Handler(Looper.getMainLooper()).post { animateSplash(isLoaded) }

      requireView().findViewById<BelsaroBigButton>(R.id.continueButton).setOnClickListener { onContinueClicked() }

      observeMessages()
    } catch (e: Exception) {
      reportException(e)
    }
  }

  private fun animateSplash(isLoaded: Boolean) {
    // The view can be destroyed between the post and this call.
    if (view == null) return

    val splashPlaceholderView = requireView().findViewById<ProgressBar>(R.id.circularProgressBar)
    splashPlaceholderView?.visibility = View.GONE

    // This fade is started by its own view animator, not by the AnimatorSet below.
    requireView().findViewById<ImageView>(R.id.belsaroLogoView).animate()
      .setInterpolator(LogoAnimations.FAST_OUT_SLOW_IN)
      .alpha(1f)
      .setDuration(resources.getInteger(R.integer.arg_intro_splash_anim_duration).toLong())

    val belsaroLogoViewPosition = requireView().findViewById<ImageView>(R.id.belsaroLogoView).locationOnScreen()
    val titlePosition = requireView().findViewById<BelsaroTextView>(R.id.introTitleLabel).locationOnScreen()
    val logosSeparatorViewPosition = requireView().findViewById<View>(R.id.logosSeparatorView).locationOnScreen()

    // The title starts just below the Belsaro logo plus a margin, then slides back to its laid-out
    // place. For example, logo y 400, logo height 100, title y 700 and margin 24 give 400 + 100 -
    // 700 + 24 = -176, so the title starts 176 px higher.
    val titleStartTranslationY = (belsaroLogoViewPosition.y + requireView().findViewById<ImageView>(R.id.belsaroLogoView).measuredHeight - titlePosition.y).toFloat() + resources.getDimension(R.dimen.arg_intro_logo_to_title_start_margin)
    // The separator starts at the logo's top plus a margin. For example, logo y 400, separator y
    // 520 and margin 16 give 400 - 520 + 16 = -104, so it starts 104 px higher.
    val logosSeparatorStartTranslationY = (belsaroLogoViewPosition.y - logosSeparatorViewPosition.y).toFloat() + resources.getDimension(R.dimen.arg_intro_separator_top_to_logo_top_start_margin)

    // Each play call adds an animator with no ordering between them, so all of them start together
    // when the set starts.
    val animatorSet = AnimatorSet()

    // The client logo fades in only when it loaded; otherwise its alpha is not animated.
    if (isLoaded) {
      // client logo
      animatorSet.play(ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.clientLogoView), View.ALPHA, 1f))
    }

    // belsaro logo
    animatorSet.play(LogoAnimations.createTransitionAnimator(requireView().findViewById<ImageView>(R.id.belsaroLogoView), requireView().findViewById<View>(R.id.belsaroLogoDstView)))
    // client logo
    animatorSet.play(LogoAnimations.createTransitionAnimator(requireView().findViewById<ImageView>(R.id.clientLogoView), requireView().findViewById<View>(R.id.clientLogoDstView)))
    // client logo
    animatorSet.play(LogoAnimations.createLogoSizeAnimator(requireView().findViewById<ImageView>(R.id.clientLogoView), requireView().findViewById<ImageView>(R.id.clientLogoView).width, requireView().findViewById<View>(R.id.clientLogoDstView).width))
    // belsaro logo
    animatorSet.play(LogoAnimations.createLogoSizeAnimator(requireView().findViewById<ImageView>(R.id.belsaroLogoView), requireView().findViewById<ImageView>(R.id.belsaroLogoView).width, requireView().findViewById<View>(R.id.belsaroLogoDstView).width))
    // title
    animatorSet.play(ObjectAnimator.ofFloat(requireView().findViewById<BelsaroTextView>(R.id.introTitleLabel), View.TRANSLATION_Y, titleStartTranslationY, 0f))
    // separator
    animatorSet.play(ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.logosSeparatorView), View.TRANSLATION_Y, logosSeparatorStartTranslationY, 0f))
    // content
    animatorSet.play(ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.introContent), View.ALPHA, 1f))
    // The set's duration and interpolator replace those of every child animator. The separate
    // Belsaro logo fade above keeps its own splash duration.
    animatorSet.duration = resources.getInteger(R.integer.arg_intro_presentation_anim_duration).toLong()
    animatorSet.interpolator = LogoAnimations.FAST_OUT_SLOW_IN

    // The set starts after the duration and interpolator are assigned, so the values set above
    // apply to every child animator.
    animatorSet.start()
  }

  private fun connectItem(
    item: SearchResultItem,
    accounts: List<AccountResponse>,
    accountId: String?
  ) {
    try {
      // skip the action if this destination is not active
      if (!isDestinationActive(introFragmentId)) return

      // If no account matches the item's account id, null is passed on to updateAccountState.
      val selectedAccount = accounts.find { it.id == item.accountId }
      updateAccountState(globalViewModel, appViewModel, searchViewModel, item, selectedAccount)

      // A non-null account id is the pay-distribution update case: the update is submitted, and
      // the intro screen is replaced by the connecting screen already in its succeeded state.
      if (accountId != null) {
        appViewModel.submitUpdatePd()

        navigateReplacing(
          findNavController(),
          R.id.linkItemConnectingFragment,
          bundleOf("LinkItemConnectingConfig" to ConnectingState.SucceededState)
        )
      } else {
        // The partner screen becomes the root only when there is a single link item.
        navigateToPartner(
          fragment = this,
          appModel = globalViewModel,
          isSlide = true,
          partner = item,
          isRoot = hasSingleLinkItem()
        )
      }
    } catch (e: Exception) {
      reportException(e)
    }
  }

  private fun onAccessChecked(hasAccess: Boolean) {
    if (hasAccess) {
      // The fetch is silent unless there is exactly one link item, and the loaded accounts are
      // handed to setPdStatus.
      searchViewModel.fetchAccounts(
        onLoaded = { accounts -> appViewModel.setPdStatus(accounts) },
        silent = !hasSingleLinkItem()
      )
    }
  }

  private fun onConnectionSelected(event: Event<Throwable>) {
    handleErrorEvent(event, introFragmentId, modelsViewModel, true)
  }

  private fun onConnectionRequested(event: Event<Throwable>) {
    handleErrorEvent(event, introFragmentId, modelsViewModel, false)
  }

  private fun onCloseClicked() {
    // The close button records "x" as the exit source. Unlike onExitClicked, it does not notify
    // the host listener.
    Belsaro.instance.segment?.exitSource = "x"
    // The safe call makes this a no-op when the fragment is already detached.
    activity?.finish()
  }

  private fun onExitClicked() {
    Belsaro.instance.segment?.trackEvent(TrackEvents.INTRO_EXIT)
    // The host app is told about the exit before the activity finishes.
    Belsaro.instance.config.onBelsaroResultListener.onExitIntroClicked()
    requireActivity().finish()
  }

  private fun onContinueClicked() {
    Belsaro.instance.segment?.trackEvent(TrackEvents.INTRO_CONTINUE)
    // Continuing opens the list as root, the same destination the Idle state uses.
    navigateTo(findNavController(), R.id.listFragment, bundleOf("IS_ROOT" to true))
  }
}
