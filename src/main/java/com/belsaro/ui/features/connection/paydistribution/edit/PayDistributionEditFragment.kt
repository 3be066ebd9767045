/*
 * Lets the user edit how a paycheck is split across bank accounts and cards, then submits that
 * split. onCreate seeds the PayDistributionViewModel, which is shared across the activity, from
 * the account's suggested pay distribution. onViewCreated wires LiveData observers: saveEvent
 * rebuilds the list adapter, hasChanges enables the confirm button, and validationError fades the
 * error text in or out. The adapter reports edits through the listener callbacks. Each callback
 * changes items in the view model, then usually calls updateAllocationItems, emitSave and
 * validate. Confirm builds a PdRequest from the view model, submits it through AccountModel and
 * navigates to the connecting screen.
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.allTrue
import com.belsaro.common.extensions.equalsHundred
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.common.extensions.resolveText
import com.belsaro.common.extensions.screenRect
import com.belsaro.common.extensions.setUiText
import com.belsaro.data.network.Api
import com.belsaro.data.network.requests.PdRequest
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.ButtonStyle
import com.belsaro.ui.components.LinkItemIcon
import com.belsaro.ui.components.bottomsheet.ActionSheetItem
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.components.bottomsheet.ModalBottomSheet
import com.belsaro.ui.components.bottomsheet.NoOpAction
import com.belsaro.ui.features.connection.connecting.ConnectingState
import com.belsaro.ui.features.connection.paydistribution.PayDistributionScales
import com.belsaro.ui.features.connection.paydistribution.findBankItemById
import com.belsaro.ui.features.connection.paydistribution.isSplitAllowed
import com.belsaro.ui.features.connection.paydistribution.PayDistributionViewModel
import com.belsaro.ui.features.connection.paydistribution.PayDistributionViewModel.CardItem
import com.belsaro.ui.features.connection.paydistribution.edit.PayDistributionEditListAdapter.CardActionContext
import com.belsaro.ui.features.connection.paydistribution.edit.PayDistributionEditListAdapter.ListItem.ActiveBankEntry
import com.belsaro.ui.features.connection.paydistribution.edit.PayDistributionEditListAdapter.PayDistributionAdapterListener
import com.belsaro.ui.features.connection.paydistribution.models.PayDistributionEditItem
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.UiText
import com.belsaro.ui.navigateSlideRight
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.SafeGridLayoutManager
import com.belsaro.ui.utils.Trackable
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.isMultiLinkFlow
import com.belsaro.ui.utils.loadPartnerLogo
import com.google.android.material.internal.ViewUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

internal class PayDistributionEditFragment : Fragment(R.layout.arg_fragment_data_partner_payment_distribution_bank_list), BackPressHandler,
    BelsaroComponent, PayDistributionAdapterListener {

    /**
     * Null when the argument is absent or not a Boolean; onCreate then falls back to whether
     * amount allocations were suggested.
     */
    private val isAmountArgument by lazy { arguments?.get("isAmount") as? Boolean }
    private val fromTypeSelection by lazy { arguments?.get("fromTypeSelection") as Boolean? }

    private val binding by viewBinding(BindingFactory)
    /**
     * Used here only to supply userId to the publicBi event.
     */
    private val api by inject<Api>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * These view models are scoped to the activity, so they keep state between visits to this
     * screen; that is why onCreate clears the view model before seeding it.
     */
    val payDistributionViewModel by sharedViewModel<PayDistributionViewModel>()
    private val accountModel by sharedViewModel<AccountModel>()
    private val appModel by sharedViewModel<AppModel>()
    private val bottomSheetViewModel by sharedViewModel<ActionSheetViewModel>()

    /**
     * Stops repeated confirm taps from submitting twice; onViewCreated resets it when the view is
     * recreated.
     */
    private var saveInProgress = false
    /**
     * Mirrors whether a validation error is currently displayed; animateErrorAlpha reads it to
     * leave the info text alone while an error is up.
     */
    private var errorShown: Boolean = false
    /**
     * Set by the global layout listener from the height heuristic in setupLayoutListener.
     */
    private var keyboardOpen: Boolean = false
    // Added to the window's observer with each view, so onDestroyView removes it again.
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * True once onViewCreated has moved textInfo into the scrolling content; the info text then
     * stays visible even while the keyboard is open.
     */
    var layoutAdjusted = false
    private var textInfoVisible = true

    /**
     * Rebuilt by refreshAdapter on every saveEvent, so this reference changes during the screen's
     * life.
     */
    private var adapter: PayDistributionEditListAdapter? = null
    private var listView: RecyclerView? = null

    /**
     * Hides the keyboard whenever focus moves to anything other than an EditText, including to
     * nothing.
     */
    private fun setupFocusListener() {
        binding.root.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
            if (newFocus !is EditText) {
                // Focus is not on an EditText, trigger hideKeyboard
                view?.hideKeyboard()
            }
        }
    }

    private fun setupClickListeners() {
        binding.pdsConfirm.setOnClickListener {
            // Validation runs first so that both the tracked error and the canSave gate below
            // reflect the current values.
            payDistributionViewModel.validate()
            Belsaro.instance.segment?.trackEvent(
                TrackEvents.PD_CONFIRM_CLICK, map = mapOf(
                    "error" to if (!payDistributionViewModel.canSave) binding.errorMessageHolder.text.toString() else null,
                    "linkItem" to appModel.accountForLinkItemLiveData.value?.dataPartner?.id,
                    "accountId" to appModel.accountLiveData.value?.id
                )
            )
            // submitPd starts the request and navigation follows at once; this code does not wait
            // for the submission result.
            if (payDistributionViewModel.canSave && !saveInProgress) {
                saveInProgress = true
                submitPd()

                // Opens the connecting screen in TimedOutState when valid is true, otherwise in
                // PendingState.
                val nextState = if (payDistributionViewModel.valid) ConnectingState.TimedOutState else ConnectingState.PendingState
                findNavController().navigateSlideRight(
                    R.id.linkItemConnectingFragment,
                    bundleOf("LinkItemConnectingConfig" to nextState)
                )
            }
        }

        // Only the reset button's alpha changes. It fades in over 150 ms once an edit enables
        // saving and fades out when saving is disabled.
        payDistributionViewModel.saveEnabled.observe(viewLifecycleOwner) {
            ObjectAnimator.ofFloat(binding.changesResetButton, View.ALPHA, if (it) 1F else 0F).apply {
                duration = 150
                startDelay = 0
            }.start()
        }

        // Restores the suggested distribution stored in response, which onCreate sets. Card
        // allocations are reloaded and validated before errors is cleared, so any inline error is
        // reported again on the next card click. saveEnabled is set to false to hide this button,
        // and saveEvent triggers refreshAdapter.
        binding.changesResetButton.setOnClickListener {
            view?.hideKeyboard()
            payDistributionViewModel.run {
                loadAllocations(response!!)
                allocations = response!!.suggestedCardAllocations?.allocations?.toMutableList() ?: mutableListOf()
                updateAllocationItems()
                validate()
                errors.clear()
                saveEnabled.value = false
                hasChanges.value = true
                saveEvent.value = Unit
            }
        }
    }

    private fun clearFocusOnClick(it: View) {
        it.clearFocus()
    }

    /**
     * The partner logo follows the LiveData. The client logo comes from the configured square logo
     * URL, or a placeholder when no URL is set.
     */
    private fun setupLogo() {
        appModel.accountForLinkItemLiveData.observe(viewLifecycleOwner) {
            binding.linkItemLogo.loadPartnerLogo(it.dataPartner)
        }
        Belsaro.instance.config.squareLogoUrl?.let {
            binding.clientLogo.bindLogo(LinkItemIcon(it, Belsaro.instance.config.companyName))
        } ?: run {
            binding.clientLogo.setImageResource(R.drawable.arg_client_placeholder)
        }
    }

    private fun setupNavigation() {
        val scrollView = binding.scrollContainer
        binding.navigationBar.setupBorderDisplayOnScroll(scrollView)
        // In a multi-link flow, or when reached from type selection, a back button returns to the
        // previous screen. Otherwise a close button records "x" as the exit source and finishes
        // the whole activity.
        if (isMultiLinkFlow(accountModel) || fromTypeSelection == true) {
            binding.navigationBar.setBackButtonClickListener {
                activity?.onBackPressed()
            }
        } else {
            binding.navigationBar.setCloseButtonClickListener {
                Belsaro.instance.segment?.exitSource = "x"
                requireActivity().finish()
            }
        }

    }

    /**
     * The keyboard counts as open when the root view is more than 200 dp taller than bottomLayout.
     * For example, with a 2000 px root and bottomLayout shrunk to 1200 px, the 800 px gap exceeds
     * 200 dp at 3x density (600 px). The error holder's padding is then tightened from 18/24 dp to
     * 14/14 dp, and the info text is re-evaluated.
     */
    private fun setupLayoutListener() {
        with(binding) {
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                if (bottomLayout.isLaidOut) {
                    keyboardOpen = bottomLayout.rootView.height - bottomLayout.height >
                        ViewUtils.dpToPx(requireContext(), 200).toInt()
                    val topPadding = resources.getDimension(if (keyboardOpen) R.dimen.arg_14dp else R.dimen.arg_18dp).toInt()
                    val bottomPadding = resources.getDimension(if (keyboardOpen) R.dimen.arg_14dp else R.dimen.arg_24dp).toInt()
                    binding.errorMessageHolder.apply {
                        setPadding(paddingLeft, topPadding, paddingRight, bottomPadding)
                    }
                    animateErrorAlpha(150)
                }
            }
            // Kept in a field so onDestroyView can remove the same instance; otherwise a listener
            // bound to an old binding would remain.
            bottomLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * Runs once per fragment instance, not per view. It throws IllegalStateException if the link
     * item name or the suggested distribution is missing, so both must be loaded before this
     * screen opens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        payDistributionViewModel.run {
            val linkItemName = appModel.accountForLinkItemLiveData.value?.dataPartner?.name
                ?: error("Link item name is required for `PayDistributionEditFragment`")
            val suggestedPayDistribution = accountModel.accountLiveData.value?.suggestedPayDistribution
                ?: error("Account's `suggestedPayDistribution` is required for `PayDistributionEditFragment`")
            val isAmountValue = isAmountArgument

            // Clears errors, bank values and flags left in the shared view model from an earlier
            // visit.
            errors.clear()
            saveEnabled.value = false
            hasChanges.value = true
            bankValues.clear()
            response = suggestedPayDistribution
            // With card allocations the texts describe payout settings and name the link item;
            // without them they name the company and use the default subtitle.
            screenTexts.value = if (suggestedPayDistribution.suggestedCardAllocations != null) {
                PayDistributionViewModel.EditScreenTexts(
                    UiText.Resource(R.string.arg_dds_edit_payout_settings_screen_title),
                    UiText.Resource(R.string.arg_dds_edit_payout_settings_info, listOf(linkItemName))
                )
            } else {
                PayDistributionViewModel.EditScreenTexts(
                    UiText.Resource(R.string.arg_pd_edit_dds_screen_title, listOf(Belsaro.instance.config.companyName)),
                    UiText.Resource(R.string.arg_pd_direct_deposit_switch_subtitle_default)
                )
            }
            valid = suggestedPayDistribution.suggestedCardAllocations != null
            // True only when both bank allocations and card allocations are present.
            hasBanksAndCards = listOf(
                suggestedPayDistribution.getAllocations() != null,
                suggestedPayDistribution.suggestedCardAllocations != null
            ).allTrue()
            // The argument, when present, overrides the default of amount mode whenever amount
            // allocations were suggested.
            val isAmount = isAmountValue ?: (suggestedPayDistribution.suggestedAmountAllocations != null)
            // Sent as the allocationType analytics property: "none" without bank allocations,
            // otherwise the chosen mode.
            searchQuery = when {
                suggestedPayDistribution.getAllocations() == null -> "none"
                isAmount -> "amount"
                else -> "percent"
            }
            // Sent as the analytics context when the screen opens.
            title = when {
                hasBanksAndCards -> "Cards and bank accounts"
                suggestedPayDistribution.suggestedCardAllocations != null -> "Cards only"
                else -> "Bank accounts only"
            }
            mode = if (isAmount) PayDistributionViewModel.PayDistributionMode.AMOUNT else PayDistributionViewModel.PayDistributionMode.PERCENT
            val modeAllocation = if (isAmount) suggestedPayDistribution.suggestedAmountAllocations else suggestedPayDistribution.suggestedPercentAllocations
            // The chosen mode's label for a single account that receives the entire paycheck;
            // later assigned to a lone remaining bank item.
            pendingValue = modeAllocation?.entireAllocationDetails?.entireLabel
            // Decides whether submitPd sends the card list at all.
            loading = suggestedPayDistribution.suggestedCardAllocations != null
            // Decides whether submitPd sends bank allocations; false when none were suggested.
            validationEnabled = suggestedPayDistribution.getAllocations() != null
            // Maximum number of active bank allocations; it caps restores in onBankClick and gates
            // adding in refreshAdapter.
            pendingCount = suggestedPayDistribution.getAllocations()?.maxAllocations ?: 0

            // Decimal places allowed for amount and percent values
            val amountScale = suggestedPayDistribution.suggestedAmountAllocations?.precision?.let { BigDecimal(it).scale() } ?: 2
            val percentScale = suggestedPayDistribution.suggestedPercentAllocations?.precision?.let { BigDecimal(it).scale() } ?: 2
            source = PayDistributionScales(amountScale, percentScale)

            allocationCount = suggestedPayDistribution.suggestedCardAllocations?.maxAllocations ?: 0
            allocations = suggestedPayDistribution.suggestedCardAllocations?.allocations?.toMutableList() ?: mutableListOf()
            // Setting saveEvent queues an adapter rebuild, which the view's observer receives once
            // the view is started.
            updateAllocationItems()
            loadAllocations(suggestedPayDistribution)
            saveEvent.value = Unit
            validate()
        }
        // Copied to the shared AppModel so other screens can read them.
        appModel.hasCardAllocations = payDistributionViewModel.valid
        appModel.hasBanksAndCards = payDistributionViewModel.hasBanksAndCards
    }

    override fun onDestroyView() {
        // Runs before super so the binding still refers to the live view.
        binding.bottomLayout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Raises this view's Z so it draws above siblings at the default Z.
        ViewCompat.setTranslationZ(view, 1F)
        // Clears the guard when the view is recreated, for example after returning from the
        // connecting screen.
        saveInProgress = false

        view.setOnClickListener{
            clearFocusOnClick(it)
        }
        payDistributionViewModel.screenTexts.observe(viewLifecycleOwner) {
            binding.titleLabel.setUiText(requireContext(), it.title)
            binding.textInfo.setUiText(requireContext(), it.info)
        }

        // Every saveEvent replaces the whole adapter with one built from current view model state.
        payDistributionViewModel.saveEvent.observe(viewLifecycleOwner) { refreshAdapter() }
        payDistributionViewModel.hasChanges.observe(viewLifecycleOwner) { binding.pdsConfirm.isEnabled = it }
        payDistributionViewModel.validationError.observe(viewLifecycleOwner) { onValidationErrorChanged(it) }
        listView = binding.bankInputList.apply {
            layoutManager = SafeGridLayoutManager(context, 1, RecyclerView.VERTICAL, false)
            // This may still be null; the list gets its real adapter when refreshAdapter runs on
            // the first saveEvent.
            adapter = this@PayDistributionEditFragment.adapter
        }
        // With no item animator, the full rebinds from refreshAdapter do not animate.
        listView?.itemAnimator = null
        val linkItem = appModel.accountForLinkItemLiveData.value?.dataPartner?.id
        val accountId = appModel.accountLiveData.value?.id
        Belsaro.instance.segment?.trackScreen(
            screen = ScreenEvents.DDS_MULTIPLE_ALLOCATIONS_OPENED, props = mapOf(
                "linkItem" to linkItem,
                "accountId" to accountId,
                "context" to payDistributionViewModel.title,
                "allocationType" to payDistributionViewModel.searchQuery
            )
        )
        Belsaro.instance.publicBi?.trackEvent("dds settings - opened", linkItem, accountId, mapOf("allocationType" to payDistributionViewModel.searchQuery), api.userId)

        setupNavigation()
        setupClickListeners()
        setupLogo()

        with(binding) {
            // After the first layout, textInfo moves from bottomLayout into the scrolling content
            // when its top overlaps the content's bottom or sits within 25 units below it. For
            // example, with the content bottom at 1500 and the text top at 1510, the offset is 10,
            // which is under 25, so the text is moved.
            bottomLayout.doOnLayout {
                layoutAdjusted = false
                val infoBlock = scrollViewConstraintPD
                val infoBlockRectangle = infoBlock.screenRect()

                val viewBlock = textInfo
                val viewBlockRectangle = viewBlock.screenRect()

                // The 20 dp bottom padding is applied whether or not the text is moved.
                scrollViewConstraintPD.setPadding(0, 0, 0, ViewUtils.dpToPx(requireContext(), 20).toInt())
                val bottomOffset = abs(viewBlockRectangle.top - infoBlockRectangle.bottom)
                if ((bottomOffset < 25f || infoBlockRectangle.bottom > viewBlockRectangle.top)) {
                    layoutAdjusted = true
                    // The view must leave its current parent before addView; a view cannot have
                    // two parents.
                    bottomLayout.removeView(textInfo)
                    scrollViewConstraintPD.addView(textInfo)

                    // textInfo's old bottom constraint is dropped, and the scroll container is
                    // pinned above the confirm button in its place.
                    ConstraintSet().apply {
                        clone(bottomLayout)
                        clear(textInfo.id, ConstraintSet.BOTTOM)
                        connect(
                            scrollContainer.id,
                            ConstraintSet.BOTTOM,
                            pdsConfirm.id,
                            ConstraintSet.TOP,
                        )
                        applyTo(bottomLayout)
                    }

                    // Places textInfo 24 dp below the bank list inside the scrolling content.
                    ConstraintSet().apply {
                        clone(scrollViewConstraintPD)
                        connect(
                            textInfo.id,
                            ConstraintSet.TOP,
                            bankInputList.id,
                            ConstraintSet.BOTTOM,
                            ViewUtils.dpToPx(requireContext(), 24).toInt()
                        )
                        applyTo(scrollViewConstraintPD)
                    }
                }
            }
        }
        // Added after the layout adjustment is scheduled; the listener reads layoutAdjusted
        // whenever it decides whether textInfo shows.
        setupLayoutListener()
        setupFocusListener()
    }

    /**
     * bankEnabled allows adding a bank while fewer than pendingCount items are active. It also
     * allows it in one full case: a limit of 2, one active remainder item, one active other item
     * and exactly one removed bank. For example, a limit of 3 with 2 active gives true.
     */
    private fun refreshAdapter() {
        adapter = PayDistributionEditListAdapter(
            lifecycleScope = lifecycleScope,
            bankItems = payDistributionViewModel.bankValues,
            activeItems = payDistributionViewModel.bankValueList,
            cardItems = payDistributionViewModel.allocationItems,
            cardsEnabled = payDistributionViewModel.isAmountMode,
            scales = payDistributionViewModel.source!!,
            bankEnabled = payDistributionViewModel
                .run {
                    pendingCount > bankValueList.size ||
                        // Two allowed allocations: one entire, one other and one removed item
                        (pendingCount == 2 && bankValueList.count { it.allocation.valueDetails.mustBeRemainder } == 1 &&
                            bankValueList.count { !it.allocation.valueDetails.mustBeRemainder } == 1 &&
                            bankValues.count { it.isRemoved } == 1)
                },
            payDistributionAdapterListener = this,
        )
        // The adapter is new on each call, so it has to be attached to the list again.
        listView?.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    /**
     * The tracked flag is set on the Trackable, so an error delivered again, such as after the
     * view is recreated, is reported only once.
     */
    private fun onValidationErrorChanged(trackable: Trackable<UiText>?) {
        errorShown = trackable != null

        if (trackable != null) {
            binding.errorMessageHolder.apply {
                setUiText(requireContext(), trackable.value)
                if (!trackable.tracked) {
                    trackable.tracked = true
                    Belsaro.instance.segment?.trackEvent(
                        TrackEvents.PD_ERROR_SHOWN, map = mapOf(
                            "message" to text.toString(),
                            "linkItem" to appModel.accountForLinkItemLiveData.value?.dataPartner?.id,
                            "accountId" to (appModel.accountLiveData.value?.id ?: appModel.linkKeyLiveData.value),
                            "type" to "screen"
                        )
                    )
                }
            }
        }

        // The error fades in over 250 ms while the confirm button fades out over 200 ms; only
        // their alpha changes.
        ObjectAnimator.ofFloat(binding.errorMessageHolder, View.ALPHA, if (errorShown) 1F else 0F).apply {
            duration = 250
            startDelay = 0
        }.start()
        animateErrorAlpha(duration = 200)

        ObjectAnimator.ofFloat(binding.pdsConfirm, View.ALPHA, if (errorShown) 0F else 1F).apply {
            duration = 200
            startDelay = 0
        }.start()
    }

    /**
     * Acts only while no error is shown. The info text is hidden when the keyboard is open and the
     * text still sits in bottomLayout, and shown otherwise.
     */
    private fun animateErrorAlpha(duration: Long) {
        if (!errorShown) {
            textInfoVisible = true
            if (keyboardOpen && !layoutAdjusted) textInfoVisible = false
            ObjectAnimator.ofFloat(binding.textInfo, View.ALPHA, if (textInfoVisible) 1F else 0F).apply {
                this.duration = duration
                startDelay = 0
            }.start()
        }
    }

    /**
     * Always returns true, so the press counts as handled in every branch.
     */
    override fun onBackPressed(): Boolean {
        when {
            fromTypeSelection == true -> {
                findNavController().popBackStack()
            }
            isMultiLinkFlow(accountModel) == true -> {
                (requireActivity() as BelsaroMainActivity).popBackStackToList()
            }
            else -> {
                requireActivity().finish()
            }
        }
        return true
    }

    /**
     * The destination and action are sent by their raw values, together with the current link item
     * and account ids.
     */
    fun trackAllocationAction(destination: AllocationDestination, action: AllocationAction) {
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.PICK_ALLOCATION_ACTION, map = mapOf(
                "destination" to destination.raw,
                "action" to action.raw,
                "linkItem" to appModel.accountForLinkItemLiveData.value?.dataPartner?.id,
                "accountId" to appModel.accountLiveData.value?.id
            )
        )
    }

    /**
     * Stores the new value and validates the row. In percent mode it also spreads the rest of 100
     * evenly over the rows after the edited one; rows before it keep their values. Nothing is
     * redistributed if the value did not change, or in amount mode.
     */
    override fun onBankRename(value: String, id: String) {
        payDistributionViewModel.run {
            val bankItem = findBankItemById(list = bankValueList, id = id)
            var updatedItemIds: List<String> = emptyList()

            if (bankItem.value != value) {
                saveEnabled.value = true
                bankItem.value = value
                bankItem.validate(isAmountMode)

                if (!isAmountMode /*Don't redistribute in amount mode*/) {
                    // A Float total of the values up to and including the edited row.
                    var consumed = 0F
                    var reachedItem = false
                    val active = mutableListOf<PayDistributionEditItem>()

                    // Sum values up to the edited item and collect the items after it
                    for (item in bankValueList) {
                        if (!reachedItem) {
                            // Text that does not parse as a number counts as zero.
                            val consumptionValue = (if (item.allocation.id == id) value else item.value).toBigDecimalOrNull()
                                ?: BigDecimal.ZERO
                            consumed += consumptionValue.toFloat()
                            if (item.allocation.id == id) {
                                reachedItem = true
                            }
                            continue
                        }
                        active.add(item)
                    }

                    val changedItemIds = mutableListOf<String>()

                    // Update values for other items
                    active.forEachIndexed { index, item ->
                        val oldValue = item.value
                        // Each item after the edit gets (100 - consumed) / count, floored to 2
                        // decimals. For example, the first of four set to 2 leaves about 32.6667
                        // for each of the other three. Floored that is 32.66, and 2 + 3 × 32.66 =
                        // 99.98, so the last item gets what is left, 32.68, and the total is 100.
                        val initialValue = BigDecimal("${(100F - consumed) / active.size.toFloat()}")
                        // Flooring keeps the equal shares from exceeding the amount left; the last
                        // row absorbs the difference.
                        var forRemaining = initialValue.setScale(2, RoundingMode.FLOOR)
                        if (index == active.lastIndex) {
                            // The last row is adjusted only when the floored shares plus the
                            // consumed total do not reach 100 exactly.
                            if ((100F == (active.size.toFloat() * forRemaining.toFloat() + consumed)).not()) {
                                forRemaining = BigDecimal("${100F - consumed}").setScale(2, RoundingMode.HALF_UP) - forRemaining * BigDecimal(active.lastIndex)
                            }
                        }
                        // Comparing the values as strings means only rows whose text actually
                        // changes are marked for validation and a rebind.
                        if (oldValue != "${forRemaining}") {
                            item.value = "${forRemaining}"
                            changedItemIds.add(item.allocation.id)
                        }
                    }

                    bankValueList.filter { changedItemIds.contains(it.allocation.id) }.forEach { item ->
                        item.validate(isAmountMode)
                    }
                    updatedItemIds = changedItemIds
                }
            }
            // The confirm button is enabled only while no bank row has a validation error.
            hasChanges.value = bankValueList.none { it.validationError != null }
            // Revalidates only while an error message is displayed, so the message clears once the
            // values are fixed.
            if (validationError.value != null) {
                validate()
            }
            // Only redistributed rows are rebound. The edited row is not among them, so its input
            // field is not rebound while the user types.
            adapter?.apply {
                items.forEachIndexed { index, item ->
                    if (item is ActiveBankEntry && updatedItemIds.contains(item.value.allocation.id)) {
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Restores a removed bank. When the active count has reached pendingCount, the first active
     * row that need not be the remainder is removed to make room. For example, with a limit of 2,
     * active rows A (remainder) and B, restoring C removes B.
     */
    override fun onBankClick(id: String) {
        view?.hideKeyboard()
        payDistributionViewModel.run {
            val isAmountMode = isAmountMode

            val bankItems = bankValues
            val maxAllocations = pendingCount

            val removeValue = if (bankItems.count { !it.isRemoved } >= maxAllocations) {
                // Returns null when every active row must be the remainder; the restored row then
                // starts from its minimum value.
                bankItems.firstOrNull { !it.isRemoved && !it.allocation.valueDetails.mustBeRemainder }?.also {
                    it.isRemoved = true
                }
            } else {
                null
            }

            val activeValueList = bankItems.filterNot { it.isRemoved }.toMutableList()
            val removedValueList = bankItems.filter { it.isRemoved }
                .toMutableList()

            // Looks up the row among removed rows, including any row removed just above.
            val itemToMutate = findBankItemById(list = removedValueList, id = id)
            itemToMutate.run {
                removeValue?.also {
                    // The restored row takes over the displaced row's remainder role if it had
                    // one, otherwise its value. With no displaced row, it starts at minValue, or
                    // "0" when there is none.
                    if (it.isPrimary) {
                        isPrimary = true
                    } else {
                        value = it.value
                    }
                } ?: run {
                    value = allocation.valueDetails.minValue ?: "0"
                }
            }

            // In amount mode a row that must be the remainder becomes the only primary row.
            if (isAmountMode && itemToMutate.allocation.valueDetails.mustBeRemainder) {
                // An entire allocation in amount mode becomes the only remainder
                activeValueList.forEach {
                    it.isPrimary = false
                }
                itemToMutate.isPrimary = true
            } else {
                // Otherwise the restored row stays primary only if no active row already is, so at
                // most one primary comes from this path.
                val markedRemainder = activeValueList.any { it.isPrimary }
                itemToMutate.isPrimary = !markedRemainder && itemToMutate.isPrimary
            }

            // Restore item
            itemToMutate.isRemoved = false

            // Clears the entire-paycheck labels on the other active rows, since more than one bank
            // is now active.
            activeValueList.forEach { it.entireLabel = null }

            updateAllocationItems()
            emitSave()
            validate()
            trackAllocationAction(AllocationDestination.BANK_ACCOUNT, AllocationAction.RESTORE)
        }
    }

    /**
     * Builds an action sheet for one bank row: mark as remainder when isSplitAllowed permits,
     * remove when the allocation can be removed, and always cancel. The sheet's content goes into
     * the shared ActionSheetViewModel before ModalBottomSheet is shown, and the sheet reads it
     * from there.
     */
    override fun onBankRemoveClick(id: String) {
        view?.hideKeyboard()
        payDistributionViewModel.run {
            val itemToMutate = findBankItemById(list = bankValueList, id = id)
            val items = mutableListOf<ActionSheetItem>()

            if (isSplitAllowed(id = id, bankValueList = bankValueList, splitEnabled = isAmountMode)) {
                items.add(
                    ActionSheetItem(
                        title = resources.getString(R.string.arg_mark_remainder),
                        onAction = {
                            val allocations = bankValueList
                            allocations.find { it.isPrimary }?.also {
                                it.isPrimary = false
                                // The previous remainder row is reset to "0" so that only one row
                                // is the remainder.
                                it.value = "0"
                            }
                            findBankItemById(list = allocations, id = id).isPrimary = true

                            updateAllocationItems()
                            emitSave()
                            validate()
                            trackAllocationAction(AllocationDestination.BANK_ACCOUNT, AllocationAction.MARK_PRIMARY)
                        },
                        type = ButtonStyle.PRIMARY,
                    )
                )
            }
            // Removal depends on the allocation's own removal details, not on how many rows are
            // active.
            val allowRemoval = findBankItemById(list = bankValueList, id = id).allocation.removalDetails.canBeRemoved
            if (allowRemoval) {
                items.add(
                    ActionSheetItem(
                        title = resources.getString(R.string.arg_remove),
                        onAction = {
                            val allBankItems = bankValues
                            val isAmount = isAmountMode
                            val removalValueLabel = pendingValue
                            findBankItemById(list = allBankItems, id = id).isRemoved = true

                            val remainingItems = allBankItems.filterNot { it.isRemoved }
                            if (remainingItems.count() == 1) {
                                // When one row is left, it gets the entire-paycheck label if it is
                                // the remainder in amount mode, or holds 100 in percent mode.
                                if (isAmount && remainingItems.first().isPrimary || (!isAmount && remainingItems.first().value.equalsHundred())) {
                                    remainingItems.first().entireLabel = removalValueLabel
                                }
                            }

                            updateAllocationItems()
                            emitSave()
                            validate()
                            trackAllocationAction(AllocationDestination.BANK_ACCOUNT, AllocationAction.REMOVE)
                        },
                        type = ButtonStyle.DESTRUCTIVE,
                    )
                )
            }
            items.add(
                ActionSheetItem(
                    title = resources.getString(R.string.arg_cancel),
                    onAction = {
                        getString(R.string.arg_cancel)
                    },
                    type = ButtonStyle.SECONDARY,
                )
            )

            // An empty subtitle is passed, so the sheet shows only the bank name as its title.
            bottomSheetViewModel.show(
                actions = items,
                title = itemToMutate.bankName,
                subtitle = "",
            )
            ModalBottomSheet().show(parentFragmentManager, "TAG")

            Belsaro.instance.segment?.trackEvent(TrackEvents.OPEN_ALLOCATION_ACTIONS, map = mapOf(
                "linkItem" to appModel.accountForLinkItemLiveData.value?.dataPartner?.id,
                "accountId" to (appModel.accountLiveData.value?.id ?: appModel.linkKeyLiveData.value)
            ))
        }
    }

    /**
     * Reports an inline error for the clicked id at most once per distinct error. The errors map
     * remembers the last error tracked for each id. A row that is now valid is dropped from the
     * map, and an unknown id or an unchanged error returns without tracking.
     */
    override fun onCardClick(id: String) {
        val error = payDistributionViewModel.run {
            val item = bankValueList.firstOrNull { it.allocation.id == id } ?: return@run null
            val itemError = item.validationError
            when {
                itemError == null -> {
                    errors.remove(item.allocation.id)
                    null
                }
                itemError != errors[item.allocation.id] -> {
                    errors[item.allocation.id] = itemError
                    itemError
                }
                else -> null
            }
        } ?: return

        Belsaro.instance.segment?.trackEvent(
            TrackEvents.PD_ERROR_SHOWN,
            map = mapOf(
                "message" to requireContext().resolveText(error),
                "linkItem" to appModel.accountForLinkItemLiveData.value?.dataPartner?.id,
                "accountId" to (appModel.accountLiveData.value?.id ?: appModel.linkKeyLiveData.value),
                "type" to "in-line"
            )
        )
    }

    /**
     * Delete offers removal with a cancel option. Unlink offers only restore, with a subtitle
     * marking the card as removed. Both sheets take the card's name as their title.
     */
    override fun onCardOptionClick(cardActionContext: CardActionContext) {
        when (cardActionContext.action) {
            CardItem.OptionButtonAction.Delete -> {
                bottomSheetViewModel.show(
                    listOf(
                        ActionSheetItem(
                            title = resources.getString(R.string.arg_pd_edit_remove_card),
                            type = ButtonStyle.DESTRUCTIVE,
                            onAction = RemoveCardAction(this, cardActionContext.id),

                            ), ActionSheetItem(
                            title = this.requireContext().getString(R.string.arg_cancel),
                            type = ButtonStyle.SECONDARY,
                            onAction = NoOpAction,
                        )
                    ),
                    cardActionContext.name,
                    "",
                    null
                )
                ModalBottomSheet().show(parentFragmentManager, null)


            }
            CardItem.OptionButtonAction.Unlink -> {
                bottomSheetViewModel.show(
                    listOf(
                        ActionSheetItem(
                            title = resources.getString(R.string.arg_pd_edit_restore_card),
                            type = ButtonStyle.SECONDARY,
                            onAction = RestoreCardAction(this, cardActionContext.id),
                        )
                    ),
                    cardActionContext.name,
                    resources.getString(R.string.arg_removed_card_subtitle),
                    null
                )
                ModalBottomSheet().show(parentFragmentManager, "TAG")
            }
        }
    }

    /**
     * In percent mode, a single bank at 100 gets the entire-paycheck label before validation runs.
     */
    override fun onAddBankClick() {
        payDistributionViewModel.run {
            if (bankValueList.size == 1 && !isAmountMode && bankValueList[0].value.equalsHundred()) {
                bankValueList[0].entireLabel = pendingValue
                updateAllocationItems()
            }
            validate()
        }
    }

    /**
     * Turns the view model state into a PdRequest and passes it to AccountModel. It throws
     * IllegalStateException if the pay distribution config is missing.
     */
    private fun submitPd() =
        with(payDistributionViewModel) {
            val bank = bankValueList.map {
                PdRequest.BankAllocation(
                    id = it.allocation.id,
                    type = mode.encoded,
                    value =
                        when {
                            // The remainder row is sent as "remainder"; any other row is sent as
                            // its number with trailing zeros removed and a blank value treated as
                            // 0. For example, "25.50" becomes "25.5" and "100.00" becomes "100".
                            it.isPrimary -> "remainder"
                            else -> BigDecimal(it.value.ifBlank { "0" }).stripTrailingZeros().toPlainString()
                        }
                )
            }
            // Only the ids of unclaimed card allocations are sent.
            val card = unclaimedAllocations.map { PdRequest.Card(id = it.id) }

            // Bank allocations are sent only when validationEnabled is true, and cards only when
            // loading is true. Otherwise the field is null.
            val request = PdRequest(
                pdConfig = PdRequest.PdConfig(
                    payDistributionConfig = Belsaro.instance.config.payDistributionConfig
                        ?: error("PD config is required in PD edit view model"),
                    allocations = bank.takeIf { validationEnabled },
                    cards = card.takeIf { loading }
                )
            )
            accountModel.submitPd(request)
        }
}
