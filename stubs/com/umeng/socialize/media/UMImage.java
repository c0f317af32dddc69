// Stand-in for Umeng share's UMImage: Android's text share carries the text and link, so the image is not sent.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }
}
