/*
 * Holds the settings for one SDK package download and starts a DownloadTask on a new thread, which
 * reads the package-private fields and the static basePath directly.
 */
package com.cmcc.sso.auth;

import android.content.Context;

import com.cmcc.sso.config.PathUtil;

import java.io.File;

public final class SsoDownloader {

    public SsoDownloader(Context ctx, String filedir, String timestamp, String appId,
            String url, String tVersion, String tHash) {
        this.fileDir = filedir;
        this.timestamp = timestamp;
        serverUrl = url;
        this.appId = appId;
        context = ctx;
        ssoVersion = tVersion;
        hash = tHash;
    }

    public void startDownload() {
        String filedir = fileDir;
        String tappId = appId;
        String ttimestamp = timestamp;
        // basePath is static, so each call overwrites it for every instance and for any task
        // already running.
        basePath = PathUtil.getSsoDir(context.getFilesDir().getPath());

        File baseDir = new File(basePath);
        if (!baseDir.exists() || !baseDir.isDirectory()) {
            // mkdir creates a single level, so the parent directory must already exist.
            baseDir.mkdir();
        }
        Thread t = new Thread(new DownloadTask(this, filedir, tappId, ttimestamp, baseDir));
        t.start();
    }

    private String fileDir = null;

    private String timestamp = null;

    String serverUrl = null;

    private String appId = null;

    public static String basePath = null;

    Context context = null;

    String ssoVersion = null;

    String hash = null;
}
