package com.evtaza.func.module.calorie.check;

import java.io.Serializable;

/**
 * One cover image of a food; the url is joined to the reply's imageHost.
 */
public class CalorieCover implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
