/*
 * Sealed set of stateless singleton actions that callers can match exhaustively with when.
 */
package com.belsaro.ui.features.connection.paydistribution.models

internal sealed class PayDistributionAction {
    object Dismiss : PayDistributionAction()
    object Submit : PayDistributionAction()
    object Cancel : PayDistributionAction()
}
