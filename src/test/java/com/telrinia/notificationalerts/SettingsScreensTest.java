/*
 * Checks the four screens reached from MainActivity: clicking a switch or a repeat choice writes
 * its key to MainActivity.sp, and opening the screen again shows the stored choice. open sets up a
 * fresh MainActivity and builds the screen from the intent its button started, so MainActivity is
 * always created first. The speaker tests press Speak, hand the engine's init result in by hand
 * through its shadow, and then check what it spoke, the rate and pitch it used, the toast shown
 * when it cannot speak, and that each engine is shut down.
 */
package com.telrinia.notificationalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

/** The four screens that MainActivity opens: stored choices, and the speaker. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Opens a screen the way a user does: through its button on MainActivity. */
    private static <T extends Activity> ActivityController<T> open(int button, Class<T> screen) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(button).performClick();
        // The recorded intent is built into a fresh screen and run through create, start and
        // resume, so its views show whatever is stored.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity())
                .setup();
    }

    private static boolean checked(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void callScreenStoresAndRestoresItsChoices() {
        CallActivity call = open(R.id.btn_call, CallActivity.class).get();
        // With nothing stored, a first open shows repeat twice checked and the caller switch off.
        assertTrue(checked(call, R.id.call_two_time));
        assertFalse(checked(call, R.id.sw_caller_name));

        call.findViewById(R.id.sw_caller_name).performClick();
        // The default false in the read means a true must really have been written by the click.
        assertTrue(MainActivity.sp.getBoolean("bolCallerStatus", false));
        call.findViewById(R.id.call_one_time).performClick();
        assertEquals(1, MainActivity.sp.getInt("intRepeatCall", 0));
        call.findViewById(R.id.call_three_time).performClick();
        assertEquals(3, MainActivity.sp.getInt("intRepeatCall", 0));

        // A second open builds a new CallActivity, so its checked views come from stored
        // preferences and not from the old screen.
        call = open(R.id.btn_call, CallActivity.class).get();
        assertTrue(checked(call, R.id.sw_caller_name));
        assertTrue(checked(call, R.id.call_three_time));
        call.findViewById(R.id.call_two_time).performClick();
        assertEquals(2, MainActivity.sp.getInt("intRepeatCall", 0));
        call.findViewById(R.id.sw_caller_name).performClick();
        // The default true in the read means a false must really have been written.
        assertFalse(MainActivity.sp.getBoolean("bolCallerStatus", true));
    }

    @Test
    public void smsScreenStoresAndRestoresItsChoices() {
        SMSActivity sms = open(R.id.btn_sms, SMSActivity.class).get();
        assertTrue(checked(sms, R.id.sms_two_time));

        sms.findViewById(R.id.sw_sms_sender_name).performClick();
        sms.findViewById(R.id.sw_read_full_sms).performClick();
        sms.findViewById(R.id.sms_one_time).performClick();
        assertTrue(MainActivity.sp.getBoolean("bolSmsSenderStatus", false));
        assertTrue(MainActivity.sp.getBoolean("bolSmsReadStatus", false));
        assertEquals(1, MainActivity.sp.getInt("intRepeatSms", 0));

        sms = open(R.id.btn_sms, SMSActivity.class).get();
        assertTrue(checked(sms, R.id.sw_sms_sender_name));
        assertTrue(checked(sms, R.id.sw_read_full_sms));
        // The one-time choice stored earlier is shown checked on the new screen.
        assertTrue(checked(sms, R.id.sms_one_time));
        sms.findViewById(R.id.sms_three_time).performClick();
        sms.findViewById(R.id.sw_read_full_sms).performClick();
        assertEquals(3, MainActivity.sp.getInt("intRepeatSms", 0));
        assertFalse(MainActivity.sp.getBoolean("bolSmsReadStatus", true));
    }

    @Test
    public void batteryScreenStoresAndRestoresItsSwitches() {
        BatteryActivity battery = open(R.id.btn_battery, BatteryActivity.class).get();
        battery.findViewById(R.id.sw_low_battery).performClick();
        battery.findViewById(R.id.sw_charging).performClick();
        assertTrue(MainActivity.sp.getBoolean("bolLowBattery", false));
        assertTrue(MainActivity.sp.getBoolean("bolCharging", false));

        battery = open(R.id.btn_battery, BatteryActivity.class).get();
        assertTrue(checked(battery, R.id.sw_low_battery));
        assertTrue(checked(battery, R.id.sw_charging));
        battery.findViewById(R.id.sw_charging).performClick();
        // The default true in the read proves that this second click stored false.
        assertFalse(MainActivity.sp.getBoolean("bolCharging", true));
    }

    /** Presses Speak and lets the engine start with the given status. */
    private static ShadowTextToSpeech speak(SpeakerActivity speaker, int status) {
        // Each press is expected to make a new engine and keep it in MainActivity.tts, which is
        // read right after.
        speaker.findViewById(R.id.btn_speak_speech).performClick();
        ShadowTextToSpeech engine = shadowOf(MainActivity.tts);
        // The init result is handed in by hand, so a test chooses SUCCESS or ERROR.
        engine.getOnInitListener().onInit(status);
        return engine;
    }

    @Test
    public void speakerSpeaksTypedTextAtTheBarsRateAndPitch() {
        // US English is made available so that the successful init below can speak.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ActivityController<SpeakerActivity> screen = open(R.id.btn_speaker, SpeakerActivity.class);
        SpeakerActivity speaker = screen.get();
        ((EditText) speaker.findViewById(R.id.edit_text)).setText("Hello there");
        ((SeekBar) speaker.findViewById(R.id.seek_speech_rate)).setProgress(10);

        // This first press makes an engine that is never initialized; the press inside speak then
        // replaces it.
        speaker.findViewById(R.id.btn_speak_speech).performClick();
        TextToSpeech first = MainActivity.tts;
        ShadowTextToSpeech engine = speak(speaker, TextToSpeech.SUCCESS);

        assertEquals("Hello there", engine.getLastSpokenText());
        // Rate and pitch are read by reflection from the engine's mParams bundle: bar progress 10
        // is expected to give rate 200, and the untouched pitch bar pitch 100.
        Bundle params = ReflectionHelpers.getField(MainActivity.tts, "mParams");
        assertEquals(200, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(100, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));

        // The second tap shut the first engine down, and its late callback keeps to itself.
        assertTrue(shadowOf(first).isShutdown());
        // A late successful init on the first, shut-down engine must add no speech: the second
        // engine's list still holds one item.
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Collections.singletonList("Hello there"), engine.getSpokenTextList());
        screen.pause().stop().destroy();
        // Destroying the screen is expected to shut down the engine that spoke.
        assertTrue(engine.isShutdown());
    }

    @Test
    public void speakerGreetsOnEmptyTextAndToastsWhenItCannotSpeak() {
        SpeakerActivity speaker = open(R.id.btn_speaker, SpeakerActivity.class).get();

        ShadowTextToSpeech engine = speak(speaker, TextToSpeech.ERROR);
        // An ERROR init speaks nothing and only toasts.
        assertEquals("Please Enable Text-To-Speech Engine", ShadowToast.getTextOfLatestToast());

        engine = speak(speaker, TextToSpeech.SUCCESS);
        // No language has been made available yet here, so even a successful init finds it
        // unsupported and speaks nothing.
        assertEquals("This Language is not supported", ShadowToast.getTextOfLatestToast());
        assertTrue(engine.getSpokenTextList().isEmpty());

        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        engine = speak(speaker, TextToSpeech.SUCCESS);
        // The edit text was left empty, so the screen speaks its fixed greeting instead.
        assertEquals("Welcome To Sample Studio", engine.getLastSpokenText());
    }
}
