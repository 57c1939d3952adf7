package com.calnenix.mobile.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the analytics SDK's image loader (SDK core not in the tree): loads a bitmap from a URL,
 * synchronously; null when it can't be had.
 */
class ImageLoader {
    static Bitmap loadBitmap(URL url) {
        try (InputStream in = url.openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger2.error("Unable to load image " + url, e);
            return null;
        }
    }
}
