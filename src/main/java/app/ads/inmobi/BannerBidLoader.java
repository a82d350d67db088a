package app.ads.inmobi;

import adloaders.BannerAdLoader;
import com.google.ads.mediation.inmobi.c_2;
import com.google.ads.mediation.inmobi.f_2;
import com.google.ads.mediation.inmobi.i_2;
import com.google.ads.mediation.inmobi.j_2;
import com.google.ads.mediation.inmobi.k_2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

/**
 * Class used to load bidding banner ad.
 */
public class BannerBidLoader extends BannerAdLoader {

  /**
   * Construct a new BannerBidLoader.
   *
   * @param mediationBannerAdConfiguration The banner ad configuration.
   * @param callback                       The ad load callback.
   */
  public BannerBidLoader(MediationBannerAdConfiguration mediationBannerAdConfiguration,
                         MediationAdLoadCallback callback,
                         k_2 bannerListener,
                         c_2 factory) {
    super(mediationBannerAdConfiguration, callback, bannerListener, factory);
  }

  /**
   * Attaches the bid parameters and the bid response carried by the banner configuration to the
   * given banner.
   */
  @Override
  public void configureBid(f_2 inMobiBanner) {
    // All four bid loaders pass the context, the mediation extras and the same string to j_2.a;
    // keep them in step when changing one.
    i_2 parameters =
        j_2.a(
            mediationBannerAdConfiguration.getContext(),
            mediationBannerAdConfiguration.getMediationExtras(),
            "c_google");
    inMobiBanner.f(parameters.b());
    inMobiBanner.g(parameters.a());
    // getBytes() encodes with the platform default charset, UTF-8 on Android; a null bid response
    // throws NullPointerException here.
    inMobiBanner.c(mediationBannerAdConfiguration.getBidResponse().getBytes());
  }
}
