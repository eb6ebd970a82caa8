/*
 * Starts the React Native app process and sets up process-wide shared state. onCreate loads the
 * native libraries and publishes the application context, two SharedPreferences stores and their
 * editors through static fields. It then puts a crash-email handler in front of the existing
 * default handler. The ReactNativeHost field names the JS entry module and the ordered list of
 * native packages, including a module-registry adapter built from the generated package list, and
 * React reaches it through getReactNativeHost. registerReceiver is overridden so receivers
 * registered through the two-argument form are not exported on newer Android versions.
 */
package tg.truckowner;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.android.react.lottie.LottiePackage;
import com.airbnb.android.react.maps.MapsPackage;
import com.bitgo.randombytes.RandomBytesPackage;
import com.christopherdro.htmltopdf.RNHTMLtoPDFPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.reactnative.androidsdk.FBSDKPackage;
import com.facebook.soloader.SoLoader;
import com.github.douglasjunior.reactNativeGetLocation.ReactNativeGetLocationPackage;
import com.heanoria.library.reactnative.locationenabler.RNAndroidLocationEnablerPackage;
import com.horcrux.svg.SvgPackage;
import com.inprogress.reactnativeyoutube.ReactNativeYouTube;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.ninty.system.setting.SystemSettingPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.peel.react.TcpSocketsModule;
import com.peel.react.rnos.RNOSModule;
import com.react.rnspinkit.RNSpinkitPackage;
import com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.clipboard.ClipboardPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.slider.ReactSliderPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnfs.RNFSPackage;
import com.showlocationservicesdialogbox.LocationServicesDialogBoxPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.tradle.react.UdpSocketsModule;

import java.util.Arrays;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreenReactPackage;
import org.reactnative.maskedview.RNCMaskedViewPackage;
import org.unimodules.adapters.react.ModuleRegistryAdapter;
import org.unimodules.adapters.react.ReactModuleRegistryProvider;
import org.unimodules.core.interfaces.SingletonModule;

import tg.truckowner.generated.BasePackageList;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Assigned in onCreate and read through the class by other code; it stays null until onCreate
     * has run in this process.
     */
    public static Context context;
    /**
     * sp is the default preference store; sharedpreferences is the store named by MyPREFERENCES,
     * whose "id" entry goes into the crash email subject.
     */
    public static SharedPreferences sp, sharedpreferences;
    /**
     * Editors for sp and sharedpreferences respectively; each is created once in onCreate and
     * shared, so whoever writes through them must still call commit or apply.
     */
    public static SharedPreferences.Editor editor, editor1;
    /**
     * File name of the named preference store opened in onCreate.
     */
    public static final String MyPREFERENCES = "on_demand";
    public static final String Name = "nameKey";
    public static final String Phone = "phoneKey";
    public static final String Email = "emailKey";
    /**
     * Built from the generated package list with no singleton modules. Declaration order
     * initialises it before mReactNativeHost, whose getPackages wraps it in a
     * ModuleRegistryAdapter.
     */
    private final ReactModuleRegistryProvider mModuleRegistryProvider = new ReactModuleRegistryProvider(new BasePackageList().getPackageList(), Arrays.<SingletonModule>asList());


    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // False makes React Native load the JS bundle packaged with the app rather than fetch
            // one from a development server, and it disables the developer menu.
            return false;
        }

        @Override
        protected String getJSMainModuleName() {
            // Entry module name React uses to find the bundle's root script.
            return "index";
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each package adds its native modules and view managers to the bridge.
            // MainReactPackage supplies the core set, and React registers the others in the order
            // listed.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new ReactNativeYouTube(),
                    new RNHTMLtoPDFPackage(),
                    new RNOSModule(),
                    new RNFSPackage(),
                    new RNCViewPagerPackage(),
                     new ReactNativeGetLocationPackage(),
                      new RNAndroidLocationEnablerPackage(),
                    new LottiePackage(),
                    new ClipboardPackage(),
                    new RNCMaskedViewPackage(),
                    new RNDateTimePickerPackage(),
                    new SafeAreaContextPackage(),
                    new ReactSliderPackage(),
                    new RNSpinkitPackage(),
                    new FBSDKPackage(),
                     new RNCWebViewPackage(),
                    new SystemSettingPackage(),
                    new UdpSocketsModule(),
                      new TcpSocketsModule(),
                             new RandomBytesPackage(),
                             new SplashScreenReactPackage(),
                             new RNDeviceInfo(),
                             new NetInfoPackage(),
                             new VectorIconsPackage(),
                             new LocationServicesDialogBoxPackage(),

                             new AsyncStoragePackage(),
                             new PickerPackage(),
                             new SvgPackage(),
                                     new ReanimatedPackage(),
                                     new RNGestureHandlerPackage(),
                           new CustomToastPackage(),
                            new ModuleRegistryAdapter(mModuleRegistryProvider),
                                     new MapsPackage(),

                      new CustomMapViewPackage(),
                             new TextRecognitionPackage(),
                            new EyeBlinkPackage(),
                          new NotificationSettingsPackage(),
                        new FirebaseBridgePackage()

            );
        }
    };



    @Override
    protected void attachBaseContext(Context base) {

       // Only delegates; the static fields are still null at this point.
       super.attachBaseContext(base);

    }

    @Override
    public ReactNativeHost getReactNativeHost() {


          // Returns the one host created with this instance, so every caller shares the same React
          // instance manager.
          return mReactNativeHost;

    }

    /**
     * Runs before the default uncaught-exception handler and opens an email composer with the
     * message and the full stack trace.
     */
    public void handleUncaughtException(Thread thread, Throwable e) {

        try {
            String trace = Log.getStackTraceString(e);

            // getMessage may return null, in which case the body reads "Issue: null".
            String msg = e.getMessage();
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // set the type to 'email'
            emailIntent.setType("message/rfc822");
            // EXTRA_EMAIL expects a String array, even for a single recipient.
            String to[] = {"crash.report@reports.example"};
            emailIntent.putExtra(Intent.EXTRA_EMAIL, to);

                                                        // The subject carries the stored "id" value, or
                                                        // "100" when none is stored. sharedpreferences is
                                                        // assigned in onCreate before this handler is
                                                        // installed.
                                                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Owner App 5.2.3 log from  "+sharedpreferences.getString("id","100"));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Issue: " + msg + "\nDetails: " + trace);
            // Needed because the intent starts from the Application context, outside any activity
            // task, where startActivity otherwise throws.
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(emailIntent);

        }catch(Exception ex){
            throw ex;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Loads React Native's native libraries and must run before the host creates its React
        // instance; false turns off native exopackage loading.
        SoLoader.init(this, false);

        // Published before the crash handler below, which reads sharedpreferences.
        context=MainApplication.this;
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();

        // MODE_MULTI_PROCESS asks Android to reload the file when another process may have changed
        // it.
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_MULTI_PROCESS);

        editor1 = sharedpreferences.edit();
        // Installed last, after the preference fields it reads have been set. The default handler
        // still runs after it, and ends the process.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
                public void uncaughtException(@NonNull Thread thread, @NonNull Throwable e) {
                // try/finally ensures that an exception thrown while composing the email never
                // stops the previous handler from running; if none was set, nothing more happens.
                try {
                    handleUncaughtException(thread,e);
                } finally {
                    if (defaultHandler != null) defaultHandler.uncaughtException(thread, e);
                }
                    }});

    }

    /**
     * Only this two-argument overload is adjusted; calls that already pass flags reach the
     * framework unchanged.
     */
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // Apps that target API 34 and run on API 34 or later must give an export flag when they
        // register a receiver at runtime, or the call throws SecurityException. Both conditions
        // are checked so that older devices or targets keep the plain call; not exported means
        // other apps cannot send to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }
}
