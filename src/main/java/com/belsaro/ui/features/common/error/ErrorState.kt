/*
 * Models error screens as Android resource ids for title, message, subtitle, icon and button. Each
 * subtype overrides only the constructor defaults it needs. The objects are shared singletons,
 * while the classes are built per call so that a company name can fill the message's format
 * argument.
 */
package com.belsaro.ui.features.common.error

import com.belsaro.R

/**
 * Defaults describe a connection error with a try-again button, and subtitle 0 matches Android's
 * null resource id.
 */
sealed class ErrorState(
    open val titleResId: Int = R.string.arg_connection_error,
    open val message: TextResourceWithArgs = TextResourceWithArgs(R.string.arg_connection_problems),
    open val subtitleResId: Int = 0,
    open val iconResId: Int = R.drawable.arg_ic_error_icon,
    open val buttonResId: Int = R.string.arg_try_again,
) {

    /**
     * A name such as "north" becomes the message's single format argument, so args is
     * listOf("north").
     */
    class CompanyNotFound(companyName: String) : ErrorState(
        titleResId = R.string.arg_error_page_not_found_title,
        message =
        TextResourceWithArgs(
            R.string.arg_error_page_not_found_message,
            listOf(companyName)
        ),
        buttonResId = R.string.arg_ok
    )

    class CompanyNotFoundAlt(companyName: String) : ErrorState(
        titleResId = R.string.arg_error_page_not_found_title,
        message =
        TextResourceWithArgs(
            R.string.arg_error_page_not_found_message,
            listOf(companyName)
        ),
        buttonResId = R.string.arg_ok
    )

    /**
     * Shares CompanyNotFound's title and message but also sets a subtitle and a warning icon.
     */
    class PageNotFound(companyName: String) : ErrorState(
        titleResId = R.string.arg_error_page_not_found_title,
        message =
        TextResourceWithArgs(
            R.string.arg_error_page_not_found_message,
            listOf(companyName)
        ),
        subtitleResId = 8,
        iconResId = R.drawable.arg_ic_icon_warning,
        buttonResId = R.string.arg_ok
    )

    /**
     * Keeps every default, so it still carries connection-error resources, and callers tell it
     * apart by type.
     */
    object NoError : ErrorState()

    object InitError : ErrorState(
        titleResId = R.string.arg_init_error_title,
        message =
        TextResourceWithArgs(R.string.arg_link_key_error_message),
        subtitleResId = 8,
        iconResId = R.drawable.arg_ic_error_icon,
        buttonResId = R.string.arg_ok
    )

    /**
     * This object and the next three differ from the defaults only in the OK button.
     */
    object GenericError : ErrorState(
        buttonResId = R.string.arg_ok
    )

    object PlaceholderError : ErrorState(
        buttonResId = R.string.arg_ok
    )

    object DefaultError : ErrorState(
        buttonResId = R.string.arg_ok
    )

    object FallbackError : ErrorState(
        buttonResId = R.string.arg_ok
    )
}
