/*
 * Koin definition function that yields a new LinkItemDisabledViewModel each time it runs, with no
 * constructor arguments, so the scope and parameters go unused.
 */
package com.belsaro.di

import com.belsaro.ui.features.search.linkitemdisabled.LinkItemDisabledViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LinkItemDisabledDefinition : (Scope, ParametersHolder) -> LinkItemDisabledViewModel {
    companion object {
        val instance = LinkItemDisabledDefinition()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): LinkItemDisabledViewModel =
        LinkItemDisabledViewModel()
}
