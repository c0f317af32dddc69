// Helper of the Baidu stand-ins (no Baidu class): asks android.location.Geocoder and answers on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class AddressLookup {

    /** Gets the addresses found, or null when the lookup failed. */
    public interface Answer {
        void onAnswer(List<Address> addresses);
    }

    public static void fromLocation(Context context, double latitude, double longitude, int max, Answer answer) {
        lookup(context, null, latitude, longitude, max, answer);
    }

    public static void fromName(Context context, String name, int max, Answer answer) {
        lookup(context, name, 0, 0, max, answer);
    }

    private static void lookup(Context context, String name, double lat, double lon, int max, final Answer answer) {
        Geocoder geocoder = new Geocoder(context.getApplicationContext());
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        post(answer, addresses);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        post(answer, null);
                    }
                };
                if (name != null) {
                    geocoder.getFromLocationName(name, max, listener);
                } else {
                    geocoder.getFromLocation(lat, lon, max, listener);
                }
            } else {
                post(answer, name != null ? geocoder.getFromLocationName(name, max) : geocoder.getFromLocation(lat, lon, max));
            }
        } catch (Exception e) {
            post(answer, null);
        }
    }

    private static void post(final Answer answer, final List<Address> addresses) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.onAnswer(addresses);
            }
        });
    }
}
