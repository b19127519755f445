/*
 * Draws a 40 dp square bitmap in a solid orange and puts it in the view, with the text's first
 * character in white at half the square's size.
 */
package ad.splash.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Shows a name in an image view: its first character, white on orange.
 */
public class TextBinder {

    public static void bind(ImageView imageView, String text) {
        if (imageView == null) {
            return;
        }
        int size = DensityUtils.dpToPx(40F);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xffff5000);
        // A null or empty text leaves a plain orange square.
        if (!TextUtils.isEmpty(text)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(size / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline is the centre minus (descent + ascent) / 2, which centres the glyph
            // vertically because ascent is negative: ascent -30 and descent 8 put the baseline 11
            // px below the centre.
            canvas.drawText(text.substring(0, 1), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
        imageView.setImageBitmap(bitmap);
        // The description carries the whole text, not just the drawn character.
        imageView.setContentDescription(text);
    }
}
