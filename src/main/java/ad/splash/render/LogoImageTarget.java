/*
 * Glide delivers the decoded bitmap here; when a height is set, the view's layout params are
 * rewritten before the bitmap is shown, and clearing the request puts back the placeholder
 * drawable.
 */
package ad.splash.render;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts a network's logo into its view; with a height (dp) the view takes that height and the
 * width of the logo's proportions.
 */
public class LogoImageTarget extends CustomTarget<Bitmap> {
    private final ImageView view;
    /**
     * 0, from the one-argument constructor, leaves the view's layout size unchanged.
     */
    private final int heightDp;

    public LogoImageTarget(ImageView view) {
        this(view, 0);
    }

    public LogoImageTarget(ImageView view, int heightDp) {
        this.view = view;
        this.heightDp = heightDp;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // The bitmap height check keeps the width division below from dividing by zero.
        if (heightDp > 0 && bitmap.getHeight() > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = DensityUtils.dpToPx(heightDp);
            // Integer scaling from the pixel height: a 200x50 bitmap at 90 px gives 90 * 200 / 50
            // = 360 px wide.
            params.width = params.height * bitmap.getWidth() / bitmap.getHeight();
            view.setLayoutParams(params);
        }
        view.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // The view must stop showing the bitmap here, since Glide may reuse it once the load is
        // cleared.
        view.setImageDrawable(placeholder);
    }
}
