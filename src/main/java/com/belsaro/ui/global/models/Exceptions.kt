package com.belsaro.ui.global.models

// The start and error checks of the SDK, thrown and matched as constants (see FragmentExtensionsKt).
internal object CallbackUndefinedException : Exception()
internal object CardIssuerUnavailableException : Exception()
internal object ConfigurationException : Exception()
internal object ExpiredUserTokenException : Exception()
internal object InvalidLinkKeyException : Exception()
internal object InvalidPdConfigException : Exception()
internal object InvalidUserTokenException : Exception()
internal object UnsupportedAndroidVersionException : Exception()
