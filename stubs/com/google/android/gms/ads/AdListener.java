// Stand-in for Google Mobile Ads' AdListener (the ad network is not rebuilt here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
