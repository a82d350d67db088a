package app.ads.inmobi;

import com.google.ads.mediation.inmobi.InMobiAdFactory;
import com.google.ads.mediation.inmobi.InMobiBannerWrapper;
import com.google.ads.mediation.inmobi.InMobiExtras;
import com.google.ads.mediation.inmobi.InMobiExtrasBuilder;
import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.ads.mediation.inmobi.renderers.InMobiBannerAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

/**
 * Class used to load bidding banner ad.
 */
public class BannerBidLoader extends InMobiBannerAd {

  /**
   * Construct a new BannerBidLoader.
   *
   * @param mediationBannerAdConfiguration The banner ad configuration.
   * @param callback                       The ad load callback.
   */
  public BannerBidLoader(MediationBannerAdConfiguration mediationBannerAdConfiguration,
                         MediationAdLoadCallback callback,
                         InMobiInitializer inMobiInitializer,
                         InMobiAdFactory factory) {
    super(mediationBannerAdConfiguration, callback, inMobiInitializer, factory);
  }

  /**
   * Attaches the bid parameters and the bid response carried by the banner configuration to the
   * given banner.
   */
  @Override
  public void internalLoadAd(InMobiBannerWrapper inMobiBanner) {
    // All four bid loaders pass the context, the mediation extras and the same string to build();
    // keep them in step when changing one.
    InMobiExtras parameters =
        InMobiExtrasBuilder.build(
            mediationBannerAdConfiguration.getContext(),
            mediationBannerAdConfiguration.getMediationExtras(),
            "c_google");
    inMobiBanner.setExtras(parameters.getParameterMap());
    inMobiBanner.setKeywords(parameters.getKeywords());
    // getBytes() encodes with the platform default charset, UTF-8 on Android; a null bid response
    // throws NullPointerException here.
    inMobiBanner.load(mediationBannerAdConfiguration.getBidResponse().getBytes());
  }
}
