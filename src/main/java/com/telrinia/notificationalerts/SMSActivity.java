/*
 * Presents the SMS-alert settings: a switch for sender announcements, a switch for reading the
 * full message, and a radio group for the repeat count, along with the banner and auto-shown
 * interstitial ads. onCreate reads bolSmsSenderStatus, bolSmsReadStatus and intRepeatSms from the
 * default SharedPreferences and sets the widgets to match. Only after that does it install
 * listeners that write each change back under the same key. ReceiverSms reads bolSmsSenderStatus
 * to decide whether to start ServiceSms.
 */
package com.telrinia.notificationalerts;

import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SMSActivity extends AppCompatActivity {

    private Typeface typeface;

    private SwitchCompat swSmsSenderName;
    private SwitchCompat swReadFullSms;

    private boolean bolSmsSenderStatus;
    private boolean bolSmsReadStatus;
    /**
     * Repeat count chosen in the radio group, stored as 1, 2 or 3; it is 2 when never saved.
     */
    private int intRepeatSms;

    private RadioGroup radioGroupSms;
    private RadioButton smsOneTime;
    private RadioButton smsTwoTime;
    private RadioButton smsThreeTime;

    //adMob
    private InterstitialAd interstitialAd;
    /**
     * Request for the full-screen ad, built without the emulator test-device entry that the banner
     * request has.
     */
    private AdRequest adRequestInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);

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
        // onAdLoaded shows the interstitial at once, so the ad covers the screen as soon as
        // loading finishes.
        interstitialAd.setAdListener(new AdListener(){
            public void onAdLoaded(){
                if(interstitialAd.isLoaded()){
                    //automatically display this ad when its loaded
                    interstitialAd.show();
                }
            }
        });

        MainActivity.sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Both switches default to false, so sender announcements and full-message reading start
        // off on first launch.
        bolSmsSenderStatus = MainActivity.sp.getBoolean("bolSmsSenderStatus", false);
        bolSmsReadStatus = MainActivity.sp.getBoolean("bolSmsReadStatus", false);
        intRepeatSms = MainActivity.sp.getInt("intRepeatSms", 2);

        // Initialize Font Style
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font_style.ttf");

        //all textView
        TextView title = (TextView)findViewById(R.id.title_sms);
        title.setTypeface(typeface);

        TextView textSwSms1 = (TextView)findViewById(R.id.text_sw_sms1);
        textSwSms1.setTypeface(typeface);

        TextView textSwSms2 = (TextView)findViewById(R.id.text_sw_sms2);
        textSwSms2.setTypeface(typeface);

        TextView textRepeatSms = (TextView)findViewById(R.id.text_repeat_sms);
        textRepeatSms.setTypeface(typeface);

        swSmsSenderName = (SwitchCompat)findViewById(R.id.sw_sms_sender_name);
        swReadFullSms = (SwitchCompat)findViewById(R.id.sw_read_full_sms);

        radioGroupSms = (RadioGroup)findViewById(R.id.radiogroup_sms);
        smsOneTime = (RadioButton)findViewById(R.id.sms_one_time);
        smsTwoTime = (RadioButton)findViewById(R.id.sms_two_time);
        smsThreeTime = (RadioButton)findViewById(R.id.sms_three_time);

        // Only the radio buttons and the text views get the asset font; the two switches keep the
        // theme font.
        smsOneTime.setTypeface(typeface);
        smsTwoTime.setTypeface(typeface);
        smsThreeTime.setTypeface(typeface);

        //set switch On/Off according to sp
        if(bolSmsSenderStatus)
            swSmsSenderName.setChecked(true);
        else
            swSmsSenderName.setChecked(false);

        if(bolSmsReadStatus)
            swReadFullSms.setChecked(true);
        else
            swReadFullSms.setChecked(false);

        // A stored value outside 1 to 3 matches none of these checks and leaves the group with no
        // selection until the user picks one.
        if(intRepeatSms == 1)
            smsOneTime.setChecked(true);
        if(intRepeatSms == 2)
            smsTwoTime.setChecked(true);
        if(intRepeatSms == 3)
            smsThreeTime.setChecked(true);

        //switch On Or Off
        swSmsSenderName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written with apply as soon as the switch moves; ReceiverSms rereads this key for
                // each incoming message, so the change covers the next SMS.
                if(isChecked)
                    MainActivity.sp.edit().putBoolean("bolSmsSenderStatus", true).apply();
                else
                    MainActivity.sp.edit().putBoolean("bolSmsSenderStatus", false).apply();
            }
        });

        swReadFullSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the full-message switch under bolSmsReadStatus; nothing in this activity
                // reads it back after onCreate.
                if(isChecked)
                    MainActivity.sp.edit().putBoolean("bolSmsReadStatus", true).apply();
                else
                    MainActivity.sp.edit().putBoolean("bolSmsReadStatus", false).apply();
            }
        });

        // Maps the checked button's view id to its count; for example, sms_one_time stores 1.
        // These listeners are attached after the restore above, so restoring does not trigger
        // writes.
        radioGroupSms.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.sms_one_time){
                    MainActivity.sp.edit().putInt("intRepeatSms", 1).apply();
                }
                if(checkedId == R.id.sms_two_time){
                    MainActivity.sp.edit().putInt("intRepeatSms", 2).apply();
                }
                if(checkedId == R.id.sms_three_time){
                    MainActivity.sp.edit().putInt("intRepeatSms", 3).apply();
                }
            }
        });
    }
}
