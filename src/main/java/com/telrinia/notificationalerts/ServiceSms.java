package com.telrinia.notificationalerts;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks an announcement for an incoming SMS. It looks the sender up in the contacts and repeats
 * the announcement as many times as the preferences say.
 */
public class ServiceSms extends Service {

    // variables
    private String number=null,name=null,msg=null;
    private boolean smsReadInfo;
    private int repeatTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        MainActivity.sp = PreferenceManager.getDefaultSharedPreferences(this);
         // get values from shared preferences
        smsReadInfo = MainActivity.sp.getBoolean("bolSmsReadStatus", false);
        // Only the values 1, 2 and 3 produce speech. Any other stored value passes every branch
        // below and nothing is spoken. The default is two repeats.
        repeatTime = MainActivity.sp.getInt("intRepeatSms",2);     // default value

        // Expects the starting intent to carry the smsSenderNumber and smsFullBody extras.
        number = intent.getExtras().getString("smsSenderNumber");
        msg = intent.getExtras().getString("smsFullBody");

        // to check it's a saved contact is or not
        ContentResolver cr = getContentResolver();
        // The number is encoded so characters such as '+' or '#' stay part of the lookup path and
        // are not read as URI syntax.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        // With no matching contact, name is not assigned here, and a null name selects the
        // "Unknown Number" announcements.
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        cursor.close();

        // Engine setup is asynchronous, so all speech happens in onInit after onStartCommand has
        // returned. The new engine replaces whatever MainActivity.tts held before, so onInit works
        // on this start's own engine.
        final TextToSpeech[] engine = new TextToSpeech[1];
        MainActivity.tts = engine[0] = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            // This start's sender and body: each part of a long SMS starts this same service,
            // and the next part overwrites its fields before this engine is ready.
            private final String name = ServiceSms.this.name, msg = ServiceSms.this.msg;

            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {

                    // Setting lang
                    int result = engine[0].setLanguage(Locale.US);

                    // If US English is missing or unsupported, nothing is spoken.
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    } else {

                        if (name != null) {     // if name of the contact is found

                            // One Time Loop
                            if(repeatTime==1)
                            {
                                // QUEUE_FLUSH on the first utterance drops anything still queued
                                // on this engine. Every later utterance uses QUEUE_ADD so they
                                // play in order.
                                engine[0].speak("You Have A Message From " + name, TextToSpeech.QUEUE_FLUSH, null);
                                // The message body is read only when the user turned that
                                // preference on.
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                            }

                            // Two Time Loop
                            if(repeatTime==2)
                            {
                                // Order is heading, body, heading, body. With smsReadInfo true
                                // this queues four utterances, or two without it.
                                engine[0].speak("You Have A Message From " + name, TextToSpeech.QUEUE_FLUSH, null);
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                                engine[0].speak("You Have A Message From " + name, TextToSpeech.QUEUE_ADD, null);
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                            }

                            // Three Time Loop
                            if(repeatTime==3)
                            {
                                // Same pattern three times: up to six utterances.
                                engine[0].speak("You Have A Message From " + name, TextToSpeech.QUEUE_FLUSH, null);
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                                engine[0].speak("You Have A Message From " + name, TextToSpeech.QUEUE_ADD, null);
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                                engine[0].speak("You Have A Message From " + name, TextToSpeech.QUEUE_ADD, null);
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                            }
                        }
                        else        // if name of the contact is not found
                        {

                            // One Time Loop
                            if(repeatTime==1)
                            {
                                // We dont need to speak number if it is an unsaved number
                                engine[0].speak("You Have A Message From Unknown Number", TextToSpeech.QUEUE_FLUSH, null);
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                            }

                            // Two Time Loop
                            if(repeatTime==2)
                            {
                                // We dont need to speak number if it is an unsaved number
                                engine[0].speak("You Have A Message From Unknown Number", TextToSpeech.QUEUE_FLUSH, null);
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                                engine[0].speak("You Have A Message From Unknown Number", TextToSpeech.QUEUE_ADD, null);
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                            }

                            // Three Time Loop
                            if(repeatTime==3)
                            {
                                // We dont need to speak number if it is an unsaved number
                                engine[0].speak("You Have A Message From Unknown Number", TextToSpeech.QUEUE_FLUSH, null);
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                                engine[0].speak("You Have A Message From Unknown Number", TextToSpeech.QUEUE_ADD, null);
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                                engine[0].speak("You Have A Message From Unknown Number", TextToSpeech.QUEUE_ADD, null);
                                if (smsReadInfo) {
                                    engine[0].speak(msg, TextToSpeech.QUEUE_ADD, null);
                                }
                            }
                        }

                    }
                    MainActivity.shutDownWhenDone(engine[0]);
                }
            }
        });
        // This is called before onInit can run, so the speech work above must not depend on this
        // service still running.
        stopSelf();
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
