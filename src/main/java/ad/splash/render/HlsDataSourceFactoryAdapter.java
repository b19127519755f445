/*
 * Adapts a plain DataSource.Factory to ExoPlayer's HLS factory interface. Every call, whatever its
 * dataType, gets a new source from the same upstream factory.
 */
package ad.splash.render;

import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsDataSourceFactoryAdapter implements HlsDataSourceFactory {
    private final DataSource.Factory upstreamFactory;

    public HlsDataSourceFactoryAdapter(DataSource.Factory upstreamFactory) {
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource(int dataType) {
        return upstreamFactory.createDataSource();
    }
}
