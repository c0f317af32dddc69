/*
 * Carries an optional TAG string. The no-argument constructor leaves TAG null.
 */
package com.torletia.mry.event;

public class RefreshEvent {

    public String TAG;

    public RefreshEvent() {
    }

    public RefreshEvent(String TAG) {
        this.TAG = TAG;
    }
}
