/*
 * Reacts to phone-state broadcasts by starting or stopping ServiceCall, but only while caller
 * announcements are turned on in preferences.
 */
package com.telrinia.notificationalerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class ReceiverCall extends BroadcastReceiver {

    public static TelephonyManager tm;

    private int callStatus;
    private String callerNumber;
    private boolean callerInfo;

    @Override
    public void onReceive(Context context, Intent intent) {

        MainActivity.sp = PreferenceManager.getDefaultSharedPreferences(context);
        callerInfo = MainActivity.sp.getBoolean("bolCallerStatus", false);

        //Call
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The call state comes from TelephonyManager rather than from the intent, while the
        // incoming number comes from the intent extra, which is null when the extra is absent.
        callStatus = tm.getCallState();
        callerNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        // Ringing starts ServiceCall with the number and idle stops it; the off-hook state matches
        // no case and does nothing.
        if(callerInfo){
            switch (callStatus){
                case TelephonyManager.CALL_STATE_RINGING:
                    Intent i = new Intent(context, ServiceCall.class);
                    i.putExtra("callerNumber", callerNumber);
                    context.startService(i);
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    context.stopService(new Intent(context, ServiceCall.class));
                    break;
            }
        }
    }
}
