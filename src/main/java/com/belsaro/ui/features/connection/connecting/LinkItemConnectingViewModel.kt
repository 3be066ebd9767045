/*
 * Holds the connecting screen's loader stage, progress and timing values, and merges stage and
 * progress into one paired stream for the fragment to observe.
 */
package com.belsaro.ui.features.connection.connecting

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.ui.model.LoaderStage

internal class LinkItemConnectingViewModel : ViewModel() {
    val stateLiveData = MutableLiveData<LoaderStage>()
    val progressLiveData = MutableLiveData<Int>()
    val combinedLiveData: MutableLiveData<Pair<LoaderStage, Int>>
    /**
     * Both timing values are in milliseconds and default to 0.
     */
    var timeoutMillis = 0
    var etaMillis = 0
    var etaTimerEnabled = false
    var pendingIndices = emptyList<Int>()

    // Emits only once both the stage and the progress are known
    private fun safeMerge() {
        val status = stateLiveData.value
        val percent = progressLiveData.value
        if (status != null && percent != null) {
            combinedLiveData.value = status to percent
        }
    }

    /**
     * This block must stay below the two source fields, or addSource would receive null; the
     * mediator relays source changes only while it has an active observer.
     */
    init {
        val mediator = MediatorLiveData<Pair<LoaderStage, Int>>()
        mediator.addSource(stateLiveData) { safeMerge() }
        mediator.addSource(progressLiveData) { safeMerge() }
        combinedLiveData = mediator
    }
}
