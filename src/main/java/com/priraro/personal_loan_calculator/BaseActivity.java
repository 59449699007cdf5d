package com.priraro.personal_loan_calculator;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Parent of the loan screens: the activity as a Context, and the banner and interstitial ads.
 */
public class BaseActivity extends Activity {

    private InterstitialAd interstitial;

    public Activity getActivity() {
        return this;
    }

    /**
     * Puts a banner into the container with the given id and loads it.
     */
    public void initAd(int layoutId) {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Constant.AD_UNIT_ID);
        ((ViewGroup) findViewById(layoutId)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadInterstitialAd() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(Constant.AD_UNIT_ID);
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial if it has loaded.
     */
    public void displayInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
