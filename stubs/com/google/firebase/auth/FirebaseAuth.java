// Stand-in for Firebase Auth's FirebaseAuth: firebase-auth, a sign-in service, is not served here and there is no auth server to sign in with.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseNetworkException("There is no Firebase Auth server here to sign in with"));
    }

    // No sign-in ever succeeds, so no user is signed in.
    public FirebaseUser getCurrentUser() {
        return null;
    }
}
