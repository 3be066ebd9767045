/*
 * Holds a mutable Android Context; the Sentry handler reads the package name from it.
 */
package com.belsaro.common.sentry

import android.content.Context

internal class DeviceInfo2(
    var context: Context
)
