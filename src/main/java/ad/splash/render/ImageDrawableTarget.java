/*
 * Glide ImageView target whose subclasses turn the loaded resource into a Drawable through
 * toDrawable. setResource then shows that Drawable, wrapping it in a FixedSizeDrawable sized to
 * the view's layout params when both width and height are fixed.
 */
package ad.splash.render;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.FixedSizeDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public abstract class ImageDrawableTarget<T> extends ImageViewTarget<T> {
  public ImageDrawableTarget(ImageView view) {
    super(view);
  }

  @Deprecated
  public ImageDrawableTarget(ImageView view, boolean waitForLayout) {
    super(view, waitForLayout);
  }

  public abstract Drawable toDrawable(T resource);

  @Override
  public void setResource(@Nullable T value) {
      ViewGroup.LayoutParams params = view.getLayoutParams();
      Drawable drawable = toDrawable(value);
      Drawable fitDrawable = drawable;

      // 如果宽高都是固定值，包装Drawable，强制绘制区域
      if (drawable != null && params != null && params.width > 0 && params.height > 0) {
          fitDrawable = new FixedSizeDrawable(drawable, params.width, params.height);
      }

      view.setImageDrawable(fitDrawable);

  }
}
