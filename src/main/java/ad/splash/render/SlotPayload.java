/*
 * Immutable pair of an AdAction slot and an untyped payload object.
 */
package ad.splash.render;

public final class SlotPayload {
    public final AdAction adSlot;
    public final Object payload;

    public SlotPayload(AdAction slot, Object payload) {
        this.adSlot = slot;
        this.payload = payload;
    }
}
