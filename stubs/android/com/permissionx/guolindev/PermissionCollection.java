package com.permissionx.guolindev;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for PermissionX 1.x (not served here): picks the permissions to ask for. */
public class PermissionCollection {
    private final FragmentActivity activity;

    PermissionCollection(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionBuilder permissions(List<String> permissions) {
        return new PermissionBuilder(activity, new ArrayList<>(permissions));
    }
}
