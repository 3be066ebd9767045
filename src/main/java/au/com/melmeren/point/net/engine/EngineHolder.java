/*
 * Declares an empty final class with no fields or methods.
 */
package au.com.melmeren.point.net.engine;

public final class EngineHolder {
}
