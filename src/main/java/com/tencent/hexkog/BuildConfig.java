package com.tencent.hexkog;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
