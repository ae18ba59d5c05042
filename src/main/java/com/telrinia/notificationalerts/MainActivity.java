package com.telrinia.notificationalerts;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;

/**
 * Launcher screen: one button for each settings screen. It also holds the preferences and the
 * speech engine that the other screens, receivers and services share.
 */
public class MainActivity extends AppCompatActivity {

    public static SharedPreferences sp;
    public static TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // From Android 6 on, no phone state, SMS or contact reaches the alerts until the user
        // grants these.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_CONTACTS}, 0);

        openOnClick((Button)findViewById(R.id.btn_call), CallActivity.class);
        openOnClick((Button)findViewById(R.id.btn_sms), SMSActivity.class);
        openOnClick((Button)findViewById(R.id.btn_battery), BatteryActivity.class);
        openOnClick((Button)findViewById(R.id.btn_speaker), SpeakerActivity.class);
    }

    /**
     * Queues a silent last item on the engine and shuts the engine down once that item is done,
     * so that no engine stays bound after its speech.
     */
    static void shutDownWhenDone(final TextToSpeech engine) {
        HashMap<String, String> last = new HashMap<>();
        last.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "last");
        engine.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
            @Override
            public void onUtteranceCompleted(String utteranceId) {
                engine.shutdown();
            }
        });
        engine.playSilence(0, TextToSpeech.QUEUE_ADD, last);
    }

    private void openOnClick(Button button, final Class<?> screen) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
