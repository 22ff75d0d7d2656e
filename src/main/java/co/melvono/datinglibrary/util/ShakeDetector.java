/*
 * Listens to the accelerometer from construction until stop() and publishes a smoothed change in
 * acceleration magnitude on FloatEventBus whenever that change exceeds a threshold.
 */
package co.melvono.datinglibrary.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;

import co.melvono.datinglibrary.events.FloatEventBus;

public class ShakeDetector implements SensorEventListener2 {

    private SensorManager sensorManager;
    private float filteredAcceleration;
    private float currentMagnitude;
    private float previousMagnitude;

    public ShakeDetector(Activity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        filteredAcceleration = 0.0f;
        // Both magnitudes start at standard gravity, so the first reading from a device at rest
        // gives a change near zero rather than a jump of about 9.8.
        currentMagnitude = SensorManager.GRAVITY_EARTH;
        previousMagnitude = SensorManager.GRAVITY_EARTH;
    }

    @Override
    public void onFlushCompleted(Sensor sensor) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        previousMagnitude = currentMagnitude;
        currentMagnitude = (float) Math.sqrt((x * x + y * y + z * z));

        // Smoothed change of the acceleration magnitude
        float difference = currentMagnitude - previousMagnitude;
        // Each reading adds its change to 90% of the previous filtered value. From rest, a reading
        // of 16.0 gives 6.19, which is above 5 and is published; a return to 9.81 then gives
        // -0.62.
        filteredAcceleration = filteredAcceleration * 0.9f + difference;
        if (Math.abs(filteredAcceleration) > 5.0f) {
            // The signed value is published on every reading whose filtered size stays above 5, so
            // one shake can produce several events.
            FloatEventBus.publish(filteredAcceleration);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void stop() {
        if (sensorManager != null) {
            // Unregisters this listener from every sensor; until this is called, readings keep
            // arriving.
            sensorManager.unregisterListener(this);
        }
    }
}
