/*
 * QR-code scanning contract: start begins a scan; the host forwards activity and permission
 * results, reported through callbacks.
 */
package com.neu.qrcode;

import android.content.Intent;

import com.neu.qrcode.callback.PermissionResultCallback;
import com.neu.qrcode.callback.QrcodeCallback;

public interface Qrcode {

    void start();

    void onActivityResult(int requestCode, int resultCode, Intent data, QrcodeCallback callback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionResultCallback callback);
}
