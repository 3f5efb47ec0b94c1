/*
 * Device admin receiver with no overrides; ShakeService and splash both build their admin
 * ComponentName from it.
 */
package vibratephone.sarojsharma.com.vibratephone;

import android.app.admin.DeviceAdminReceiver;

public class MyAdminReceiver extends DeviceAdminReceiver {

}
