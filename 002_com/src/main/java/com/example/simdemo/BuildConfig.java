package com.example.simdemo;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public static final boolean DEBUG = true;
}
