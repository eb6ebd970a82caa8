/*
 * Runs Google sign-in as soon as the activity is created and exchanges the returned ID token for a
 * Firebase credential. onCreate sets up FirebaseAuth, then calls configureSignIn, which builds the
 * Google client and launches the sign-in screen. onActivityResult passes the result to
 * handleSignInResult, which signs in to Firebase on success. The outcome is only logged.
 */
package tg.truckowner;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class siginin extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

/**
 * Request code that links the sign-in result back to onActivityResult; results with any other
 * request code are ignored there.
 */
private static final int RC_SIGN_IN = 11;
private FirebaseAuth mAuth;
private GoogleApiClient mGoogleApiClient;

/**
 * On success the signed-in user's phone number is logged, which can be null for accounts without
 * one. On failure the task's exception is logged.
 */
private void firebaseAuthWithGoogle(AuthCredential credential) {
mAuth.signInWithCredential(credential)
.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
@Override
public void onComplete(@NonNull Task<AuthResult> task) {
if (task.isSuccessful()) {
FirebaseUser currentUser = mAuth.getCurrentUser();
String phone = mAuth.getCurrentUser().getPhoneNumber();
Log.e("phone", "phone " + currentUser.getPhoneNumber());
} else {
Log.e("test", "signInWithCredential:failure", task.getException());

Log.e("test", "signInWithCredential:failure", task.getException());
}
}
});
}

private void handleSignInResult(GoogleSignInResult result) {
Log.e("test", result.getStatus().toString());

// A failed or cancelled sign-in only logs its status and stops here.
if (result.isSuccess()) {
AuthCredential credential = GoogleAuthProvider.getCredential(result.getSignInAccount().getIdToken(), null);
firebaseAuthWithGoogle(credential);
}
}

public void configureSignIn() {
GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
.requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
.requestId()
.requestEmail()
.build();
mGoogleApiClient = new GoogleApiClient.Builder(this)
.enableAutoManage(this, this)
.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
.build();
startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);

}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
super.onActivityResult(requestCode, resultCode, data);
if (requestCode == RC_SIGN_IN) {
GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
handleSignInResult(result);
}
}

@Override
public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

}

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_siginin);
mAuth = FirebaseAuth.getInstance();
configureSignIn();
}
}
