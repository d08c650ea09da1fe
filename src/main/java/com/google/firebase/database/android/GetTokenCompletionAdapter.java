/*
 * Adapts a Firebase task's success and failure callbacks into a
 * TokenProvider.GetTokenCompletionListener and routes them by kind. Kind 1 sends the outcome to
 * the App Check token provider, and any other kind sends it to the auth token provider. The same
 * listener receives the outcome on either path.
 */
package com.google.firebase.database.android;

import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.core.TokenProvider;

import tasks.FailureListener;
import listeners.SuccessListener;

public final class GetTokenCompletionAdapter implements FailureListener, SuccessListener {
    public final int kind;
    public final TokenProvider.GetTokenCompletionListener listener;

    public GetTokenCompletionAdapter(TokenProvider.GetTokenCompletionListener getTokenCompletionListener, int kind) {
        this.kind = kind;
        this.listener = getTokenCompletionListener;
    }

    public final void onFailure(Exception exception) {
        // Kind 1 leaves the switch and reports the failure through the App Check provider. Every
        // other kind goes to the auth provider.
        switch (this.kind) {
            default: {
                AndroidAuthTokenProvider.onGetTokenFailure(this.listener, exception);
                return;
            }
            case 1:
        }
        AndroidAppCheckTokenProvider.onGetTokenFailure(this.listener, exception);
    }

    /**
     * The cast must match the kind: kind 1 needs an AppCheckTokenResult and other kinds need a
     * GetTokenResult, or a ClassCastException is thrown.
     */
    public final void onSuccess(Object object) {
        switch (this.kind) {
            default: {
                AndroidAuthTokenProvider.onGetTokenSuccess(this.listener, (GetTokenResult)object);
                return;
            }
            case 1:
        }
        AndroidAppCheckTokenProvider.onGetTokenResult(this.listener, (AppCheckTokenResult)object);
    }
}
