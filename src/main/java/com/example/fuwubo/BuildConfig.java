package com.example.fuwubo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
