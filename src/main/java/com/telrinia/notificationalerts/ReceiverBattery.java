/*
 * Turns battery broadcasts into status-bar notifications, gated by the two flags that
 * BatteryActivity saves. On each broadcast, onReceive rereads both flags from the default
 * SharedPreferences and then matches the intent action. A low-battery action posts a notice when
 * bolLowBattery is on, and power-connected or power-disconnected actions post their own notices
 * when bolCharging is on. Each notice has its own notification id, so a repeat replaces only its
 * own earlier entry.
 */
package com.telrinia.notificationalerts;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.NotificationCompat;

public class ReceiverBattery extends BroadcastReceiver{

    //battery
    private boolean lowBatteryInfo;
    private boolean chargingBatteryInfo;


    @Override
    public void onReceive(Context context, Intent intent) {

        // The flags are read fresh here rather than kept between broadcasts, so a switch change in
        // BatteryActivity applies from the next broadcast.
        MainActivity.sp = PreferenceManager.getDefaultSharedPreferences(context);
        lowBatteryInfo = MainActivity.sp.getBoolean("bolLowBattery", false);
        chargingBatteryInfo = MainActivity.sp.getBoolean("bolCharging", false);

        // low battery..
        if ((lowBatteryInfo == true) && (intent.getAction().equals(Intent.ACTION_BATTERY_LOW))){

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle("Notification Alerts");
            mBuilder.setContentText("Low battery, find power source...");
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            Notification notification = mBuilder.build();
            // FLAG_ONLY_ALERT_ONCE keeps a re-post under the same id from sounding or vibrating
            // again while the earlier notice is still showing.
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

            // Ids 9997, 9998 and 9999 are fixed per event, so a second low-battery broadcast
            // updates the existing low-battery notice instead of adding another.
            notificationManager.notify(9997, notification);
        }

        // battery charging..
        if ((chargingBatteryInfo == true)) {
            // Both charging actions sit under the one bolCharging flag, so turning it off silences
            // the connect and disconnect notices together.
            if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)){
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setContentTitle("Notification Alerts");
                mBuilder.setContentText("Your Battery is charging...");
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                Notification notification = mBuilder.build();
                notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;

                NotificationManager notificationManager =(NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

                notificationManager.notify(9998, notification);

            }

            // charging cut off
            if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)){
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setContentTitle("Notification Alerts");
                mBuilder.setContentText("Your battery is discharging...");
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                Notification notification = mBuilder.build();
                notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;

                NotificationManager notificationManager =(NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

                notificationManager.notify(9999, notification);
            }
        }
    }
}
