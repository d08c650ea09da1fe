// Stand-in for Firebase Auth's InternalAuthProvider: what the auth provider gives, a source of ID
// token changes.
package com.google.firebase.auth.internal;

public interface InternalAuthProvider {
    void addIdTokenListener(IdTokenListener listener);
}
