/*
 * Constructs a LoginAnalytics with no arguments, ignoring both the Koin scope and the parameters.
 */
package com.belsaro.di

import com.belsaro.ui.LoginAnalytics
import org.koin.core.scope.Scope

internal object UiSingletonFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> LoginAnalytics = { _, _ ->
        LoginAnalytics()
    }
}
