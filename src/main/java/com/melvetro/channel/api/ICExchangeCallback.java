package com.melvetro.channel.api;

import java.util.Map;

/**
 * The app's side of a channel exchange.
 */
public interface ICExchangeCallback {
    /**
     * The app's id for this install, made from the device's OAID ("" when it has none).
     */
    String createUID(String oaid);

    /**
     * The channel this install counts under, with the exchange's statistics event (empty when
     * the exchange sends none).
     */
    void onAfterChannel(String channel, Map<String, String> extras);
}
