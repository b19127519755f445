package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * The host config's answer: the domain the app's server calls go to.
 */
public class AppHostConfigEntity implements INoProguard {

    private String domain;

    public String getDomain() {
        return domain;
    }
}
