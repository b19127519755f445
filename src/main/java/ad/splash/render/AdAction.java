package ad.splash.render;

/**
 * An action on an ad slot, paired with its payload in SlotPayload.
 */
public class AdAction {
}
