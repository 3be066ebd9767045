/*
 * Serializable value pairing a content-to-nav-bar Int with a progress Float.
 */
package com.belsaro.ui.features.connection.paydistribution.review

import java.io.Serializable

internal data class PayDistributionEntireAllocProgress(
    val contentToNavBar: Int,
    val progressValue: Float
) : Serializable
