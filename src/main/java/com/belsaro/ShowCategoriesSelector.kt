/*
 * Selects the showCategories flag from a config source, boxed as Any?, via a shared companion
 * instance.
 */
package com.belsaro

class ShowCategoriesSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.showCategories

    companion object {
        val instance = ShowCategoriesSelector()
    }
}
