/*
 * Public record of three strings, appVersion, packageName and channel, each null until set.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

public class CommonPackageEntity implements INoProguard {

    public String appVersion;
    public String packageName;
    public String channel;
}
