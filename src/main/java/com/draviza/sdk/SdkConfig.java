package com.draviza.sdk;

/**
 * SDK-wide settings that the host app fills in before it sends reports.
 */
public class SdkConfig {
    public static final String sdkVersion = "1.0.0";

    // The host app's key; click reports read it from here.
    public static String appKey;

    // Address of the Draviza server that every report is posted to.
    public static String serverUrl;
}
