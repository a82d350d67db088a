package app.ads.inmobi;

import com.google.ads.mediation.inmobi.InMobiAdFactory;
import com.google.ads.mediation.inmobi.InMobiExtras;
import com.google.ads.mediation.inmobi.InMobiExtrasBuilder;
import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.ads.mediation.inmobi.InMobiInterstitialWrapper;
import com.google.ads.mediation.inmobi.renderers.InMobiRewardedAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

/**
 * Class used to load bidding rewarded ad.
 */
public class RewardedBidLoader extends InMobiRewardedAd {

  /**
   * Construct a new RewardedBidLoader.
   *
   * @param mediationRewardedAdConfiguration The rewarded ad configuration.
   * @param callback                         The ad load callback.
   */
  public RewardedBidLoader(
      MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
      MediationAdLoadCallback callback,
      InMobiInitializer inMobiInitializer,
      InMobiAdFactory factory) {
    super(mediationRewardedAdConfiguration, callback, inMobiInitializer, factory);
  }

  /**
   * Follows the same steps as InterstitialBidLoader, on the same wrapper type, with the rewarded
   * configuration as the source.
   */
  @Override
  protected void internalLoadAd(InMobiInterstitialWrapper inMobiInterstitial) {
    InMobiExtras parameters =
        InMobiExtrasBuilder.build(
            mediationRewardedAdConfiguration.getContext(),
            mediationRewardedAdConfiguration.getMediationExtras(),
            "c_google");
    inMobiInterstitial.setExtras(parameters.getParameterMap());
    inMobiInterstitial.setKeywords(parameters.getKeywords());
    // getBytes() uses the platform default charset, UTF-8 on Android; a null bid response throws
    // NullPointerException here.
    inMobiInterstitial.load(mediationRewardedAdConfiguration.getBidResponse().getBytes());
  }
}
