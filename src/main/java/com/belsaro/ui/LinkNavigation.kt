/*
 * Adds NavController helpers that each apply a fixed set of enter, exit and pop animations, and
 * decides which screen to open for a tapped search result. navigateToPartner first picks a
 * destination by priority: submitted documents, then the disabled flag, then grouping, then
 * connection state and finally pay distribution status. It then turns isSlide and isRoot into a
 * transition type and hands the call to one of the helpers. navigateTo is a plain-function alias
 * for the slide-right helper. navigateReplacing pops the current destination, so pressing back
 * from the new screen skips it.
 */
package com.belsaro.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.belsaro.R
import com.belsaro.data.network.responses.ConnectionState
import com.belsaro.data.network.responses.SyncStatus
import com.belsaro.ui.features.connection.paydistribution.isPayDistributionEnabled
import com.belsaro.ui.features.search.SearchResultsAdapter.Item as SearchResultItem
import com.belsaro.ui.global.AppModel

/**
 * Navigate with a fade transition.
 */
fun NavController.navigateFade(destinationId: Int, bundle: Bundle?) {
    // Only enter and exit animations are set here, so a pop back from this destination gets no
    // fade.
    navigate(
        destinationId, bundle, NavOptions.Builder()
            .setExitAnim(R.anim.arg_screen_fade_out)
            .setEnterAnim(R.anim.arg_screen_fade_in)
            .build()
    )
}

/**
 * Navigate sliding in from the right.
 */
fun NavController.navigateSlideRight(destinationId: Int, bundle: Bundle? = null) {
    navigate(
        destinationId, bundle, NavOptions.Builder()
            .setEnterAnim(R.anim.arg_slide_in_right)
            .setExitAnim(R.anim.arg_slide_out_left)
            .setPopEnterAnim(R.anim.arg_slide_in_left)
            .setPopExitAnim(R.anim.arg_slide_out_right)
            .build()
    )
}

/**
 * Navigate sliding in from the right while the current screen stays in place.
 */
fun NavController.navigateSlideStay(destinationId: Int, bundle: Bundle? = null) {
    // The screen underneath never moves: the new screen slides in over it, and on pop only the top
    // screen slides out to the right.
    navigate(
        destinationId, bundle, NavOptions.Builder()
            .setEnterAnim(R.anim.arg_slide_in_right)
            .setExitAnim(R.anim.arg_stay)
            .setPopEnterAnim(R.anim.arg_stay)
            .setPopExitAnim(R.anim.arg_slide_out_right)
            .build()
    )
}

/**
 * Navigate without animation (for replace transitions).
 */
fun NavController.navigateNoAnimation(destinationId: Int, bundle: Bundle? = null) {
    // Passing null options means no animations and no back stack changes.
    navigate(destinationId, bundle, null)
}

/**
 * Navigate forward sliding in from the right.
 */
fun navigateTo(navController: NavController, destinationId: Int, bundle: Bundle? = null) =
    navController.navigateSlideRight(destinationId, bundle)

/**
 * Navigate without animation, removing the current screen from the back stack.
 */
fun navigateReplacing(navController: NavController, destinationId: Int, bundle: Bundle? = null) {
    // With no current destination there is nothing to pop, so this falls back to a plain navigate
    // that keeps the back stack as it is.
    val current = navController.currentDestination?.id ?: return navController.navigate(destinationId, bundle)
    // popUpTo with inclusive true removes the current destination before the push. From stack A,
    // B, navigating to C leaves A, C.
    navController.navigate(destinationId, bundle, NavOptions.Builder().setPopUpTo(current, true).build())
}

internal fun navigateToPartner(
    fragment: Fragment,
    appModel: AppModel,
    isSlide: Boolean,
    partner: SearchResultItem,
    isRoot: Boolean = false,
) {
    val dataPartner = partner.dataPartner

    //show pay distribution routes
    val isPayDistributionEnabled = isPayDistributionEnabled(appModel, dataPartner)

    // pass any necessary arguments
    val bundle = if (isRoot) bundleOf("IS_ROOT" to true) else bundleOf()

    // The grouping id is added even when an earlier branch below, such as submitted documents or
    // disabled, wins over listFragment.
    if (dataPartner.grouping) {
        bundle.putString("GROUPING_LINK_ITEM_ID", dataPartner.id)
    }

    val status = partner.partnerStatus
    val payDistributionStatus = partner.payDistributionStatus

    // navigate based on status
    val destination = when {
        //always respect upload documents first
        partner.hasSubmittedDocuments -> R.id.uploadedDocumentsInfoFragment
        //always respect items that are disabled
        dataPartner.disabled -> {
            // A disabled item that is already connected still shows the success screen; any other
            // status, null included, goes to the disabled screen.
            when (status) {
                ConnectionState.CONNECTED -> R.id.linkItemAlreadySuccessFragment
                else -> R.id.disabledFragment
            }
        }
        // Grouping outranks every connection status, so a grouping item never reaches the
        // connection checks.
        dataPartner.grouping -> R.id.listFragment
        // checks for data connection flow status
        status?.isInProgress() == true -> R.id.linkItemConnectingFragment
        // checks for data connection
        status == ConnectionState.CONNECTED && !isPayDistributionEnabled -> R.id.linkItemAlreadySuccessFragment
        // checks for connection flow status
        else -> {
            // Reached when the connection is not in progress and is either not connected, or
            // connected with pay distribution enabled, which then goes on to the pay distribution
            // checks.
            when (status) {
                ConnectionState.AWAITING_MFA -> R.id.linkItemMfaFragment
                // An error on an item that was connected before shows the error screen; a
                // first-time failure sends the user back to login.
                ConnectionState.ERROR -> if (partner.wasConnected) R.id.linkItemErrorFragment else R.id.linkItemLoginFragment
                ConnectionState.CONNECTED -> {
                    when {
                        // A pay distribution in progress reuses the same connecting screen as a
                        // connection in progress.
                        payDistributionStatus?.isInProgress() == true -> R.id.linkItemConnectingFragment
                        else -> when (payDistributionStatus) {
                            // A user action required during pay distribution reuses the MFA
                            // screen.
                            SyncStatus.USER_ACTION_REQUIRED -> R.id.linkItemMfaFragment
                            SyncStatus.AWAITING_CONFIRMATION -> {
                                when {
                                    // isEntirePd is checked first, so an item with both flags set
                                    // opens the entire allocation screen.
                                    partner.isEntirePd -> R.id.payDistributionEntireAllocFragment
                                    partner.isPercentAndAmount -> R.id.payDistributionAllocationTypeSelectionFragment
                                    else -> R.id.payDistributionEditFragment
                                }
                            }
                            // Only SUCCESS and IDLE count as done; any other status, including a
                            // null pay distribution status, falls to the error screen.
                            SyncStatus.SUCCESS, SyncStatus.IDLE -> R.id.linkItemAlreadySuccessFragment
                            else -> R.id.linkItemErrorFragment
                        }

                    }
                }
                else -> R.id.linkItemLoginFragment
            }
        }
    }

    // isRoot only matters when sliding: isSlide true with isRoot true gives REPLACE, isSlide true
    // alone gives PUSH_SLIDE, and isSlide false gives PUSH_TOP whatever isRoot is.
    val transitionType = when {
        isSlide -> if (isRoot) TransitionType.REPLACE else TransitionType.PUSH_SLIDE
        else    -> TransitionType.PUSH_TOP
    }

    // run the navigation command with the matching animation
    when (transitionType) {
        // A root entry replaces the current screen without animation, so back does not return to
        // it.
        TransitionType.REPLACE -> navigateReplacing(fragment.findNavController(), destination, bundle)
        TransitionType.PUSH_SLIDE -> fragment.findNavController().navigateSlideRight(destination, bundle)
        TransitionType.PUSH_TOP -> fragment.findNavController().navigateSlideStay(destination, bundle)
    }
}
