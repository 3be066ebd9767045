package au.com.melmeren.model

/**
 * How the device's user moves; remote config sends it as "useCaseType".
 */
enum class TravelMode {
    DEFAULT,
    RETAIL,
    AUTOMOTIVE
}
