/*
 * Builds an UploadedDocumentsViewModel from the API, the accounts interactor and the forms
 * interactor, each looked up by type in the Koin scope; the parameters are not used.
 */
package com.belsaro.di

import com.belsaro.ui.features.forms.UploadedDocumentsViewModel
import org.koin.core.scope.Scope

internal object FormsStateViewModelFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> UploadedDocumentsViewModel =
        { scope, _ ->
            UploadedDocumentsViewModel(
                belsaroApi = scope.get(),
                accountsInteractor = scope.get(),
                formsInteractor = scope.get()
            )
        }
}
