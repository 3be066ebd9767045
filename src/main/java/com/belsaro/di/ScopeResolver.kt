package com.belsaro.di

import org.koin.core.scope.Scope

// Resolves a dependency of the inferred type from this scope, without qualifier or parameters.
inline fun <reified T : Any> Scope.resolve(): T {
    // Throws when no definition for T is registered in this scope.
    return this.get(T::class, null, null)
}
