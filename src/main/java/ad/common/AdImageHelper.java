/*
 * Returns the first usable entry of an ad network's image or file list. It scans the list in order
 * and skips null entries, and for the URL kinds it also skips entries whose URL is null or empty.
 * Helpers returning an object give null when the list is null or has no match. Those returning a
 * URL string give "" instead, so they never return null.
 */
package ad.common;

import android.net.Uri;

import com.bytedance.sdk.openadsdk.TTImage;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.huawei.hms.ads.Image;
import com.kwad.sdk.api.KsImage;

import java.util.List;

/**
 * The first usable image of an ad network's image list, or null ("" for URLs) when there is none.
 */
public class AdImageHelper {

    public static Image firstImage(List<Image> images) {
        if (images != null) {
            for (Image image : images) {
                if (image != null) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * Unlike firstImage, this skips an image whose getUri() is null, so [null, image without Uri,
     * image with Uri] yields the third image's Uri.
     */
    public static Uri firstImageUri(List<Image> images) {
        if (images != null) {
            for (Image image : images) {
                if (image != null && image.getUri() != null) {
                    return image.getUri();
                }
            }
        }
        return null;
    }

    public static String firstKsImageUrl(List<KsImage> images) {
        if (images != null) {
            for (KsImage image : images) {
                if (image != null && image.getImageUrl() != null && !image.getImageUrl().isEmpty()) {
                    return image.getImageUrl();
                }
            }
        }
        return "";
    }

    /**
     * Returns the TTImage itself, but only one whose URL is non-empty.
     */
    public static TTImage firstTTImage(List<TTImage> images) {
        if (images != null) {
            for (TTImage image : images) {
                if (image != null && image.getImageUrl() != null && !image.getImageUrl().isEmpty()) {
                    return image;
                }
            }
        }
        return null;
    }

    public static String firstFileUrl(List<INativeAdFile> files) {
        if (files != null) {
            for (INativeAdFile file : files) {
                if (file != null && file.getUrl() != null && !file.getUrl().isEmpty()) {
                    return file.getUrl();
                }
            }
        }
        return "";
    }
}
