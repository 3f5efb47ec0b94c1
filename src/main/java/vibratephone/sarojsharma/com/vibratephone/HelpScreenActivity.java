/*
 * Shows the help text by inflating R.layout.activity_help, reading nothing from its intent and
 * keeping no state.
 */
package vibratephone.sarojsharma.com.vibratephone;

import android.app.Activity;
import android.os.Bundle;

public class HelpScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
