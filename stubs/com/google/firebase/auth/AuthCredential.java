// Stand-in for Firebase Auth's AuthCredential: firebase-auth, a sign-in service, is not served here.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
