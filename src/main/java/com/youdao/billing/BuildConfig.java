package com.youdao.billing;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
