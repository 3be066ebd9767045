/*
 * Maps a config source to its first-circle loading seconds; callers see Any? and cast back to
 * Int?.
 */
package com.belsaro

class FirstCircleLoadingSecondsSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.firstCircleLoadingSeconds

    companion object {
        val instance = FirstCircleLoadingSecondsSelector()
    }
}
