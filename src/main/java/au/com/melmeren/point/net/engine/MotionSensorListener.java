/*
 * Detects device motion from accelerometer readings: each sample's acceleration magnitude is
 * compared with the previous one, the change is folded into a decaying sum, and a MotionListener
 * is called while that sum exceeds a threshold. One shared instance registers for accelerometer
 * and, when present, magnetometer events between start and stop.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/*
 *
 * Sensor listener that flags motion events based on changes in motion over time.
 *
 */
final class MotionSensorListener implements SensorEventListener {
    private boolean enabled = false;
    private float[] magnetValues = new float[3];
    private float[] accelValues = new float[3];
    /**
     * Smoothed magnitude change, in m/s², above which motion is reported.
     */
    private float threshold = 0.36f;
    private float smoothedDelta;
    private float previousMagnitude;
    private float currentMagnitude;
    private boolean registered;
    private MotionListener motionListener;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private Context context;

    private static MotionSensorListener instance;
    private int sampleCount;
    private MotionSensorListener(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Without an accelerometer the listener stays disabled and start never registers.
        if (accelerometer != null) {
            setEnabled(true);
        }
    }

    protected static MotionSensorListener getInstance(Context context) {
        if (instance == null) {
            instance = new MotionSensorListener(context);
        }
        return instance;
    }

    /**
     * Seeding both magnitudes with standard gravity keeps a device at rest from producing a large
     * first delta; calling start again while registered only replaces the listener.
     */
    protected void start(MotionListener listener) {
        if (isEnabled() && !registered) {
            smoothedDelta = 0.0f;
            previousMagnitude = SensorManager.GRAVITY_EARTH;
            currentMagnitude = SensorManager.GRAVITY_EARTH;
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            if (magnetometer != null) {
                sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
            }
            registered = true;
            sampleCount = 0;
        }
        motionListener = listener;
    }

    /**
     * Unregisters from every sensor and clears the callback; when not registered it does nothing.
     */
    protected void stop() {
        if (registered) {
            sensorManager.unregisterListener(this);
            registered = false;
            motionListener = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from both sensors are counted, so the log line appears once per 166 events of
        // either kind.
        if (sampleCount % 166 == 0) {
            SessionLog.log("ME onSensorChanged",context,false,true);
        }
        sampleCount++;
        float x, y, z;
        x = event.values[0];
        y = event.values[1];
        z = event.values[2];
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, accelValues, 0, 3);
            previousMagnitude = currentMagnitude;
            currentMagnitude = (float) Math.sqrt((x * x + y * y + z * z));

            // smoothing factor is a constant in (0,1).
            float smoothingFactor = 0.9f;
            // At rest near gravity the sum only decays; a jump of 0.5 gives 0.5, then with steady
            // readings 0.45, 0.405, 0.3645 and 0.328, so four callbacks fire before it falls below
            // 0.36.
            smoothedDelta *= smoothingFactor;
            smoothedDelta += (currentMagnitude - previousMagnitude);
            // Taking the absolute value makes a drop in magnitude count like a rise.
            smoothedDelta = Math.abs(smoothedDelta);

            if (smoothedDelta > threshold && motionListener != null) {
                motionListener.onMotionChanged(smoothedDelta);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magnetValues, 0, 3);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected boolean isEnabled() {
        return enabled;
    }

}
