/*
 * Launches splash the way the launcher does and checks its controls against the "mypref"
 * preferences. The screen and vibration switches stay disabled until the app is a device admin,
 * and the two switches exclude each other. The three sensitivity buttons set the shake threshold,
 * and help opens HelpScreenActivity. Preferences persist across launches within one test, which
 * the relaunch checks depend on.
 */
package vibratephone.sarojsharma.com.vibratephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("mypref", Context.MODE_PRIVATE);

    private splash launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails straight away if the manifest's launcher activity is not splash. setup then drives
        // it through create, start, resume and visible.
        assertEquals(splash.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(splash.class, intent).setup().get();
    }

    private splash launchAsAdmin() {
        // These tests take a false "button" preference to mean an admin is already registered, so
        // the switches can be used without going through the request.
        prefs.edit().putBoolean("button", false).commit();
        return launch();
    }

    @Test
    public void opensFromLauncherWithSwitchesDisabledAndStartsShakeService() {
        splash screen = launch();
        // A fresh launch shows both switches disabled and switch1 off, and has already asked to
        // start ShakeService.
        assertFalse(screen.switch1.isEnabled() || screen.switch2.isEnabled() || screen.switch1.isChecked());
        assertEquals(ShakeService.class.getName(),
                shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void registeringAsAdminEnablesSwitchesNowAndOnNextLaunch() {
        splash screen = launch();
        screen.enable.performClick();
        // The enable button asks the system to add MyAdminReceiver as a device admin, with an
        // explanation the user sees.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(new ComponentName(app, MyAdminReceiver.class),
                request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals("Sample Administrator description",
                request.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
        // A cancelled request only shows a toast. An accepted one relabels and disables the enable
        // button and enables both switches. It is also remembered, so the next launch starts with
        // the switches enabled too.
        shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to register as Admin", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.switch1.isEnabled() || screen.switch2.isEnabled());

        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("Registered As Admin", ShadowToast.getTextOfLatestToast());
        assertEquals("ADMIN ALREADY ENABLED", screen.enable.getText().toString());
        assertFalse(screen.enable.isEnabled());
        assertTrue(screen.switch1.isEnabled() && screen.switch2.isEnabled());
        splash again = launch();
        assertTrue(again.switch1.isEnabled() && again.switch2.isEnabled());
    }

    @Test
    public void switchesStoreTheirJobAndTurnEachOtherOff() {
        splash screen = launchAsAdmin();
        // Turning switch1 on stores switch1 and power as true. switch2 then turns switch1 and
        // power off, and switch1 in turn clears switch2 and shake, so only one job is active at a
        // time.
        screen.switch1.performClick();
        assertTrue(prefs.getBoolean("switch1", false) && prefs.getBoolean("power", false));
        assertEquals("SCREEN ENABLED", screen.txtpower.getText().toString());

        screen.switch2.performClick();
        assertTrue(prefs.getBoolean("switch2", false) && prefs.getBoolean("shake", false));
        assertEquals("VIBRATION ENABLED", screen.txtvibrate.getText().toString());
        assertFalse(screen.switch1.isChecked() || prefs.getBoolean("power", true));
        assertEquals("SCREEN DISABLED", screen.txtpower.getText().toString());

        screen.switch1.performClick();
        assertFalse(screen.switch2.isChecked() || prefs.getBoolean("shake", true));
        assertEquals("VIBRATION DISABLED", screen.txtvibrate.getText().toString());
        // A new launch restores switch1's checked state from the stored preference.
        assertTrue(launch().switch1.isChecked());
    }

    @Test
    public void sensitivityChoiceSetsShakeThreshold() {
        splash screen = launchAsAdmin();
        int[] buttons = {R.id.least, R.id.medium, R.id.sensitive};
        // Going from least to sensitive lowers the threshold. Each click must update both
        // Singleton and "shakegravity", and a delta of 0 works because the same float literals are
        // compared.
        float[] gravities = {3.43f, 3.32f, 3.20f};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(gravities[i], Singleton.getShakeThresholdGravity(), 0);
            assertEquals(gravities[i], prefs.getFloat("shakegravity", 0), 0);
        }
    }

    @Test
    public void helpButtonOpensHelpScreen() {
        splash screen = launch();
        screen.help.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpScreenActivity.class.getName(), next.getComponent().getClassName());
        HelpScreenActivity help = Robolectric.buildActivity(HelpScreenActivity.class, next).setup().get();
        ViewGroup content = help.findViewById(android.R.id.content);
        // The first view under content in the help layout must be a TextView showing
        // R.string.help.
        assertEquals(app.getString(R.string.help), ((TextView) content.getChildAt(0)).getText().toString());
    }
}
