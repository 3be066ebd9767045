/*
 * Reads the company name from the config of the instance reached through the given companion.
 */
package com.belsaro.ui.features.connection.authentication.login;

import com.belsaro.Belsaro;

public final class CompanyNameUtils {
    public static String companyName(Belsaro.Companion companion) {
        return companion.getInstance().getConfig().getCompanyName();
    }
}
