/*
 * Stand-in for the ad service, which is not served here: only the members the app calls. It
 * serves no ad: a load reports failure and AdView shows nothing.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("No ad: the ad service is a stand-in"));
    }

    public void show(Activity activity) {
    }
}
