// Stand-in for Firebase Auth's IdTokenListener: told each new ID token.
package com.google.firebase.auth.internal;

import com.google.firebase.internal.InternalTokenResult;

public interface IdTokenListener {
    void onIdTokenChanged(InternalTokenResult result);
}
