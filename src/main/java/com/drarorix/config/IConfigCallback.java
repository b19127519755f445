package com.drarorix.config;

/**
 * What the remote config asks of the app with each request.
 */
public interface IConfigCallback {
    long getFirstLaunchTime();

    String getUmid();

    String getBytePluginVersion();

    String getByteSDKVersion();
}
