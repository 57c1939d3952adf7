/*
 * Image to share, given by a file path or, when the path is empty, by a resource id.
 */
package com.cmcc.numberportable.share;

import java.io.Serializable;

public class BitmapElement extends ShareElement implements Serializable {

    public int resId;
    public String path;

    public BitmapElement() {
        super(SHARE_BITMAP);
    }
}
