/*
 * Chooses and prepares the native library file to load. resolveLibraryPath tries three sources in
 * order. First comes a file in the lib directory named for the current jar version. Next is the
 * newest downloaded library whose version is at least the jar version and whose content matches
 * its saved hash. Last, it copies the bundled asset library, named for the config version, into
 * the lib directory and records its hash. Names follow "libkh_<platform tag>-<version>.so", which
 * buildLibraryName builds and findLatestLibrary parses, using compareVersions to order the dotted
 * numeric versions.
 */
package com.cmcc.sso.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.proxy.IoUtils;
import com.cmcc.sso.config.PathUtil;
import com.cmcc.sso.util.Base64;
import com.cmcc.sso.util.ConfigPrefs;
import com.cmcc.sso.util.FileUtil;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.sdk.common.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class AssetLoader {


    /**
     * Returns -1, 0 or 1 by comparing at most four numeric parts; the side that runs out of parts
     * first counts as lower, so "1.2" vs "1.2.0" gives -1. "1.2.3.4.5" vs "1.2.3.4.9" gives 0
     * because the fifth part is never read.
     */
    public static int compareVersions(String ver1, String ver2) {

        String[] v1 = ver1.split("[.]+");
        String[] v2 = ver2.split("[.]+");
        try {
            for (int i = 0; i < 4; ++i) {
                if (v1.length <= i) {
                    return -1;
                }
                if (v2.length <= i) {
                    return 1;
                }
                // A non-numeric part throws here and the method reports 0, the same as equal
                // versions.
                if (Integer.parseInt(v1[i]) != Integer.parseInt(v2[i])) {
                    if (Integer.parseInt(v1[i]) < Integer.parseInt(v2[i])) {
                        return -1;
                    }
                    if (Integer.parseInt(v1[i]) > Integer.parseInt(v2[i])) {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug("version compare failed...");
            return 0;
        }
        return 0;
    }

    public static InputStream openAssetStream(String assetsFilePath) {

        Logger2.debug("reading from assets: " + assetsFilePath);

        Class cls = AssetLoader.class;
        // Looks the path up on this class's classpath under "/assets/", not through the Android
        // AssetManager; the stream is null when no such resource exists.
        InputStream inputStream = cls.getResourceAsStream("/assets/" + assetsFilePath);

        return inputStream;
    }

    /**
     *
     * SO加载规则
     *
     * 1.当前版本已下载SO
     * 2.已下载的最新版本SO
     * 3.Assets SO
     *
     *
     */

    public static String resolveLibraryPath(Context context) {

        Logger2.debug("JAR VERSION: " + PathUtil.getJarVersion());

        String currentSoFileName = buildLibraryName(context, PathUtil.getJarVersion());

        File currentSoFile = new File(PathUtil.resolveLibDir(context.getFilesDir().getPath())+"/"+ currentSoFileName);

        String latestSoFileName = null;
        String latestSoFilePath = null;
        String nativeLibFile = null;

        // This file is taken as soon as it exists, without the hash check applied to other
        // downloaded versions.
        if (currentSoFile.exists()){
            nativeLibFile = currentSoFile.getPath();
        }

        if (!TextUtils.isEmpty(nativeLibFile)) {
            Logger2.debug("LOAD CURRENT JAR VERSION SO: " + nativeLibFile);
        } else {

            // Null here means no verified library newer than, or equal to, the jar version was
            // found.
            latestSoFileName = findLatestLibrary(context, PathUtil.resolveLibDir(context.getFilesDir().getPath()));

            Logger2.debug("latest context so name  "+latestSoFileName);

            if (!TextUtils.isEmpty(latestSoFileName)) {
                File latestSoFile = new File(PathUtil.resolveLibDir(context.getFilesDir().getPath())+"/"+latestSoFileName);
                if (latestSoFile.exists() && FileUtil.isValidLibrary(context, latestSoFile)) {
                    latestSoFilePath = latestSoFile.getAbsolutePath();
                }
            }

            if (!TextUtils.isEmpty(latestSoFilePath)) {

                Logger2.debug("LOAD SO: " + latestSoFilePath);

                nativeLibFile = latestSoFilePath;

            } else {
                String assetSoFileName = buildLibraryName(context, Config.getVersionNum());
                Logger2.debug("LOAD DEFAULT SO: " + assetSoFileName);
                // Can return null when the asset is missing or the copy fails.
                nativeLibFile = copyLibraryFromAssets(context, assetSoFileName);
            }

        }

        return nativeLibFile;
    }

    public static String buildLibraryName(Context context, String version) {
        // For version "3.0.1" this yields "libkh_<tag>-3.0.1.so", where the tag comes from
        // IoUtils.
        return "libkh_" + IoUtils.getPlatformTag() + "-" + version + ".so";
    }

    /**
     * 从assets目录中复制so文件到lib目录
     *
     * @param context 上下文对象
     * @param soFileName   so文件名（相对于assets目录）
     * @return 复制后的文件路径，失败时为null
     */
    private static String copyLibraryFromAssets(Context context, String soFileName) {
        String so = null;
        InputStream in = null;
        FileOutputStream out = null;
        //lib目录下的目标文件
        File file = new File(PathUtil.resolveLibDir(context.getFilesDir().getPath())+"/"+soFileName);
        try {
            byte[] buf = new byte[1024];
            int len;
            // An old copy is removed so the asset bytes are written into a fresh file.
            if (file.exists()) {
                Logger2.debug("so existed ");
                file.delete();
            }
            out = new FileOutputStream(file);
            in = context.getAssets().open(soFileName);
            // so is still null here, so the finally block deletes the empty target file.
            if (in == null) return so;
            int total = 0;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
                total += len;
            }
            out.flush();
            Logger2.debug(" total " + total);
            // Records the hash that later hash checks on this file compare against.
            FileUtil.saveHash(context, file);
            so = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            // Any failure removes the partly written file so it is not found later.
            if (so == null) {
                file.delete();
            }
        }
        return so;
    }


    private static String findLatestLibrary(Context context, String libRootPath) {

        String latestVersion;

        File libRootPathFile = new File(libRootPath);

        if (!libRootPathFile.exists()) {
            return null;
        }

        File[] files = libRootPathFile.listFiles();

        if (files == null) {
            return null;
        }
        // The jar version is the floor; only files with this version or newer can replace it.
        latestVersion = PathUtil.getJarVersion();

        boolean isDownLoaded = false;

        for (File file : files) {
            Logger2.debug("parsing file: " + file.getAbsolutePath());
            String name = file.getName();
            if (name.startsWith("libkh_")) {
                // The version runs from the first "-" to the first ".so", so "libkh_arm-3.0.1.so"
                // yields "3.0.1".
                int verStartNo = name.indexOf("-");
                int verEndNo = name.indexOf(".so");
                if (verStartNo > 0 && verEndNo > 0) {
                    String ver = name.substring(verStartNo + 1, verEndNo);

                    // Equal versions also pass, so a file matching the current best is still
                    // hash-checked and can mark the jar version as present.
                    if (compareVersions(latestVersion, ver) <= 0) {
                        String hash = null;
                        try {
                            // The stored hash is keyed by the Base64 of the file path in UTF-8; an
                            // empty default is used when none was saved.
                            hash = ConfigPrefs.getString(context, Base64.encode(file.getPath().getBytes("utf-8")), "");
                            if (!FileUtil.matchesHash(file, hash)) {
                                Logger2.debug("hash don't match: " + file.getAbsolutePath());
                                continue;
                            }
                            if (ver.equals(PathUtil.getJarVersion()) ){
                                isDownLoaded = true;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            continue;
                        }
                        latestVersion = ver;
                    }
                }
            }
        }

        // With no newer verified file and no verified file at the jar version, there is nothing to
        // report.
        if (latestVersion.equals(PathUtil.getJarVersion()) && !isDownLoaded){
            return null;
        }
        Logger2.debug("latest so version: " + latestVersion);

        // Only the name is returned, and only if a file with that version exists for the current
        // platform tag.
        return new File(
                libRootPath + "/libkh_" + IoUtils.getPlatformTag() + "-" + latestVersion + ".so").exists() ? "libkh_" + IoUtils.getPlatformTag() + "-" + latestVersion + ".so" : null;
    }
}
