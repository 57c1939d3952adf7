/*
 * Downloads a signed SDK package on a worker thread, checks it against an expected hash and
 * installs it as this version's zip in the SDK directory. run signs the query with RsaUtil,
 * streams the reply into a fixed temp file, renames it, prunes the directory down to the current
 * and the highest other version, and records hashes through FileUtil. Any exception removes the
 * temp file and this version's zip.
 */
package com.cmcc.sso.auth;

import com.cmcc.proxy.IoUtils;
import com.cmcc.sso.loader.AssetLoader;
import com.cmcc.sso.util.FileUtil;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.RsaUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

final class DownloadTask implements Runnable {

    DownloadTask(SsoDownloader task, String filedir, String appId, String timestamp, File baseDir) {
        this.task = task;
        this.fileDir = filedir;
        this.appId = appId;
        this.timestamp = timestamp;
        this.baseDir = baseDir;
    }

    @Override
    public void run() {
        final String split = "&";
        String params = "filedir=" + fileDir + split;
        params += "appid=" + appId + split;
        params += "timestamp=" + timestamp + split;
        params += "clientversion=" + 1.0 + split;

        Random rand = new Random();
        // sqn is a random value from 0 to 1999 that is added to the signed parameters.
        int sqn = rand.nextInt(2000);
        params += "sqn=" + sqn + split;

        String phoneId = IoUtils.getPhoneId(task.context);
        params += "Phone_ID=" + phoneId;

        // The signature covers everything up to Phone_ID and is appended after signing, so
        // filedir=a&appid=b&...&Phone_ID=x is signed and &signature=... follows it.
        byte[] dataBytes = params.getBytes();
        String signResult = RsaUtil.getInstance(task.context).sign(dataBytes);
        params += "&signature=" + signResult;

        String url = task.serverUrl + "?" + params;
        Logger2.debug("url: " + url);
        final String SUFFIX = ".tmp";
        File tmpFile = new File(task.basePath + "/sso-downing.jar" + SUFFIX);
        String zipPath = "cmcc-sso-" + task.ssoVersion + ".zip";
        String ssoPath = "cmcc-sso-" + task.ssoVersion + ".jar";
        String assetPath = AssetLoader.buildLibraryName(task.context, task.ssoVersion);
        Logger2.debug("start downloading...");
        long t1 = System.currentTimeMillis();
        try {
            URL uRL = new URL(url);
            URLConnection connection = uRL.openConnection();
            // The connection gets 20 seconds to connect and may wait up to 10 minutes between
            // reads.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(600000);
            InputStream in = connection.getInputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            OutputStream os = null;
            os = new FileOutputStream(tmpFile);
            while ((len = in.read(buf)) > 0) {
                os.write(buf, 0, len);
            }

            os.flush();
            os.close();
            in.close();

            long t2 = System.currentTimeMillis();
            double spent = (t2 - t1) / 1000.;
            Logger2.debug("download finished, SPENT: " + spent + "s, starting parsing");

            // On a mismatch the temp file is deleted and run returns, leaving any installed zip
            // and any saved hashes untouched.
            boolean fileHash = FileUtil.matchesHash(tmpFile, task.hash);
            if (!fileHash) {
                Logger2.debug("download file hash don't match, deleting...");
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                return;
            }

            String zipName = zipPath;
            File zipFile = new File(baseDir.getAbsolutePath() + "/" + zipName);
            // Any earlier zip of this version is removed so the move below can take its name.
            if (zipFile.exists()) {
                (new File(baseDir.getAbsolutePath() + "/" + zipName)).delete();
            }

            FileUtil.moveFile(baseDir.getAbsolutePath(), "sso-downing.jar" + SUFFIX, zipName);

            // 删除其他版本的SDK文件
            String oldVersion = "0.0.0.0";
            File baseDir = new File(task.basePath);
            File[] fs = baseDir.listFiles();
            if (null != fs) {
                for (File file : fs) {
                    String fn = file.getName();
                    if (!fn.endsWith(".zip")) {
                        // 删除非.zip文件
                        file.delete();
                        continue;
                    }

                    if (!fn.startsWith("cmcc-sso-")) {
                        // 删除非SDK的.zip文件
                        file.delete();
                        continue;
                    }

                    int dl = fn.indexOf(".zip");
                    if (dl <= 0) {
                        // 删除无效文件
                        file.delete();
                        continue;
                    }

                    // 记录当前版本以外的最高版本
                    String v = fn.substring("cmcc-sso-".length(), dl);
                    // With current version 1.3 and zips for 1.1, 1.2 and 1.3, cv skips 1.3 and
                    // oldVersion ends at 1.2 when compareVersions orders versions ascending.
                    int cv = AssetLoader.compareVersions(task.ssoVersion, v);
                    int ov = AssetLoader.compareVersions(oldVersion, v);
                    if ((cv != 0) && (ov < 0)) {
                        oldVersion = v;
                    }
                }

                fs = baseDir.listFiles();
                if (null != fs) {
                    // 保留当前版本和最高的其他版本，删除其余文件
                    for (File file : fs) {
                        String fn = file.getName();
                        // Matching is by substring, so every file whose name contains either
                        // version string is kept.
                        if (!fn.contains(oldVersion) && !fn.contains(task.ssoVersion)) {
                            file.delete();
                        }
                    }
                }
            }

            // 删除临时文件
            if (tmpFile.exists()) {
                tmpFile.delete();
            }

            FileUtil.saveHash(task.context, new File(task.basePath + "/" + zipPath));
            // Unzipping, and saving the jar and asset hashes, happen only when basePath lies
            // inside the app's files directory, as the path built by SsoDownloader does.
            if (task.basePath.contains(task.context.getFilesDir().getPath())) {
                IoUtils.unzip(zipPath, task.basePath);
                FileUtil.saveHash(task.context, new File(task.basePath + "/" + ssoPath));
                File asset = new File(task.basePath + "/" + assetPath);
                FileUtil.saveHash(task.context, asset);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // 如果下载失败，删除.tmp文件和.zip文件
            String zipName = "cmcc-sso-" + task.ssoVersion + ".zip";
            File tmpFile1 = new File(task.basePath + "/sso-downing.jar.tmp");
            File zipFile = new File(task.basePath + "/" + zipName);
            if (tmpFile1.exists()) {
                tmpFile1.delete();
            }
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }
    }

    /**
     * Source of context, serverUrl, basePath, ssoVersion and hash, which are read when run
     * executes rather than copied at construction.
     */
    private SsoDownloader task;

    private String fileDir;

    private File baseDir;

    private String appId;

    private String timestamp;
}
