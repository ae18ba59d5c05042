/*
 * Drives the background alerts end to end under Robolectric. Each test stores preferences, sends a
 * system broadcast through the application and idles the main looper, then checks which service
 * was started or stopped, what an engine spoke, or which notification was posted. Started services
 * do not run by themselves: startNext, or buildService in the SMS test, takes the next recorded
 * start intent and runs it by hand, and the engine it made is read back from the static
 * MainActivity.tts at once, before a later start overwrites it. setUp stores one contact, so only
 * that number resolves to a name.
 */
package com.telrinia.notificationalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The background alerts, from the broadcast through the manifest's receivers and services. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    // GSM SMS-DELIVER PDUs: "Hello there" from +15551234567 and "Hi" from +15559876543.
    private static final String PDU_KNOWN =
            "00040B915155214365F70000622112410000000BC8329BFD06D1D1657919";
    private static final String PDU_UNKNOWN = "00040B915155896745F300006221124100000002C834";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The engine reports US English as available; without it a successful init still finds the
        // language unsupported, as the speaker screen test shows with its toast.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Registers ContactsProvider at the contacts authority, so lookups made by the services
        // reach the list that insert fills; its query compares the last path segment with each
        // stored number through PhoneNumberUtils.compare.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentValues alice = new ContentValues();
        alice.put(ContactsContract.PhoneLookup.DISPLAY_NAME, "Alice");
        alice.put(ContactsContract.PhoneLookup.NUMBER, "+15551234567");
        // This is the number of the first caller below and the sender of PDU_KNOWN, so those two
        // are named Alice; any other number finds no row and is spoken as unknown.
        app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, alice);
    }

    private void set(String key, boolean on) {
        // commit writes synchronously, so the value is stored before the broadcast that reads it
        // is sent.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, on).commit();
    }

    private void set(String key, int times) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(key, times).commit();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so it is idled to deliver the broadcast before
        // anything it started or posted is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ring(int state, String number) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The ringing or idle state is set on the shadow TelephonyManager, while the intent
        // carries only the number.
        shadowOf(tm).setCallState(state);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    private void sms(String... pdus) {
        Object[] bytes = new Object[pdus.length];
        for (int i = 0; i < pdus.length; i++) {
            // Each PDU is hex, two characters per byte, so the array is half the string's length:
            // for example "0A1B" gives the two bytes 0x0A and 0x1B.
            byte[] pdu = new byte[pdus[i].length() / 2];
            for (int j = 0; j < pdu.length; j++) {
                // Radix 16 gives 0 to 255 and the cast wraps values above 127, so "FF" is stored
                // as -1.
                pdu[j] = (byte) Integer.parseInt(pdus[i].substring(2 * j, 2 * j + 2), 16);
            }
            bytes[i] = pdu;
        }
        // The pdus extra holds one byte array for each message part, in the order given.
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", bytes));
    }

    /** Runs the service that the receiver started, and tells which engine it made. */
    private TextToSpeech startNext(Class<? extends Service> service) {
        // getNextStartedService removes the oldest recorded start, so two calls in a row return
        // the first start and then the second.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // Runs create and one startCommand with start id 1; the service is expected to leave the
        // engine it made in MainActivity.tts, returned right after.
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        return MainActivity.tts;
    }

    /** Lets the engine start and tells what it spoke; once it is done, it is shut down. */
    private List<String> spokenBy(TextToSpeech engine) {
        // Reports a successful init to the listener the engine was built with.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertFalse(shadowOf(engine).isShutdown());
        // Completes the utterance id "last" that shutDownWhenDone queues; the checks before and
        // after expect the engine to stay open until this call and to be shut down by it.
        shadowOf(engine).getUtteranceProgressListener().onDone("last");
        assertTrue(shadowOf(engine).isShutdown());
        return shadowOf(engine).getSpokenTextList();
    }

    @Test
    public void incomingCallSpeaksTheCallerRepeatTimes() {
        set("bolCallerStatus", true);
        set("intRepeatCall", 2);

        // A second call rings before the first call's engine is ready.
        ring(TelephonyManager.CALL_STATE_RINGING, "+15551234567");
        // Both rings come before either engine's init, so each start must make its own engine,
        // caught right after it starts.
        TextToSpeech first = startNext(ServiceCall.class);
        ring(TelephonyManager.CALL_STATE_RINGING, "+15550000000");
        TextToSpeech second = startNext(ServiceCall.class);

        // Two copies because intRepeatCall is 2 and the caller is the stored contact.
        assertEquals(Collections.nCopies(2, "You Have A Call From Alice"), spokenBy(first));
        // The unknown branch speaks once more before the repeats; a flush drops that one.
        assertEquals(Collections.nCopies(3, "You Have A Call From Unknown Number"),
                spokenBy(second));
    }

    @Test
    public void incomingSmsSpeaksEachSenderAndBody() {
        set("bolSmsSenderStatus", true);
        set("bolSmsReadStatus", true);
        set("intRepeatSms", 2);

        // Both parts reach one service before either engine is ready.
        sms(PDU_UNKNOWN, PDU_KNOWN);
        // PDU_UNKNOWN was first in the broadcast, so the first start intent is expected to carry
        // that message; one service start per part.
        ServiceController<ServiceSms> service = Robolectric.buildService(ServiceSms.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TextToSpeech first = MainActivity.tts;
        // The second start reaches the same service instance with start id 2, after the first
        // engine was saved.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        // Sender line and body alternate, one pair per repeat, so intRepeatSms 2 gives two pairs.
        assertEquals(Arrays.asList("You Have A Message From Unknown Number", "Hi",
                        "You Have A Message From Unknown Number", "Hi"), spokenBy(first));
        assertEquals(Arrays.asList("You Have A Message From Alice", "Hello there",
                        "You Have A Message From Alice", "Hello there"),
                spokenBy(MainActivity.tts));
    }

    private Notification posted(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    private String postedText(int id) {
        return posted(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void batteryEventsPostTheirNotifications() {
        set("bolLowBattery", true);
        set("bolCharging", true);

        // Each event is expected to post under its own id, 9997 low, 9998 connected, 9999
        // disconnected, so one never replaces another.
        broadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));

        assertEquals("Low battery, find power source...", postedText(9997));
        assertEquals("Your Battery is charging...", postedText(9998));
        assertEquals("Your battery is discharging...", postedText(9999));
    }

    @Test
    public void switchedOffAlertsStayQuietAndIdleStopsTheCallService() {
        ring(TelephonyManager.CALL_STATE_RINGING, "+15551234567");
        sms(PDU_KNOWN);
        broadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // With no preference stored, every alert counts as off: no service starts and no
        // notification is posted.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(posted(9997));
        assertNull(posted(9998));

        set("bolCallerStatus", true);
        // Once caller names are on, an idle state with no number is expected to stop ServiceCall,
        // even though no call service was started here.
        ring(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals(ServiceCall.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
