/*
 * Base share payload whose type tag, SHARE_LINK or SHARE_BITMAP, tells ShareHelper which subclass
 * to cast to.
 */
package com.cmcc.numberportable.share;

import java.io.Serializable;

public class ShareElement implements Serializable {

    public static final int SHARE_LINK = 0x01;
    public static final int SHARE_BITMAP = 0x02;

    public int type;

    ShareElement(int type) {
        this.type = type;
    }
}
