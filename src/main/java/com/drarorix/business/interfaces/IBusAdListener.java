package com.drarorix.business.interfaces;

import java.util.Map;

/**
 * What the ad layer asks of the app: the whitelist and click-cap notices, event reports, and the
 * device identifiers it reads on demand.
 */
public interface IBusAdListener {
    void firstGetWhiteDevice();

    void reachAdMaxClick();

    void sendEvent(String eventName, Map<String, String> params);

    void sendEvent(Map<String, String> params);

    String getImsi();

    String getMeid();

    String getMac();

    String getUmid();
}
