package com.google.firebase.database.android;

import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.appcheck.interop.AppCheckTokenListener;
import com.google.firebase.auth.internal.IdTokenListener;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.InternalTokenResult;

import java.util.concurrent.ExecutorService;

public final class a implements AppCheckTokenListener, Deferred.DeferredHandler, IdTokenListener {
    public final int o;
    public final TokenProvider.TokenChangeListener q;

    public final ExecutorService p;

    public a(ExecutorService executorService, TokenProvider.TokenChangeListener listener, int kind) {
        this.o = kind;
        this.p = executorService;
        this.q = listener;
    }

    public final void handle(Provider provider) {
        // Kind 1 leaves the switch and reaches the App Check provider. Every other kind, including
        // 0, goes to the auth provider.
        switch (this.o) {
            default: {
                AndroidAuthTokenProvider.e(this.p, this.q, provider);
                return;
            }
            case 1:
        }
        AndroidAppCheckTokenProvider.d(this.p, this.q, provider);
    }

    /**
     * These two callbacks ignore the kind and always forward to their own provider with the same
     * executor and listener.
     */
    public final void onAppCheckTokenChanged(AppCheckTokenResult appCheckTokenResult) {
        AndroidAppCheckTokenProvider.e(this.p, this.q, appCheckTokenResult);
    }

    public final void onIdTokenChanged(InternalTokenResult internalTokenResult) {
        AndroidAuthTokenProvider.b(this.p, this.q, internalTokenResult);
    }
}
