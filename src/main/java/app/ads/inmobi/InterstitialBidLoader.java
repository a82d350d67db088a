package app.ads.inmobi;

import com.google.ads.mediation.inmobi.InMobiAdFactory;
import com.google.ads.mediation.inmobi.InMobiExtras;
import com.google.ads.mediation.inmobi.InMobiExtrasBuilder;
import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.ads.mediation.inmobi.InMobiInterstitialWrapper;
import com.google.ads.mediation.inmobi.renderers.InMobiInterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

/**
 * Class used to load bidding interstitial ad.
 */
public class InterstitialBidLoader extends InMobiInterstitialAd {

  /**
   * Construct a new InterstitialBidLoader.
   *
   * @param mediationInterstitialAdConfiguration The interstitial ad configuration.
   * @param callback                             The ad load callback.
   */
  public InterstitialBidLoader(
      MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
      MediationAdLoadCallback callback,
      InMobiInitializer inMobiInitializer,
      InMobiAdFactory factory) {
    super(mediationInterstitialAdConfiguration, callback, inMobiInitializer, factory);
  }

  /**
   * Attaches the bid parameters and the bid response carried by the interstitial configuration to
   * the given object.
   */
  @Override
  protected void internalLoadAd(InMobiInterstitialWrapper inMobiInterstitial) {
    // The same arguments go to build() in every bid loader; a change to one should be mirrored in
    // the others.
    InMobiExtras parameters =
        InMobiExtrasBuilder.build(
            mediationInterstitialAdConfiguration.getContext(),
            mediationInterstitialAdConfiguration.getMediationExtras(),
            "c_google");
    inMobiInterstitial.setExtras(parameters.getParameterMap());
    inMobiInterstitial.setKeywords(parameters.getKeywords());
    // getBytes() uses the platform default charset, UTF-8 on Android; a null bid response throws
    // NullPointerException here.
    inMobiInterstitial.load(mediationInterstitialAdConfiguration.getBidResponse().getBytes());
  }
}
