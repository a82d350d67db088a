package app.ads.inmobi;

import adloaders.InterstitialAdLoader;
import com.google.ads.mediation.inmobi.c_2;
import com.google.ads.mediation.inmobi.i_2;
import com.google.ads.mediation.inmobi.j_2;
import com.google.ads.mediation.inmobi.k_2;
import com.google.ads.mediation.inmobi.l_2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

/**
 * Class used to load bidding interstitial ad.
 */
public class InterstitialBidLoader extends InterstitialAdLoader {

  /**
   * Construct a new InterstitialBidLoader.
   *
   * @param mediationInterstitialAdConfiguration The interstitial ad configuration.
   * @param callback                             The ad load callback.
   */
  public InterstitialBidLoader(
      MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
      MediationAdLoadCallback callback,
      k_2 interstitialListener,
      c_2 factory) {
    super(mediationInterstitialAdConfiguration, callback, interstitialListener, factory);
  }

  /**
   * Attaches the bid parameters and the bid response carried by the interstitial configuration to
   * the given object.
   */
  @Override
  protected void configureBid(l_2 inMobiInterstitial) {
    // The same arguments go to j_2.a in every bid loader; a change to one should be mirrored in
    // the others.
    i_2 parameters =
        j_2.a(
            mediationInterstitialAdConfiguration.getContext(),
            mediationInterstitialAdConfiguration.getMediationExtras(),
            "c_google");
    inMobiInterstitial.d(parameters.b());
    inMobiInterstitial.e(parameters.a());
    // getBytes() uses the platform default charset, UTF-8 on Android; a null bid response throws
    // NullPointerException here.
    inMobiInterstitial.c(mediationInterstitialAdConfiguration.getBidResponse().getBytes());
  }
}
