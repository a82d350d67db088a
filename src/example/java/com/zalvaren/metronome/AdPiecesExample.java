/*
 * Drives the ad pieces by hand under Robolectric and prints each outcome instead of asserting it.
 * Each piece gets a configuration built from literal values and a host callback from host. That
 * callback's onSuccess logs the loaded object and returns a dynamic proxy that prints every event
 * method the piece calls. After each loadAd or showAd the main looper is drained with idle, so
 * work posted by the pieces has run before results are read.
 */
package com.zalvaren.metronome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.ads.mediation.inmobi.InMobiAdFactory;
import com.google.ads.mediation.inmobi.renderers.InMobiAdLoader;
import com.google.android.gms.ads.*;
import com.google.android.gms.ads.mediation.*;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import admob.AdMobBannerRenderer;
import admob.AdMobInterstitialRenderer;
import app.ads.inmobi.*;
import app.exceptions.DetailedException;

/**
 * Plays the Google Mobile Ads host for the app's hosted ad pieces: builds the mediation
 * configurations from given values, loads the AdMob banner and interstitial renderers and the four
 * InMobi bid loaders, shows the interstitial, and prints what the host's callbacks receive. Also
 * shows a missing ad unit id failing and a DetailedException refusing an empty message.
 * Run: mvn -q test -Dtest=AdPiecesExample
 */
@RunWith(DeviceRunner.class)
public class AdPiecesExample {

    /**
     * Runs every task already queued on the paused main looper; without it, posted load and show
     * work would not have run when the next line reads the result.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The AdMob renderers read their whole query-like string from the key "parameter", for example
     * "adUnitID=ca-1&x=2".
     */
    static Bundle server(String parameter) {
        Bundle b = new Bundle();
        b.putString("parameter", parameter);
        return b;
    }

    /** The host's load callback; onSuccess returns an event callback (of type events) that prints. */
    static MediationAdLoadCallback<Object, Object> host(String name, Class<?> events) {
        return new MediationAdLoadCallback<Object, Object>() {
            public Object onSuccess(Object ad) {
                print(name + " loaded: " + ad.getClass().getSimpleName());
                // A null events class gives the piece no event callback. The proxy handler returns
                // print's result, which is always null; that is why print is declared to return
                // Object.
                return events == null ? null : Proxy.newProxyInstance(events.getClassLoader(),
                        new Class<?>[] {events}, (p, m, a) -> print(name + " reports " + m.getName()));
            }

            public void onFailure(String error) {
                print(name + " failed: " + error);
            }
        };
    }

    static Object print(String line) {
        System.out.println(line);
        return null;
    }

    /**
     * Calls a public no-argument getter by name, so the InMobi ad objects are read without naming
     * their classes; a missing getter throws NoSuchMethodException.
     */
    static Object get(Object ad, String getter) throws Exception {
        return ad.getClass().getMethod(getter).invoke(ad);
    }

    @Test
    public void run() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The AdMob pieces take ad unit "ca-1" from parameter, while the InMobi loaders get bid as
        // their bid response and print it decoded back from UTF-8 bytes.
        String parameter = "adUnitID=ca-1&x=2", bid = "bid-response-42";
        AdSize size = new AdSize(320, 50);
        Bundle extras = new Bundle();
        extras.putString("keywords", "music,jazz");
        extras.putString("age", "30");

        AdMobBannerRenderer banner = new AdMobBannerRenderer(new MediationBannerAdConfiguration(c, null,
                server(parameter), null, size), host("Banner", MediationBannerAdCallback.class));
        banner.loadAd();
        idle();
        AdView view = (AdView) banner.getView();
        print("Banner view: " + view.getClass().getName() + ", ad unit "
                + view.getAdUnitId() + ", size " + view.getAdSize());

        AdMobInterstitialRenderer interstitial = new AdMobInterstitialRenderer(
                new MediationInterstitialAdConfiguration(c, null, server(parameter), null), host("Interstitial", MediationInterstitialAdCallback.class));
        interstitial.loadAd();
        idle();
        // showAd is handed a bare activity taken through its lifecycle with setup.
        interstitial.showAd(Robolectric.buildActivity(Activity.class).setup().get());
        idle();

        // "x=2" has no adUnitID pair, so loadAd reports "Ad unit ID is missing." through onFailure
        // and getView prints null.
        AdMobBannerRenderer noId = new AdMobBannerRenderer(new MediationBannerAdConfiguration(c, null,
                server("x=2"), null, size), host("Banner without adUnitID", null));
        noId.loadAd();
        print("Banner without adUnitID view: " + noId.getView());

        InMobiAdFactory f = new InMobiAdFactory();
        // One callback serves all four InMobi loaders; with no events class only the "loaded"
        // lines print.
        MediationAdLoadCallback<Object, Object> inMobi = host("InMobi", null);
        InMobiAdLoader<?>[] loaders = {
            new BannerBidLoader(new MediationBannerAdConfiguration(c, bid, null, extras, size), inMobi, null, f),
            new InterstitialBidLoader(new MediationInterstitialAdConfiguration(c, bid, null, extras), inMobi, null, f),
            new NativeBidLoader(new MediationNativeAdConfiguration(c, bid, null, extras), inMobi, null, f),
            new RewardedBidLoader(new MediationRewardedAdConfiguration(c, bid, null, extras), inMobi, null, f)};
        for (InMobiAdLoader<?> loader : loaders) {
            loader.loadAd();
            idle();
            Object ad = loader.getAd();
            print("  " + ad.getClass().getSimpleName() + " got extras " + get(ad, "getExtras")
                    + ", keywords " + get(ad, "getKeywords") + ", bid "
                    + new String((byte[]) get(ad, "getBidResponse"), StandardCharsets.UTF_8));
        }

        // The empty anonymous body is what makes DetailedException constructible here; an empty
        // message instead throws IllegalArgumentException.
        print("DetailedException(\"boom\"): " + new DetailedException("boom") {}.getMessage());
        try {
            new DetailedException("") {};
        } catch (IllegalArgumentException e) {
            print("DetailedException(\"\") refused: " + e);
        }
    }
}
