package ad.sdk.core;

/**
 * A view of an ad that draws itself when asked.
 */
public interface Renderable {
    void render();
}
