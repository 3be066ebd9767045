/*
 * Holds the power level in a static field, so every instance reads and writes one shared value,
 * starting at LOW.
 */
package au.com.melmeren.point.net.engine;

/*
 *
 * Tracks the current power level.
 *
 */
class PowerLevelManager {

    private static PowerLevel level = PowerLevel.LOW;

    public PowerLevel getLevel() {
        return level;
    }

    public boolean isLevel(PowerLevel powerLevel){
        return level.equals(powerLevel);
    }

    public void setLevel(PowerLevel level) {
        PowerLevelManager.level = level;
    }
}
