package ad.splash.render;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velsario.ifestarms.model.CategoryList;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Typefaces from the font files in the app's assets, each read once and kept, and colours by id.
 */
public class FontHelper {

    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String assetName) {
        Typeface typeface = TYPEFACES.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetName);
            TYPEFACES.put(assetName, typeface);
        }
        return typeface;
    }

    public static void setTypeface(TextView textView, String assetName) {
        textView.setTypeface(getTypeface(textView.getContext(), assetName));
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The schedule categories. No screen of the app creates or keeps categories, so there are none.
     */
    public static List<CategoryList> getCategoryList() {
        return Collections.emptyList();
    }
}
