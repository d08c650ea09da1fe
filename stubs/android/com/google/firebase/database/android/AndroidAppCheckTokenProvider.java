// Stand-in for Firebase Realtime Database's AndroidAppCheckTokenProvider: the steps
// that TokenListenerAdapter and GetTokenCompletionAdapter run for the App Check token.
package com.google.firebase.database.android;

import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.appcheck.interop.InteropAppCheckTokenProvider;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.inject.Provider;

import java.util.concurrent.ExecutorService;

public final class AndroidAppCheckTokenProvider {
    private AndroidAppCheckTokenProvider() {
    }

    /** The App Check provider is available: listen to its token changes. */
    public static void listenToTokenChanges(ExecutorService executor, TokenProvider.TokenChangeListener listener, Provider provider) {
        ((InteropAppCheckTokenProvider) provider.get()).addAppCheckTokenListener(new TokenListenerAdapter(executor, listener, 1));
    }

    /** An App Check token changed: pass it to the listener on the executor. */
    public static void notifyTokenChange(ExecutorService executor, TokenProvider.TokenChangeListener listener, AppCheckTokenResult result) {
        executor.execute(() -> listener.onTokenChange(result.getToken()));
    }

    /** Getting the token failed. */
    public static void onGetTokenFailure(TokenProvider.GetTokenCompletionListener listener, Exception exception) {
        listener.onError(exception.getMessage());
    }

    /** A token result came: a token, or the error it carries. */
    public static void onGetTokenResult(TokenProvider.GetTokenCompletionListener listener, AppCheckTokenResult result) {
        if (result.getError() != null) {
            listener.onError(result.getError().getMessage());
        } else {
            listener.onSuccess(result.getToken());
        }
    }
}
