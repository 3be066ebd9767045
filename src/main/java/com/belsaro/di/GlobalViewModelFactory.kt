/*
 * Builds the AppModel from dependencies resolved by type in the Koin scope. The newTokenProvider
 * is a NewTokenWaiter wrapped around one more resolved value, and isDocUploadEnabled comes from
 * isOreoOrLater() each time the lambda runs.
 */
package com.belsaro.di

import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.NewTokenWaiter
import com.belsaro.ui.utils.isOreoOrLater
import org.koin.core.scope.Scope

internal object GlobalViewModelFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> AppModel = { scope, _ ->
        AppModel(
            belsaroApi = scope.get(),
            newTokenProvider = NewTokenWaiter(scope.get()),
            clientInteractor = scope.get(),
            userInteractor = scope.get(),
            searchInteractor = scope.get(),
            accountsInteractor = scope.get(),
            exceptionHandler = scope.get(),
            isDocUploadEnabled = isOreoOrLater()
        )
    }
}
