/*
 * Passes each incoming SMS part to ServiceSms while the sender-announcement preference is on.
 */
package com.telrinia.notificationalerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

public class ReceiverSms extends BroadcastReceiver{

    private boolean smsSenderInfo;
    private String smsSenderNumber;
    private String smsFullBody;

    private SmsManager smsManager = SmsManager.getDefault();

    @Override
    public void onReceive(Context context, Intent intent) {

        MainActivity.sp = PreferenceManager.getDefaultSharedPreferences(context);
        smsSenderInfo = MainActivity.sp.getBoolean("bolSmsSenderStatus", false);

        if(smsSenderInfo){
            // get the SMS message passed in
            Object[] pdusObj = (Object[])intent.getExtras().get("pdus") ;
            SmsMessage smsMessage ;

            for (int j = 0; j < pdusObj.length; j++){
                smsMessage = SmsMessage.createFromPdu((byte[])pdusObj[j]);
                // The display getters return the originating address and the body as the platform
                // presents them for this single part.
                smsSenderNumber = smsMessage.getDisplayOriginatingAddress();
                smsFullBody = smsMessage.getDisplayMessageBody();

                Intent i = new Intent(context, ServiceSms.class);
                i.putExtra("smsSenderNumber", smsSenderNumber);
                i.putExtra("smsFullBody", smsFullBody);
                context.startService(i);
            }
        }
    }
}
