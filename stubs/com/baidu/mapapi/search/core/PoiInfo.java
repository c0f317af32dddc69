// Stand-in for Baidu search's PoiInfo: a place (name, city, location), Parcelable to go in an Intent.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * Only name, city and location are kept and parcelled; Baidu's PoiInfo carries more fields, such
 * as uid and address.
 */
public class PoiInfo implements Parcelable {
    public String name;
    public String city;
    public LatLng location;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(city);
        dest.writeInt(location == null ? 0 : 1);
        if (location != null) {
            dest.writeDouble(location.latitude);
            dest.writeDouble(location.longitude);
        }
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel source) {
            PoiInfo info = new PoiInfo();
            info.name = source.readString();
            info.city = source.readString();
            if (source.readInt() == 1) {
                info.location = new LatLng(source.readDouble(), source.readDouble());
            }
            return info;
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
