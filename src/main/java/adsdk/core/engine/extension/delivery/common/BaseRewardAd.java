package adsdk.core.engine.extension.delivery.common;

/**
 * The common type of the reward ads a position loads.
 */
public abstract class BaseRewardAd {
}
