/*
 * Launches MainActivity, checks the permissions it asked for, then clicks each of its buttons in
 * turn and checks which activity each click started. The buttons and screens arrays are paired by
 * index, so their orders must match. Each started screen is then built from the very intent the
 * click produced.
 */
package com.telrinia.notificationalerts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity launches, asks for the alerts' permissions, and opens each screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndEachButtonOpensItsScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Compares the exact array, in order, passed to requestPermissions in onCreate; adding or
        // reordering a permission there fails this.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CALL_LOG, Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_CONTACTS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        int[] buttons = {R.id.btn_call, R.id.btn_sms, R.id.btn_battery, R.id.btn_speaker};
        Class<?>[] screens = {CallActivity.class, SMSActivity.class, BatteryActivity.class,
                SpeakerActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(
                    screens[i].asSubclass(Activity.class), started).setup().get();
            // setup runs create, start and resume, and finding banner_ad_view shows the screen
            // inflated its layout with the banner.
            assertNotNull(screen.findViewById(R.id.banner_ad_view));
        }
    }
}
