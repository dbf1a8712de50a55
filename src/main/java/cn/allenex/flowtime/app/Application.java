package cn.allenex.flowtime.app;

/**
 * The app's process-wide object. instance is set first thing in onCreate, before anything that
 * reads it (settings, database, caches) runs.
 */
public class Application extends android.app.Application {

    public static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
