package au.com.melmeren.point.net.engine;

/**
 * Enum for maintaining power level
 */
enum PowerLevel {

    /**
     * Declared lowest to highest, so ordinal() and compareTo follow that order.
     */
    NONE,
    LOW,
    HIGH
}
