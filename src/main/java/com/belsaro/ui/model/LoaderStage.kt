/*
 * Defines the fixed set of loader stages, each pairing a primary and a secondary label styled from
 * resources. Every stage is a singleton built once from literal resource ids, so the UI can switch
 * stages by reference and read primary and secondary to set text, color, font and size. In every
 * stage both labels use the same font and size. The primary is black except in Connected, where it
 * is green, and the secondary always uses the translucent gray.
 */
package com.belsaro.ui.model

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import com.belsaro.R

/**
 * This model helps to differentiate Loader States
 */
internal sealed class LoaderStage(
    val primary: LabelSetting,
    val secondary: LabelSetting
) {
    /**
     * Shares the connecting headline with Encrypting and Sending; only the secondary string,
     * awaiting response, tells it apart.
     */
    object AwaitingResponse : LoaderStage(
        primary = LabelSetting(
            textRes = R.string.arg_loader_connecting,
            textColorRes = R.color.arg_colorBlack,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        ),
        secondary = LabelSetting(
            textRes = R.string.arg_loader_awaiting_response,
            textColorRes = R.color.arg_colorGrayTransparent40,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        )
    )

    /**
     * Uses the processing headline, as do both updating stages, with confirming as the secondary
     * text.
     */
    object Confirming : LoaderStage(
        primary = LabelSetting(
            textRes = R.string.arg_loader_processing,
            textColorRes = R.color.arg_colorBlack,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        ),
        secondary = LabelSetting(
            textRes = R.string.arg_loader_confirming,
            textColorRes = R.color.arg_colorGrayTransparent40,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        )
    )

    /**
     * Same primary as AwaitingResponse; the secondary switches to the encrypting string.
     */
    object Encrypting : LoaderStage(
        primary = LabelSetting(
            textRes = R.string.arg_loader_connecting,
            textColorRes = R.color.arg_colorBlack,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        ),
        secondary = LabelSetting(
            textRes = R.string.arg_loader_encrypting,
            textColorRes = R.color.arg_colorGrayTransparent40,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        )
    )

    /**
     * The only stage whose primary label is green instead of black, paired with the retrieving_pd
     * secondary string.
     */
    object Connected : LoaderStage(
        primary = LabelSetting(
            textRes = R.string.arg_loader_connected,
            textColorRes = R.color.arg_colorGreen,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        ),
        secondary = LabelSetting(
            textRes = R.string.arg_loader_retrieving_pd,
            textColorRes = R.color.arg_colorGrayTransparent40,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        )
    )

    /**
     * Connecting headline again, with the sending-data string as its secondary.
     */
    object Sending : LoaderStage(
        primary = LabelSetting(
            textRes = R.string.arg_loader_connecting,
            textColorRes = R.color.arg_colorBlack,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        ),
        secondary = LabelSetting(
            textRes = R.string.arg_loader_sending_data,
            textColorRes = R.color.arg_colorGrayTransparent40,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        )
    )

    /**
     * Processing headline with the deposit-settings secondary; differs from UpdatingPayoutSettings
     * only in that string.
     */
    object UpdatingDepositSettings : LoaderStage(
        primary = LabelSetting(
            textRes = R.string.arg_loader_processing,
            textColorRes = R.color.arg_colorBlack,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        ),
        secondary = LabelSetting(
            textRes = R.string.arg_loader_updating_deposit_settings,
            textColorRes = R.color.arg_colorGrayTransparent40,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        )
    )

    /**
     * Mirrors UpdatingDepositSettings, with the payout-settings string as its secondary.
     */
    object UpdatingPayoutSettings : LoaderStage(
        primary = LabelSetting(
            textRes = R.string.arg_loader_processing,
            textColorRes = R.color.arg_colorBlack,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        ),
        secondary = LabelSetting(
            textRes = R.string.arg_loader_updating_payout_settings,
            textColorRes = R.color.arg_colorGrayTransparent40,
            typefaceRes = R.font.arg_circular_regular,
            textSizeRes = R.dimen.arg_30sp
        )
    )

    /**
     * Holds resource ids, not resolved values, so a caller needs Resources to turn them into text,
     * color, font and pixel size; the annotations let lint check that each id is of the right
     * kind.
     */
    data class LabelSetting(
        @StringRes val textRes: Int,
        @ColorRes val textColorRes: Int,
        @FontRes val typefaceRes: Int,
        @DimenRes val textSizeRes: Int
    )
}
