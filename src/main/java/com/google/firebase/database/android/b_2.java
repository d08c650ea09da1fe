package com.google.firebase.database.android;

import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.core.TokenProvider;

import tasks.FailureListener;
import listeners.SuccessListener;

public final class b_2 implements FailureListener, SuccessListener {
    public final int o;
    public final TokenProvider.GetTokenCompletionListener p;

    public b_2(TokenProvider.GetTokenCompletionListener getTokenCompletionListener, int kind) {
        this.o = kind;
        this.p = getTokenCompletionListener;
    }

    public final void onFailure(Exception exception) {
        // Kind 1 leaves the switch and reports the failure through the App Check provider. Every
        // other kind goes to the auth provider.
        switch (this.o) {
            default: {
                AndroidAuthTokenProvider.f(this.p, exception);
                return;
            }
            case 1:
        }
        AndroidAppCheckTokenProvider.a(this.p, exception);
    }

    public final void onSuccess(Object object) {
        switch (this.o) {
            default: {
                AndroidAuthTokenProvider.a(this.p, (GetTokenResult)object);
                return;
            }
            case 1:
        }
        AndroidAppCheckTokenProvider.c(this.p, (AppCheckTokenResult)object);
    }
}
