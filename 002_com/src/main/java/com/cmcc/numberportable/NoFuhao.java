/*
 * Runs a shake screen. While the screen is in the foreground it listens to the accelerometer. The
 * first strong shake after each resume logs an analytics event, vibrates, and opens
 * ActivityFreeExperience with "from" set to "yaoyiyao". The listener is registered in onResume and
 * removed in onPause, and shakeHandled, which is cleared on resume, keeps one shake from starting
 * the activity repeatedly.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.ImageButton;

import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class NoFuhao extends Activity implements SensorEventListener {
    private ImageButton backButton;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    /**
     * Set by the first qualifying sensor event and kept until the next onResume.
     */
    private boolean shakeHandled = false;

    @Override
    protected void onResume() {
        // Reset before registering so that returning to this screen can trigger the shake again.
        shakeHandled = false;
        sensorManager.registerListener(this, sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.yaoyiyao);
        ((TitleBar) findViewById(R.id.title_bar)).changeTitle(getString(R.string.title_shake));
        backButton = (ImageButton) findViewById(R.id.btn_go_back);
        // Fetched here because onResume, which follows onCreate, registers with sensorManager, and
        // a shake uses vibrator.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        backButton.setOnClickListener(new BackButtonListener(this));
        super.onCreate(savedInstanceState);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering stops accelerometer updates while the screen is not visible.
        sensorManager.unregisterListener(this);
        MobclickAgent.onPause(this);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A shake counts when any axis goes over 14 m/s² in absolute value, which is above
            // gravity (about 9.8), so holding the device still does not trigger it. The first event
            // above the threshold after each resume logs, vibrates for 500 ms and starts a new activity.
            if (!shakeHandled && (Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math.abs(values[2]) > 14)) {
                shakeHandled = true;
                BuriedPoint.getInstance().onEventForAnalyze(this, "1200415");
                MobclickAgent.onEvent(this, "1200415");
                vibrator.vibrate(500);
                Intent intent = new Intent(NoFuhao.this, ActivityFreeExperience.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "yaoyiyao");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

}
