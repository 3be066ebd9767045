package au.com.melmeren.application.model

/**
 * How near a beacon is, nearest first: filters compare by declaration order.
 */
enum class Proximity {
    Immediate,
    Near,
    Far,
    Unknown
}
