package app.ads.inmobi;

import adloaders.NativeAdLoader;
import com.google.ads.mediation.inmobi.c_2;
import com.google.ads.mediation.inmobi.i_2;
import com.google.ads.mediation.inmobi.j_2;
import com.google.ads.mediation.inmobi.k_2;
import com.google.ads.mediation.inmobi.o_2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;

/**
 * Class used to load bidding native ad.
 */
public class NativeBidLoader extends NativeAdLoader {

  /**
   * Construct a new NativeBidLoader.
   *
   * @param mediationNativeAdConfiguration The native ad configuration.
   * @param callback                       The ad load callback.
   */
  public NativeBidLoader(
      MediationNativeAdConfiguration mediationNativeAdConfiguration,
      MediationAdLoadCallback callback,
      k_2 nativeAdListener,
      c_2 factory) {
    super(mediationNativeAdConfiguration, callback, nativeAdListener, factory);
  }

  /**
   * Attaches the bid parameters and the bid response carried by the native configuration to the
   * builder.
   */
  @Override
  public void configureBid(o_2 nativeBuilder) {
    // Configure bid parameters and bid response.
    i_2 parameters =
        j_2.a(
            mediationNativeAdConfiguration.getContext(),
            mediationNativeAdConfiguration.getMediationExtras(),
            "c_google");
    // The same arguments go to j_2.a in every bid loader; a change to one should be mirrored in
    // the others.
    nativeBuilder.n(parameters.b());
    nativeBuilder.o(parameters.a());
    // getBytes() uses the platform default charset, UTF-8 on Android; a null bid response throws
    // NullPointerException here.
    nativeBuilder.j(mediationNativeAdConfiguration.getBidResponse().getBytes());
  }
}
