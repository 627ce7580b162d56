package com.renravik.bluebase;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
