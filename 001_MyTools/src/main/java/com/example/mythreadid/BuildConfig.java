package com.example.mythreadid;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
