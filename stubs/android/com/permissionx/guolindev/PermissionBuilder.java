package com.permissionx.guolindev;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Stand-in for PermissionX 1.x (not served here): {@link #request} sorts the asked permissions by
 * Android's real permission state (ContextCompat.checkSelfPermission) and calls back at once with
 * (allGranted, grantedList, deniedList). No system dialog is shown (tests grant permissions
 * through Robolectric's shadows).
 */
public class PermissionBuilder {
    private final FragmentActivity activity;
    private final List<String> permissions;

    PermissionBuilder(FragmentActivity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public void request(Function3<? super Boolean, ? super List<String>, ? super List<String>, Unit> callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionX.isGranted(activity, permission)) granted.add(permission);
            else denied.add(permission);
        }
        if (callback != null) callback.invoke(denied.isEmpty(), granted, denied);
    }
}
