/*
 * Drives the module's contact pick, PDF save, Google sign-in, app-data deletion and static map as
 * JS calls them, plus the siginin activity's own sign-in. For each, the test checks the started
 * intent or permission request, then feeds back the result the system would send with
 * receiveResult. What JS receives is read through PaymentTest.js. Every test starts a fresh
 * MainActivity and takes the React context from the application. Contacts come from a provider
 * defined here under the contacts authority, and the document write goes to a stream registered on
 * the content resolver.
 */
package tg.truckowner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Contact pick, PDF save, Google sign-in and static map.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleJobsTest {
    /**
     * The name the module is registered under for bridge calls.
     */
    private static final String MODULE = "CustomNativeModule";
    private MainActivity main;
    private ReactContext ctx;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ctx = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    /** The phone's contacts: Karim (id 7) with one number. */
    public static class ContactsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries come in two shapes. Paths under /data/phones return the NUMBER column, with
            // a row only when the selection is exactly CONTACT_ID " = 7". Anything else returns
            // _ID and DISPLAY_NAME, with a row when the URI ends in 7 or the first argument is the
            // contact's name.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{Phone.NUMBER});
                if ((Phone.CONTACT_ID + " = 7").equals(selection)) {
                    phones.addRow(new Object[]{"01711000001"});
                }
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME});
            // && binds tighter than ||, and the null check keeps queries without selection
            // arguments from failing.
            if ("7".equals(uri.getLastPathSegment()) || args != null && "Karim".equals(args[0])) {
                contacts.addRow(new Object[]{"7", "Karim"});
            }
            return contacts;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only query is used here; the other operations answer nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactReachesJs() {
        // Registers the provider so content resolver queries on the contacts authority reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Without the permission, the first call only requests READ_CONTACTS under code 777.
        ctx.callReactMethod(MODULE, "getContact");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(777, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With the permission granted, the same call goes straight to the picker.
        ctx.callReactMethod(MODULE, "getContact");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Contacts.CONTENT_URI, pick.intent.getData());
        // The picked URI ends in contact id 7, so the module's lookups find the name and then the
        // number.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "7")));
        assertEquals(List.of("{\"name\":\"Karim\",\"number\":\"01711000001\"}"), PaymentTest.js("ContactInfo"));
    }

    @Test
    public void pdfIsCopiedToTheChosenDocument() throws Exception {
        File pdf = File.createTempFile("trip", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 trip 42".getBytes());
        // The arguments are the source path and a title; the module asks for a new document named
        // with ".pdf" appended, under code 888.
        ctx.callReactMethod(MODULE, "createFile", pdf.getPath(), "invoice");
        ShadowActivity.IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(888, create.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        assertEquals("application/pdf", create.intent.getType());
        assertEquals("invoice.pdf", create.intent.getStringExtra(Intent.EXTRA_TITLE));

        // Bytes written to this document URI are captured in the stream below.
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Ainvoice.pdf");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(document, saved);
        MainActivity.sourceFile = null; // as in a new process: the path comes from the preferences
        // The module copies the file byte for byte into the chosen document.
        shadowOf(main).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals("%PDF-1.4 trip 42", saved.toString());
        assertEquals("Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // A cancelled result carries no data and only shows the cancel toast.
        shadowOf(main).receiveResult(create.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Download Cancelled", ShadowToast.getTextOfLatestToast());
    }

    // Google's sign-in service is not here: the test hands back its result, an account in the
    // JSON form that Google's own storage keeps.
    private static GoogleSignInAccount account() throws Exception {
        return GoogleSignInAccount.zaa("{\"id\":\"g1\",\"tokenId\":\"idtok\",\"email\":\"karim@mail.example\","
                + "\"displayName\":\"Karim\",\"expirationTime\":9999999999,\"obfuscatedIdentifier\":\"o\",\"grantedScopes\":[]}");
    }

    @Test
    public void googleSignInReachesJsAndDeleteAppDataSignsOut() throws Exception {
        // The module starts SignInHubActivity for result under code 11.
        ctx.callReactMethod(MODULE, "GoogleSignInButtom");
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(11, signIn.requestCode);
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // The account is handed back in the "googleSignInAccount" extra.
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account()));
        // JS receives email, name, id and idToken in this order.
        assertEquals(List.of("{\"email\":\"karim@mail.example\",\"name\":\"Karim\",\"id\":\"g1\",\"idToken\":\"idtok\"}"),
                PaymentTest.js("googleSignIn"));
        // The button's client was let go, so a second tap can sign in again.
        ctx.callReactMethod(MODULE, "GoogleSignInButtom");
        assertEquals(11, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // Saving a default account makes the last signed-in account non-null, so the sign-out by
        // deleteAppData shows as null afterwards.
        Storage.getInstance(main).saveDefaultGoogleSignInAccount(account(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        assertNotNull(GoogleSignIn.getLastSignedInAccount(main));
        ctx.callReactMethod(MODULE, "deleteAppData");
        assertNull(GoogleSignIn.getLastSignedInAccount(main));
    }

    @Test
    public void sigininActivitySignsInWithFirebase() throws Exception {
        // siginin starts its sign-in during setup, also under code 11.
        siginin activity = Robolectric.buildActivity(siginin.class).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, signIn.requestCode);
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account()));
        // Idling lets the listeners of Firebase's sign-in task run on the main looper.
        ShadowLooper.idleMainLooper();
        // Firebase Auth has no server here, so the credential's sign-in fails and says so.
        assertTrue(ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.equals("signInWithCredential:failure")));
    }

    @Test
    public void staticMapShowsTheTruck() {
        // The module receives latitude, longitude and the truck's title, all as strings.
        ctx.callReactMethod(MODULE, "goStaticMap", "23.81", "90.41", "DHA-11");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MapLiteModeActivity activity = Robolectric.buildActivity(MapLiteModeActivity.class, intent).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        // Exactly one marker, with the given title, at the parsed position, which is also the
        // camera's target.
        assertEquals(1, map[0].getMarkers().size());
        Marker truck = map[0].getMarkers().get(0);
        assertEquals("DHA-11", truck.getTitle());
        assertEquals(new LatLng(23.81, 90.41), truck.getPosition());
        assertEquals(new LatLng(23.81, 90.41), map[0].getCameraUpdate().target);
    }
}
