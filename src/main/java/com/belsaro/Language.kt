package com.belsaro

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal-based values.
 */
enum class Language {
    /**
     * English
     */
    EN,

    /**
     * Spanish
     */
    ES,

    /**
     * Russian
     */
    RU,

    /**
     * Chinese
     */
    ZH
}
