/*
 * Koin definition function that builds Api, resolving appService and linkService by type from the
 * calling scope; params are unused.
 */
package com.belsaro.di

import com.belsaro.data.network.Api
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BelsaroApiDefinition : (Scope, ParametersHolder) -> Api {
    companion object {
        val instance = BelsaroApiDefinition()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): Api = scope.run {
        Api(appService = resolve(), linkService = resolve())
    }
}
