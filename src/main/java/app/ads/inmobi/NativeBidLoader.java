package app.ads.inmobi;

import com.google.ads.mediation.inmobi.InMobiAdFactory;
import com.google.ads.mediation.inmobi.InMobiExtras;
import com.google.ads.mediation.inmobi.InMobiExtrasBuilder;
import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.ads.mediation.inmobi.InMobiNativeWrapper;
import com.google.ads.mediation.inmobi.renderers.InMobiNativeAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;

/**
 * Class used to load bidding native ad.
 */
public class NativeBidLoader extends InMobiNativeAd {

  /**
   * Construct a new NativeBidLoader.
   *
   * @param mediationNativeAdConfiguration The native ad configuration.
   * @param callback                       The ad load callback.
   */
  public NativeBidLoader(
      MediationNativeAdConfiguration mediationNativeAdConfiguration,
      MediationAdLoadCallback callback,
      InMobiInitializer inMobiInitializer,
      InMobiAdFactory factory) {
    super(mediationNativeAdConfiguration, callback, inMobiInitializer, factory);
  }

  /**
   * Attaches the bid parameters and the bid response carried by the native configuration to the
   * builder.
   */
  @Override
  public void internalLoadAd(InMobiNativeWrapper nativeBuilder) {
    // Configure bid parameters and bid response.
    InMobiExtras parameters =
        InMobiExtrasBuilder.build(
            mediationNativeAdConfiguration.getContext(),
            mediationNativeAdConfiguration.getMediationExtras(),
            "c_google");
    // The same arguments go to build() in every bid loader; a change to one should be mirrored in
    // the others.
    nativeBuilder.setExtras(parameters.getParameterMap());
    nativeBuilder.setKeywords(parameters.getKeywords());
    // getBytes() uses the platform default charset, UTF-8 on Android; a null bid response throws
    // NullPointerException here.
    nativeBuilder.load(mediationNativeAdConfiguration.getBidResponse().getBytes());
  }
}
