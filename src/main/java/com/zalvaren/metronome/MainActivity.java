/*
 * Drives the metronome's main screen. It keeps tempo, time signature, subdivision, tone and beat
 * value in fields mirrored to SharedPreferences, and sends changes to the playback service as
 * local broadcasts or as extras on the start intent. Beat ticks come back through a local
 * broadcast receiver, which lights the sixteen indicator views and, when enabled, raises the tempo
 * every few bars. The buttons, tap tempo, the typed-in dialog and the auto-increase all change
 * tempo by setting the SeekBar's progress, and its listener broadcasts, stores and redraws. For
 * users without the IS_PREMIUM flag it gathers ad consent, starts the ad SDKs once, loads a banner
 * and, after enough stops, an interstitial; a Play Billing purchase or a passcode menu item can
 * set that flag.
 */
package com.zalvaren.metronome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.ump.FormError;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.mediationsdk.IronSource;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.smaato.sdk.core.SmaatoSdk;

import app.AboutDialog;
import app.metronome.AlarmScheduler;
import app.metronome.LayoutIds;
import app.MenuIds;
import app.metronome.MetronomeSettingsDialog;
import app.metronome.StringIds;
import app.metronome.TimeSignatureDialog;
import app.metronome.ValueIds;
import app.metronome.WidgetIds;

import com.google.common.collect.ImmutableList;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a dialog dismiss listener: onDismiss rereads the stored time signature from
 * preferences, so a dialog that stores a new BEAT and NOTE_VALUE and dismisses through this
 * listener has them applied when it closes.
 */
public class MainActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {
	final Handler handler = new Handler();
	// Tempo range is 30-300
	int tempo, beats, stopCount;
	/**
	 * Set the first time initializeAdSdks runs and never reset in this activity, so the passcode
	 * handler also uses it to tell whether the SDKs are already started.
	 */
	private final AtomicBoolean adsInitializing = new AtomicBoolean(false);
	/**
	 * True between a checked and an unchecked start/stop toggle; while it is false onBeatChanged
	 * keeps every indicator idle, so a tick that arrives after stopping draws nothing.
	 */
	boolean metronomeRunning;
	/**
	 * subdivision runs 1 to 4 and is stored as SUBDIVISIONS; noteValue is the time signature's
	 * lower number; lastBeat is the previous beat seen by onBeatChanged, set to -1 at start so the
	 * first downbeat counts; barCount counts downbeats toward the next automatic tempo increase.
	 */
	int subdivision, noteValue, lastBeat, barCount;
	// Tap tempo variables
	double previousTapTime, lastTapTimestamp, firstTapTime, bpmMultiplier;
	/**
	 * Taps in the current run; 0 means the next tap starts a new run and sets no tempo.
	 */
	int tapCount;
	/**
	 * Per-gap tempo estimates in BPM, one for each pair of consecutive taps; replaced by a new
	 * list whenever a run restarts.
	 */
	List<Double> tapIntervals;
	Activity activity;
	SharedPreferences prefs;
	Menu optionsMenu;
	// AdMob declarations
	private AdPolicy consentInformation;
	/**
	 * Holds a loaded interstitial until it is dismissed or fails to show; null means none is
	 * ready, and each place that shows it checks for null first.
	 */
	private AdManagerInterstitialAd interstitialAd;
	private AdManagerAdView bannerView;
	private FrameLayout adContainer;
	// Declare beat indicator views
	private View beatIndicator1, beatIndicator2, beatIndicator3, beatIndicator4, beatIndicator5, beatIndicator6, beatIndicator7, beatIndicator8, beatIndicator9, beatIndicator10, beatIndicator11, beatIndicator12, beatIndicator13, beatIndicator14, beatIndicator15, beatIndicator16;
	/**
	 * Kept in a field so onDestroy can unregister the same instance from LocalBroadcastManager.
	 */
	private BroadcastReceiver beatReceiver;
	// UI Elements
	private ToggleButton timeSig2Button, timeSig3Button, timeSig4Button, timeSig6Button, customTimeSigButton;
	private TextView customTimeSigLabel;
	private Tracker tracker;

	private BillingClient billingClient;
	/**
	 * Filled by the product details query started in onCreate; launchPurchaseFlow reads it only
	 * when removeAdsAvailable is true.
	 */
	private ProductDetails removeAdsProductDetails;
	private final String removeAdsProductId = "com.zalvaren.metronome.in_app.remove_ads";
	/**
	 * Becomes true only once details for the remove-ads product arrive; a failed billing setup
	 * sets it false, and launchPurchaseFlow then shows an unavailable message instead of the
	 * billing flow.
	 */
	boolean removeAdsAvailable;
	private AlertDialog.Builder alertBuilder;

	/**
	 * Receives the outcome of every billing flow started by launchPurchaseFlow; it is attached to
	 * the client in onCreate through setListener.
	 */
	private final PurchasesUpdatedListener purchasesUpdatedListener =
			new PurchasesUpdatedListener() {
				@Override
				public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
					// 7: item already owned
					if (billingResult.getResponseCode() == 7) {
						// Item's already been purchased, make sure to grant their item to them
						Log.d("MainActivity", "Item already owned, upgrade immediately.");

						// Skips rewriting the preference when the flag is already set; the success
						// dialog below shows either way.
						if (!prefs.getBoolean("IS_PREMIUM", false)) {
							// Set shared preference for premium
							SharedPreferences.Editor prefEditor = prefs.edit();
							prefEditor.putBoolean("IS_PREMIUM", true);
							prefEditor.apply();
						}

						showRemoveAdsSuccessDialog();
					}

					// 0: OK
					if (billingResult.getResponseCode() == 0 && purchases != null) {
						// Only purchases in state 1 that list the remove-ads product are handled;
						// other products in the same result are ignored.
						for (Purchase purchase : purchases) {
							// 1: purchased
							if (purchase.getPurchaseState() == 1 && purchase.getProducts().contains(removeAdsProductId)) {
								Log.d("MainActivity", "Item purchased, upgrade immediately.");

								// An unacknowledged purchase is acknowledged first, and the
								// premium flag is set only when the acknowledgement returns 0; an
								// already acknowledged purchase sets nothing in this branch.
								if (!purchase.isAcknowledged()) {
									// Acknowledge the purchase if it hasn't already been acknowledged.
									AcknowledgePurchaseParams acknowledgePurchaseParams =
											AcknowledgePurchaseParams.newBuilder()
													.setPurchaseToken(purchase.getPurchaseToken())
													.build();

									// Runs when the acknowledgement finishes; both the flag write
									// and the success dialog are skipped when IS_PREMIUM is
									// already true.
									AcknowledgePurchaseResponseListener acknowledgeListener = acknowledgeResult -> {
										if (acknowledgeResult.getResponseCode() == 0) {
											// Remove ads immediately.
											if (!prefs.getBoolean("IS_PREMIUM", false)) {
												// Set shared preference for premium
												SharedPreferences.Editor prefEditor = prefs.edit();
												prefEditor.putBoolean("IS_PREMIUM", true);
												prefEditor.apply();

												showRemoveAdsSuccessDialog();
											}
										}
									};

									billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
								}
							}
						}
					} else if (billingResult.getResponseCode() == 1) {
						// Handle an error caused by a user cancelling the purchase flow.
						if (interstitialAd != null) {
							interstitialAd.show(MainActivity.this);
						} else {
							Log.d("TAG", "The interstitial ad wasn't ready yet.");
						}
					} else {
						// Handle any other error codes.
						if (interstitialAd != null) {
							interstitialAd.show(MainActivity.this);
						} else {
							Log.d("TAG", "The interstitial ad wasn't ready yet.");
						}
					}
				}
			};


	/**
	 * runOnUiThread runs the body at once when called on the main thread and otherwise posts it
	 * there, so the billing callbacks can call this from either. The caller has already stored the
	 * flag; a banner already loaded in this activity is not removed here.
	 */
	private void showRemoveAdsSuccessDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(getString(StringIds.restart_msg)).setTitle(StringIds.ads_removed);
				builder.setNegativeButton(getString(StringIds.dismiss), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Does nothing for premium users. For others it gets the shared AdPolicy and starts consent
	 * gathering, then, without waiting for the form, starts the SDKs at once if earlier consent
	 * already allows ads. onConsentFormResult covers consent that arrives later, and
	 * initializeAdSdks ignores the second call when both paths succeed.
	 */
	private void requestConsentInfo() {
		if (!prefs.getBoolean("IS_PREMIUM", false)) {
			consentInformation = AdPolicy.getInstance(getApplicationContext());
			consentInformation.gatherConsent(this, this::onConsentFormResult);

			if (consentInformation.canRequestAds()) {
				initializeAdSdks();
			}
		}
	}

	/**
	 * Returns an anchored adaptive banner size for the full screen width in dp. Example: 1080
	 * pixels at density 2.625 gives (int)(1080 / 2.625) = 411 dp, measured in the orientation
	 * current at load time.
	 */
	private AdSize getBannerAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Return the optimal size depending on the device orientation.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Both callers get here only after canRequestAds() is true. The partner SDKs below are told the
	 * user's choice, which the consent form records as IAB TCF strings in the default preferences:
	 * purpose 1 (store and access information on a device) stands for consent. getAndSet checks
	 * and claims the flag in one step. The flag is never cleared, so this runs at most once per
	 * activity instance and later calls return at once.
	 */
	private void initializeAdSdks() {
		// Prevent multi-initialization
		if (adsInitializing.getAndSet(true)) {
			return;
		}

		SharedPreferences consentPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean userConsent = consentPrefs.getString("IABTCF_PurposeConsents", "").startsWith("1");
		// userConsent is computed once and handed to each partner SDK below; the raw TC string is
		// passed on as stored.
		InneractiveAdManager.setGdprConsent(userConsent);
		InneractiveAdManager.setGdprConsentString(consentPrefs.getString("IABTCF_TCString", ""));

		// Create an application info object to describe the app.
		POBApplicationInfo appInfo = new POBApplicationInfo();
		try {
			appInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=com.zalvaren.metronome"));
		} catch (MalformedURLException ex) {

		}
		// Initialize the SDK.
		OpenWrapSDK.setApplicationInfo(appInfo);

		// Smaato Initialization
		SmaatoSdk.init(this.getApplication(), "YOUR_SMAATO_PUBLISHER_ID");

		// AppLovin Initialization
		AppLovinPrivacySettings.setHasUserConsent(userConsent, this);
		// Do-not-sell is set to the inverse of consent, so a user who gave no purpose-1 consent is
		// also marked as opted out of sale here and again for the SDK configured after this one.
		AppLovinPrivacySettings.setDoNotSell(!userConsent, this);
		AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
				.builder("YOUR_APPLOVIN_SDK_KEY", this)
				.setMediationProvider("admob")
				.build();
		AppLovinSdk.getInstance(this)
				.initialize(
						initConfig,
						new AppLovinSdk.SdkInitializationListener() {
							@Override
							public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
								Log.d("MainActivity", "AppLovin Sdk Initialized.");
							}
						});

		// IronSource Initialization
		IronSource.setConsent(userConsent);
		IronSource.setMetaData("do_not_sell", String.valueOf(!userConsent));

		// InMobi Initialization
		JSONObject consentObject = new JSONObject();
		try {
			// Provide correct consent value to sdk.
			consentObject.put("gdpr_consent_available", userConsent);
			// The consent object always declares GDPR as applying and carries userConsent as the
			// consent flag; the same object goes both to the mediation adapter's consent API and
			// to the SDK's own init call below.
			consentObject.put("gdpr", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		InMobiConsent.updateGDPRConsent(consentObject);

		// The initialization outcome is only logged; a failure does not hold back the Google
		// Mobile Ads start below.
		InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID", consentObject, new SdkInitializationListener() {
			@Override
			public void onInitializationComplete(Error error) {
				if (error != null) {
					Log.e("InMobi", "SDK Initialization failed: " + error.getMessage());
				} else {
					Log.d("InMobi", "SDK Initialization succeeded");
				}
			}
		});

		// Google Mobile Ads is started last, and the banner is requested only from its completion
		// callback, so no banner load is attempted before initialization finishes.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				// Logs each mediation adapter's state and latency; the map's contents do not
				// affect whether the banner loads.
				Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
				for (String adapterClass : statusMap.keySet()) {
					AdapterStatus status = statusMap.get(adapterClass);
					Log.d("MyApp", String.format(
							"Adapter name: %s, Description: %s, Latency: %d",
							adapterClass,
							status.getDescription(),
							status.getLatency()
					));
				}

				// Start loading ads here...
				loadBannerAd();
			}
		});
	}

	/**
	 * Callback from AdPolicy.gatherConsent. A form error is only logged; ads still start if the
	 * stored consent allows them, and the options menu is rebuilt so onCreateOptionsMenu can show
	 * the privacy item once a privacy options entry point is required.
	 */
	private void onConsentFormResult(FormError error) {
		if (error != null) {
			// Consent gathering failed.
			Log.w("MainActivity", String.format("%s: %s",
					error.getErrorCode(),
					error.getMessage()));
		}

		if (consentInformation.canRequestAds()) {
			initializeAdSdks();
		}

		if (consentInformation.isPrivacyOptionsRequired()) {
			// Regenerate the options menu to include a privacy setting.
			invalidateOptionsMenu();
		}
	}

	/**
	 * Callback for the privacy options form opened from the menu; only a non-null error shows a
	 * toast, so a normal close is silent.
	 */
	private void showConsentFormError(FormError error) {
		if (error != null) {
			// Show the form error.
			Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called from the Google Mobile Ads completion callback and from the passcode handler. Each
	 * call builds a new banner view and replaces whatever the container holds, so a second call
	 * swaps banners instead of stacking them.
	 */
	private void loadBannerAd() {
		// Initialize AdView
		adContainer = findViewById(WidgetIds.ad_view_container);

		// Set your ad unit ID here.
		String AD_MANAGER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

		bannerView = new AdManagerAdView(this);
		bannerView.setAdUnitId(AD_MANAGER_AD_UNIT_ID);
		adContainer.removeAllViews();
		adContainer.addView(bannerView);

		AdManagerAdRequest adRequestHeader = new AdManagerAdRequest.Builder()
				.build();

		AdSize adSize = getBannerAdSize();

		// Set the ad size and load the ad.
		bannerView.setAdSize(adSize);
		bannerView.loadAd(adRequestHeader);

		// Set the AdListener to handle different ad events
		bannerView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				Log.d("MainActivity", "AdManager banner failed to load.");
			}
		});
	}

	/**
	 * Listens for beat ticks broadcast inside the app; LocalBroadcastManager delivers them on the
	 * main thread, so onBeatChanged can touch the views directly.
	 */
	private void registerBeatReceiver() {
		IntentFilter filter = new IntentFilter("com.zalvaren.metronome.ACTION_CHANGE_CURRENTBEAT");

		beatReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A tick without the extra is treated as beat 1, a downbeat, which can count
				// toward the tempo increase.
				int currentBeat = intent.getIntExtra("currentBeat", 1); // default case is 1
				onBeatChanged(currentBeat);
			}
		};

		LocalBroadcastManager.getInstance(this).registerReceiver(beatReceiver, filter);
	}

	/**
	 * Starts an asynchronous load; interstitialAd stays null until onAdLoaded, so a show attempt
	 * before then only logs. The stop handler calls this on the 1st and 61st stop.
	 */
	private void loadInterstitialAd() {
		// Set your ad unit ID here.
		String AD_MANAGER_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

		AdManagerAdRequest adRequestInterstitial = new AdManagerAdRequest.Builder().build();
		AdManagerInterstitialAd.load(MainActivity.this, AD_MANAGER_AD_UNIT_ID, adRequestInterstitial,
				new AdManagerInterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(AdManagerInterstitialAd ad) {
						// The interstitialAd reference will be null until
						// an ad is loaded.
						interstitialAd = ad;
						Log.i("MainActivity", "onAdLoaded");

						// After the field is cleared by this callback nothing here loads a
						// replacement; the next load comes only from the stop counter in
						// toggleBtnStartStopClicked.
						interstitialAd.setFullScreenContentCallback(
								new FullScreenContentCallback() {
									/** Called when the ad is dismissed. */
									@Override
									public void onAdDismissedFullScreenContent() {
										// Set the ad reference to null so you don't show the ad
										// a second time.
										Log.d("MainActivity", "Ad dismissed fullscreen content.");
										interstitialAd = null;
									}

									/** Called when fullscreen content failed to show. */
									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {
										// Set the ad reference to null so you don't show the ad
										// a second time.
										Log.e("MainActivity", "Ad failed to show fullscreen content.");
										interstitialAd = null;
									}

									/** Called when fullscreen content is shown. */
									@Override
									public void onAdShowedFullScreenContent() {
										Log.d("MainActivity", "Ad showed fullscreen content.");
									}

									/** Called when an impression is recorded for an ad. */
									@Override
									public void onAdImpression() {
										Log.d("MainActivity", "Ad recorded an impression.");
									}

									/** Called when ad is clicked. */
									@Override
									public void onAdClicked() {
										Log.d("MainActivity", "Ad was clicked.");
									}
								});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// Handle the error
						Log.d("MainActivity", loadAdError.toString());
						interstitialAd = null;
					}
				});
	}

	/**
	 * Rebuilds the tempo display as one spannable: a note glyph, a narrow space and the tempo
	 * digits, with the glyph and the digits each opening their own dialog. It also recomputes
	 * bpmMultiplier from noteValue and the stored BEAT_VALUE and broadcasts it, so every redraw,
	 * including each SeekBar step, resends the multiplier.
	 */
	private void updateBeatDisplay() {
		TextView beatView = findViewById(WidgetIds.tempo_display);
		SpannableStringBuilder beatText = new SpannableStringBuilder();

		String beatLabel = "";
		// Glyphs of the Musisync font for the beat value
		int beatValue = prefs.getInt("BEAT_VALUE", 0);

		// BEAT_VALUE is the index chosen in the beat value dialog below; indices 0 to 4 pick a
		// letter of the bundled music font, and any other value gets the fallback glyph.
		if (0 == beatValue) {
			beatLabel = "q";
		} else if (1 == beatValue) {
			beatLabel = "j";
		} else if (2 == beatValue) {
			beatLabel = "h";
		} else if (3 == beatValue) {
			beatLabel = "d";
		} else if (4 == beatValue) {
			beatLabel = "e";
		} else {
			// This glyph is a surrogate pair, so beatLabel.length() is 2 here rather than 1, and
			// every span offset below follows from that length.
			beatLabel = "\ud834\udd5f";
		}

		// Multiplier sent to the metronome service so the pulse follows the beat value
		if (2 == noteValue) {
			// Half Note
			if (0 == beatValue) {
				// Only noteValue 2, 4 or 8 with BEAT_VALUE 0 to 4 sets the multiplier; any other
				// combination keeps the value from the previous call, or 0.0 if none was ever set.
				// Example: the 6/8 preset stores BEAT_VALUE 1, which gives 3.0; the 4/4 preset
				// stores 0, which gives 1.0.
				bpmMultiplier = 2.0;
			} else if (1 == beatValue) {
				bpmMultiplier = 3.0;
			} else if (2 == beatValue) {
				bpmMultiplier = 1.0;
			} else if (3 == beatValue) {
				bpmMultiplier = 1.5;
			} else if (4 == beatValue) {
				bpmMultiplier = 4.0;
			}
		} else if (4 == noteValue) {
			// Quarter Note
			if (0 == beatValue) {
				bpmMultiplier = 1.0;
			} else if (1 == beatValue) {
				bpmMultiplier = 1.5;
			} else if (2 == beatValue) {
				bpmMultiplier = 2.0;
			} else if (3 == beatValue) {
				bpmMultiplier = 3.0;
			} else if (4 == beatValue) {
				bpmMultiplier = 0.5;
			}
		} else if (8 == noteValue) {
			// Eighth Note
			if (0 == beatValue) {
				bpmMultiplier = 2.0;
			} else if (1 == beatValue) {
				bpmMultiplier = 3.0;
			} else if (2 == beatValue) {
				bpmMultiplier = 4.0;
			} else if (3 == beatValue) {
				bpmMultiplier = 6.0;
			} else if (4 == beatValue) {
				bpmMultiplier = 1.0;
			}
		}

		// Send a broadcast to the metronome service
		Intent changeBeatMultiplierIntent = new Intent("com.zalvaren.metronome.ACTION_CHANGE_BPM_MULT");
		// The start intent in toggleBtnStartStopClicked carries bpmMultiplier too, so a service
		// started later gets the value without depending on this broadcast.
		changeBeatMultiplierIntent.putExtra("bpmMultiplier", bpmMultiplier);
		LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(changeBeatMultiplierIntent);

		beatText.append(beatLabel);

		beatText.setSpan(new ForegroundColorSpan(Color.GRAY), 0, beatLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		beatText.setSpan(new RelativeSizeSpan(0.55f), 0, beatLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The font is loaded from assets on every redraw. Its span ends at beatText.length(),
		// which here equals beatLabel.length() because only the glyph has been appended so far.
		Typeface symbol = Typeface.createFromAsset(getAssets(), "fonts/Musisync-KVLZ.ttf");
		beatText.setSpan(new CustomTypefaceSpan(symbol, Typeface.NORMAL), 0, beatText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Tapping the glyph opens the beat value list with the stored BEAT_VALUE preselected; a
		// choice stores the index, redraws and resends the multiplier, and the list stays open
		// because single-choice items do not dismiss on their own.
		beatText.setSpan(new ClickableSpan() {
			public void onClick(View view) {
				// Each entry's position is the BEAT_VALUE written below, so reordering these items
				// changes what stored preferences mean.
				String[] beatValues = new String[]{"\ud834\udd5f    " + getString(StringIds.whole_dotted), "\ud834\udd5f.    " + getString(StringIds.whole), "\ud834\udd5e    " + getString(StringIds.half_dotted), "\ud834\udd5e.    " + getString(StringIds.half), "\ud834\udd60    " + getString(StringIds.quarter)};
				AlertDialog.Builder timeNoteDivisionBuilder = new AlertDialog.Builder(MainActivity.this);

				timeNoteDivisionBuilder.setTitle(StringIds.beat_value_title).setSingleChoiceItems(beatValues, prefs.getInt("BEAT_VALUE", 0), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("BEAT_VALUE", which);
						editor.apply();
						updateBeatDisplay();

						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Action")
								.setAction("Set Beat Value - " + which)
								.build()
						);
					}
				});

				timeNoteDivisionBuilder.setNegativeButton(StringIds.dismiss, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = timeNoteDivisionBuilder.create();
				dialog.show();
			}

			@Override
			public void updateDrawState(TextPaint ds) {// override updateDrawState
				super.updateDrawState(ds);
				ds.setUnderlineText(false); // set to false to remove underline
				ds.setLetterSpacing(0.10f);
			}
		}, 0, beatLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Offsets from here on, for a one-character glyph and tempo 120: the glyph spans 0 to 1,
		// the shrunken grey space 1 to 2 and the digits 2 to 5.
		beatText.append(" ");
		beatText.setSpan(new ForegroundColorSpan(Color.GRAY), beatLabel.length(), beatLabel.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		beatText.setSpan(new RelativeSizeSpan(0.20f), beatLabel.length(), beatLabel.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		String tempoLabel = String.valueOf(tempo);
		beatText.append(tempoLabel);
		beatText.setSpan(new ForegroundColorSpan(Color.WHITE), beatLabel.length() + 1, beatLabel.length() + 1 + tempoLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		beatText.setSpan(new RelativeSizeSpan(0.9f), beatLabel.length() + 1, beatLabel.length() + 1 + tempoLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		beatText.setSpan(new CustomTypefaceSpan(Typeface.MONOSPACE, Typeface.BOLD), beatLabel.length() + 1, beatLabel.length() + 1 + tempoLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Tapping the digits opens a numeric entry dialog prefilled with the current tempo.
		beatText.setSpan(new ClickableSpan() {
			public void onClick(View view) {
				// Create and show the AlertDialog
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
				alertDialogBuilder.setTitle(StringIds.enter_tempo);

				// Create a LinearLayout to hold the EditText and a TextView for error messages
				LinearLayout layout = new LinearLayout(MainActivity.this);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setPadding(50, 40, 50, 10);

				// Create an EditText view for text input
				final EditText input = new EditText(MainActivity.this);
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				input.setGravity(Gravity.CENTER);
				input.setTextSize(54);
				input.setHint(StringIds.hint_tempo);
				input.setText(String.valueOf(tempo));
				// The length filter allows three characters at most, and the number input class
				// gives a digit keyboard.
				input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
				input.setSelection(input.getText().length());

				// Create a TextView for error messages
				final TextView errorTextView = new TextView(MainActivity.this);
				errorTextView.setText(StringIds.tempo_hint);
				errorTextView.setTextColor(Color.RED);
				errorTextView.setVisibility(View.GONE);

				layout.addView(input);
				layout.addView(errorTextView);

				alertDialogBuilder.setView(layout);
				alertDialogBuilder.setPositiveButton(StringIds.ok, null); // Set listener later
				alertDialogBuilder.setNegativeButton(StringIds.cancel, (dialog, which) -> {
					dialog.dismiss(); // Dismiss dialog if cancel button is pressed
				});

				final AlertDialog dialog = alertDialogBuilder.create();

				// Request focus on the EditText for the keyboard
				input.requestFocus();

				// The keyboard request is delayed 100 ms so it comes after the dialog has shown
				// the EditText; the text is then selected so typing replaces the old tempo.
				input.postDelayed(() -> {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						// Shows the keyboard
						imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
					}
					input.selectAll();
				}, 100);

				// Set listener for positive button to handle validation
				dialog.setOnShowListener(d -> {
					// The OK handler is attached after the dialog is shown because a handler set
					// through the builder dismisses the dialog on every press; attached here, an
					// invalid entry keeps the dialog open with the error visible.
					Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
					button.setOnClickListener(v -> {
						String tempoString = input.getText().toString();
						if (!tempoString.isEmpty()) {
							int enteredTempo = Integer.parseInt(tempoString);

							// Validate and set the tempo
							if (enteredTempo >= 30 && enteredTempo <= 300) {
								// Only the SeekBar progress is set here; its change listener
								// broadcasts, stores and redraws the tempo. Example: entering 150
								// sets progress 120.
								tempo = enteredTempo;
								SeekBar tempoSeekBar = findViewById(WidgetIds.tempo_seekbar);
								tempoSeekBar.setProgress(tempo - 30);
								dialog.dismiss();
							} else {
								errorTextView.setVisibility(View.VISIBLE); // Show error if tempo is invalid
							}
						} else {
							errorTextView.setVisibility(View.VISIBLE); // Show error if input is empty
						}
					});
				});

				dialog.show();
			}

			@Override
			public void updateDrawState(TextPaint ds) {// override updateDrawState
				super.updateDrawState(ds);
				ds.setUnderlineText(false); // set to false to remove underline
				ds.setColor(Color.WHITE);
			}
		}, beatLabel.length() + 1, beatLabel.length() + 1 + tempoLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod makes the two ClickableSpans respond to taps; the transparent
		// highlight hides the press color.
		beatView.setMovementMethod(LinkMovementMethod.getInstance());
		beatView.setHighlightColor(Color.TRANSPARENT);
		beatView.setLetterSpacing(-0.05f);
		beatView.setText(beatText);

	}

	/**
	 * Shown by the stop handler once stops reach seven and an interstitial is loaded. Back and
	 * outside taps cannot close it, so the user picks either the purchase flow or the declining
	 * button, which shows the interstitial.
	 */
	private void showRemoveAdsPrompt() {
		AlertDialog.Builder promptBuilder = new AlertDialog.Builder(this);
		promptBuilder.setTitle(StringIds.removeads_dialog_title).setMessage(StringIds.removeads_dialog_message);
		promptBuilder.setPositiveButton(StringIds.removeads_dialog_positive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				launchPurchaseFlow();
			}
		});
		promptBuilder.setNegativeButton(StringIds.removeads_dialog_negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (interstitialAd != null) {
					interstitialAd.show(MainActivity.this);
				} else {
					Log.d("TAG", "The interstitial ad wasn't ready yet.");
				}
			}
		});

		AlertDialog alertDialog = promptBuilder.create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Wires the tap tempo, tempo and time signature controls. It must run after onCreate has
	 * loaded tempo and beats, which it reads for the SeekBar and indicator visibility, and before
	 * updateTimeSignatureButtons, which uses the toggle buttons found here.
	 */
	private void setupControls() {
		// Tap Tempo Button
		Button tapTempoBtn = findViewById(WidgetIds.tap_tempo_button);
		tapTempoBtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only the press is handled, and returning false lets the button's normal touch
				// handling continue.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Wall-clock milliseconds as a double, so the interval division below is
					// floating point.
					double currentTime = (new Date()).getTime();
					double tapTempo = 0.0;
					// A previousTapTime of 0.0 marks no earlier tap in this run. Otherwise the gap
					// becomes BPM: a 500 ms gap gives 60000 / 500 = 120.
					if (previousTapTime == 0.0) {
						previousTapTime = currentTime;
					} else {
						tapIntervals.add(60000 / (currentTime - previousTapTime)); // 60000 = 60 seconds * 1000 milliseconds
						previousTapTime = currentTime;
					}
					// A gap over 2000 ms restarts the run after that gap was already added, so the
					// stale estimate goes out with the old list and previousTapTime is zeroed
					// again. lastTapTimestamp starts at 0, so the very first tap always takes this
					// path.
					if (currentTime - lastTapTimestamp > 2000) {
						// Start over after a pause of more than 2 seconds
						tapCount = 0;
						tapIntervals = new ArrayList<>();
						previousTapTime = 0.0;
					}

					// Trace for taps at 0, 500 and 1000 ms after a pause: the first tap restarts
					// the run and sets tapCount 1; the second only records its time, because
					// previousTapTime was zeroed, and the mean of an empty list is 0.0 / 0, NaN,
					// which the range check rejects; the third adds 120 and sets tempo 120.
					if (tapCount == 0) {
						firstTapTime = currentTime;
						tapCount = 1;
					} else {
						for (int i = 0; i < tapIntervals.size(); i++) {
							tapTempo += tapIntervals.get(i);
						}
						// Mean of every gap in the run, so one uneven tap is averaged with the
						// others.
						tapTempo = tapTempo / tapIntervals.size();
						tapCount++;
					}
					lastTapTimestamp = currentTime;
					// Set tempo to Tap Tempo
					if (tapTempo >= 30 && tapTempo <= 300) {
						// The cast truncates: a mean of 127.7 becomes 127. Only estimates from 30
						// to 300 are applied, matching the SeekBar's offset.
						tempo = (int) tapTempo;
						SeekBar tempoSeekBar = findViewById(WidgetIds.tempo_seekbar);
						tempoSeekBar.setProgress(tempo - 30);
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Action")
								.setAction("Tap Tempo")
								.build());
					}
				}
				// Return false so that the app still handles the ACTION_DOWN
				return false;
			}
		});


		// Tempo Slider
		SeekBar tempoSeekBar = findViewById(WidgetIds.tempo_seekbar);
		// The SeekBar holds tempo minus 30, so progress 0 is 30 BPM and tempo 120 is progress 90.
		// This value is set before the listener is attached, so it triggers no broadcast.
		int progressDelta = tempo - 30;
		tempoSeekBar.setProgress(progressDelta);
		tempoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				// Fires for user drags and for programmatic setProgress calls alike, which is why
				// the other tempo paths only move the SeekBar: this is where the tempo is
				// broadcast to the service, stored as TEMPO and redrawn.
				tempo = progressValue + 30;
				// Send broadcast for value changed
				Intent intent = new Intent("com.zalvaren.metronome.ACTION_CHANGE_BPM");
				intent.putExtra("bpm", tempo);
				LocalBroadcastManager.getInstance(MainActivity.this.getApplicationContext()).sendBroadcast(intent);
				// Set shared preference for tempo
				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putInt("TEMPO", tempo);
				prefEditor.apply();
				updateBeatDisplay();
				updateTempoLabel();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Only the end of a drag goes to analytics, so one drag sends one event instead of one
			// per step.
			public void onStopTrackingTouch(SeekBar seekBar) {
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Action")
						.setAction("Adjust Tempo (SeekBar)")
						.build());
			}
		});

		// The indicators are looked up once here; onBeatChanged and updateBeatIndicators both need
		// this to have run first.
		beatIndicator1 = findViewById(WidgetIds.beat1);
		beatIndicator2 = findViewById(WidgetIds.beat2);
		beatIndicator3 = findViewById(WidgetIds.beat3);
		beatIndicator4 = findViewById(WidgetIds.beat4);
		beatIndicator5 = findViewById(WidgetIds.beat5);
		beatIndicator6 = findViewById(WidgetIds.beat6);
		beatIndicator7 = findViewById(WidgetIds.beat7);
		beatIndicator8 = findViewById(WidgetIds.beat8);
		beatIndicator9 = findViewById(WidgetIds.beat9);
		beatIndicator10 = findViewById(WidgetIds.beat10);
		beatIndicator11 = findViewById(WidgetIds.beat11);
		beatIndicator12 = findViewById(WidgetIds.beat12);
		beatIndicator13 = findViewById(WidgetIds.beat13);
		beatIndicator14 = findViewById(WidgetIds.beat14);
		beatIndicator15 = findViewById(WidgetIds.beat15);
		beatIndicator16 = findViewById(WidgetIds.beat16);

		// Shows one indicator per beat and then sets them all idle; onBeatChanged(0) also leaves
		// lastBeat at 0.
		updateBeatIndicators();
		onBeatChanged(0);

		// One dialog instance is reused for every press of the custom button.
		final TimeSignatureDialog customTimeSigDialog = new TimeSignatureDialog();
		timeSig2Button = findViewById(WidgetIds.time_sig_2_4);
		timeSig3Button = findViewById(WidgetIds.time_sig_3_4);
		timeSig4Button = findViewById(WidgetIds.time_sig_4_4);
		timeSig6Button = findViewById(WidgetIds.time_sig_6_8);
		customTimeSigButton = findViewById(WidgetIds.time_sig_custom);
		customTimeSigLabel = findViewById(WidgetIds.custom_time_sig_label);

		// Each preset sets beats and noteValue, broadcasts the beat count, stores BEAT, NOTE_VALUE
		// and a matching BEAT_VALUE, then refreshes the display, indicators and toggle states.
		timeSig2Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				beats = 2;
				noteValue = 4;
				sendBeatsBroadcast(2);
				// onNoteValueChanged redraws while BEAT_VALUE still holds the old value; the
				// updateBeatDisplay after apply() sends the multiplier for the new one, since
				// apply updates the in-memory preferences at once.
				onNoteValueChanged(4);

				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putInt("BEAT", beats);
				prefEditor.putInt("NOTE_VALUE", noteValue);
				prefEditor.putInt("BEAT_VALUE", 0);
				prefEditor.apply();

				updateBeatDisplay();
				updateBeatIndicators();
				updateTimeSignatureButtons();
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Action")
						.setAction("Set Time Signature - 2/4")
						.build());
			}
		});

		timeSig3Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				beats = 3;
				noteValue = 4;
				sendBeatsBroadcast(3);
				onNoteValueChanged(4);

				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putInt("BEAT", beats);
				prefEditor.putInt("NOTE_VALUE", noteValue);
				prefEditor.putInt("BEAT_VALUE", 0);
				prefEditor.apply();

				updateBeatDisplay();
				updateBeatIndicators();
				updateTimeSignatureButtons();
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Action")
						.setAction("Set Time Signature - 3/4")
						.build());
			}
		});

		timeSig4Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				beats = 4;
				noteValue = 4;
				sendBeatsBroadcast(4);
				onNoteValueChanged(4);

				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putInt("BEAT", beats);
				prefEditor.putInt("NOTE_VALUE", noteValue);
				prefEditor.putInt("BEAT_VALUE", 0);
				prefEditor.apply();

				updateBeatDisplay();
				updateBeatIndicators();
				updateTimeSignatureButtons();
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Action")
						.setAction("Set Time Signature - 4/4")
						.build());
			}
		});

		timeSig6Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				beats = 6;
				noteValue = 8;
				sendBeatsBroadcast(6);
				onNoteValueChanged(8);

				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putInt("BEAT", beats);
				prefEditor.putInt("NOTE_VALUE", noteValue);
				// Unlike the quarter-note presets, 6/8 stores BEAT_VALUE 1, which with noteValue 8
				// gives multiplier 3.0.
				prefEditor.putInt("BEAT_VALUE", 1);
				prefEditor.apply();

				updateBeatDisplay();
				updateBeatIndicators();
				updateTimeSignatureButtons();
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Action")
						.setAction("Set Time Signature - 6/8")
						.build());
			}
		});

		// The custom signature is applied later, in onDismiss, from the values the dialog stored
		// in preferences.
		customTimeSigButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				customTimeSigDialog.show(getFragmentManager(), "CustomTimeSignatureFragment");
			}
		});
	}

	/**
	 * Sends only the beat count; noteValue itself is never sent to the service and reaches it only
	 * through bpmMultiplier.
	 */
	private void sendBeatsBroadcast(int numberOfBeats) {
		Intent intent = new Intent("com.zalvaren.metronome.ACTION_CHANGE_BEATS");
		intent.putExtra("beats", numberOfBeats);
		LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
	}

	/**
	 * Runs for each beat tick from the service, and with 0 to reset. On a new downbeat with
	 * INCREASE_TEMPO on, it raises the tempo every INCREASE_TEMPO_BARS bars; it then redraws the
	 * indicators, where beat 1 lights the first and marks the rest upcoming and each later beat
	 * lights its own.
	 */
	private void onBeatChanged(int currentBeat) {
		if (1 == currentBeat) {
			// A repeated 1 with no other beat between is skipped, so one downbeat is never counted
			// twice.
			if (lastBeat == currentBeat) {
				// Do nothing
			} else {
				// Check if tempo increase is enabled
				if (prefs.getBoolean("INCREASE_TEMPO", false)) {
					// Trace with INCREASE_TEMPO_BARS 4 and INCREASE_TEMPO_BPM 5 from a fresh start
					// with barCount 0: the first four downbeats raise barCount to 1, 2, 3 and 4;
					// the fifth finds 4, adds 5 BPM, zeroes the count and increments it to 1, so
					// each raise lands on the first beat after four full bars.
					if (barCount == prefs.getInt("INCREASE_TEMPO_BARS", 1)) {
						tempo += prefs.getInt("INCREASE_TEMPO_BPM", 1);
						// Capped at 300 to stay within the SeekBar's offset; setProgress then
						// broadcasts and stores the new tempo through the SeekBar listener.
						if (tempo > 300) {
							tempo = 300;
						}
						SeekBar tempoSeekBar = findViewById(WidgetIds.tempo_seekbar);
						tempoSeekBar.setProgress(tempo - 30);
						barCount = 0;
					}
					barCount++;

					// Resets a count left above the setting, which happens when
					// INCREASE_TEMPO_BARS is lowered below the current count, since the equality
					// test above would never match again.
					if (barCount > prefs.getInt("INCREASE_TEMPO_BARS", 1)) {
						barCount = 0;
					}
				}
			}
		}

		// Updated before the early returns, so a reset with 0 also clears the downbeat memory.
		lastBeat = currentBeat;

		// 0 means reset: every indicator goes idle whatever the running state.
		if (0 == currentBeat) {
			beatIndicator1.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator2.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator3.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator4.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator5.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator6.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator7.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator8.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator9.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator10.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator11.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator12.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator13.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator14.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator15.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator16.setBackgroundResource(ValueIds.beat_idle);
			return;
		}
		if (!metronomeRunning) {
			beatIndicator1.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator2.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator3.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator4.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator5.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator6.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator7.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator8.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator9.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator10.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator11.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator12.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator13.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator14.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator15.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator16.setBackgroundResource(ValueIds.beat_idle);
			return;
		}

		// Beat 1 starts the bar: the first indicator becomes active and all others upcoming,
		// including hidden ones beyond the bar length.
		if (1 == currentBeat) {
			beatIndicator1.setBackgroundResource(ValueIds.beat_active);
			beatIndicator2.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator3.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator4.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator5.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator6.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator7.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator8.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator9.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator10.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator11.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator12.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator13.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator14.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator15.setBackgroundResource(ValueIds.beat_upcoming);
			beatIndicator16.setBackgroundResource(ValueIds.beat_upcoming);
		}

		// On beat 2 the upcoming marks from beat 3 on turn idle, so from here the bar shows only
		// the active beat.
		if (2 == currentBeat) {
			beatIndicator3.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator4.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator5.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator6.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator7.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator8.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator9.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator10.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator11.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator12.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator13.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator14.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator15.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator16.setBackgroundResource(ValueIds.beat_idle);

			beatIndicator2.setBackgroundResource(ValueIds.beat_active);
			beatIndicator1.setBackgroundResource(ValueIds.beat_idle);
		}
		// From beat 3 on only the active indicator and the one before it change; beat 3 also sets
		// the first indicator idle.
		if (3 == currentBeat) {
			beatIndicator3.setBackgroundResource(ValueIds.beat_active);
			beatIndicator2.setBackgroundResource(ValueIds.beat_idle);
			beatIndicator1.setBackgroundResource(ValueIds.beat_idle);
		}
		if (4 == currentBeat) {
			beatIndicator4.setBackgroundResource(ValueIds.beat_active);
			beatIndicator3.setBackgroundResource(ValueIds.beat_idle);
		}
		if (5 == currentBeat) {
			beatIndicator5.setBackgroundResource(ValueIds.beat_active);
			beatIndicator4.setBackgroundResource(ValueIds.beat_idle);
		}
		if (6 == currentBeat) {
			beatIndicator6.setBackgroundResource(ValueIds.beat_active);
			beatIndicator5.setBackgroundResource(ValueIds.beat_idle);
		}
		if (7 == currentBeat) {
			beatIndicator7.setBackgroundResource(ValueIds.beat_active);
			beatIndicator6.setBackgroundResource(ValueIds.beat_idle);
		}
		if (8 == currentBeat) {
			beatIndicator8.setBackgroundResource(ValueIds.beat_active);
			beatIndicator7.setBackgroundResource(ValueIds.beat_idle);
		}
		if (9 == currentBeat) {
			beatIndicator9.setBackgroundResource(ValueIds.beat_active);
			beatIndicator8.setBackgroundResource(ValueIds.beat_idle);
		}
		if (10 == currentBeat) {
			beatIndicator10.setBackgroundResource(ValueIds.beat_active);
			beatIndicator9.setBackgroundResource(ValueIds.beat_idle);
		}
		if (11 == currentBeat) {
			beatIndicator11.setBackgroundResource(ValueIds.beat_active);
			beatIndicator10.setBackgroundResource(ValueIds.beat_idle);
		}
		if (12 == currentBeat) {
			beatIndicator12.setBackgroundResource(ValueIds.beat_active);
			beatIndicator11.setBackgroundResource(ValueIds.beat_idle);
		}
		if (13 == currentBeat) {
			beatIndicator13.setBackgroundResource(ValueIds.beat_active);
			beatIndicator12.setBackgroundResource(ValueIds.beat_idle);
		}
		if (14 == currentBeat) {
			beatIndicator14.setBackgroundResource(ValueIds.beat_active);
			beatIndicator13.setBackgroundResource(ValueIds.beat_idle);
		}
		if (15 == currentBeat) {
			beatIndicator15.setBackgroundResource(ValueIds.beat_active);
			beatIndicator14.setBackgroundResource(ValueIds.beat_idle);
		}
		if (16 == currentBeat) {
			beatIndicator16.setBackgroundResource(ValueIds.beat_active);
			beatIndicator15.setBackgroundResource(ValueIds.beat_idle);
		}
	}

	/**
	 * Only redraws the beat display, which reads the noteValue field, so callers set that field
	 * before calling; the argument is not read.
	 */
	private void onNoteValueChanged(int newNoteValue) {
		updateBeatDisplay();
	}

	/**
	 * Picks a tempo marking string by range; the bands are contiguous from 25 upward, so every
	 * tempo from 30 to 300 gets a label. Example: 120 falls in the 120 to 129 band.
	 */
	private void updateTempoLabel() {
		TextView tempoLabel = findViewById(WidgetIds.tempo_name);

		if (tempo >= 25 && tempo < 45) {
			tempoLabel.setText(StringIds.grave);
		} else if (tempo >= 45 && tempo < 50) {
			tempoLabel.setText(StringIds.largo);
		} else if (tempo >= 50 && tempo < 55) {
			tempoLabel.setText(StringIds.lento);
		} else if (tempo >= 55 && tempo < 60) {
			tempoLabel.setText(StringIds.larghetto);
		} else if (tempo >= 60 && tempo < 72) {
			tempoLabel.setText(StringIds.adagio);
		} else if (tempo >= 72 && tempo < 80) {
			tempoLabel.setText(StringIds.andante);
		} else if (tempo >= 80 && tempo < 84) {
			tempoLabel.setText(StringIds.maestoso);
		} else if (tempo >= 84 && tempo < 90) {
			tempoLabel.setText(StringIds.moderato);
		} else if (tempo >= 90 && tempo < 96) {
			tempoLabel.setText(StringIds.marcia);
		} else if (tempo >= 96 && tempo < 108) {
			tempoLabel.setText(StringIds.andantino);
		} else if (tempo >= 108 && tempo < 112) {
			tempoLabel.setText(StringIds.maestososcherzando);
		} else if (tempo >= 112 && tempo < 120) {
			tempoLabel.setText(StringIds.moderato2);
		} else if (tempo >= 120 && tempo < 130) {
			tempoLabel.setText(StringIds.alallegretto);
		} else if (tempo >= 130 && tempo < 144) {
			tempoLabel.setText(StringIds.allegro);
		} else if (tempo >= 144 && tempo < 160) {
			tempoLabel.setText(StringIds.vivace);
		} else if (tempo >= 160 && tempo < 168) {
			tempoLabel.setText(StringIds.allegro2);
		} else if (tempo >= 168 && tempo < 200) {
			tempoLabel.setText(StringIds.presto);
		} else if (tempo >= 200) {
			tempoLabel.setText(StringIds.prestissimo);
		}
	}

	/**
	 * Hides all sixteen indicators, then shows the first beats of them; a beats value outside 1 to
	 * 16 leaves every indicator hidden.
	 */
	private void updateBeatIndicators() {
		beatIndicator1.setVisibility(View.GONE);
		beatIndicator2.setVisibility(View.GONE);
		beatIndicator3.setVisibility(View.GONE);
		beatIndicator4.setVisibility(View.GONE);
		beatIndicator5.setVisibility(View.GONE);
		beatIndicator6.setVisibility(View.GONE);
		beatIndicator7.setVisibility(View.GONE);
		beatIndicator8.setVisibility(View.GONE);
		beatIndicator9.setVisibility(View.GONE);
		beatIndicator10.setVisibility(View.GONE);
		beatIndicator11.setVisibility(View.GONE);
		beatIndicator12.setVisibility(View.GONE);
		beatIndicator13.setVisibility(View.GONE);
		beatIndicator14.setVisibility(View.GONE);
		beatIndicator15.setVisibility(View.GONE);
		beatIndicator16.setVisibility(View.GONE);

		if (1 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
		}

		if (2 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
		}

		if (3 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
		}

		if (4 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
		}

		if (5 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
		}

		if (6 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
			beatIndicator6.setVisibility(View.VISIBLE);
		}

		if (7 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
			beatIndicator6.setVisibility(View.VISIBLE);
			beatIndicator7.setVisibility(View.VISIBLE);
		}

		if (8 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
			beatIndicator6.setVisibility(View.VISIBLE);
			beatIndicator7.setVisibility(View.VISIBLE);
			beatIndicator8.setVisibility(View.VISIBLE);
		}

		if (9 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
			beatIndicator6.setVisibility(View.VISIBLE);
			beatIndicator7.setVisibility(View.VISIBLE);
			beatIndicator8.setVisibility(View.VISIBLE);
			beatIndicator9.setVisibility(View.VISIBLE);
		}

		if (10 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
			beatIndicator6.setVisibility(View.VISIBLE);
			beatIndicator7.setVisibility(View.VISIBLE);
			beatIndicator8.setVisibility(View.VISIBLE);
			beatIndicator9.setVisibility(View.VISIBLE);
			beatIndicator10.setVisibility(View.VISIBLE);
		}

		if (11 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
			beatIndicator6.setVisibility(View.VISIBLE);
			beatIndicator7.setVisibility(View.VISIBLE);
			beatIndicator8.setVisibility(View.VISIBLE);
			beatIndicator9.setVisibility(View.VISIBLE);
			beatIndicator10.setVisibility(View.VISIBLE);
			beatIndicator11.setVisibility(View.VISIBLE);
		}

		if (12 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
			beatIndicator6.setVisibility(View.VISIBLE);
			beatIndicator7.setVisibility(View.VISIBLE);
			beatIndicator8.setVisibility(View.VISIBLE);
			beatIndicator9.setVisibility(View.VISIBLE);
			beatIndicator10.setVisibility(View.VISIBLE);
			beatIndicator11.setVisibility(View.VISIBLE);
			beatIndicator12.setVisibility(View.VISIBLE);
		}

		if (13 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
			beatIndicator6.setVisibility(View.VISIBLE);
			beatIndicator7.setVisibility(View.VISIBLE);
			beatIndicator8.setVisibility(View.VISIBLE);
			beatIndicator9.setVisibility(View.VISIBLE);
			beatIndicator10.setVisibility(View.VISIBLE);
			beatIndicator11.setVisibility(View.VISIBLE);
			beatIndicator12.setVisibility(View.VISIBLE);
			beatIndicator13.setVisibility(View.VISIBLE);
		}

		if (14 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
			beatIndicator6.setVisibility(View.VISIBLE);
			beatIndicator7.setVisibility(View.VISIBLE);
			beatIndicator8.setVisibility(View.VISIBLE);
			beatIndicator9.setVisibility(View.VISIBLE);
			beatIndicator10.setVisibility(View.VISIBLE);
			beatIndicator11.setVisibility(View.VISIBLE);
			beatIndicator12.setVisibility(View.VISIBLE);
			beatIndicator13.setVisibility(View.VISIBLE);
			beatIndicator14.setVisibility(View.VISIBLE);
		}

		if (15 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
			beatIndicator6.setVisibility(View.VISIBLE);
			beatIndicator7.setVisibility(View.VISIBLE);
			beatIndicator8.setVisibility(View.VISIBLE);
			beatIndicator9.setVisibility(View.VISIBLE);
			beatIndicator10.setVisibility(View.VISIBLE);
			beatIndicator11.setVisibility(View.VISIBLE);
			beatIndicator12.setVisibility(View.VISIBLE);
			beatIndicator13.setVisibility(View.VISIBLE);
			beatIndicator14.setVisibility(View.VISIBLE);
			beatIndicator15.setVisibility(View.VISIBLE);
		}

		if (16 == beats) {
			beatIndicator1.setVisibility(View.VISIBLE);
			beatIndicator2.setVisibility(View.VISIBLE);
			beatIndicator3.setVisibility(View.VISIBLE);
			beatIndicator4.setVisibility(View.VISIBLE);
			beatIndicator5.setVisibility(View.VISIBLE);
			beatIndicator6.setVisibility(View.VISIBLE);
			beatIndicator7.setVisibility(View.VISIBLE);
			beatIndicator8.setVisibility(View.VISIBLE);
			beatIndicator9.setVisibility(View.VISIBLE);
			beatIndicator10.setVisibility(View.VISIBLE);
			beatIndicator11.setVisibility(View.VISIBLE);
			beatIndicator12.setVisibility(View.VISIBLE);
			beatIndicator13.setVisibility(View.VISIBLE);
			beatIndicator14.setVisibility(View.VISIBLE);
			beatIndicator15.setVisibility(View.VISIBLE);
			beatIndicator16.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Leaves exactly one toggle checked: a preset when beats and noteValue match it exactly,
	 * otherwise the custom toggle with its label shown.
	 */
	private void updateTimeSignatureButtons() {
		// Reset all time signature buttons
		timeSig2Button.setChecked(false);
		timeSig3Button.setChecked(false);
		timeSig4Button.setChecked(false);
		timeSig6Button.setChecked(false);
		customTimeSigButton.setChecked(false);

		// Hide the custom time signature label
		customTimeSigLabel.setVisibility(View.GONE);

		// Based on the current time signature, toggle the correct button
		if (beats == 2 && noteValue == 4) {
			timeSig2Button.setChecked(true);
		} else if (beats == 3 && noteValue == 4) {
			timeSig3Button.setChecked(true);
		} else if (beats == 4 && noteValue == 4) {
			timeSig4Button.setChecked(true);
		} else if (beats == 6 && noteValue == 8) {
			timeSig6Button.setChecked(true);
		} else {
			customTimeSigButton.setChecked(true);
			// Example: 7/8 shows the custom signature text followed by ": 7/8".
			customTimeSigLabel.setText(String.format(getString(StringIds.custom_time_signature) + ": %d/%d", beats, noteValue));
			customTimeSigLabel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts the remove-ads purchase when its product details have arrived; the result comes back
	 * through purchasesUpdatedListener, not here. Without details it shows an unavailable message
	 * whose dismiss button also shows any loaded interstitial.
	 */
	public void launchPurchaseFlow() {
		if (removeAdsAvailable) {
			// The flow carries exactly one product: the remove-ads details fetched in onCreate.
			ImmutableList productList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
					.setProductDetails(removeAdsProductDetails)
					.build());

			BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
					.setProductDetailsParamsList(productList)
					.build();

			billingClient.launchBillingFlow(MainActivity.this, billingFlowParams);
		} else {
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setMessage(StringIds.unavailable_msg).setTitle(StringIds.ads_not_removed);
			alertBuilder.setNegativeButton(StringIds.dismiss, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (interstitialAd != null) {
						interstitialAd.show(MainActivity.this);
					} else {
						Log.d("TAG", "The interstitial ad wasn't ready yet.");
					}
					dialog.cancel();
				}
			});

			AlertDialog alert = alertBuilder.create();
			alert.show();
		}
	}

	public void btnDecreaseTempoClicked(View view) {
		// Clamped at 30; setProgress then lets the SeekBar listener broadcast and store the tempo.
		// Already at 30 the progress does not change, so no callback fires.
		tempo = Math.max(30, tempo - 1);
		SeekBar tempoSeekBar = findViewById(WidgetIds.tempo_seekbar);
		tempoSeekBar.setProgress(tempo - 30);
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Decrease Tempo (Button)")
				.build());
	}

	/**
	 * Same path as the decrease button, clamped at 300.
	 */
	public void btnIncreaseTempoClicked(View view) {
		tempo = Math.min(300, tempo + 1);
		SeekBar tempoSeekBar = findViewById(WidgetIds.tempo_seekbar);
		tempoSeekBar.setProgress(tempo - 30);
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Increase Tempo (Button)")
				.build());
	}

	/**
	 * Opens the settings dialog; nothing in this method reads its results back.
	 */
	public void btnOptionsClicked(View view) {
		MetronomeSettingsDialog optionsDialog = new MetronomeSettingsDialog();
		optionsDialog.show(getFragmentManager(), "OptionsDialogFragment");
	}

	public void btnSubDivClicked(View view) {
		// An item's position is subdivision minus one, which is also the index preselected below.
		final String[] subDivOptions = new String[]{getString(StringIds.none), getString(StringIds.duple), getString(StringIds.triple), getString(StringIds.quadruple)};
		AlertDialog.Builder subDivisionBuilder = new AlertDialog.Builder(this);

		subDivisionBuilder.setTitle(StringIds.subdiv_title).setSingleChoiceItems(subDivOptions, subdivision - 1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Set shared preference to value
				SharedPreferences.Editor prefEditor = prefs.edit();
				// Maps the chosen position back to 1 to 4 and logs an event; the broadcast and the
				// stored SUBDIVISIONS value follow for every choice.
				switch (which) {
					case 0:
						// int: none
						subdivision = 1;
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Action")
								.setAction("Set Subdivision - None")
								.build());
						break;
					case 1:
						// int: duple
						subdivision = 2;
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Action")
								.setAction("Set Subdivision - Duple")
								.build());
						break;
					case 2:
						// int: triple
						subdivision = 3;
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Action")
								.setAction("Set Subdivision - Triple")
								.build());
						break;
					case 3:
						// int: quadruple
						subdivision = 4;
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Action")
								.setAction("Set Subdivision - Quadruple")
								.build());
						break;
				}

				Intent intent = new Intent("com.zalvaren.metronome.ACTION_CHANGE_SUBDIVISION");
				intent.putExtra("subdivision", subdivision);
				LocalBroadcastManager.getInstance(MainActivity.this.getApplicationContext()).sendBroadcast(intent);

				prefEditor.putInt("SUBDIVISIONS", subdivision);
				prefEditor.apply();
			}
		});

		subDivisionBuilder.setNegativeButton(StringIds.dismiss, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = subDivisionBuilder.create();
		dialog.show();
	}

	public void btnToneClicked(View view) {
		final String[] toneOptions = new String[]{getString(StringIds.sine), getString(StringIds.saw), getString(StringIds.square), getString(StringIds.triangle), getString(StringIds.sample)};
		AlertDialog.Builder toneBuilder = new AlertDialog.Builder(this);

		// The stored TONE index picks both the preselected item and, through waveformTypes, the
		// waveform name sent to the service.
		toneBuilder.setTitle(StringIds.tone).setSingleChoiceItems(toneOptions, prefs.getInt("TONE", 0), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Set shared preference to value
				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putInt("TONE", which);
				prefEditor.apply();

				String toneValue = "sine";

				// Order must match toneOptions above and the same array in
				// toggleBtnStartStopClicked, since the stored index is reused there.
				String[] waveformTypes = new String[]{"sine", "sawtooth", "square", "triangle", "sample"};
				toneValue = waveformTypes[which];

				// Send broadcast for value changed
				Intent intent = new Intent("com.zalvaren.metronome.ACTION_CHANGE_WAVEFORM");
				intent.putExtra("waveform", toneValue);
				LocalBroadcastManager.getInstance(MainActivity.this.getApplicationContext()).sendBroadcast(intent);

				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Action")
						.setAction("Set Tone - " + which)
						.build());
			}
		});

		toneBuilder.setNegativeButton(StringIds.dismiss, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = toneBuilder.create();
		dialog.show();
	}

	/**
	 * Loads preferences, counts launches, sets the layout, restores saved settings, builds the
	 * display and controls, then connects billing, sets up analytics and schedules a notification.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences(getString(StringIds.preferencesName), MODE_PRIVATE);
		// LAUNCHCOUNT is incremented and stored on every creation of this activity.
		int launchcount = prefs.getInt("LAUNCHCOUNT", 0);
		launchcount = launchcount + 1;
		// stopCount restarts at zero for each activity instance, so the ad thresholds in the stop
		// handler count stops since this creation.
		stopCount = 0;
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putInt("LAUNCHCOUNT", launchcount);
		prefEditor.apply();

		if (prefs.getBoolean("IS_PREMIUM", false)) {
			setContentView(LayoutIds.activity_main);
		} else {
			setContentView(LayoutIds.activity_main);
			// Consent is requested after setContentView because a successful path ends in
			// loadBannerAd, which looks up the ad container in this layout.
			requestConsentInfo();
		}

		activity = this;

		// Init the beat value
		beats = prefs.getInt("BEAT", 4);
		// Init the subdivision value
		subdivision = prefs.getInt("SUBDIVISIONS", 1);
		// Init the noteValue value (default: Quarter note)
		noteValue = prefs.getInt("NOTE_VALUE", 4);

		// Initialize tempo to saved value
		tempo = prefs.getInt("TEMPO", 120);

		// Must exist before the first tap adds to it.
		tapIntervals = new ArrayList<>();

		// Computes bpmMultiplier before any start press reads it.
		updateBeatDisplay();
		updateTempoLabel();

		final ToggleButton toggleBtnStartStop = findViewById(WidgetIds.toggle_start_stop);
		toggleBtnStartStop.setTypeface(toggleBtnStartStop.getTypeface(), Typeface.BOLD);

		setupControls();
		updateTimeSignatureButtons();

		// Registered after setupControls so the indicator views exist before the first tick is
		// handled.
		registerBeatReceiver();

		billingClient = BillingClient.newBuilder(getApplicationContext())
				.setListener(purchasesUpdatedListener)
				.enablePendingPurchases()
				.build();

		// Setup runs in stages: once connected, details for the remove-ads product are queried,
		// and only after that answer are owned purchases queried, so an earlier purchase sets
		// IS_PREMIUM on this launch.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode()
						== 0) {
					// The BillingClient is ready. You can query product details here.
					QueryProductDetailsParams queryProductDetailsParams =
							QueryProductDetailsParams.newBuilder()
									.setProductList(
											ImmutableList.of(
													QueryProductDetailsParams.Product.newBuilder()
															.setProductId(removeAdsProductId)
															.setProductType("inapp")
															.build()))
									.build();

					billingClient.queryProductDetailsAsync(queryProductDetailsParams,
							new ProductDetailsResponseListener() {
								public void onProductDetailsResponse(BillingResult billingResult,
								                                   List<ProductDetails> productDetailsList) {
									// Process the result.
									for (ProductDetails details : productDetailsList) {
										if (details.getProductId()
												.equals(removeAdsProductId)) {
											removeAdsAvailable = true;
											removeAdsProductDetails = details;
										}
									}

									QueryPurchasesParams queryPurchasesParams =
											QueryPurchasesParams.newBuilder()
													.setProductType("inapp")
													.build();

									billingClient.queryPurchasesAsync(
											queryPurchasesParams,
											new PurchasesResponseListener() {
												@Override
												public void onQueryPurchasesResponse(BillingResult billingResult,
												                                         List<Purchase> purchases) {
													// process returned purchase list, e.g. display the plans user owns
													for (Purchase purchase : purchases) {
														Log.d("MainActivity", purchase.getProducts().toString());

														// Any owned purchase that lists the remove-ads
														// product sets the flag; the success dialog shows
														// only when the flag was not already set, so
														// launches by a premium user show nothing.
														if (purchase.getProducts().contains(removeAdsProductId)) {
															Log.d("MainActivity", "Item purchased, upgrade immediately.");

															if (!prefs.getBoolean("IS_PREMIUM", false)) {
																// Set shared preference for premium
																SharedPreferences.Editor prefEditor = prefs.edit();
																prefEditor.putBoolean("IS_PREMIUM", true);
																prefEditor.apply();

																showRemoveAdsSuccessDialog();
															}
														}
													}
												}
											});
								}
							});
				} else {
					removeAdsAvailable = false;
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				Log.d("MainActivity", "Billing service disconnected.");
			}
		});

		// tracker is first set here, so the analytics calls in the click handlers rely on onCreate
		// having finished.
		if (tracker == null) {
			AnalyticsManager.initialize(getApplicationContext());
			tracker = AnalyticsManager.getInstance().getTracker(AnalyticsManager.TrackerType.APP);
		}

		// Notification channels exist from Android 8.0 on
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(
					"channel_id", "MyChannel", NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription("Channel for notifications");

			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
		AlarmScheduler.scheduleNotification(getApplicationContext());
	}

	/**
	 * The privacy settings item shows only for non-premium users when a privacy options entry
	 * point is required; onConsentFormResult calls invalidateOptionsMenu so this runs again once
	 * that is known.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuIds.menu_main, menu);
		optionsMenu = menu;
		menu.findItem(WidgetIds.more_apps)
				.setVisible(true);
		if (prefs.getBoolean("IS_PREMIUM", false)) {
			menu.findItem(WidgetIds.rate_app)
					.setVisible(true);
			menu.findItem(WidgetIds.remove_ads)
					.setVisible(false);
			menu.findItem(WidgetIds.privacy_settings)
					.setVisible(false);
			menu.findItem(WidgetIds.more_apps)
					.setVisible(true);
			menu.findItem(WidgetIds.tell_a_friend)
					.setVisible(true);
		} else {
			boolean isPrivacyOptionsRequired = AdPolicy.getInstance(this).isPrivacyOptionsRequired();
			menu.findItem(WidgetIds.rate_app)
					.setVisible(true);
			menu.findItem(WidgetIds.remove_ads)
					.setVisible(true);
			menu.findItem(WidgetIds.privacy_settings)
					.setVisible(isPrivacyOptionsRequired);
			menu.findItem(WidgetIds.more_apps)
					.setVisible(true);
			menu.findItem(WidgetIds.tell_a_friend)
					.setVisible(true);
		}

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters the receiver created in registerBeatReceiver; the service is not stopped
		// here.
		LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(beatReceiver);
	}

	/**
	 * Applies a time signature stored in preferences: rereads BEAT and NOTE_VALUE, sends the beat
	 * count, derives BEAT_VALUE from the note value, and refreshes the display, indicators and
	 * toggles.
	 */
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		prefs = getSharedPreferences(getString(StringIds.preferencesName), MODE_PRIVATE);
		beats = prefs.getInt("BEAT", 4);
		noteValue = prefs.getInt("NOTE_VALUE", 4);
		sendBeatsBroadcast(beats);
		onNoteValueChanged(noteValue);

		SharedPreferences.Editor prefEditor = prefs.edit();

		// Examples: 5/4 stores 0 (multiplier 1.0); 9/8 has beats divisible by 3 and stores 1
		// (multiplier 3.0); 7/8 stores 4 (multiplier 1.0); 3/2 stores 2 (multiplier 1.0). Any
		// other note value keeps the stored BEAT_VALUE.
		if (4 == noteValue) {
			// Quarter note
			prefEditor.putInt("BEAT_VALUE", 0);
		} else if (8 == noteValue) {
			// Eighth note
			if (0 == beats % 3) {
				prefEditor.putInt("BEAT_VALUE", 1);
			} else {
				prefEditor.putInt("BEAT_VALUE", 4);
			}
		} else if (2 == noteValue) {
			// Half note
			prefEditor.putInt("BEAT_VALUE", 2);
		}

		prefEditor.apply();
		// This call, after apply(), sends the multiplier for the new BEAT_VALUE; the
		// onNoteValueChanged above still read the old one.
		updateBeatDisplay();
		updateBeatIndicators();
		updateTimeSignatureButtons();
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Set Time Signature - Custom")
				.build());
	}

	/**
	 * Rate, more apps, privacy and share return true; remove ads, passcode and about fall through
	 * to the superclass call at the end.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == WidgetIds.rate_app) {
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Options Menu")
					.setAction("Rate App")
					.build());

			// Do you like the app?
			AlertDialog.Builder rateDialogBuilder = new AlertDialog.Builder(MainActivity.this);
			rateDialogBuilder.setTitle(StringIds.RateTheApp);
			rateDialogBuilder.setMessage(StringIds.rating_dialog_message);
			rateDialogBuilder.setPositiveButton(StringIds.Rate, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Launch Market

					try {
						// The store app's market scheme is tried first; if no activity handles it,
						// startActivity throws and the web page opens instead.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=com.zalvaren.metronome"));
						startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zalvaren.metronome"));
						startActivity(intent);
					}
					tracker.send(new HitBuilders.EventBuilder()
							.setCategory("Options Menu")
							.setAction("Rate App - Positive Response")
							.build());
				}
			});
			rateDialogBuilder.setNegativeButton(StringIds.No, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					tracker.send(new HitBuilders.EventBuilder()
							.setCategory("Options Menu")
							.setAction("Rate App - Negative Response")
							.build());
				}
			});

			AlertDialog dialog = rateDialogBuilder.create();
			dialog.show();
			return true;
		}

		if (id == WidgetIds.remove_ads) {
			launchPurchaseFlow();

			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Options Menu")
					.setAction("Remove Ads")
					.build());
		}

		if (id == WidgetIds.more_apps) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:ZalvaRen Apps"));
				startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:ZalvaRen%20Apps"));
				startActivity(intent);
			}
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Options Menu")
					.setAction("More Apps")
					.build());
			return true;
		}

		// consentInformation is set by requestConsentInfo, and this item is visible only to
		// non-premium users when privacy options are required.
		if (id == WidgetIds.privacy_settings) {
			// Handle changes to user consent.
			consentInformation.showPrivacyOptionsForm(
					this,
					this::showConsentFormError
			);
			return true;
		}

		if (id == WidgetIds.tell_a_friend) {
			// Launch tell a friend
			Intent i = new Intent(Intent.ACTION_SEND);
			// Plain-text share through the system chooser, carrying the store page address after
			// the localized message.
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, getString(StringIds.share_message) + ": https://play.google.com/store/apps/details?id=com.zalvaren.metronome");
			i.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.app_name));
			startActivity(Intent.createChooser(i, getString(StringIds.share_title)));

			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Options Menu")
					.setAction("Tell a Friend")
					.build());
			return true;
		}

		// A passcode switches premium on or off. The input is compared case-insensitively against
		// two fixed codes; any other text shows an invalid passcode message.
		if (id == WidgetIds.passcode) {
			AlertDialog.Builder passcodeBuilder = new AlertDialog.Builder(this);
			passcodeBuilder.setTitle(StringIds.passcode_title);

			final EditText input = new EditText(this);
			input.setInputType(InputType.TYPE_CLASS_TEXT);
			passcodeBuilder.setView(input);

			passcodeBuilder.setMessage(StringIds.message_passcode);

			// Set up the buttons
			passcodeBuilder.setPositiveButton(StringIds.submit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String m_Text = input.getText().toString();

					// Passcode to enable premium/paid features
					if (m_Text.equalsIgnoreCase("PREMIUM_PASSCODE_PLACEHOLDER")) {
						// PASSCODE is correct
						// Set prefs to remove ads
						SharedPreferences.Editor prefEditor = prefs.edit();
						prefEditor.putBoolean("IS_PREMIUM", true);
						prefEditor.apply();

						// The banner leaves this screen at once; the stored flag keeps consent and
						// ad loading from starting on later launches.
						adContainer = findViewById(WidgetIds.ad_view_container);
						adContainer.removeAllViews();

						// Display message
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setMessage(StringIds.restart_msg).setTitle(StringIds.passcode_accepted);
						builder.setNegativeButton(getString(StringIds.dismiss), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

						AlertDialog alert = builder.create();
						alert.show();
					} else if (m_Text.equalsIgnoreCase("ADS_PASSCODE_PLACEHOLDER")) {
						// PASSCODE is correct
						// Set prefs to show ads again
						SharedPreferences.Editor prefEditor = prefs.edit();
						prefEditor.putBoolean("IS_PREMIUM", false);
						prefEditor.apply();

						requestConsentInfo();

						// When this activity has already started the ad SDKs, initializeAdSdks
						// would return at once, so the banner is loaded directly if consent allows
						// it.
						if (!adsInitializing.get()) {
							requestConsentInfo();
						} else if (consentInformation.canRequestAds()) {
							loadBannerAd();
						}

						// Display message
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setMessage(StringIds.restart_msg).setTitle(StringIds.passcode_accepted);
						builder.setNegativeButton(getString(StringIds.dismiss), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

						AlertDialog alert = builder.create();
						alert.show();
					} else {
						// PASSCODE is not correct.
						// Display message
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setMessage(StringIds.not_valid_passcode).setTitle(StringIds.invalid_passcode);
						builder.setNegativeButton(getString(StringIds.dismiss), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

						AlertDialog alert = builder.create();
						alert.show();
					}
				}
			});
			passcodeBuilder.setNegativeButton(getString(StringIds.dismiss), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			passcodeBuilder.show();
		}

		if (id == WidgetIds.about) {
			// Show About dialog
			AboutDialog aboutDialog = new AboutDialog();
			aboutDialog.show(getFragmentManager(), "AboutDialogFragment");

			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Options Menu")
					.setAction("About Metronome M1")
					.build());
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Forwards the activity's pause and resume to IronSource, which expects these lifecycle
		// calls.
		IronSource.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		IronSource.onResume(this);
	}

	/**
	 * The toggle's checked state decides everything: it is stored as METRONOME_ON, keeps the
	 * screen on while running, and starts or stops the service.
	 */
	public void toggleBtnStartStopClicked(View view) {
		ToggleButton toggleBtnStartStop = findViewById(WidgetIds.toggle_start_stop);

		if (toggleBtnStartStop.isChecked()) {
			metronomeRunning = true;
			// Set shared preference to value
			SharedPreferences.Editor prefEditor = prefs.edit();
			prefEditor.putBoolean("METRONOME_ON", true);
			prefEditor.apply();

			// Keep screen on
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			metronomeRunning = false;
			// Set shared preference to value
			SharedPreferences.Editor prefEditor = prefs.edit();
			prefEditor.putBoolean("METRONOME_ON", false);
			prefEditor.apply();

			// Allow screen to turn off
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		if (metronomeRunning) {
			// lastBeat -1 lets the first downbeat after start count toward a tempo increase, and
			// barCount starts a fresh count.
			lastBeat = -1;
			barCount = 0;

			// Current settings go as extras so the service starts with the state the broadcasts
			// would otherwise send; pitch is sent only here.
			Intent intent = new Intent(this, MetronomeService.class);
			intent.putExtra("bpm", tempo);
			intent.putExtra("subdivision", subdivision);
			intent.putExtra("beats", beats);
			intent.putExtra("accentEnabled", prefs.getBoolean("IS_ACCENT_FIRST_BEAT", true));
			intent.putExtra("bpmMultiplier", bpmMultiplier);

			String toneValue = "sine";
			String[] waveformTypes = new String[]{"sine", "sawtooth", "square", "triangle", "sample"};
			// TONE indexes the same waveform names used in btnToneClicked; PITCH defaults to 12
			// when unset.
			int toneIndex = prefs.getInt("TONE", 0);
			int pitchValue = prefs.getInt("PITCH", 12);
			toneValue = waveformTypes[toneIndex];

			intent.putExtra("pitch", pitchValue);
			intent.putExtra("waveform", toneValue);
			startService(intent);

			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Action")
					.setAction("Start Metronome")
					.build());
		} else {
			stopService(new Intent(this, MetronomeService.class));

			// Resets every indicator to idle and clears lastBeat.
			onBeatChanged(0);

			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Action")
					.setAction("Stop Metronome")
					.build());

			// Counts stops in this activity instance for the ad thresholds below.
			stopCount++;

			if (!prefs.getBoolean("IS_PREMIUM", false)) {
				// An interstitial is preloaded only on the 1st and 61st stop. Because showing
				// clears the field after dismissal, the ad loaded at stop 1 can serve the prompt
				// from stop 7 on, and once shown no new one loads until stop 61.
				if (stopCount == 1 || stopCount == 61) {

					// Preload an interstitial ad
					if (consentInformation.canRequestAds()) {
						loadInterstitialAd();
					}
				}

				// From the 7th stop, each stop with a loaded ad shows the remove-ads prompt, whose
				// declining button shows that ad.
				if (stopCount >= 7 && interstitialAd != null) {
					showRemoveAdsPrompt();
				}
			}
		}
	}
}
