// Stand-in for the ad SDK's AdListener. The stand-in ads never load, so nothing calls it here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
