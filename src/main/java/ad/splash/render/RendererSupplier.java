/*
 * Wraps an ExoPlayer RenderersFactory as a raw Guava Supplier so code that takes a supplier can be
 * handed a fixed factory; get() returns it typed as Object, so callers must cast.
 */
package ad.splash.render;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.common.base.Supplier;

/**
 * Hands back the same factory it was built with.
 */
public final class RendererSupplier implements Supplier {
  public final RenderersFactory renderersFactory;

  public RendererSupplier(RenderersFactory renderersFactory) {
    this.renderersFactory = renderersFactory;
  }

  @Override
  public final Object get() {
    return this.renderersFactory;
  }
}
