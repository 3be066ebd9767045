/*
 * Chooses single or multi link flow: single needs exactly one configured link item and an account
 * model that is not pending, and multi covers every other case.
 */
package com.belsaro.ui.utils

import com.belsaro.Belsaro
import com.belsaro.ui.global.AccountModel

/**
 * A null config or null link item list gives false.
 */
fun hasSingleLinkItem() = Belsaro.instance.nullableConfig?.linkItems?.size == 1

internal fun isSingleLinkFlow(viewModel: AccountModel) = hasSingleLinkItem() && !viewModel.isPending

internal fun isMultiLinkFlow(viewModel: AccountModel) = !isSingleLinkFlow(viewModel)
