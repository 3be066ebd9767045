/*
 * Waits four seconds, then marks the view model as loading.
 */
package com.belsaro.ui.features.search

import kotlinx.coroutines.delay

internal suspend fun SearchViewModel.startPolling() {
    delay(4000)
    _loadingLive.value = true
}
