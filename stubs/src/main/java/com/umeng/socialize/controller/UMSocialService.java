package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for the Umeng Social SDK's UMSocialService (not served): the share text and the share
 * panel.
 */
public interface UMSocialService {

    void setShareContent(String content);

    SocializeConfig getConfig();

    void openShare(Activity activity, SocializeListeners.SnsPostListener listener);
}
