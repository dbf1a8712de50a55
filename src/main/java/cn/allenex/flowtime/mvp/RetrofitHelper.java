/*
 * Builds the single Retrofit service on the first getInstance call and hands out the same object
 * afterwards. The server address is read once, at construction, so changing the setting later does
 * not move an existing service.
 */
package cn.allenex.flowtime.mvp;

import android.content.Context;

import app.config.SettingManager;
import cn.allenex.flowtime.utils.HttpCommonRequestInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one RetrofitService of the process: JSON through Gson, Observables through RxJava 2, each
 * request carrying the app's User-Agent. The backend's address is the setting
 * {@link SettingManager#getServerAddress()}.
 */
public class RetrofitHelper {

    public static RetrofitHelper instance;

    private final RetrofitService service;

    public RetrofitHelper(Context context) {
        String address = SettingManager.getInstance().getServerAddress();
        if (address.isEmpty()) {
            // Throws before any client is built; because instance stays null, a later getInstance
            // tries again.
            throw new IllegalStateException("no backend address: set SettingManager.serverAddress");
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpCommonRequestInterceptor(context.getApplicationContext()))
                .build();
        service = new Retrofit.Builder()
                .baseUrl(address.endsWith("/") ? address : address + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RetrofitService.class);
    }

    /**
     * Synchronized so two threads calling at once still build one instance.
     */
    public static synchronized RetrofitHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitHelper(context);
        }
        return instance;
    }

    public RetrofitService createRetrofitService() {
        return service;
    }
}
