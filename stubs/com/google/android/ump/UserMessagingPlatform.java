/* Stand-in for Google UMP's UserMessagingPlatform (not served here): acts for a user who must
   consent and does; state kept in the app's SharedPreferences file "ump_stand_in", and the consent
   recorded as IAB TCF purpose consents in the default preferences; no UI. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {
    private static final String PREFS = "ump_stand_in";
    private static final String KEY_CONSENT = "consent_given";
    private static final String KEY_STATUS = "privacy_options_status";

    private UserMessagingPlatform() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsent(prefs(context));
    }

    /**
     * Shows no form: the first call simply records consent, unlike UMP, which lets the user
     * choose.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        SharedPreferences p = prefs(activity);
        post(() -> {
            if (!p.getBoolean(KEY_CONSENT, false)) {
                p.edit().putBoolean(KEY_CONSENT, true).apply(); // the user consents
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("IABTCF_PurposeConsents", "1111111111").apply();
            }
            listener.onConsentFormDismissed(null);
        });
    }

    /**
     * Displays nothing and reports a dismissal without error, unlike UMP, which shows the privacy
     * options form.
     */
    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> listener.onConsentFormDismissed(null));
    }

    private static final class StoredConsent implements ConsentInformation {
        private final SharedPreferences p;

        StoredConsent(SharedPreferences p) {
            this.p = p;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess,
                OnConsentInfoUpdateFailureListener onFailure) {
            // Ignores params, never calls onFailure and always stores REQUIRED, unlike UMP, which
            // fetches the status from its server.
            post(() -> {
                p.edit().putString(KEY_STATUS, PrivacyOptionsRequirementStatus.REQUIRED.name()).apply();
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public boolean canRequestAds() {
            return p.getBoolean(KEY_CONSENT, false);
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            String s = p.getString(KEY_STATUS, PrivacyOptionsRequirementStatus.UNKNOWN.name());
            return PrivacyOptionsRequirementStatus.valueOf(s);
        }
    }
}
