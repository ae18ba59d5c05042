/*
 * Gives a test screen for text-to-speech: two sliders set speech rate and pitch, a text field
 * holds what to say, and a button speaks it with a freshly built engine. The slider listeners only
 * update the speechRate and speechPitch fields, which the engine's onInit reads later along with
 * the current text. The latest engine is kept in the tts field and also stored in
 * MainActivity.tts, and onDestroy shuts it down. A banner ad loads on creation, and an
 * interstitial ad is shown as soon as it finishes loading.
 */
package com.telrinia.notificationalerts;

import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class SpeakerActivity extends AppCompatActivity {

    // Ads
    private InterstitialAd interstitialAd;
    private AdRequest adRequestInt;

    // variables
    private Typeface typeface;
    private SeekBar seekSpeechRate,seekSpeechPitch;
    /**
     * Multipliers handed to setSpeechRate and setPitch, where 1 is the engine's normal value; each
     * is progress divided by 5.
     */
    private float speechRate,speechPitch;
    private Button btnSpeakSpeech;
    private EditText editText;
    private TextToSpeech tts;   // this screen's latest engine

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker);

        // Banner Ad
        AdView mAdView = (AdView) findViewById(R.id.banner_ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);

        // Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        adRequestInt= new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInt);
        // The interstitial is shown the moment it loads, so it can appear over this screen at any
        // time after opening; isLoaded is checked again before show.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
        });

        // Typeface
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font_style.ttf");

        // title
        TextView textTitleSpeaker = (TextView) findViewById(R.id.title_speaker);
        textTitleSpeaker.setTypeface(typeface);

        // text
        TextView textSeekSpeechRate = (TextView) findViewById(R.id.text_seek_speech_rate);
        textSeekSpeechRate.setTypeface(typeface);
        TextView textSeekSpeechPitch = (TextView) findViewById(R.id.text_seek_speech_pitch);
        textSeekSpeechPitch.setTypeface(typeface);

        // seek bars
        seekSpeechRate = (SeekBar) findViewById(R.id.seek_speech_rate);
        seekSpeechPitch = (SeekBar) findViewById(R.id.seek_speech_pitch);

        // btn and ET
        btnSpeakSpeech = (Button) findViewById(R.id.btn_speak_speech);
        editText = (EditText) findViewById(R.id.edit_text);
        editText.setTypeface(typeface);
        btnSpeakSpeech.setTypeface(typeface);

        // setting the values
        seekSpeechRate.setProgress(5);
        seekSpeechPitch.setProgress(5);
        speechRate = 1;
        speechPitch = 1;

        // listeners
        seekSpeechRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 5 gives 1.0 (normal speed), 10 gives 2.0 and 0 gives 0.0; pitch below
                // uses the same scale.
                speechRate = progress/5f;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekSpeechPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                speechPitch = progress/5f;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });     // end of listeners

        btnSpeakSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click shuts down the previous click's engine and builds a new one, stored
                // in the shared MainActivity.tts; onInit works on its own engine. Rate, pitch and
                // text are read when onInit runs, so the latest slider values and text are used.
                if (tts != null) tts.shutdown();
                // A one-element array lets onInit reach the engine being built, because the
                // listener is created as a constructor argument before the assignment completes.
                final TextToSpeech[] engine = new TextToSpeech[1];
                MainActivity.tts = tts = engine[0] = new TextToSpeech(SpeakerActivity.this,new TextToSpeech.OnInitListener() {

                    @Override
                    public void onInit(int status) {
                        // On any failed init status nothing is spoken and only a toast asks the
                        // user to enable an engine.
                        if(status == TextToSpeech.SUCCESS){

                            // setting lang
                            int result = engine[0].setLanguage(Locale.US);

                            // When US English is missing or unsupported, the user gets a toast and
                            // nothing is spoken.
                            if(result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED){
                                Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // The text is read here rather than at click time, so edits made
                                // while the engine starts are included.
                                String text = editText.getText().toString();
                                // An empty field still gives audible output: a fixed welcome
                                // phrase is spoken with the same rate and pitch.
                                if(text.isEmpty())
                                {
                                    engine[0].setSpeechRate(speechRate);
                                    engine[0].setPitch(speechPitch);
                                    // QUEUE_FLUSH drops anything still queued on this engine, so
                                    // each click speaks only its own text.
                                    engine[0].speak("Welcome To Sample Studio", TextToSpeech.QUEUE_FLUSH, null);
                                }
                                else
                                {
                                    engine[0].setSpeechRate(speechRate);
                                    engine[0].setPitch(speechPitch);
                                    engine[0].speak(text, TextToSpeech.QUEUE_FLUSH, null);
                                }
                            }
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "Please Enable Text-To-Speech Engine", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });     // end of btnSpeakSpeech
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest engine is shut down here; earlier ones were already shut down by later
        // clicks.
        if (tts != null) tts.shutdown();
    }
}
