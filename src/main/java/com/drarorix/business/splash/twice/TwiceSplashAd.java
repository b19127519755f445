package com.drarorix.business.splash.twice;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import ad.splash.render.BusUtils;

/**
 * Layout rules of the horizontal splash layouts.
 */
public class TwiceSplashAd {

    /** With an icon the icon row shows and the top space goes; without one, the other way round. */
    public static void dealIconLayout(View iconParent, TextView title, Space topSpace, String iconUrl) {
        boolean hasIcon = !TextUtils.isEmpty(iconUrl);
        if (iconParent != null) {
            iconParent.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        }
        if (topSpace != null) {
            topSpace.setVisibility(hasIcon ? View.GONE : View.VISIBLE);
        }
        if (title != null) {
            title.setVisibility(View.VISIBLE);
        }
    }

    /** The media area spans the screen less 20dp each side, at 16:9. */
    public static void changeMediaSize(View media) {
        if (media == null) {
            return;
        }
        ViewGroup.LayoutParams params = media.getLayoutParams();
        params.width = BusUtils.getScreenWidth() - BusUtils.dp2px(40.0F);
        params.height = (int) (params.width / 1.7777778F);
        media.setLayoutParams(params);
    }
}
