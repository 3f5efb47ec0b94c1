/*
 * Process-wide static settings shared by splash and ShakeService; they reset to these initial
 * values whenever the process restarts.
 */
package vibratephone.sarojsharma.com.vibratephone;

public class Singleton {

    public static float SHAKE_THRESHOLD_GRAVITY = 3.20f;
    public  static boolean POWER = false;
    public static boolean shake= false;

    public static float getShakeThresholdGravity() {
        return SHAKE_THRESHOLD_GRAVITY;
    }


}
