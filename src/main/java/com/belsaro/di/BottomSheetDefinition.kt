/*
 * Koin definition function that returns a new ActionSheetViewModel on each invocation, ignoring
 * both the scope and the passed parameters.
 */
package com.belsaro.di

import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BottomSheetDefinition : (Scope, ParametersHolder) -> ActionSheetViewModel {
    companion object {
        val instance = BottomSheetDefinition()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): ActionSheetViewModel = ActionSheetViewModel()
}
