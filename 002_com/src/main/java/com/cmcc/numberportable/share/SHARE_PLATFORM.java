/*
 * Share targets, each printing as its lowercase key through toString.
 */
package com.cmcc.numberportable.share;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum SHARE_PLATFORM {

    WEIXIN("weixin"),
    WEIXIN_CIRCLE("weixin_circle"),
    QQ("qq"),
    SINA("sina"),
    SMS("sms_platform");

    private String platform;

    SHARE_PLATFORM(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return platform;
    }

    /**
     * Filters the four default platforms by a flag string whose character 3 is skipped. Characters
     * 0, 1, 2 and 4 map to WEIXIN, WEIXIN_CIRCLE, QQ and SMS, and a '0' drops that platform.
     * Example: "11010" trims to "1100", leaving WEIXIN and WEIXIN_CIRCLE. A string shorter than
     * four characters throws, and so does a '0' after character 4.
     */
    public static SHARE_PLATFORM[] transformPlatforms(String platform) {
        List<SHARE_PLATFORM> platforms = new ArrayList<>(Arrays.asList(getDefaultPlatform()));
        List<SHARE_PLATFORM> remove = new ArrayList<>();
        String trimmed = platform.substring(0, 3) + platform.substring(4);
        char[] chars = trimmed.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ('0' == chars[i]) {
                remove.add(platforms.get(i));
            }
        }
        platforms.removeAll(remove);
        return platforms.toArray(new SHARE_PLATFORM[platforms.size()]);
    }

    public static SHARE_PLATFORM[] getPlatforms() {
        return new SHARE_PLATFORM[]{WEIXIN, WEIXIN_CIRCLE, QQ};
    }

    public static SHARE_PLATFORM[] getDefaultPlatform() {
        return new SHARE_PLATFORM[]{WEIXIN, WEIXIN_CIRCLE, QQ, SMS};
    }
}
