package adsdk.core.engine.extension.delivery.common;

/**
 * The auction's winner: its loader, price (fen), rate, network id, platform code and load type.
 */
public class BidResult {
    public AdLoader loader;
    public double price;
    public double bidRate;
    public String networkId;
    public int platform;
    public String loadType;
}
