package bidding.service.yield.hub.events;

/**
 * One entry of an ad slot's auction: its ad id and its configured price (yuan).
 */
public interface AdSlot {
    String getAdId();

    double getPrice();
}
