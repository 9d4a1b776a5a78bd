package com.galmelia.AlQuranUrdu;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galmelia.AppManager.DataManager;
import com.galmelia.Fragments.SettingFragment;

/**
 * Settings screen. SettingFragment comes from the layout, and the screen shows a banner ad and an
 * interstitial ad.
 */
public class SettingActivity extends FragmentActivity {

    private DataManager dataManager;
    private SettingFragment settingfrag;

    private InterstitialAd mInterstitialAd;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_setting);

        // Created here but not read anywhere in this class.
        dataManager = new DataManager(this);

        // getting the setting fragment from layout xml.
        settingfrag = (SettingFragment) getSupportFragmentManager()
                .findFragmentById(R.id.setting_frag);

        AdView adview = findViewById(R.id.adview);
        AdRequest adrequest = new AdRequest.Builder().build();
        adview.loadAd(adrequest);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The load runs asynchronously, so the field is usually still null at the first onResume
        // that follows onCreate. The ad then appears on a later resume.
        InterstitialAd.load(this, AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves nothing to show, and no new load is started.
                        mInterstitialAd = null;
                    }
                });

    }


    @Override
    protected void onResume() {
        super.onResume();

        // show the interstitial ad if it has been loaded
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            // An interstitial shows once, so the used one is dropped.
            mInterstitialAd = null;
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void showAds() {
    }


    @Override
    public void onBackPressed() {
        // The fragment stores the settings in its onPause as well, so leaving the screen any other
        // way keeps them too.
        super.onBackPressed();

        // store the settings held by the fragment
        if (settingfrag != null) {
            settingfrag.StoreSetting();
        }
    }

}
