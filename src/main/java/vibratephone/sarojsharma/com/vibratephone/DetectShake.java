/*
 * Reduces accelerometer readings to shakes and hands the running shake count to the listener from
 * setOnShakeListener. That listener must be set before the first reading above the threshold
 * arrives.
 */
package vibratephone.sarojsharma.com.vibratephone;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DetectShake implements SensorEventListener {
    /** Readings this soon after a shake belong to the same shake. */
    private static final long SHAKE_SLOP_TIME_NS = 500_000_000L;
    /** After this long without a shake the count starts again. */
    private static final long SHAKE_COUNT_RESET_TIME_NS = 3_000_000_000L;

    private OnShakeListener mListener;
    private long mShakeTimestamp;
    private int mShakeCount;

    public interface OnShakeListener {
        void onShake(int shakeCount);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Magnitude in multiples of gravity. A phone at rest reads about 1, so only hard movements
        // pass the threshold from Singleton.getShakeThresholdGravity.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce <= Singleton.getShakeThresholdGravity()) return;

        long now = event.timestamp;
        // Readings within 500 ms of the last counted shake belong to it. The timestamp only moves
        // on counted shakes, so readings at 2.0, 2.3 and 2.6 s count at 2.0 and 2.6.
        if (mShakeCount > 0 && now < mShakeTimestamp + SHAKE_SLOP_TIME_NS) return;
        // After more than 3 s without a counted shake the count restarts at 1. The very first
        // reading also lands here, because the stored timestamp starts at 0.
        if (now > mShakeTimestamp + SHAKE_COUNT_RESET_TIME_NS) mShakeCount = 0;
        mShakeTimestamp = now;
        mShakeCount++;
        mListener.onShake(mShakeCount);
    }
}
