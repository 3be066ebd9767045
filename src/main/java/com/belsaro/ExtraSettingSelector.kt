/*
 * Selects a config source's extra setting, with its type erased to Any?.
 */
package com.belsaro

class ExtraSettingSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.extraSetting

    companion object {
        val instance = ExtraSettingSelector()
    }
}
