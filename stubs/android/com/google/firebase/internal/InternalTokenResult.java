// Stand-in for Firebase's InternalTokenResult: an ID token as auth reports it to listeners.
package com.google.firebase.internal;

public final class InternalTokenResult {
    private final String token;

    public InternalTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
