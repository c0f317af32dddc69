// Stand-in for Baidu location's BDLocation: a LocationManager fix plus the address Geocoder found ("" if none).
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;

    BDLocation(Location fix, Address address) {
        // Coordinates are the device's raw WGS-84 fix, with no conversion. Baidu's SDK gives them
        // in a Chinese map datum such as GCJ-02 or BD-09.
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        city = address == null ? "" : text(address.getLocality());
        district = address == null ? "" : text(address.getSubLocality());
        street = address == null ? "" : text(address.getThoroughfare());
        streetNumber = address == null ? "" : text(address.getSubThoroughfare());
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
