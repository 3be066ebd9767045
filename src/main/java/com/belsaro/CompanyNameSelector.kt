/*
 * Returns a config source's company name as Any?, via one shared instance.
 */
package com.belsaro

class CompanyNameSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.companyName

    companion object {
        val instance = CompanyNameSelector()
    }
}
