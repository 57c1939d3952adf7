/*
 * Web link to share, holding an address, a title and body text, tagged SHARE_LINK.
 */
package com.cmcc.numberportable.share;

import java.io.Serializable;

public class LinkElement extends ShareElement implements Serializable {
    public String webSite;
    public String content;
    public String title;

    public LinkElement() {
        super(SHARE_LINK);
    }
}
