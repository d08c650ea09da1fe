// Stand-in for Firebase's AppCheckTokenResult: an App Check token, or the error that came instead.
package com.google.firebase.appcheck;

public final class AppCheckTokenResult {
    private final String token;
    private final Exception error;

    public AppCheckTokenResult(String token, Exception error) {
        this.token = token;
        this.error = error;
    }

    public String getToken() {
        return token;
    }

    /** The error, or null when a token came. */
    public Exception getError() {
        return error;
    }
}
