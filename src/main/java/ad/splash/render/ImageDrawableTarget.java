package ad.splash.render;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public abstract class ImageDrawableTarget<T> extends ImageTarget<T> {
  public ImageDrawableTarget(ImageView view) {
    super(view);
  }

  @Deprecated
  public ImageDrawableTarget(ImageView view, boolean waitForLayout) {
    super(view, waitForLayout);
  }

  public abstract Drawable toDrawable(T resource);

  @Override
  public void applyValue(@Nullable T value) {
      // Only positive width and height trigger wrapping. MATCH_PARENT (-1), WRAP_CONTENT (-2) or 0
      // leave the drawable as is.
      ViewGroup.LayoutParams params = view.getLayoutParams();
      // toDrawable is called even when value is null, so implementations must handle null.
      Drawable drawable = toDrawable(value);
      Drawable fitDrawable = drawable;

      // 如果宽高都是固定值，包装Drawable，强制绘制区域
      if (params != null && params.width > 0 && params.height > 0) {
          fitDrawable = new SizedDrawable(drawable, params.width, params.height);
      }

      view.setImageDrawable(fitDrawable);

  }
}
