package com.belsaro.ui.features.search.payrollproviders.model

/** Which footer rows of the payroll-provider list show: "search all providers" and "other provider". */
internal data class FooterState(val showAllProviders: Boolean, val showOtherProviders: Boolean)
