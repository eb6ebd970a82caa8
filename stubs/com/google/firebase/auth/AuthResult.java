// Stand-in for Firebase Auth's AuthResult: firebase-auth, a sign-in service, is not served here.
package com.google.firebase.auth;

public interface AuthResult {
}
