package com.belsaro.di

import com.belsaro.domain.usecase.user.User
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class UserUseCaseDefinition : (Scope, ParametersHolder) -> User {
    companion object {
        val instance = UserUseCaseDefinition()
    }

    /**
     * The belsaroApi argument resolves by its declared type from this scope, and the passed
     * parameters are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): User = scope.run {
        User(belsaroApi = resolve())
    }
}
