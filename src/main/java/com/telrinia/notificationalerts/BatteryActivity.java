/*
 * Shows a settings screen with two switches that turn battery alerts on or off, plus a banner ad
 * and a full-screen ad that appears as soon as it loads. onCreate reads the saved flags from the
 * default SharedPreferences into the switches. Each switch listener then writes its flag back
 * under the same key, and ReceiverBattery reads that key when a battery broadcast arrives. The
 * switches are set before their listeners are attached, so restoring the saved state writes
 * nothing.
 */
package com.telrinia.notificationalerts;

import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BatteryActivity extends AppCompatActivity {

    //adMob
    private InterstitialAd interstitialAd;
    /**
     * Request used for the interstitial ad; unlike the banner request, it has no test-device
     * entry.
     */
    private AdRequest adRequestInt;

    /**
     * Saved switch states, read once in onCreate; both are false when the key has never been
     * written.
     */
    private boolean bolLowBattery;
    private boolean bolCharging;

    private SwitchCompat swLowBattery;
    private SwitchCompat swCharging;

    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);

        // The banner request marks the emulator as a test device, so runs there receive test ads.
        AdView bannerAdView = (AdView)findViewById(R.id.banner_ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        bannerAdView.loadAd(adRequest);

        //create adMob fullScreen ads
        interstitialAd =  new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        adRequestInt = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInt);
        // The listener shows the interstitial from onAdLoaded, so the full-screen ad covers this
        // screen as soon as loading finishes; the isLoaded check guards the call to show.
        interstitialAd.setAdListener(new AdListener(){
            public void onAdLoaded(){
                if(interstitialAd.isLoaded()){
                    //automatically display this ad when its loaded
                    interstitialAd.show();
                }
            }
        });

        // Resets the static preferences handle held on MainActivity; the receivers and the other
        // activities set it the same way before they read from it.
        MainActivity.sp = PreferenceManager.getDefaultSharedPreferences(this);
        bolLowBattery = MainActivity.sp.getBoolean("bolLowBattery", false);
        bolCharging = MainActivity.sp.getBoolean("bolCharging", false);

        // Initialize Font Style
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font_style.ttf");

        //all textView
        TextView title = (TextView)findViewById(R.id.title_battery);
        title.setTypeface(typeface);

        TextView textSwBattery1 = (TextView)findViewById(R.id.text_sw_battery1);
        textSwBattery1.setTypeface(typeface);

        TextView textSwBattery2 = (TextView)findViewById(R.id.text_sw_battery2);
        textSwBattery2.setTypeface(typeface);

        //SwitchCompat
        swLowBattery = (SwitchCompat)findViewById(R.id.sw_low_battery);
        swCharging = (SwitchCompat)findViewById(R.id.sw_charging);

        //set switch On/Off according to sp
        if(bolLowBattery)
            swLowBattery.setChecked(true);
        else
            swLowBattery.setChecked(false);
        if(bolCharging)
            swCharging.setChecked(true);
        else
            swCharging.setChecked(false);

        //switch On Or Off
        swLowBattery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so ReceiverBattery sees the new value on its next broadcast.
                if(isChecked)
                    MainActivity.sp.edit().putBoolean("bolLowBattery", true).apply();
                else
                   MainActivity.sp.edit().putBoolean("bolLowBattery", false).apply();
            }
        });

        swCharging.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    MainActivity.sp.edit().putBoolean("bolCharging", true).apply();
                else
                    MainActivity.sp.edit().putBoolean("bolCharging", false).apply();
            }
        });
    }
}
