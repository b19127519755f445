package ad.splash.render;

import android.view.View;

/**
 * Fades a view in or out. hide ends with the view gone; show makes it visible first.
 */
public final class ViewAnimUtils {
    private static final long DURATION = 200L;

    private ViewAnimUtils() {
    }

    public static void show(final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    public static void hide(final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }).start();
    }
}
