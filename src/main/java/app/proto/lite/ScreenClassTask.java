/*
 * Client task that asks the connected service for the current screen class and passes the caller's
 * callback through. runOnService makes the remote call, while runOnCallback reports a null result
 * to the same callback.
 */
package app.proto.lite;

import android.os.RemoteException;

public final class ScreenClassTask extends MeasurementClient.Task {
    public final MeasurementClient client;
    public final ResultCallback callback;

    public ScreenClassTask(MeasurementClient client, ResultCallback callback) {
        // Task is an inner class of MeasurementClient
        client.super(true);
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void runOnService() throws RemoteException {
        // client.service must be set when this runs, and a RemoteException propagates to the
        // caller.
        this.client.service.getCurrentScreenClass(this.callback);
    }

    @Override
    public final void runOnCallback() {
        this.callback.onResult(null);
    }
}
