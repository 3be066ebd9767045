package au.com.melmeren.application.model.geo

/**
 * The location accuracy a fence is evaluated with.
 */
enum class Accuracy {
    High,
    Low
}
