/*
 * Background service that watches the accelerometer through DetectShake and acts on each reported
 * shake. Each shake reads two feature flags, each taken from a Singleton field or the "mypref"
 * preferences, so either source can switch a feature on. The power feature wakes the screen and
 * disables the keyguard when the screen is off; otherwise it locks the device and releases the
 * wake lock. The ringer feature flips between vibrate and normal. The listener is registered at
 * the end of onCreate and removed in onDestroy, which also drops any held wake lock.
 */
package vibratephone.sarojsharma.com.vibratephone;

import android.app.KeyguardManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.PowerManager;

public class ShakeService extends Service {
  /** Hold a reference to our sensor manager. */
  private SensorManager sensorManager;
  private Sensor accelerometer;
  DevicePolicyManager mDPM;
  SharedPreferences.Editor editor;
  SharedPreferences sharedPrefs;

  /** The shake detector will be our sensors event listener. */
  private DetectShake mShakeDetector;

    PowerManager.WakeLock wakeLock;
    private static final int ADMIN_INTENT = 15;
    private static final String description = "Sample Administrator description";
    private ComponentName mComponentName;


    @Override
    public IBinder onBind(Intent intent) {
    // Binding is refused, so the service has to be started with startService, as splash.onResume
    // does.
    throw new UnsupportedOperationException("No implementation");
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Preferences are read inside onShake rather than cached, so switch changes that splash
    // commits apply on the next shake without restarting the service.
    sharedPrefs = getSharedPreferences("mypref",MODE_PRIVATE);
    editor = getSharedPreferences("mypref",MODE_PRIVATE).edit();



      // This must name the same receiver that splash passes to ACTION_ADD_DEVICE_ADMIN, or
      // isAdminActive would check a different admin.
      mComponentName = new ComponentName(this, MyAdminReceiver.class);
    // ShakeDetector initialization
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    mShakeDetector = new DetectShake();
      PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
     // Created once and acquired without a timeout, so it stays held until a later shake or
     // onDestroy releases it. ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and
     // ON_AFTER_RELEASE keeps it on briefly after release.
     wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");


    mShakeDetector.setOnShakeListener(new DetectShake.OnShakeListener() {

        @Override
        public void onShake(int shakeCount) {
            // Shake wakes and unlocks the screen when it is off, otherwise locks the device
            if (Singleton.POWER || sharedPrefs.getBoolean("power",false)) {

                mDPM = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
                KeyguardManager manager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock myLock = manager.newKeyguardLock("keyguard");
               // The screen is off and nothing is held, so this shake wakes and unlocks. Any other
               // case locks. For example, if the screen is off but the lock is still held, the
               // shake goes to the lock branch.
               if (!wakeLock.isHeld() && !pm.isInteractive()) {
                   wakeLock.acquire();
                    myLock.disableKeyguard();
                } else {
                        // lockNow needs an active admin, so it is skipped when admin is not
                        // granted; the wake lock is still released.
                        if (mDPM.isAdminActive(mComponentName)) mDPM.lockNow();
                    if (wakeLock.isHeld()) wakeLock.release();
                }
            }


            // Shake toggles the ringer between vibrate and normal
            if (Singleton.shake || sharedPrefs.getBoolean("shake",false)){
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                // Silent is treated like vibrate and goes to normal. Only normal goes to vibrate,
                // so silent never comes back from a shake.
                if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT|| audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }

            }


        }
    });


    // Callbacks start only after the shake listener has been set above.
    sensorManager.registerListener(mShakeDetector, accelerometer,	SensorManager.SENSOR_DELAY_UI);



    }

  @Override
  public void onDestroy() {
      sensorManager.unregisterListener(mShakeDetector);
      // Releases a lock left held by a wake shake, so the screen is not kept on after the service
      // stops.
      if (wakeLock.isHeld()) wakeLock.release();
      super.onDestroy();


  }

}
