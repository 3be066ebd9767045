package com.belsaro.di

import com.belsaro.domain.usecase.user.UserTokenUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class UserUseCaseDefinition : (Scope, ParametersHolder) -> UserTokenUseCaseImpl {
    companion object {
        val instance = UserUseCaseDefinition()
    }

    /**
     * The belsaroApi argument resolves by its declared type from this scope, and the passed
     * parameters are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UserTokenUseCaseImpl = scope.run {
        UserTokenUseCaseImpl(belsaroApi = resolve())
    }
}
