/*
 * Callback contract with a single no-argument, no-result method, invoke.
 */
package au.com.melmeren.point;

public interface Action {
    void invoke();
}
