/*
 * Extracts the payDistributionItemsOnly flag from a config source; the Boolean comes back boxed as
 * Any?.
 */
package com.belsaro

class PayDistributionItemsOnlySelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.payDistributionItemsOnly

    companion object {
        val instance = PayDistributionItemsOnlySelector()
    }
}
