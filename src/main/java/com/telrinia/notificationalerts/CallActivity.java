/*
 * Builds the call-alert settings screen: a switch that turns on spoken caller announcements and a
 * radio group that sets how many times the announcement repeats, with the same banner and
 * auto-shown interstitial ads as the other settings screens. onCreate loads bolCallerStatus and
 * intRepeatCall from the default SharedPreferences and shows them in the widgets. It then attaches
 * listeners that store each change under the same keys. ReceiverCall reads bolCallerStatus to
 * decide whether to start ServiceCall, and ServiceCall reads intRepeatCall as its repeat count.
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

public class CallActivity extends AppCompatActivity{

    private Typeface typeface;
    private boolean bolCallerStatus;
    /**
     * Repeat count for the announcement, from 1 to 3; its default of 2 matches the default
     * ServiceCall uses when it reads the same key.
     */
    private int intRepeatCall;
    private SwitchCompat swCallerName;

    private RadioGroup radioGroupCall;
    private RadioButton callOneTime;
    private RadioButton callTwoTime;
    private RadioButton callThreeTime;

    //adMob
    private InterstitialAd interstitialAd;
    private AdRequest adRequestInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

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
        // Shows the interstitial the moment it finishes loading, so it appears over this screen
        // without any user action.
        interstitialAd.setAdListener(new AdListener(){
            public void onAdLoaded(){
                if(interstitialAd.isLoaded()){
                    //automatically display this ad when its loaded
                    interstitialAd.show();
                }
            }
        });

        MainActivity.sp = PreferenceManager.getDefaultSharedPreferences(this);
        bolCallerStatus = MainActivity.sp.getBoolean("bolCallerStatus", false);
        // With no saved value, intRepeatCall reads as 2, so the middle radio button starts checked
        // on first launch.
        intRepeatCall = MainActivity.sp.getInt("intRepeatCall", 2);

        // Initialize Font Style
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font_style.ttf");

        //all textView
        TextView title = (TextView)findViewById(R.id.title_call);
        title.setTypeface(typeface);

        TextView textSwCall = (TextView)findViewById(R.id.text_sw_call);
        textSwCall.setTypeface(typeface);

        TextView textRepeatCall = (TextView)findViewById(R.id.text_repeat_call);
        textRepeatCall.setTypeface(typeface);

        swCallerName = (SwitchCompat)findViewById(R.id.sw_caller_name);

        radioGroupCall = (RadioGroup)findViewById(R.id.radiogroup_call);
        callOneTime = (RadioButton)findViewById(R.id.call_one_time);
        callTwoTime = (RadioButton)findViewById(R.id.call_two_time);
        callThreeTime = (RadioButton)findViewById(R.id.call_three_time);

        swCallerName.setTypeface(typeface);
        callOneTime.setTypeface(typeface);
        callTwoTime.setTypeface(typeface);
        callThreeTime.setTypeface(typeface);

        //set switch On/Off according to sp
        if(bolCallerStatus)
            swCallerName.setChecked(true);
        else
            swCallerName.setChecked(false);

        // Only 1, 2 and 3 map to a button, and any other stored number leaves no button checked.
        // These checks run before the group's listener exists, so they do not rewrite the
        // preference.
        if(intRepeatCall == 1)
            callOneTime.setChecked(true);
        if(intRepeatCall == 2)
            callTwoTime.setChecked(true);
        if(intRepeatCall == 3)
            callThreeTime.setChecked(true);

        //switch On Or Off
        swCallerName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the switch at once with apply; ReceiverCall reads this key on every
                // phone-state broadcast, so the change applies from the next call.
                if(isChecked)
                    MainActivity.sp.edit().putBoolean("bolCallerStatus", true).apply();
                else
                    MainActivity.sp.edit().putBoolean("bolCallerStatus", false).apply();
            }
        });

        // checkedId is the view id of the newly checked button, and each id maps to the count it
        // stores; for example, call_three_time stores 3. An id that matches none of the three
        // writes nothing.
        radioGroupCall.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.call_one_time){
                    MainActivity.sp.edit().putInt("intRepeatCall", 1).apply();
                }
                if(checkedId == R.id.call_two_time){
                    MainActivity.sp.edit().putInt("intRepeatCall", 2).apply();
                }
                if(checkedId == R.id.call_three_time){
                    MainActivity.sp.edit().putInt("intRepeatCall", 3).apply();
                }
            }
        });
    }
}
