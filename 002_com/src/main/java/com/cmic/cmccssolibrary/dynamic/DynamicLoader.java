/*
 * Extracts an SDK jar and its native libraries from app assets, or from a cached update directory,
 * into a private "cmic_sso_sdk" folder, then loads classes from that jar. The constructor runs
 * refreshSdkState once, which picks a source, copies the files, records their names in preferences
 * and sets sdkLoaded plus the jar and library paths. loadSdkClass needs that state: on its first
 * successful call it injects the jar into this class's own loader and then loads classes through
 * it. The library paths are static, so every instance shares them and the most recent successful
 * refresh sets them.
 */
package com.cmic.cmccssolibrary.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.cmccssolibrary.utils.CpuAbiHelper;
import com.cmic.cmccssolibrary.utils.ClassLoaderInjector;
import com.cmic.cmccssolibrary.utils.FileUtils;
import com.cmic.cmccssolibrary.utils.DebugSwitch;
import com.cmic.cmccssolibrary.utils.PreferenceUtils;

import dalvik.system.PathClassLoader;

import java.io.File;

/**
 * 动态加载类，即加载SDK jar包中的类
 */

public class DynamicLoader {

    private String sdkDirPath;
    private String cpuAbi;
    private Context appContext;
    private String tempSoName;
    private String jarPath;
    private static String soPath;
    private static String tempSoPath;

    /**
     * Set only by refreshSdkState; loadSdkClass refuses to load anything while it is false.
     */
    private boolean sdkLoaded;
    private PathClassLoader classLoader;

    public DynamicLoader(Context context) {
        appContext = context.getApplicationContext();
        //目标文件夹
        sdkDirPath = context.getFilesDir().getAbsolutePath() + File.separatorChar + "cmic_sso_sdk";
        //CPU架构
        cpuAbi = CpuAbiHelper.getCpuAbi();
        //初始化解压Jar包资源和so包资源，进而初始化ClassLoader
        refreshSdkState(true);
    }

    /**
     * 加载指定类
     *
     * @param className 类名
     * @return 类
     * @throws ClassNotFoundException 类未找到
     */
    public Class loadSdkClass(String className) throws ClassNotFoundException {
        Class clazz = null;
        if (!TextUtils.isEmpty(className)) {
            // An empty class name or a failed extraction both yield null rather than an exception;
            // ClassNotFoundException can come only from loadClass itself.
            if (!sdkLoaded) {
                DebugSwitch.info("DynamicLoader", "动态加载失败");
            } else {
                // The loader is created lazily on the first call and reused after that.
                if (classLoader == null) {
                    ensureClassLoader();
                }
                clazz = classLoader != null ? classLoader.loadClass(className) : null;
            }
        }
        return clazz;
    }

    /**
     * 初始化解压jar包资源和so包资源，进而初始化ClassLoader
     *
     * @param retryOnFailure 失败时是否重试一次
     */
    private void refreshSdkState(boolean retryOnFailure) {
        String cacheUpdateDirPath;
        String cacheSdkJarName;
        String cacheSdkSoName;
        //读取本地SDK动态jar包的名称 初始默认读取的是null
        String loadedSdkJarName = PreferenceUtils.getString(appContext, "loaded_sdk_jar_name", null);
        //读取本地SDK动态包中的so包的名称 初始默认读取的是null
        String loadedSdkSoName = PreferenceUtils.getString(appContext, "loaded_sdk_so_name", null);
        //读取本地SDK动态包中主架构对比so包的名称 初始默认读取的是null
        tempSoName = PreferenceUtils.getString(appContext, "temp_sdk_so_name", null);

        String assetSdkJarName = FileUtils.findAssetFileName(appContext, "quick_login_android");
        DebugSwitch.debug("DynamicLoader", "加载jar包和so包|assetSdkJarName： " + assetSdkJarName);
        DebugSwitch.debug("DynamicLoader", "加载判断|loadedSdkJarName： " + loadedSdkJarName);
        //更新Jar包的判断逻辑
        if (TextUtils.isEmpty(loadedSdkJarName) || assetSdkJarName.compareTo(loadedSdkJarName) > 0) {
            String assetSdkSoName = FileUtils.findAssetFileName(appContext, "libkh_" + cpuAbi);
            // The companion library is chosen by architecture family; for an ABI matching none of
            // the three, tempSoName keeps the value read from preferences.
            if (cpuAbi.contains("arm")) {
                tempSoName = FileUtils.findAssetFileName(appContext, "libkh_armeabi_");
            } else if (cpuAbi.contains("mips")) {
                tempSoName = FileUtils.findAssetFileName(appContext, "libkh_mips_");
            } else if (cpuAbi.contains("x86")) {
                tempSoName = FileUtils.findAssetFileName(appContext, "libkh_x86_");
            }
            if (FileUtils.ensureDirectory(sdkDirPath)) {
                if (FileUtils.copyAssetFile(appContext, assetSdkJarName, sdkDirPath)) {
                    // With no ABI-specific library asset, only the jar is needed; otherwise both
                    // libraries must copy before any name is recorded.
                    if (TextUtils.isEmpty(assetSdkSoName) || (FileUtils.copyAssetFile(appContext, assetSdkSoName, sdkDirPath) && FileUtils.copyAssetFile(appContext, tempSoName, sdkDirPath))) {
                        PreferenceUtils.putString(appContext, "loaded_sdk_jar_name", assetSdkJarName);
                        PreferenceUtils.putString(appContext, "loaded_sdk_so_name", assetSdkSoName);
                        PreferenceUtils.putString(appContext, "temp_sdk_so_name", tempSoName);
                        sdkLoaded = true;
                        loadedSdkSoName = assetSdkSoName;
                        loadedSdkJarName = assetSdkJarName;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(PreferenceUtils.getString(appContext, "cache_update_version_number", null))) {
            cacheUpdateDirPath = PreferenceUtils.getString(appContext, "cache_update_dir_path", null);
            cacheSdkJarName = FileUtils.findFileName(cacheUpdateDirPath, "quick_login_android");
            cacheSdkSoName = FileUtils.findFileName(cacheUpdateDirPath, "libkh_" + cpuAbi);
            if (cpuAbi.contains("arm")) {
                tempSoName = FileUtils.findFileName(cacheUpdateDirPath, "libkh_armeabi_");
            } else if (cpuAbi.contains("mips")) {
                tempSoName = FileUtils.findFileName(cacheUpdateDirPath, "libkh_mips_");
            } else if (cpuAbi.contains("x86")) {
                tempSoName = FileUtils.findFileName(cacheUpdateDirPath, "libkh_x86_");
            }
            if (FileUtils.ensureDirectory(sdkDirPath) && FileUtils.copyFile(cacheUpdateDirPath, cacheSdkJarName, sdkDirPath) && (TextUtils.isEmpty(cacheSdkSoName) || (FileUtils.copyFile(cacheUpdateDirPath, cacheSdkSoName, sdkDirPath) && FileUtils.copyFile(cacheUpdateDirPath, tempSoName, sdkDirPath)))) {
                FileUtils.ensureDirectory(cacheUpdateDirPath);
                PreferenceUtils.putString(appContext, "loaded_sdk_jar_name", cacheSdkJarName);
                PreferenceUtils.putString(appContext, "loaded_sdk_so_name", cacheSdkSoName);
                PreferenceUtils.putString(appContext, "temp_sdk_so_name", tempSoName);
                // Clearing both cache keys makes the update a one-time step; the next start falls
                // through to the already-extracted branch.
                PreferenceUtils.remove(appContext, "cache_update_version_number");
                PreferenceUtils.remove(appContext, "cache_update_dir_path");
                sdkLoaded = true;
                loadedSdkSoName = cacheSdkSoName;
                loadedSdkJarName = cacheSdkJarName;
            }
        } else {
            // Nothing new to copy: the jar extracted earlier counts as loaded if a file with the
            // jar prefix still exists, while the paths below use the name stored in preferences.
            String loadedSdkJarFileName = FileUtils.findFileName(sdkDirPath, "quick_login_android");
            if ((!TextUtils.isEmpty(loadedSdkJarFileName)) && new File(sdkDirPath, loadedSdkJarFileName).exists()) {
                sdkLoaded = true;
            }
        }

        // Paths are built from the names of whichever branch succeeded.
        if (sdkLoaded) {
            jarPath = sdkDirPath + File.separatorChar + loadedSdkJarName;
            soPath = sdkDirPath + File.separatorChar + loadedSdkSoName;
            tempSoPath = sdkDirPath + File.separatorChar + tempSoName;
            DebugSwitch.info("DynamicLoader", jarPath + " " + soPath);
        } else {
            // Clearing the names makes the retry see an empty jar name, which sends it into the
            // asset branch to extract everything again.
            PreferenceUtils.putString(appContext, "loaded_sdk_jar_name", null);
            PreferenceUtils.putString(appContext, "loaded_sdk_so_name", null);
            PreferenceUtils.putString(appContext, "temp_sdk_so_name", null);
            // The retry passes false, so a second failure stops instead of recursing.
            if (retryOnFailure) {
                refreshSdkState(false);
            }
        }
    }

    /**
     * 通过ClassLoaderInjector加载jar包，并使用本类的ClassLoader
     */
    private void ensureClassLoader() {
        // Stays null when refreshSdkState produced no jar path or the file has since disappeared.
        if (TextUtils.isEmpty(jarPath)) {
            DebugSwitch.info("DynamicLoader", jarPath + " empty");
            return;
        }
        if (!new File(jarPath).exists()) {
            DebugSwitch.info("DynamicLoader", jarPath + " not exist");
            return;
        }
        try {
            // Adds the extracted jar, with the extraction directory, to the running class loader;
            // reflection errors are only printed.
            ClassLoaderInjector.inject(jarPath, sdkDirPath);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The loader that loaded DynamicLoader is the one the jar was injected into, so SDK
        // classes are found through it.
        classLoader = (PathClassLoader) DynamicLoader.class.getClassLoader();
    }

    /**
     * Null until some instance finished a successful refresh.
     */
    public static String getSoPath() {
        return soPath;
    }

    public static String getTempSoPath() {
        return tempSoPath;
    }
}
