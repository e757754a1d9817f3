/* Stand-in for XXPermissions' callback (com.hjq.permissions): see XXPermissions.java. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
