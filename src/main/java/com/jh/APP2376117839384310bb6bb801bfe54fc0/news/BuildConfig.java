package com.jh.APP2376117839384310bb6bb801bfe54fc0.news;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
