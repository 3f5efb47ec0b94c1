/*
 * Creates ShakeService against an emulated sensor manager holding one accelerometer, then feeds it
 * readings. It checks what the switches in the "mypref" preferences make a shake do: either toggle
 * the ringer between vibrate and normal, or wake and unlock the screen when it is off and lock it
 * when it is on. Tests change those preferences after the service exists and expect the next shake
 * to follow them.
 */
package vibratephone.sarojsharma.com.vibratephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    private final KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ShadowSensorManager sensors;
    private ServiceController<ShakeService> service;
    /**
     * Event time in nanoseconds. move advances it by 1 s, which is past the 500 ms merge window
     * yet inside the 3 s reset, so every strong reading counts as its own shake.
     */
    private long time;

    @Before
    public void createService() {
        sensors = shadowOf(app.getSystemService(SensorManager.class));
        sensors.addSensor(accelerometer);
        // Set before the service is created because the threshold is static, and another test
        // leaves it at 3.43.
        Singleton.SHAKE_THRESHOLD_GRAVITY = 3.20f;
        service = Robolectric.buildService(ShakeService.class).create();
    }

    private void switches(boolean power, boolean shake) {
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putBoolean("power", power).putBoolean("shake", shake).commit();
    }

    /** Sends a reading of g times gravity, a second after the last one. */
    private void move(float g) {
        time += 1_000_000_000L;
        // All the force is on x, so the g-force DetectShake computes equals g.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {g * SensorManager.GRAVITY_EARTH, 0, 0}).setTimestamp(time).build());
    }

    private void assertRinger(int mode) {
        assertEquals(mode, audio.getRingerMode());
    }

    @Test
    public void shakeTogglesRingerBetweenVibrateAndNormal() {
        // With both switches off, a shake changes nothing.
        switches(false, false);
        move(4);
        assertRinger(AudioManager.RINGER_MODE_NORMAL);

        switches(false, true);
        move(1);
        assertRinger(AudioManager.RINGER_MODE_NORMAL);
        move(4);
        assertRinger(AudioManager.RINGER_MODE_VIBRATE);
        move(4);
        assertRinger(AudioManager.RINGER_MODE_NORMAL);
        // Starting from silent, a shake still lands on normal, and the shake switch never touches
        // the keyguard.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        move(4);
        assertRinger(AudioManager.RINGER_MODE_NORMAL);
        assertFalse(keyguard.isKeyguardLocked());
    }

    @Test
    public void shakeWakesScreenWhenOffAndLocksItWhenOn() {
        switches(true, false);
        PowerManager power = app.getSystemService(PowerManager.class);
        move(4);
        // Until MyAdminReceiver is an active admin, the power switch does not lock the screen.
        assertFalse(keyguard.isKeyguardLocked()); // not an admin yet
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, MyAdminReceiver.class));
        shadowOf(power).setIsInteractive(false);
        move(4);
        // The most recently created wake lock, which the wake-up shake has to be holding.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        assertFalse(keyguard.isKeyguardLocked());

        // With the screen on, a shake locks the keyguard and lets the wake lock go.
        shadowOf(power).setIsInteractive(true);
        move(4);
        assertTrue(keyguard.isKeyguardLocked());
        assertFalse(wakeLock.isHeld());

        shadowOf(power).setIsInteractive(false);
        move(4);
        // Destroying the service right after a wake-up shake leaves this wake lock released.
        service.destroy();
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void sensitivityDecidesWhetherAMovementIsAShake() {
        switches(false, true);
        Singleton.SHAKE_THRESHOLD_GRAVITY = 3.43f;
        // 3.3 g is below 3.43 and ignored, but above 3.20 it counts as a shake.
        move(3.3f);
        assertRinger(AudioManager.RINGER_MODE_NORMAL);
        Singleton.SHAKE_THRESHOLD_GRAVITY = 3.20f;
        move(3.3f);
        assertRinger(AudioManager.RINGER_MODE_VIBRATE);
    }

    @Test
    public void destroyedServiceStopsListening() {
        // Creating the service registered exactly one sensor listener, and destroy removes it.
        assertEquals(1, sensors.getListeners().size());
        service.destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }
}
