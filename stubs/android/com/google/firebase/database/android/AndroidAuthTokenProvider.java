// Stand-in for Firebase Realtime Database's AndroidAuthTokenProvider: the steps
// that TokenListenerAdapter and GetTokenCompletionAdapter run for the auth token.
package com.google.firebase.database.android;

import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.InternalTokenResult;

import java.util.concurrent.ExecutorService;

public final class AndroidAuthTokenProvider {
    private AndroidAuthTokenProvider() {
    }

    /** The auth provider is available: listen to its ID token changes. */
    public static void listenToTokenChanges(ExecutorService executor, TokenProvider.TokenChangeListener listener, Provider provider) {
        ((InternalAuthProvider) provider.get()).addIdTokenListener(new TokenListenerAdapter(executor, listener, 0));
    }

    /** An ID token changed: pass it to the listener on the executor. */
    public static void notifyTokenChange(ExecutorService executor, TokenProvider.TokenChangeListener listener, InternalTokenResult result) {
        executor.execute(() -> listener.onTokenChange(result.getToken()));
    }

    /** Getting the token failed. */
    public static void onGetTokenFailure(TokenProvider.GetTokenCompletionListener listener, Exception exception) {
        listener.onError(exception.getMessage());
    }

    /** Getting the token succeeded. */
    public static void onGetTokenSuccess(TokenProvider.GetTokenCompletionListener listener, GetTokenResult result) {
        listener.onSuccess(result.getToken());
    }
}
