/*
 * Returns a config source's timeout1 as Any?, via one shared instance.
 */
package com.belsaro

class Timeout1Selector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.timeout1

    companion object {
        val instance = Timeout1Selector()
    }
}
