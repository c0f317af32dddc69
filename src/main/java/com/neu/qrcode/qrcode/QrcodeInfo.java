package com.neu.qrcode.qrcode;

/**
 * The text read from a scanned code.
 */
public class QrcodeInfo {

    /**
     * Stored as given; a null result is not rejected.
     */
    private final String result;

    public QrcodeInfo(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
