package com.cmcc.numberportable;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
