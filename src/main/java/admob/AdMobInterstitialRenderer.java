/*
 * Adapts an interstitial request from the Google Mobile Ads mediation layer into an InterstitialAd
 * load and show. loadAd reads a query-style server parameter string, extracts the ad unit ID and
 * calls InterstitialAd.load. On success it stores the ad, attaches full-screen callbacks, then
 * reports success and keeps the interstitial callback that comes back. The full-screen callbacks
 * forward clicks, opens, closes, impressions and show failures to that callback. showAd displays
 * the stored ad and does nothing useful before a load has succeeded.
 */
package admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import java.util.HashMap;
import java.util.Map;

public class AdMobInterstitialRenderer implements MediationInterstitialAd {
    private final MediationInterstitialAdConfiguration adConfiguration;
    private final MediationAdLoadCallback loadCallback;
    /**
     * Assigned after setFullScreenContentCallback, from the value onSuccess returns. The
     * full-screen handlers check it for null, so events arriving before then are not forwarded.
     */
    private MediationInterstitialAdCallback interstitialCallback;
    /**
     * Null until a load succeeds; showAd uses this to tell whether an ad is ready.
     */
    private InterstitialAd interstitialAd;

    public AdMobInterstitialRenderer(MediationInterstitialAdConfiguration adConfiguration, MediationAdLoadCallback loadCallback) {
        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
    }

    /**
     * Uses the same parsing as the banner renderer: pairs split on "&", and each key and value on
     * "=". Entries with no value are skipped, and for "a=b=c" only "b" is kept. "adUnitID=abc&x"
     * gives one entry, adUnitID to abc, and an empty string gives an empty map.
     */
    public Map<String, String> parseParameters(String input){
        Map<String, String> resultMap = new HashMap<>();
        String[] pairs = input.split("&");
        for (String pair: pairs){
            String[] keyValue = pair.split("=");
            if(keyValue.length > 1){
                resultMap.put(keyValue[0], keyValue[1]);
            }
        }
        return resultMap;
    }

    /**
     * Matches keys case-insensitively, so "ADUNITID" is found. If keys differ only by case, the
     * one returned depends on HashMap iteration order. Returns null when nothing matches.
     */
    public String findValue(String key, Map<String, String> map) {
        //Iterate through the Map
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public void loadAd(){
        String parameters = adConfiguration.getServerParameters().getString("parameter", "");
        Map<String, String> parameterMap = parseParameters(parameters);
        String adUnitID = findValue("adUnitID", parameterMap);
        // A missing ID ends the load with a failure and no request is made, so interstitialAd
        // stays null.
        if(adUnitID == null){
            Log.e("AdMobCustomInterstitial", "Ad unit ID is missing.");
            loadCallback.onFailure("Ad unit ID is missing.");
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(adConfiguration.getContext(), adUnitID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // Attached before success is reported, so the handlers are already in place when
                // the ad is announced as ready.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        Log.d("AdMobCustomInterstitial", "Ad clicked.");
                        if(interstitialCallback != null){
                            interstitialCallback.reportAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("AdMobCustomInterstitial", "Ad dismissed full screen content.");
                        if(interstitialCallback != null){
                            interstitialCallback.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e("AdMobCustomInterstitial", "Ad failed to show full screen content: " + adError.getMessage());
                        if(interstitialCallback != null){
                            interstitialCallback.onAdFailedToShow(adError);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("AdMobCustomInterstitial", "Ad showed full screen content.");
                        if(interstitialCallback != null){
                            // A successful show is reported as both an open and an impression.
                            interstitialCallback.onAdOpened();
                            interstitialCallback.reportAdImpression();
                        }
                    }
                });
                interstitialCallback = (MediationInterstitialAdCallback) loadCallback.onSuccess(AdMobInterstitialRenderer.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("AdMobCustomInterstitial", "Failed to load interstitial ad: " + loadAdError.getMessage());
                loadCallback.onFailure(loadAdError.getMessage());
            }
        });
    }

    @Override
    public void showAd(Context context) {
        // When no ad has loaded, the request is only logged and no callback is told.
        if(interstitialAd != null){
            // The context must be an Activity; the cast throws ClassCastException otherwise.
            interstitialAd.show((Activity) context);
        } else {
            Log.e("AdMobCustomInterstitial", "Ad wasn't ready.");
        }
    }
}
