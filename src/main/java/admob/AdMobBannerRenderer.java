/*
 * Adapts a banner request from the Google Mobile Ads mediation layer into an AdView load. loadAd
 * reads a query-style string from the server parameters, pulls the ad unit ID out of it, builds
 * the AdView and starts a request. The AdListener then reports the load result through the load
 * callback, and forwards clicks and impressions through the banner callback that onSuccess
 * returns. getView exposes that same AdView.
 */
package admob;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import java.util.HashMap;
import java.util.Map;

public class AdMobBannerRenderer implements MediationBannerAd {
    private final MediationBannerAdConfiguration adConfiguration;
    private final MediationAdLoadCallback loadCallback;
    /**
     * Set only when the ad loads, from the value onSuccess returns; until then, clicks and
     * impressions are dropped.
     */
    private MediationBannerAdCallback bannerCallback;
    private AdView adView;

    public AdMobBannerRenderer(MediationBannerAdConfiguration adConfiguration, MediationAdLoadCallback loadCallback) {
        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
    }

    /**
     * Splits on "&" and then on "=". A pair with no value is skipped, and for "a=b=c" only "b" is
     * kept. For "adUnitID=abc&x" the map holds one entry, adUnitID to abc. Empty input yields an
     * empty map, and a repeated key keeps its last value.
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
     * Scans every entry and compares keys case-insensitively, so a key written "adunitid" still
     * matches. Returns null when no key matches.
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
        // Returning here leaves adView null, so getView returns null after this failure.
        if(adUnitID == null){
            Log.e("AdMobCustomEventBanner", "Ad unit ID is missing.");
            loadCallback.onFailure("Ad unit ID is missing.");
            return;
        }

        adView = new AdView(adConfiguration.getContext());
        adView.setAdSize(adConfiguration.getAdSize());
        adView.setAdUnitId(adUnitID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                if(bannerCallback != null){
                    bannerCallback.reportAdClicked();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadCallback.onFailure(loadAdError.getMessage());
            }

            @Override
            public void onAdImpression() {
                if(bannerCallback != null){
                    bannerCallback.reportAdImpression();
                }
            }

            @Override
            public void onAdLoaded() {
                bannerCallback = (MediationBannerAdCallback) loadCallback.onSuccess(AdMobBannerRenderer.this);
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    @Override
    public View getView() {
        return adView;
    }
}
