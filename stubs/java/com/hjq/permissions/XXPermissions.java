/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: only the
 * members this app calls. It checks which of the permissions are granted, asks Android for the
 * missing ones through the activity's result registry, and reports the answer to the callback:
 * onGranted(granted, all) for those granted, onDenied(denied, never) for those refused, "never"
 * when Android will not ask again for one of them.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        final List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        final ComponentActivity activity = (ComponentActivity) context;
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register("XXPermissions#" + REQUESTS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> answers) -> {
                    launcher.get(0).unregister();
                    List<String> denied = new ArrayList<>();
                    boolean never = false;
                    for (Map.Entry<String, Boolean> answer : answers.entrySet()) {
                        if (Boolean.TRUE.equals(answer.getValue())) {
                            granted.add(answer.getKey());
                        } else {
                            denied.add(answer.getKey());
                            never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, answer.getKey());
                        }
                    }
                    if (!granted.isEmpty()) {
                        callback.onGranted(granted, denied.isEmpty());
                    }
                    if (!denied.isEmpty()) {
                        callback.onDenied(denied, never);
                    }
                }));
        launcher.get(0).launch(missing.toArray(new String[0]));
    }

    /** Opens the system settings page of this app, where its permissions can be changed. */
    public static void startPermissionActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
