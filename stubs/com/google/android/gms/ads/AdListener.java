// Stand-in for the Google Mobile Ads SDK: the listener that an InterstitialAd tells.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
