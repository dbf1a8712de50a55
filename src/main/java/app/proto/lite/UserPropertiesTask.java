/*
 * Client task that forwards a name, an origin, an includeInternal flag and the caller's callback
 * to the connected service's user-properties call. runOnService makes that remote call, while
 * runOnCallback reports a null result to the same callback.
 */
package app.proto.lite;

import android.os.RemoteException;

public final class UserPropertiesTask extends MeasurementClient.Task {
    public final MeasurementClient client;
    public final ResultCallback callback;
    public final boolean includeInternal;
    public final String name;
    public final String origin;

    public UserPropertiesTask(MeasurementClient client, String name, String origin, boolean includeInternal, ResultCallback callback) {
        // Task is an inner class of MeasurementClient
        client.super(true);
        this.client = client;
        this.name = name;
        this.origin = origin;
        this.includeInternal = includeInternal;
        this.callback = callback;
    }

    @Override
    public final void runOnService() throws RemoteException {
        // client.service must be set when this runs, and a RemoteException propagates to the
        // caller.
        this.client.service.getUserProperties(this.name, this.origin, this.includeInternal, this.callback);
    }

    @Override
    public final void runOnCallback() {
        this.callback.onResult(null);
    }
}
