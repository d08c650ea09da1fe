/*
 * Lets one object serve as the database's token-change bridge for either auth ID tokens or App
 * Check tokens. The kind field decides which provider handle() subscribes through once the
 * deferred provider becomes available. The two token-changed callbacks forward straight to their
 * own provider's notify method, and both share the executor and listener passed in.
 */
package com.google.firebase.database.android;

import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.appcheck.interop.AppCheckTokenListener;
import com.google.firebase.auth.internal.IdTokenListener;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.InternalTokenResult;

import java.util.concurrent.ExecutorService;

public final class TokenListenerAdapter implements AppCheckTokenListener, Deferred.DeferredHandler, IdTokenListener {
    public final int kind;
    public final TokenProvider.TokenChangeListener listener;

    public final ExecutorService executor;

    public TokenListenerAdapter(ExecutorService executorService, TokenProvider.TokenChangeListener listener, int kind) {
        this.kind = kind;
        this.executor = executorService;
        this.listener = listener;
    }

    public final void handle(Provider provider) {
        // Kind 1 falls through its empty case to the App Check subscription below. Any other kind,
        // including 0, takes the auth path and returns.
        switch (this.kind) {
            default: {
                AndroidAuthTokenProvider.listenToTokenChanges(this.executor, this.listener, provider);
                return;
            }
            case 1:
        }
        AndroidAppCheckTokenProvider.listenToTokenChanges(this.executor, this.listener, provider);
    }

    public final void onAppCheckTokenChanged(AppCheckTokenResult appCheckTokenResult) {
        AndroidAppCheckTokenProvider.notifyTokenChange(this.executor, this.listener, appCheckTokenResult);
    }

    public final void onIdTokenChanged(InternalTokenResult internalTokenResult) {
        AndroidAuthTokenProvider.notifyTokenChange(this.executor, this.listener, internalTokenResult);
    }
}
