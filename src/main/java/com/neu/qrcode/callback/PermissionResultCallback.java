package com.neu.qrcode.callback;

/**
 * Told when the user refuses the camera permission that scanning needs.
 */
public interface PermissionResultCallback {

    void denyPermission();
}
