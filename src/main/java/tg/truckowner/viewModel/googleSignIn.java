/*
 * Configures a GoogleApiClient that the activity auto-manages, opens the Google sign-in screen,
 * and later turns the returned result into a JS event map. On success the map holds the account's
 * email, name, id and ID token; otherwise it holds only statusCode, so JS can tell the two cases
 * apart by which keys are present. If React has not finished starting, the event waits for the
 * first context to become ready. Auto-management and stopClient both need the activity to be a
 * FragmentActivity.
 */
package tg.truckowner.viewModel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google sign-in started from an activity, as siginin does it; the result comes back through the
 * activity's onActivityResult with RC_SIGN_IN and is reported to JS as "googleSignIn".
 */
public class googleSignIn implements GoogleApiClient.OnConnectionFailedListener {
    private static final int RC_SIGN_IN = 11;
    private final Activity activity;
    private GoogleApiClient mGoogleApiClient;

    public googleSignIn(Activity activity) {
        this.activity = activity;
    }

    public void configureSignIn() {
        // DEFAULT_SIGN_IN brings the basic profile, which supplies the display name; the ID token,
        // id and email requested here fill the other keys of the success map.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestId()
                .requestEmail()
                .build();
        // An activity can auto-manage only one client per id, so calling configureSignIn a second
        // time before stopClient fails with an IllegalStateException.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage((FragmentActivity) activity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // The sign-in screen's answer reaches the activity's onActivityResult under this request
        // code.
        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
    }

    /**
     * Releases the auto-managed client, so the activity can manage a new one on the next sign-in.
     */
    public void stopClient() {
        if (mGoogleApiClient != null) {
            // The client is null until configureSignIn has run, and then there is nothing to
            // release.
            mGoogleApiClient.stopAutoManage((FragmentActivity) activity);
        }
    }

    public void signOut() {
        // Uses a separate GoogleSignInClient, so it works even if configureSignIn was never
        // called.
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    public void handleSignInResult(GoogleSignInResult result, ReactInstanceManager mReactInstanceManager) {
        // This is null while the React instance is still starting, for example when the result
        // arrives before JS has loaded.
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        WritableMap eventArgument = Arguments.createMap();
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            eventArgument.putString("email", account.getEmail());
            eventArgument.putString("name", account.getDisplayName());
            eventArgument.putString("id", account.getId());
            eventArgument.putString("idToken", account.getIdToken());
        } else {
            // The status code is sent as its decimal string.
            eventArgument.putString("statusCode", String.valueOf(result.getStatus().getStatusCode()));
        }
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("googleSignIn", eventArgument);
        } else {
            // The one-slot array only holds the listener for the add call below; inside the
            // listener, this refers to the listener itself for removal.
            final ReactInstanceManager.ReactInstanceEventListener[] listener = new ReactInstanceManager.ReactInstanceEventListener[1];
            listener[0] = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("googleSignIn", eventArgument);
                    // The listener removes itself after one emit, so later context reloads do not
                    // send the same result again.
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                }
            };
            mReactInstanceManager.addReactInstanceEventListener(listener[0]);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
