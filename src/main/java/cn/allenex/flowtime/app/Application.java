/*
 * Starts the app's shared services once per process and exposes them as public fields of the
 * single Application, reached through getInstance. CrashHandler is installed before the downloader
 * and network clients are configured. Remote config and billing both report back later through
 * listeners that are given this Application, so their results are not ready when onCreate returns.
 */
package cn.allenex.flowtime.app;

import app.billing.BillingHelper;
import app.player.CrashHandler;
import app.config.BillingSetupListener;
import app.config.RemoteConfigFetchListener;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's process-wide object. instance is set first thing in onCreate, before anything that
 * reads it (settings, database, caches) runs. It then creates what the screens take from it: the
 * remote config (fetched once, copied into the settings), the billing helper, the Google sign-in
 * client and the WeChat API.
 */
public class Application extends android.app.Application {

    /** Placeholders: the app's Google OAuth web client id and its WeChat app id. */
    public static final String GOOGLE_SERVER_CLIENT_ID = "YOUR_GOOGLE_SERVER_CLIENT_ID";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Null until onCreate runs; getInstance returns it without a check, so a call made before then
     * gets null.
     */
    public static Application instance;

    public BillingHelper mHelper;
    public FirebaseRemoteConfig firebaseRemoteConfig;
    public GoogleSignInClient signInClient;
    public IWXAPI wxApi;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.install();
        // Downloads connect through the media setting (lesson audio, sounds, firmware).
        FileDownloader.setupOnApplicationOnCreate(this).connectionCreator(new MediaConnectionCreator());

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // fetchAndActivate completes in the background and the listener receives its
        // Task<Boolean>; until then the config holds its defaults or the values activated last
        // time.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigFetchListener<Boolean>(this));

        mHelper = BillingHelper.getInstance(this);
        mHelper.startSetup(new BillingSetupListener(this));

        // LoginActivity reads the account's id token, so the sign-in asks for one.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GOOGLE_SERVER_CLIENT_ID)
                .requestEmail()
                .build();
        // Building the client does not sign anyone in; screens use it to start sign-in.
        signInClient = GoogleSignIn.getClient(this, options);

        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        // Registered under the same id the API was created with.
        wxApi.registerApp(WECHAT_APP_ID);
    }
}
