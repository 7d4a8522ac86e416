package com.jalteto.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
