/* Stand-in for the Google Mobile Ads SDK's AdError (not served here): a code, message and domain. */
package com.google.android.gms.ads;

public class AdError {
    /** Domain used by the errors these stand-ins report. */
    public static final String DOMAIN = "com.google.android.gms.ads";

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
