/*
 * Drives DetectShake directly with built accelerometer events and records every count it reports,
 * checking the threshold, the 500 ms merge window and the 3 s reset.
 */
package vibratephone.sarojsharma.com.vibratephone;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DetectShakeTest {
    private final DetectShake detector = new DetectShake();

    /**
     * Splits g over y and z by 0.5 and 0.866, whose squares sum to about 1, so the computed
     * g-force equals g. The time in seconds becomes nanoseconds for the timestamp.
     */
    private void read(float g, double seconds) {
        detector.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {0, g * SensorManager.GRAVITY_EARTH / 2, g * SensorManager.GRAVITY_EARTH * 0.866f})
                .setTimestamp((long) (seconds * 1e9)).build());
    }

    @Test
    public void countsEachShakeAboveThresholdOnceAndStartsAgainAfterPause() {
        List<Integer> counts = new ArrayList<>();
        detector.setOnShakeListener(counts::add);
        // The threshold is a static value, so each test sets it itself; 3.1 g then falls below it
        // and 3.3 g above.
        Singleton.SHAKE_THRESHOLD_GRAVITY = 3.20f;
        read(3.1f, 1);   // below the threshold
        read(3.3f, 2);   // first shake
        read(3.3f, 2.3); // same shake
        read(3.3f, 2.6); // second shake
        read(3.3f, 7);   // after a pause
        // The reading at 2.3 s falls within 500 ms of the shake at 2 s and is dropped. The one at
        // 7 s comes 4.4 s after the last shake, so the count restarts.
        assertEquals(Arrays.asList(1, 2, 1), counts);
    }
}
