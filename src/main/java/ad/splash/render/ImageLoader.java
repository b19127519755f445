package ad.splash.render;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image (a file path or a URI) into a view with Glide.
 */
public class ImageLoader {

    public static void load(Context context, ImageView imageView, String path, ImageOptions options) {
        Glide.with(context).load(path)
                .apply(new RequestOptions().placeholder(options.placeholder).error(options.error))
                .into(imageView);
    }
}
