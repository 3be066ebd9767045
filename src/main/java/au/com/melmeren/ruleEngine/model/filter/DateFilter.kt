/*
 * Fixes the criterion type of CriterionFilter to Date, passing filterType and criterionProviderKey
 * through.
 */
package au.com.melmeren.ruleEngine.model.filter

import java.util.Date

abstract class DateFilter constructor(
        filterType: String,
        criterionProviderKey: String
) : CriterionFilter<Date>(
        filterType = filterType,
        criterionProviderKey = criterionProviderKey
)
