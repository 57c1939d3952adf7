package com.calnenix.mobile.analytics;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the analytics SDK's image factor (SDK core not in the tree): the URL of the image a
 * {@link WTOptImageView} shows.
 */
class ImageFactor extends WTOptFactor {
    ImageFactor(String url, String factorIdentifier, String wtIdentifier, String scope) {
        super(url, factorIdentifier, wtIdentifier);
        this.groupName = scope;
    }

    URL getImageUrl() {
        try {
            return new URL((String) rawValue);
        } catch (MalformedURLException | NullPointerException e) {
            Logger2.error("Invalid image factor url: " + rawValue);
            return null;
        }
    }

    @Override
    protected boolean isValid() {
        return getImageUrl() != null;
    }
}
