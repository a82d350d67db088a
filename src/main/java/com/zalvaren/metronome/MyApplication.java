package com.zalvaren.metronome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.metronome.StringIds;

import java.util.Date;

/** Application class that initializes, loads and show ads when activities change states. */
public class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

  private AppOpenAdManager adManager;
  private Activity currentActivity;

  @Override
  public void onCreate() {
    super.onCreate();


    registerActivityLifecycleCallbacks(this);
    Log.d("MyApplication", "Google Mobile Ads SDK Version: " + MobileAds.getVersion());
    // Initialize the Google Mobile Ads SDK.
    MobileAds.initialize(
        this,
        new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

    // LifecycleObserver on the entire application process.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    adManager = new AppOpenAdManager();
  }

  @Override
  public void onStart(LifecycleOwner owner) {
    DefaultLifecycleObserver.super.onStart(owner);
    // Runs when the whole app comes to the foreground. Premium users get no app-open ad.
    SharedPreferences sharedPref = getSharedPreferences(getString(StringIds.preferencesName), Context.MODE_PRIVATE);
    boolean isPremium = sharedPref.getBoolean("IS_PREMIUM", false);
    if(!isPremium) {
      adManager.showAd(currentActivity);
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityStarted(Activity activity) {
    // Not updated while an ad is showing, so the ad's own activity is never taken as the one to
    // show the next ad on.
    if (!adManager.isShowing) {
      currentActivity = activity;
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}

  /** Listener interface for ad close or dismissal. */
  public interface AdCloseCallback {
    void onAdClosed();
  }

  /** Inner class that loads and shows app open ads. */
  private class AppOpenAdManager {

    private AppOpenAd appOpenAd = null;
    private boolean isLoading = false;
    private boolean isShowing = false;
    /**
     * Ads are only requested when this policy allows it.
     */
    private final AdPolicy adPolicy =
        AdPolicy.getInstance(getApplicationContext());

    private long loadTime = 0;

    public AppOpenAdManager() {}

    private void loadAd(Context context) {
      SharedPreferences sharedPref = context.getSharedPreferences(getString(StringIds.preferencesName), Context.MODE_PRIVATE);
      boolean isPremium = sharedPref.getBoolean("IS_PREMIUM", false);
      if(isPremium) return;
      // Do not load ad if there is an unused ad or one is already loading.
      if (isLoading || isAdAvailable()) {
        return;
      }
      isLoading = true;
      AdRequest request = new AdRequest.Builder().build();
      AppOpenAd.load(
          context, "YOUR_APP_OPEN_AD_UNIT_ID", request,
          new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(AppOpenAd ad) {
              appOpenAd = ad;
              isLoading = false;
              loadTime = (new Date()).getTime();
              Log.d("AppOpenAdManager", "onAdLoaded.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
              isLoading = false;
              Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
            }
          });
    }

    private boolean isAdAvailable() {
      // An ad is treated as stale after 4 hours. loadTime is 0 until the first load, but appOpenAd
      // is null then too.
      return appOpenAd != null && wasLoadedWithin(4);
    }

    private void showAd(Activity activity) {
      showAdWithCallback(activity, () -> {});
    }

    private void showAdWithCallback(Activity activity, AdCloseCallback callback) {
      if (isShowing) {
        Log.d("AppOpenAdManager", "The app open ad is already showing.");
        return;
      }
      if (!isAdAvailable()) {
        Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
        // With no ad ready, the caller is released at once instead of waiting for a dismissal.
        callback.onAdClosed();
        if (adPolicy.canRequestAds()) {
          loadAd(currentActivity);
        }
        return;
      }
      appOpenAd.setFullScreenContentCallback(
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Cleared so isAdAvailable turns false and the next ad can be loaded.
              appOpenAd = null;
              isShowing = false;
              Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
              callback.onAdClosed();
              if (adPolicy.canRequestAds()) {
                loadAd(activity);
              }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
              appOpenAd = null;
              isShowing = false;
              Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
              callback.onAdClosed();
              if (adPolicy.canRequestAds()) {
                loadAd(activity);
              }
            }

            @Override
            public void onAdShowedFullScreenContent() {
              Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
            }
          });
      Log.d("AppOpenAdManager", "Will show ad.");
      // Set before show(), so an onStart arriving during the ad does not show a second one.
      isShowing = true;
      appOpenAd.show(activity);
    }

    private boolean wasLoadedWithin(long numHours) {
      long dateDifference = (new Date()).getTime() - this.loadTime;
      long numMilliSecondsPerHour = 3600000;
      // 4 hours = 4 * 3,600,000 = 14,400,000 ms.
      return (dateDifference < (numMilliSecondsPerHour * numHours));
    }
  }
}
