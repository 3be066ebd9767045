/*
 * Turns an ErrorMapping template into text for a partner. It picks a variant by whether the
 * partner requires a password, fills the placeholders and capitalizes the first character.
 */
package com.belsaro.ui.utils

import com.belsaro.data.network.responses.ErrorMapping
import com.belsaro.data.network.responses.FormsListResponse.FormsListItem
import java.util.Locale

internal fun buildErrorMessage(error: ErrorMapping, companyName: String, partner: FormsListItem): String {
    // The plain message is used when a password requirement exists or there is no no-password
    // variant. Otherwise messageNoPassword is used.
    val message = if (partner.authRequirements?.get("password") != null || error.messageNoPassword == null) {
        error.message
    } else {
        error.messageNoPassword
    }
    return fillTemplate(message, companyName, partner).capitalize(Locale.ROOT)
}

// Substitutes the $partner, $company, $username and $password placeholders of the template.
internal fun fillTemplate(template: String, companyName: String, partner: FormsListItem): String {
    // A username label of Email puts email in place of $username. A missing requirement or name is
    // replaced by an empty string.
    return template
        .replace("\$partner", partner.name.orEmpty())
        .replace("\$company", companyName)
        .replace("\$username", partner.authRequirements?.get("username")?.label?.lowercase() ?: "")
        .replace("\$password", partner.authRequirements?.get("password")?.label?.lowercase() ?: "")
}
