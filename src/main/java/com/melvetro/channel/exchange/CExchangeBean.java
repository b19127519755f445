package com.melvetro.channel.exchange;

/**
 * The install channel the server holds for a device, and how it was found ("hit": recorded
 * before; "new": recorded by this request).
 */
public class CExchangeBean {
    private String type;
    private String installChannel;

    public CExchangeBean() {
    }

    public String getType() {
        return type;
    }

    public String getInstallChannel() {
        return installChannel;
    }

    @Override
    public String toString() {
        return "CExchangeBean{type=" + type + ", installChannel=" + installChannel + "}";
    }
}
