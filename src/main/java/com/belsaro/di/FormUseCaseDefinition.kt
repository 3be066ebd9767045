package com.belsaro.di

import com.belsaro.domain.usecase.form.Forms
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class FormUseCaseDefinition : (Scope, ParametersHolder) -> Forms {
    companion object {
        val instance = FormUseCaseDefinition()
    }

    /**
     * The belsaroApi argument is resolved from this scope by its declared type, and the parameters
     * are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Forms = scope.run {
        Forms(
            belsaroApi = resolve()
        )
    }
}
