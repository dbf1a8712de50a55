package cn.allenex.flowtime.app;

import app.billing.BillingHelper;
import app.config.BillingSetupListener;

/**
 * The app's process-wide object. instance is set first thing in onCreate, before anything that
 * reads it (settings, database, caches) runs.
 */
public class Application extends android.app.Application {

    public static Application instance;

    /** The Play Billing helper, set up at start; BillingSetupListener logs the outcome. */
    public BillingHelper mHelper;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mHelper = BillingHelper.getInstance(this);
        mHelper.startSetup(new BillingSetupListener(this));
    }
}
