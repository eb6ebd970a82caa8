// Stand-in for Firebase Auth's GoogleAuthProvider: firebase-auth, a sign-in service, is not served here.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
