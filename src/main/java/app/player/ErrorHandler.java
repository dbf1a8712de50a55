/*
 * Turns network exceptions into new Throwables whose messages are localized tips from string
 * resources, while other exceptions keep their own message. One shared instance is built lazily
 * and keeps the Context of the first caller to getInstance, which later calls reuse.
 */
package app.player;

import app.util.AppUtils;

import android.content.Context;

import cn.allenex.flowtime.R;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ErrorHandler {
    public Context context;
    public volatile static ErrorHandler instance = null;

    public ErrorHandler(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field: the second null check stops two racing threads
     * from each building an instance, and later Context arguments are ignored.
     */
    public static ErrorHandler getInstance(Context context) {
        if (null == instance) {
            synchronized (ErrorHandler.class) {
                if (null == instance) {
                    instance = new ErrorHandler(context);
                }
            }
        }
        return instance;
    }

    public Throwable mapError(Throwable throwable) {
        // An unknown host is reported as "no network" when connectivity is down, otherwise as
        // "server unavailable".
        if (throwable instanceof UnknownHostException) {
            boolean isNetworkAvailable = AppUtils.isNetworkAvailable(context);
            if (!isNetworkAvailable) {
                // Each new Throwable carries the original exception's cause, not the exception
                // itself.
                return new Throwable(context.getString(R.string.error_tip_network_unavailable), throwable.getCause());
            }
            return new Throwable(context.getString(R.string.error_tip_server_unavailable), throwable.getCause());
        } else if (throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof SocketException) {
            return new Throwable(context.getString(R.string.error_tip_network_timeout), throwable.getCause());
        } else {
            return new Throwable(throwable.getMessage(), throwable.getCause());
        }

    }
}
