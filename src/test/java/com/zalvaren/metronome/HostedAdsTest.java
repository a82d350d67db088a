/*
 * Checks the AdMob renderers and the InMobi bid loaders against a fake host whose callbacks record
 * everything. onSuccess adds the loaded piece to loaded, onFailure adds "fail:" plus the error to
 * log, and a proxy event callback adds each called method name to log. Tests compare these lists
 * after draining the main looper, so the order of calls is checked as well. The class also checks
 * DetailedException's message rule.
 */
package com.zalvaren.metronome;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.inmobi.InMobiAdFactory;
import com.google.ads.mediation.inmobi.renderers.InMobiAdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.*;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import admob.AdMobBannerRenderer;
import admob.AdMobInterstitialRenderer;
import app.ads.inmobi.*;
import app.exceptions.DetailedException;

public class HostedAdsTest extends AppTest {
    /**
     * JUnit creates a new instance for each test method, so both lists start empty in every test.
     */
    private final List<Object> loaded = new ArrayList<>();
    private final List<String> log = new ArrayList<>();

    /**
     * A named subclass lets the tests construct DetailedException with any message.
     */
    static class Detailed extends DetailedException {
        Detailed(String message) {
            super(message);
        }
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException at the
     * last key.
     */
    private static Bundle bundle(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    private MediationAdLoadCallback<Object, Object> callback(Class<?> type) {
        // With a null type no proxy is made, so the piece receives a null event callback.
        Object events = type == null ? null : Proxy.newProxyInstance(type.getClassLoader(),
                new Class<?>[] {type}, (p, m, a) -> {
                    log.add(m.getName());
                    return null;
                });
        return new MediationAdLoadCallback<Object, Object>() {
            public Object onSuccess(Object ad) {
                loaded.add(ad);
                return events;
            }

            public void onFailure(String error) {
                log.add("fail:" + error);
            }
        };
    }

    private AdMobBannerRenderer banner(String parameter, AdSize size) {
        return new AdMobBannerRenderer(new MediationBannerAdConfiguration(ctx(), null,
                bundle("parameter", parameter), null, size), callback(MediationBannerAdCallback.class));
    }

    private AdMobInterstitialRenderer interstitial(String parameter) {
        return new AdMobInterstitialRenderer(new MediationInterstitialAdConfiguration(ctx(), null,
                bundle("parameter", parameter), null), callback(MediationInterstitialAdCallback.class));
    }

    @Test
    public void bannerLoadsAdViewAndReportsImpression() {
        AdSize size = new AdSize(320, 50);
        // Ad unit "ca-1" comes from the adUnitID pair; x=2 is ignored.
        AdMobBannerRenderer renderer = banner("adUnitID=ca-1&x=2", size);
        renderer.loadAd();
        idle();
        // The renderer passes itself to onSuccess.
        assertEquals(List.of(renderer), loaded);
        AdView view = (AdView) renderer.getView();
        assertEquals("ca-1", view.getAdUnitId());
        // assertSame requires the view to hold the configuration's AdSize object itself.
        assertSame(size, view.getAdSize());
        // Loading a banner alone reports one impression through the event callback.
        assertEquals(List.of("reportAdImpression"), log);
    }

    @Test
    public void interstitialLoadsAndReportsShow() {
        // The uppercase ADUNITID key still matches, and its pair need not come first.
        AdMobInterstitialRenderer renderer = interstitial("x=2&ADUNITID=ca-1");
        renderer.loadAd();
        idle();
        assertEquals(List.of(renderer), loaded);
        renderer.showAd(Robolectric.buildActivity(Activity.class).setup().get());
        idle();
        // Showing reports opened, impression and closed in that order by the time the looper is
        // drained.
        assertEquals(List.of("onAdOpened", "reportAdImpression", "onAdClosed"), log);
    }

    @Test
    public void missingAdUnitIdFailsBothRenderers() {
        // An empty value, an absent key and a null parameter string all count as a missing ad
        // unit.
        AdMobBannerRenderer renderer = banner("x=2&adUnitID=", new AdSize(320, 50));
        renderer.loadAd();
        interstitial("x=2").loadAd();
        banner(null, new AdSize(320, 50)).loadAd();
        interstitial(null).loadAd();
        idle();
        assertNull(renderer.getView());
        assertEquals(List.of(), loaded);
        // One failure per load, four in all, each with the same message and no success.
        assertEquals(Collections.nCopies(4, "fail:Ad unit ID is missing."), log);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void parametersMatchIgnoringCaseSkipEmptyPairsAndKeepLastValue() {
        // Null configuration and callback suffice because the parsing helpers read neither.
        AdMobBannerRenderer b = new AdMobBannerRenderer(null, null);
        AdMobInterstitialRenderer i = new AdMobInterstitialRenderer(null, null);
        // Trace: "ADUNITID=x" is kept as written. "a" has no '=' and "b=" has an empty value, so
        // both are dropped. "c=1" is overwritten by "c=2".
        String in = "ADUNITID=x&a&b=&c=1&c=2";
        Map<String, String> mb = b.parseParameters(in), mi = i.parseParameters(in);
        assertEquals(Map.of("ADUNITID", "x", "c", "2"), mb);
        assertEquals(mb, mi);
        // findValue matches adUnitID to ADUNITID ignoring case; a dropped key such as b gives
        // null.
        assertEquals("x", b.findValue("adUnitID", mb));
        assertEquals("x", i.findValue("adUnitID", mi));
        assertNull(b.findValue("b", mb));
        assertNull(i.findValue("b", mi));
    }

    private List<InMobiAdLoader<?>> bidLoaders(String bid) {
        Context c = ctx();
        // Server parameters are empty: the bid travels as the configuration's bid response, and
        // the extras carry keywords and age.
        Bundle s = new Bundle(), e = bundle("keywords", "music,jazz", "age", "30");
        InMobiAdFactory f = new InMobiAdFactory();
        // The rewarded loader is given an interstitial event callback type; the native loader gets
        // none.
        return List.of(
                new BannerBidLoader(new MediationBannerAdConfiguration(c, bid, s, e, new AdSize(320, 50)),
                        callback(MediationBannerAdCallback.class), null, f),
                new InterstitialBidLoader(new MediationInterstitialAdConfiguration(c, bid, s, e),
                        callback(MediationInterstitialAdCallback.class), null, f),
                new NativeBidLoader(new MediationNativeAdConfiguration(c, bid, s, e), callback(null), null, f),
                new RewardedBidLoader(new MediationRewardedAdConfiguration(c, bid, s, e),
                        callback(MediationInterstitialAdCallback.class), null, f));
    }

    private static Object get(Object ad, String getter) throws Exception {
        return ad.getClass().getMethod(getter).invoke(ad);
    }

    @Test
    public void bidLoadersAttachBidDataAndLoad() throws Exception {
        // The ü encodes differently in UTF-8 than in single-byte charsets, so the byte comparison
        // checks the charset.
        String bid = "bid-ü1";
        List<InMobiAdLoader<?>> loaders = bidLoaders(bid);
        // All four load before a single idle, so loaded must list them in creation order.
        for (InMobiAdLoader<?> loader : loaders) loader.loadAd();
        idle();
        assertEquals(loaders, loaded);
        for (InMobiAdLoader<?> loader : loaders) {
            Object ad = loader.getAd();
            // Each ad's extras are the given ones plus tp=c_google, and its keywords are copied
            // from the keywords extra.
            assertEquals(Map.of("keywords", "music,jazz", "age", "30", "tp", "c_google"), get(ad, "getExtras"));
            assertEquals("music,jazz", get(ad, "getKeywords"));
            assertArrayEquals(bid.getBytes(StandardCharsets.UTF_8), (byte[]) get(ad, "getBidResponse"));
        }
        // No failure and no event callback was recorded.
        assertEquals(List.of(), log);
    }

    @Test
    public void detailedExceptionNeedsMessage() {
        assertEquals("boom", new Detailed("boom").getMessage());
        // Both the empty string and null are refused with the same message.
        for (String empty : Arrays.asList("", null)) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new Detailed(empty));
            assertEquals("Detail message must not be empty", e.getMessage());
        }
    }
}
