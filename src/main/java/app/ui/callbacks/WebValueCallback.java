/*
 * Casts each received value to String and keeps nothing; the given activity isn't stored.
 */
package app.ui.callbacks;

import android.webkit.ValueCallback;

import cn.allenex.flowtime.ui.activity.WebActivity;

public class WebValueCallback implements ValueCallback {

    public WebValueCallback(WebActivity activity) {}

    @Override
    public void onReceiveValue(Object value) {
        String result = (String) value;
    }
}
