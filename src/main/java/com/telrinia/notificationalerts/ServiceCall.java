/*
 * Announces an incoming caller aloud with text-to-speech. onStartCommand takes the number passed
 * by ReceiverCall and looks it up in the contacts provider to find a display name. It then creates
 * a TextToSpeech engine, also published in MainActivity.tts. The engine's init callback speaks
 * either the name or an unknown-number phrase as many times as the intRepeatCall preference says.
 * The speaking happens later, in that callback, after onStartCommand has requested stopSelf.
 */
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

public class ServiceCall extends Service {

    /**
     * repeatTime and name are read inside the init callback, so both are filled in before the
     * engine is created below.
     */
    private int repeatTime;
    private String number = null;
    private String name = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId){
        super.onStartCommand(intent, flag, startId);

        MainActivity.sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Same key and default as in CallActivity, so when the setting has never been saved the
        // announcement repeats twice.
        repeatTime = MainActivity.sp.getInt("intRepeatCall", 2);

        number = intent.getExtras().getString("callerNumber");

        ContentResolver cr = getContentResolver();
        // PhoneLookup.CONTENT_FILTER_URI matches the number against saved contacts; Uri.encode
        // escapes characters such as + so that the number stays one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = cr.query(uri, new String[]{ ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
        // When no contact matches, moveToFirst returns false and name is not assigned here; a null
        // name selects the unknown-number branch below.
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        cursor.close();

        // TextToSpeech initialises asynchronously. Everything inside onInit runs after
        // onStartCommand has returned, on this start's own engine, since a later call or SMS may
        // have replaced MainActivity.tts by then.
        final TextToSpeech[] engine = new TextToSpeech[1];
        MainActivity.tts = engine[0] = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = engine[0].setLanguage(Locale.US);
                    // If US English data is missing or unsupported, nothing is spoken, though the
                    // engine is still handed to shutDownWhenDone.
                    if (result != TextToSpeech.LANG_MISSING_DATA
                            && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                        if (name != null){
                            if(repeatTime == 1)
                                engine[0].speak("You Have A Call From " + name, TextToSpeech.QUEUE_FLUSH, null);
                            // The first call uses QUEUE_FLUSH, which drops anything still queued
                            // on this engine. The later calls use QUEUE_ADD to append, so
                            // repeatTime 2 speaks the phrase twice in a row.
                            if(repeatTime == 2) {
                                engine[0].speak("You Have A Call From " + name, TextToSpeech.QUEUE_FLUSH, null);
                                engine[0].speak("You Have A Call From " + name, TextToSpeech.QUEUE_ADD, null);
                            }
                            // With repeatTime 3, one QUEUE_FLUSH call and two QUEUE_ADD calls
                            // queue the phrase three times back to back.
                            if(repeatTime == 3) {
                                engine[0].speak("You Have A Call From " + name, TextToSpeech.QUEUE_FLUSH, null);
                                engine[0].speak("You Have A Call From " + name, TextToSpeech.QUEUE_ADD, null);
                                engine[0].speak("You Have A Call From " + name, TextToSpeech.QUEUE_ADD, null);
                            }
                        }else {
                            engine[0].speak("You Have A Call From Unknown Number", TextToSpeech.QUEUE_FLUSH, null);
                            if(repeatTime == 1)
                                engine[0].speak("You Have A Call From Unknown Number", TextToSpeech.QUEUE_FLUSH, null);
                            if(repeatTime == 2) {
                                engine[0].speak("You Have A Call From Unknown Number", TextToSpeech.QUEUE_FLUSH, null);
                                engine[0].speak("You Have A Call From Unknown Number", TextToSpeech.QUEUE_ADD, null);
                            }
                            if(repeatTime == 3) {
                                engine[0].speak("You Have A Call From Unknown Number", TextToSpeech.QUEUE_FLUSH, null);
                                engine[0].speak("You Have A Call From Unknown Number", TextToSpeech.QUEUE_ADD, null);
                                engine[0].speak("You Have A Call From Unknown Number", TextToSpeech.QUEUE_ADD, null);
                            }
                        }
                    }
                    MainActivity.shutDownWhenDone(engine[0]);
                }
            }
        });
        stopSelf();
        // START_STICKY asks the system to recreate the service if its process is killed while the
        // service is started.
        return START_STICKY;
    }

    @Override
    public void onCreate(){
        super.onCreate();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}
