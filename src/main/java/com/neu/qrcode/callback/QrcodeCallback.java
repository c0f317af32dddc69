package com.neu.qrcode.callback;

import android.support.annotation.NonNull;

import com.neu.qrcode.qrcode.QrcodeInfo;

/**
 * Receives the outcome of a scan.
 */
public interface QrcodeCallback {

    /**
     * The info itself is non-null, but its text is stored as given and may still be null.
     */
    void onSuccess(@NonNull QrcodeInfo info);

    void onFailed(@NonNull String message);
}
