// Stand-in for Firebase's InteropAppCheckTokenProvider: what the App Check provider gives, a source
// of token changes.
package com.google.firebase.appcheck.interop;

public interface InteropAppCheckTokenProvider {
    void addAppCheckTokenListener(AppCheckTokenListener listener);
}
