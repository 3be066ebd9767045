/*
 * Bundles main, default and IO dispatchers, defaulting to the standard Dispatchers, so callers can
 * substitute others.
 */
package au.com.melmeren.point.background

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class CoroutineDispatchers(
    val main: CoroutineDispatcher = Dispatchers.Main,
    val default: CoroutineDispatcher = Dispatchers.Default,
    val io: CoroutineDispatcher = Dispatchers.IO
)
