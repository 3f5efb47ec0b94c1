/*
 * Settings screen that requests device-admin rights, sets the shake sensitivity, toggles the two
 * shake features, and starts ShakeService on every resume. Choices are committed to the "mypref"
 * preferences, which ShakeService reads on each shake; the sensitivity also goes into Singleton's
 * threshold for the running process. The "button" preference records whether admin was granted. It
 * counts as not granted until onActivityResult clears it after a successful request, and until
 * then the switches stay disabled. The two feature switches exclude each other: turning one on
 * turns the other off through its listener.
 */
package vibratephone.sarojsharma.com.vibratephone;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

public class splash extends Activity {
    private DevicePolicyManager mDevicePolicyManager;
    private SharedPreferences sp;
    private  RadioGroup radioGroup;
    private ComponentName mComponentName;
    TextView txtvibrate;
    TextView txtpower;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPrefs;
    Switch switch1;
    Switch switch2;
    /**
     * Request code for the admin prompt; onActivityResult ignores any other code.
     */
    private static final int ADMIN_INTENT = 15;
    Button enable;
    Button help;
    /**
     * Text the system admin request screen shows as the reason for the request.
     */
    private static final String description = "Sample Administrator description";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        sharedPrefs = getSharedPreferences("mypref", MODE_PRIVATE);
        editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();


        enable = findViewById(R.id.btnEnable);
        switch1 = findViewById(R.id.switch1);
        switch2 = findViewById(R.id.switch2);

        // Switches stay disabled until the app is registered as device admin
        if (sharedPrefs.getBoolean("button", true)) {
            switch1.setEnabled(false);
            switch2.setEnabled(false);
        } else
        {
            enable.setText("ADMIN ALREADY ENABLED");
            switch1.setEnabled(true);
            switch2.setEnabled(true);
        }
        radioGroup = findViewById(R.id.myRadioGroup);
        txtpower = findViewById(R.id.txtpower);
        txtvibrate = findViewById(R.id.txtvibrate);

        //==========Help Button

        help = findViewById(R.id.btnhelp);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent helps = new Intent(splash.this, HelpScreenActivity.class);

                startActivity(helps);

            }
        });




        //================================Sensitivity Radio Group=========================================================

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sensitive gives 3.20, the same as Singleton's initial value, and medium gives
                // 3.32. The else branch catches every other id, so any other button gives 3.43.
                if (checkedId == R.id.sensitive) {

                    // Sets the live value for this process and also stores it under
                    // "shakegravity".
                    Singleton.SHAKE_THRESHOLD_GRAVITY = 3.20f;
                    editor.putFloat("shakegravity",3.20f);
                    editor.commit();

                } else if (checkedId == R.id.medium) {
                    Singleton.SHAKE_THRESHOLD_GRAVITY = 3.32f;
                    editor.putFloat("shakegravity",3.32f);
                    editor.commit();


                } else {

                    Singleton.SHAKE_THRESHOLD_GRAVITY = 3.43f;
                    editor.putFloat("shakegravity",3.43f);
                    editor.commit();

                }
            }


        });
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        mComponentName = new ComponentName(this, MyAdminReceiver.class);

        //=======================================Switch Listeners==================================================
                    switch1.setChecked(sharedPrefs.getBoolean("switch1", false));
                    switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            switch (compoundButton.getId()) {
                                case R.id.switch1:
                                    // "switch1" holds this screen's UI state, and "power" is the
                                    // key ShakeService checks.
                                    if (b == false) {

                                        editor.putBoolean("switch1", false);
                                        editor.commit();
                                        editor.putBoolean("power", false);
                                        editor.commit();
                                        txtpower.setText("SCREEN DISABLED");

                                } else {

                                        editor.putBoolean("switch1", true);
                                        editor.commit();
                                        editor.putBoolean("power", true);
                                        editor.commit();
                                        txtpower.setText("SCREEN ENABLED");
                                        // Unchecking switch2 fires its listener with false, which
                                        // clears "shake". For example, switch2 on, then switch1
                                        // turned on, leaves power=true, shake=false and the text
                                        // VIBRATION DISABLED. Turning switch1 off leaves switch2
                                        // alone.
                                        switch2.setChecked(false);

                                }
                        }
                    }

            });

            switch2.setChecked(sharedPrefs.getBoolean("switch2", false));
            switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                switch (compoundButton.getId()) {
                    case R.id.switch2:
                        if (b == false) {
                            editor.putBoolean("switch2", false);
                            // Both keys go in a single commit, so ShakeService never sees the UI
                            // flag and "shake" out of step.
                            editor.putBoolean("shake",false);
                            editor.commit();
                            txtvibrate.setText("VIBRATION DISABLED");

                        } else {

                            editor.putBoolean("switch2", true);
                            editor.putBoolean("shake",true);
                            editor.commit();
                            // Mirror of switch1: its listener runs with false and clears "power",
                            // so both features are never left on from this screen.
                            switch1.setChecked(false);
                            txtvibrate.setText("VIBRATION ENABLED");
                        }
                }
            }
        });



        //=======================================Switch Listeners End==================================================


                    enable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the system prompt to activate MyAdminReceiver; the answer
                            // comes back in onActivityResult under ADMIN_INTENT.
                            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
                            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);
                            startActivityForResult(intent, ADMIN_INTENT);
                        }
                    });

            }
                @Override
                protected void onActivityResult ( int requestCode, int resultCode, Intent data){
                switch (requestCode) {
                    case ADMIN_INTENT: {
                        if (resultCode == Activity.RESULT_OK) {
                            Toast.makeText(getApplicationContext(), "Registered As Admin", Toast.LENGTH_SHORT).show();
                            enable.setText("ADMIN ALREADY ENABLED");
                            enable.setEnabled(false);
                            // Stored so the next onCreate starts with the switches enabled and the
                            // button relabelled.
                            editor.putBoolean("button", false);
                            editor.commit();
                            switch2.setEnabled(true);
                            switch1.setEnabled(true);


                        } else {
                            // On refusal or cancel, "button" keeps its value and the switches stay
                            // as they were.
                            Toast.makeText(getApplicationContext(), "Failed to register as Admin", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }


            @Override
            protected void onDestroy () {
                super.onDestroy();


            }

        @Override
        protected void onResume() {
            super.onResume();

            // The listeners are attached by now, so if a stored value differs from the switch, the
            // listener runs and writes the same value back.
            switch1.setChecked(sharedPrefs.getBoolean("switch1", false));
            switch2.setChecked(sharedPrefs.getBoolean("switch2", false));
            Intent in = new Intent(this, ShakeService.class);


            // Runs on every resume whatever the switches show, because ShakeService checks the
            // flags per shake. A start while the service is already running does not call its
            // onCreate again.
            startService(in);

        }



        }
