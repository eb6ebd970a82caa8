// Stand-in for Firebase Auth's FirebaseUser: firebase-auth, a sign-in service, is not served here.
package com.google.firebase.auth;

public abstract class FirebaseUser {

    public abstract String getPhoneNumber();
}
