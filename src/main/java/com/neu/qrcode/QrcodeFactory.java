package com.neu.qrcode;

import android.support.v4.app.Fragment;

public final class QrcodeFactory {

    /**
     * Only a holder for the static factory method, so it is never instantiated.
     */
    private QrcodeFactory() {
    }

    /**
     * A scanner started from the fragment; the fragment hands its activity and permission results to it.
     */
    public static Qrcode newQrcode(Fragment fragment) {
        return new FragmentQrcode(fragment);
    }
}
