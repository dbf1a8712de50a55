package com.permissionx.guolindev;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for PermissionX 1.x (guolindev; not served here): entry point,
 * {@code PermissionX.init(activity).permissions(list).request { allGranted, granted, denied -> }}.
 * Answers from Android's real permission state; see {@link PermissionBuilder}.
 */
public final class PermissionX {
    private PermissionX() {
    }

    public static PermissionCollection init(FragmentActivity activity) {
        return new PermissionCollection(activity);
    }

    public static boolean isGranted(android.content.Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
