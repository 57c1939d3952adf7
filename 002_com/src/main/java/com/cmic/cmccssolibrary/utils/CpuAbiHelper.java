package com.cmic.cmccssolibrary.utils;

import android.os.Build;

/**
 * The CPU family the key library is picked for: "armeabi", "x86" or "mips" (the name part of libkh_*).
 */
public class CpuAbiHelper {
    public static String getCpuAbi() {
        // Only the preferred ABI counts: x86_64 maps to x86, and arm64 or anything unknown maps to
        // armeabi.
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("x86")) {
            return "x86";
        }
        return abi.startsWith("mips") ? "mips" : "armeabi";
    }
}
