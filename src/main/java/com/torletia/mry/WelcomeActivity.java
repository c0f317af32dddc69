/*
 * Hosts a Cordova web view and, when created, loads the configured launch URL.
 */
package com.torletia.mry;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class WelcomeActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
