/*
 * Pairs a search category with its suggested link items and a flag for whether they have been
 * fetched.
 */
package com.belsaro.ui.features.search.model

import com.belsaro.domain.usecase.search.ResolvedLinkItem

data class CategoryAndSuggestions(
    var category: Category,
    var suggestions: List<ResolvedLinkItem>,
    var hasFetched: Boolean
) {
    /**
     * Computed on first read and then kept, so reassigning suggestions afterwards leaves it
     * unchanged.
     */
    val hasSuggestions: Boolean by lazy {
        suggestions.isNotEmpty()
    }

    enum class Category(val id: String, val buttonText: String, val sortOrder: Int) {
        Popular("", "Popular", 1), Payroll("payroll", "Payroll", 2), Employer(
            "employer",
            "Employer",
            3
        ),
        Gig("gig", "Gig", 4)
    }
}
