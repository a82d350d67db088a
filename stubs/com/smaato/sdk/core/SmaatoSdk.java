/* Stand-in for Smaato's SmaatoSdk (not served here): keeps the publisher id; no network. */
package com.smaato.sdk.core;

import android.app.Application;

public class SmaatoSdk {
    private static volatile String publisherId;

    private SmaatoSdk() {
    }

    public static void init(Application application, String id) {
        publisherId = id;
    }
}
