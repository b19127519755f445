package com.drarorix.business.sf.entity;

import java.util.Map;

/**
 * One network's ad id in a slot: its id, load type ("vivo_splash", "gdt_native"; the prefix names
 * the network), express type ("1" template), configured price (yuan) and revenue share rate.
 */
public class SfNetworkInfo {
    private final String networkId;
    private final String loadType;
    private final String expressType;
    private final double price;
    private final double zxrRatio;

    public SfNetworkInfo(String networkId, String loadType, String expressType, double price, double zxrRatio) {
        this.networkId = networkId;
        this.loadType = loadType;
        this.expressType = expressType;
        this.price = price;
        this.zxrRatio = zxrRatio;
    }

    /** An SF config entry: adConfig may carry "expressType" and "zxrRatio" (default 1). */
    public static SfNetworkInfo of(String adId, String adClass, double price, Map<String, Object> adConfig) {
        String expressType = "";
        double ratio = 1;
        if (adConfig != null) {
            Object type = adConfig.get("expressType");
            if (type != null) {
                expressType = String.valueOf(type);
            }
            Object r = adConfig.get("zxrRatio");
            if (r instanceof Number) {
                ratio = ((Number) r).doubleValue();
            }
        }
        return new SfNetworkInfo(adId, adClass, expressType, price, ratio);
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getLoadType() {
        return loadType;
    }

    public String getExpressType() {
        return expressType;
    }

    public double getPrice() {
        return price;
    }

    public double getZxrRatio() {
        return zxrRatio;
    }
}
