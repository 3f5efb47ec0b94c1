/*
 * Boots the app in Robolectric the way the launcher would. It resolves the launch activity from
 * the package's launcher intent, drives it to resumed, creates the service that activity started,
 * then prints the text on its screen.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/** The host's part: launches the app as Android would, here through Robolectric, and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The emulated device has no sensors unless some are added, and the service is created
        // later, so the accelerometer has to be registered before anything is built.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).create().start().resume().get();
        // Robolectric only records startService calls, so the first recorded intent is turned into
        // a running service by hand, and it only gets as far as create.
        Intent started = shadowOf(screen).getNextStartedService();
        Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create();
        print(screen.findViewById(android.R.id.content));
    }

    /**
     * Walks the view tree depth first and prints one line per text leaf, adding [on] or [off] for
     * checkable widgets and (disabled) for disabled ones. Leaves that are not text views print
     * nothing.
     */
    private static void print(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView) {
            String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : "";
            System.out.println(((TextView) view).getText() + state + (view.isEnabled() ? "" : " (disabled)"));
        }
    }
}
