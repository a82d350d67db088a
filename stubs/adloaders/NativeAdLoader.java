/* Stand-in for the InMobi adapter's NativeAdLoader (not served here): loads an o_2 native ad from the bid. */
package adloaders;

import android.content.Context;

import com.google.ads.mediation.inmobi.c_2;
import com.google.ads.mediation.inmobi.k_2;
import com.google.ads.mediation.inmobi.o_2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;

public abstract class NativeAdLoader extends InMobiAdLoader<o_2> {
    protected final MediationNativeAdConfiguration mediationNativeAdConfiguration;

    public NativeAdLoader(MediationNativeAdConfiguration mediationNativeAdConfiguration,
            MediationAdLoadCallback callback, k_2 listener, c_2 factory) {
        super(mediationNativeAdConfiguration, callback, listener, factory);
        this.mediationNativeAdConfiguration = mediationNativeAdConfiguration;
    }

    @Override
    protected o_2 createAd(c_2 factory, Context context, k_2 listener) {
        return factory.newNative(context, listener);
    }
}
