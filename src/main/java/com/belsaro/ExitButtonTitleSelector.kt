/*
 * Selects the exit button title from a config source; the companion holds one shared instance.
 */
package com.belsaro

class ExitButtonTitleSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.exitButtonTitle

    companion object {
        val instance = ExitButtonTitleSelector()
    }
}
