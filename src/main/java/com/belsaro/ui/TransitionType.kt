package com.belsaro.ui

/** How [navigateToPartner] moves to the partner's screen. */
internal enum class TransitionType { REPLACE, PUSH_SLIDE, PUSH_TOP }
