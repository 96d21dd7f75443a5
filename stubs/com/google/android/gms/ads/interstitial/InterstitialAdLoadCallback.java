/* Stand-in for Google Mobile Ads, which no registry here serves: it shows no ad and fetches nothing. */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
