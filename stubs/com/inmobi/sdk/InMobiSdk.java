/* Stand-in for the InMobi SDK's InMobiSdk entry point (not served here): checks the account id, no network. */
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class InMobiSdk {
    private InMobiSdk() {
    }

    /** Posts null on success, or an Error when the account id is missing. */
    public static void init(Context context, String accountId, JSONObject consent,
            final SdkInitializationListener listener) {
        final boolean ok = accountId != null && !accountId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(ok ? null : new Error("InMobi account id is missing."));
            }
        });
    }
}
