// Stand-in for Firebase Realtime Database's TokenProvider: the listener types through which the
// database hears of auth and App Check tokens.
package com.google.firebase.database.core;

public interface TokenProvider {
    interface TokenChangeListener {
        void onTokenChange(String token);
    }

    interface GetTokenCompletionListener {
        void onSuccess(String token);

        void onError(String error);
    }
}
