package b.s.y.h.e;

/**
 * The listener of an express ad loaded ahead of time (ExpressConfig.preLoadListener); it is only
 * stored, and nothing preloads yet.
 */
public interface ExpressPreloadListener {
}
