// Stand-in for Firebase Auth's AuthCredential, not the real library: a credential of an identity provider that
// FirebaseAuth.signInWithCredential exchanges for a user.
package com.google.firebase.auth;

public abstract class AuthCredential {

    /**
     * Checks the credential with its provider and returns the user it stands for; throws
     * IllegalArgumentException when the provider does not know it.
     */
    abstract FirebaseUser signIn();
}
