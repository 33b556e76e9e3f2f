/*
 * Thin wrappers for runtime permissions: checking the SDK level, testing whether one permission is
 * granted, and asking for a list of permissions in one request.
 */
package com.obdezo.hualianpartner.utils.webutils

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtil {
    // 6.0 起才有运行时权限
    fun isOverMarshmallow(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    fun isPermissionValid(activity: Activity, permission: String): Boolean {
        // A denied or never-requested permission gives false; before 6.0, a permission declared in
        // the manifest reads as granted.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The result comes back to the activity's onRequestPermissionsResult with requestCode.
     */
    fun requestPermissions(activity: Activity, requestCode: Int, permissions: List<String>) {
        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
    }
}
