package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng Social SDK's UMServiceFactory (not served). One service per descriptor;
 * its share panel is the system's send chooser with the share text, and since the chosen app does
 * not report back, the listener gets onStart only.
 */
public class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new ChooserService();
            services.put(descriptor, service);
        }
        return service;
    }

    private static class ChooserService implements UMSocialService {
        private final SocializeConfig config = new SocializeConfig();
        private String content = "";

        @Override
        public void setShareContent(String content) {
            this.content = content;
        }

        @Override
        public SocializeConfig getConfig() {
            return config;
        }

        @Override
        public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
            if (listener != null) {
                listener.onStart();
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, content);
            activity.startActivity(Intent.createChooser(send, "分享"));
        }
    }
}
