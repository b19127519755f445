/*
 * Decodes one piece of data by trying each DecodePath in list order and returning the first
 * non-null resource. All paths share the same rewinder, options, size and callback. While a load
 * runs, a list is borrowed from the pool to collect the failures, and it is returned afterwards.
 * If no path succeeds, a single GlideException is thrown that carries every collected cause.
 */
package ad.splash.render;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多重解码路径 —— 同一数据类型有多种解码策略时使用。
 *
 * 依次尝试每条 DecodePath，直到有一条成功为止。
 * 如果全部失败，收集所有异常抛出。
 */
public class MultiDecodePath<Data, ResourceType, Transcode> {

    private final Class<Data> dataClass;
    private final List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths;
    private final Pools.Pool<List<Throwable>> listPool;
    private final String failureMessage;

    public MultiDecodePath(Class<Data> dataClass, Class<ResourceType> resourceClass,
                           Class<Transcode> transcodeClass,
                           List<DecodePath<Data, ResourceType, Transcode>> decodePaths,
                           Pools.Pool<List<Throwable>> listPool) {
        this.dataClass = dataClass;
        this.listPool = listPool;
        // Because the list is rejected when empty, the decode loop always runs at least once.
        this.decodePaths = Preconditions.checkNotEmpty(decodePaths);
        // The failure message is built once here, so a failed load does no string building.
        failureMessage = "Failed LoadPath{" + dataClass.getSimpleName() + "->"
                + resourceClass.getSimpleName() + "->"
                + transcodeClass.getSimpleName() + "}";
    }

    /**
     * 依次尝试所有解码路径，返回第一个成功的结果
     */
    public Resource<Transcode> load(DataRewinder<Data> rewinder, @NonNull Options options,
                                    int width, int height, DecodePath.DecodeCallback<ResourceType> callback)
            throws GlideException {
        List<Throwable> exceptions = Preconditions.checkNotNull(listPool.acquire());
        try {
            return decodeWithPaths(rewinder, options, width, height, callback, exceptions);
        } finally {
            // This runs in finally, so the list goes back to the pool even when decoding throws.
            listPool.release(exceptions);
        }
    }

    public Class<Data> getDataClass() {
        return dataClass;
    }

    private Resource<Transcode> decodeWithPaths(DataRewinder<Data> rewinder,
                                                @NonNull Options options,
                                                int width, int height,
                                                DecodePath.DecodeCallback<ResourceType> callback,
                                                List<Throwable> exceptions) throws GlideException {
        Resource<Transcode> result = null;
        int total = decodePaths.size();
        for (int i = 0; i < total; i++) {
            DecodePath<Data, ResourceType, Transcode> path = decodePaths.get(i);
            try {
                // Only GlideException is caught. A path that returns null without throwing counts
                // as a failure but adds no cause.
                result = path.decode(rewinder, width, height, options, callback);
            } catch (GlideException e) {
                exceptions.add(e);
            }
            // For example, with three paths where the second succeeds, the third is never tried
            // and the list holds at most the first path's error.
            if (result != null) {
                break;
            }
        }
        if (result == null) {
            // The causes are copied because the pooled list is released right after this throw and
            // may be reused.
            throw new GlideException(failureMessage, new ArrayList<>(exceptions));
        }
        return result;
    }

    @Override
    public String toString() {
        return "LoadPath{decodePaths=" + Arrays.toString(decodePaths.toArray()) + '}';
    }
}
