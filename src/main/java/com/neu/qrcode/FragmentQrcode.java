/*
 * Runs a QR scan on behalf of a fragment. start either opens CaptureActivity for a result or first
 * asks for the camera. The host forwards both kinds of result to the two callback methods, and
 * each uses its request code to pick out its own.
 */
package com.neu.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.neu.qrcode.callback.PermissionResultCallback;
import com.neu.qrcode.callback.QrcodeCallback;
import com.neu.qrcode.qrcode.QrcodeInfo;

/**
 * Opens {@link CaptureActivity} for a result from the fragment, asking for the camera first when needed.
 * The camera request goes through the fragment's activity, whose result the host hands to the fragment.
 */
class FragmentQrcode implements Qrcode {

    static final int REQUEST_SCAN = 0x0A51;
    static final int REQUEST_CAMERA = 0x0A52;

    private final Fragment mFragment;

    FragmentQrcode(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void start() {
        Activity activity = mFragment.getActivity();
        // Below API 23 the permission is granted at install time, so the scan starts at once.
        if (activity.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < 23) {
            scan();
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private void scan() {
        mFragment.startActivityForResult(new Intent(mFragment.getActivity(), CaptureActivity.class), REQUEST_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, QrcodeCallback callback) {
        // Other requests and a cancelled scan return without calling the callback.
        if (requestCode != REQUEST_SCAN || resultCode != Activity.RESULT_OK) {
            return;
        }
        String text = data == null ? null : data.getStringExtra(CaptureActivity.EXTRA_RESULT);
        // A missing intent or an empty result both count as a failed scan.
        if (TextUtils.isEmpty(text)) {
            callback.onFailed("未识别到二维码");
        } else {
            callback.onSuccess(new QrcodeInfo(text));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionResultCallback callback) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scan();
        } else {
            callback.denyPermission();
        }
    }
}
