/*
 * Builds TokenExpireViewModel with a NewTokenWaiter wrapping one dependency resolved by type, plus
 * belsaroApi resolved by type; either resolution fails if no definition matches, and params are
 * unused.
 */
package com.belsaro.di

import com.belsaro.ui.features.expiredtoken.TokenExpireViewModel
import com.belsaro.ui.global.NewTokenWaiter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ExpiredTokenDefinition : (Scope, ParametersHolder) -> TokenExpireViewModel {
    companion object {
        val instance = ExpiredTokenDefinition()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): TokenExpireViewModel =
        TokenExpireViewModel(
            newTokenProvider = NewTokenWaiter(scope.resolve()),
            belsaroApi = scope.resolve()
        )
}
