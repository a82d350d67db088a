package app.ads.inmobi;

import adloaders.RewardedAdLoader;
import com.google.ads.mediation.inmobi.c_2;
import com.google.ads.mediation.inmobi.i_2;
import com.google.ads.mediation.inmobi.j_2;
import com.google.ads.mediation.inmobi.k_2;
import com.google.ads.mediation.inmobi.l_2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

/**
 * Class used to load bidding rewarded ad.
 */
public class RewardedBidLoader extends RewardedAdLoader {

  /**
   * Construct a new RewardedBidLoader.
   *
   * @param mediationRewardedAdConfiguration The rewarded ad configuration.
   * @param callback                         The ad load callback.
   */
  public RewardedBidLoader(
      MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
      MediationAdLoadCallback callback,
      k_2 rewardedListener,
      c_2 factory) {
    super(mediationRewardedAdConfiguration, callback, rewardedListener, factory);
  }

  /**
   * Follows the same steps as InterstitialBidLoader, on the same l_2 type, with the rewarded
   * configuration as the source.
   */
  @Override
  protected void configureBid(l_2 inMobiInterstitial) {
    i_2 parameters =
        j_2.a(
            mediationRewardedAdConfiguration.getContext(),
            mediationRewardedAdConfiguration.getMediationExtras(),
            "c_google");
    inMobiInterstitial.d(parameters.b());
    inMobiInterstitial.e(parameters.a());
    // getBytes() uses the platform default charset, UTF-8 on Android; a null bid response throws
    // NullPointerException here.
    inMobiInterstitial.c(mediationRewardedAdConfiguration.getBidResponse().getBytes());
  }
}
