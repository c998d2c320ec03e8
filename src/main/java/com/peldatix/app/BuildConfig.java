package com.peldatix.app;

public final class BuildConfig {
    public static final String API_BASE_URL = "https://api.shop.example/";
    public static final String APPLICATION_ID = "com.peldatix.app";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "1.1.0";
    public static final String WS_BASE_URL = "https://ws.shop.example/";
}
